package stub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start-up paths of the stub server: the boot configuration and the update check against the
 * release that the `version` table holds (its package is served under /files/).
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        String file = store.table("version").get(0).get("file").getAsString();
        synchronized (store) {
            store.files.put(file, seedFile(file));
        }
        s.route("/api/Common/boot", c -> null);
        s.route("/Api/Common/checkUpdateV2", c -> {
            JsonObject release = store.table("version").get(0);
            boolean newer = compare(c.param("_version"), release.get("version").getAsString()) < 0;
            JsonObject info = new JsonObject();
            info.addProperty("url", newer ? s.host() + "/files/" + file : "");
            info.addProperty("forceUpdate", release.get("forceUpdate").getAsInt());
            JsonObject data = new JsonObject();
            data.add("updateInfo", info);
            return data;
        });
    }

    /** Compares dotted versions part by part as numbers; a missing or bad part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] seedFile(String name) {
        try (InputStream in = HomeRoutes.class.getResourceAsStream("/seed/" + name)) {
            return in == null ? new byte[0] : in.readAllBytes();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
