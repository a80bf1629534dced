package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request to the stub server: its query, form or multipart fields and files. */
public final class Call {
    private final StubServer server;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    String message = "操作成功";

    Call(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String param(String k) {
        return params.get(k);
    }

    /** The field, or 201 "<k>不能为空" when it is absent or empty. */
    public String require(String k) throws Fail {
        String v = params.get(k);
        if (v == null || v.isEmpty()) throw new Fail(201, k + "不能为空");
        return v;
    }

    public int intParam(String k, int def) {
        try {
            return Integer.parseInt(params.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A multipart file part, or null. */
    public byte[] file(String k) {
        return files.get(k);
    }

    /** The user of `token`: 202 when it is empty or absent, 401 when it is unknown. */
    public Store.User user() throws Fail {
        String token = params.get("token");
        if (token == null || token.isEmpty()) throw new Fail(202, "请先登录");
        Store.User u = server.store.userByToken(token);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    public Store.User userOrNull() {
        String token = params.get("token");
        return token == null ? null : server.store.userByToken(token);
    }

    /** The slice of `all` named by page (1-based) and pageSize (default 10). */
    public <T> List<T> page(List<T> all) {
        long size = Math.max(1, intParam("pageSize", 10));
        long from = (Math.max(1, intParam("page", 1)) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /** The success message (default "操作成功"). */
    public void message(String m) {
        message = m;
    }

    /** Keeps the bytes and returns the URL that serves them. */
    public String fileUrl(String name, byte[] bytes) {
        synchronized (server.store) {
            server.store.files.put(name, bytes);
        }
        return server.host() + "/files/" + name;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so the parts can be cut as text and turned back into bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=\"")) {
                files.put(key, bytes);
            } else {
                params.put(key, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
