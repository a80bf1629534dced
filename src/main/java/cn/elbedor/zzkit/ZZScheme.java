/*
 * Turns a query-like string into a map, dropping any prefix up to a question mark that comes
 * before the first equals sign.
 */
package cn.elbedor.zzkit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析 "k=v&k=v" 形式的跳转指令（可带 "xxx?" 前缀），值按 URL 编码解码
 */
public final class ZZScheme {
    //禁止实例化
    private ZZScheme() {
    }

    /** 从不返回 null */
    public static Map<String, String> stringToMap(String scheme) {
        Map<String, String> map = new HashMap<>();
        if (scheme == null) {
            return map;
        }
        int mark = scheme.indexOf('?');
        int firstEq = scheme.indexOf('=');
        // Example: "a?x=1" yields x=1, while "x=a?b" keeps its question mark inside the value.
        String query = mark >= 0 && (firstEq < 0 || mark < firstEq) ? scheme.substring(mark + 1) : scheme;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no equals sign or an empty key; a repeated key keeps its
            // last value.
            if (eq > 0) {
                map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
