package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** The stub server's state, kept in memory: users and tokens, SMS codes, uploaded files and named tables. */
public final class Store {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** A user; field names are the JSON keys the app reads. */
    public static class User {
        public int userId, companyId, sex;
        public String token, mobile, username, avatar, province, city, area, email, group, achievement,
                description, contact, companyName;
        public transient String password; // md5, lower-case hex
        public Company company;
    }

    public static class Company {
        public int companyId;
        public String name;
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Random random = new Random();
    final Map<String, byte[]> files = new HashMap<>();

    public synchronized User userById(int id) {
        for (User u : users) {
            if (u.userId == id) return u;
        }
        return null;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        for (User u : users) {
            if (u.token.equals(token)) return u;
        }
        return null;
    }

    public synchronized User newUser(String mobile, String plainPassword) {
        User u = new User();
        u.userId = users.size() + 1;
        u.mobile = mobile;
        u.username = mobile;
        u.password = md5(plainPassword);
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.add(u);
        return u;
    }

    /** Makes, keeps and prints a 6-digit code for this purpose and mobile. */
    public synchronized String sendSms(String purpose, String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(purpose + ":" + mobile, code);
        System.out.println("SMS " + purpose + " code for " + mobile + ": " + code);
        return code;
    }

    /** The last code sent for this purpose and mobile, or null. */
    public synchronized String smsCode(String purpose, String mobile) {
        return smsCodes.get(purpose + ":" + mobile);
    }

    synchronized boolean useSmsCode(String purpose, String mobile, String code) {
        return code != null && smsCodes.remove(purpose + ":" + mobile, code);
    }

    /** Shared state by name; first access loads seed/<name>.json (a JSON array) from the class path if present. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            InputStream in = Store.class.getResourceAsStream("/seed/" + name + ".json");
            if (in != null) {
                JsonArray seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonArray.class);
                for (JsonElement e : seed) table.add(e.getAsJsonObject());
            }
            tables.put(name, table);
        }
        return table;
    }

    /** The row of a table whose idKey is id, or null. */
    public synchronized JsonObject byId(String table, String idKey, int id) {
        for (JsonObject row : table(table)) {
            if (row.get(idKey).getAsInt() == id) return row;
        }
        return null;
    }

    /** Next id of a table: one more than the largest <name>Id (or the row count) seen first. */
    public synchronized int nextId(String table) {
        Integer last = counters.get(table);
        if (last == null) {
            last = table(table).size();
            for (JsonObject row : table(table)) {
                if (row.has(table + "Id")) last = Math.max(last, row.get(table + "Id").getAsInt());
            }
        }
        counters.put(table, last + 1);
        return last + 1;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A time as the API writes it. */
    static String format(long time) {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date(time));
    }

    /** A time written as format writes it; 201 when it is not. */
    static long time(String text) throws Fail {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new Fail(201, "时间格式不正确");
        }
    }

    /** The value of a row's key as text; "" when it is absent or null. */
    static String text(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The value of a row's key as a number; 0 when it is absent or null. */
    static int intOf(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** A copy of the row's keys that it has, in the order given. */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            JsonElement value = row.get(key);
            if (value != null) {
                out.add(key, value.deepCopy());
            }
        }
        return out;
    }
}
