/*
 * Shared plumbing of the backend stand-in (stub.server): the endpoint interface, refusals (a
 * non-zero envelope code with a message), request field readers and reply helpers.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Api {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        /** Returns the payload (serialized to JSON, then URL-encoded into the envelope's data). */
        Object handle(JsonObject body) throws Refusal;
    }

    /** A refusal the server makes: the envelope carries its code and message. */
    static class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Api() {
    }

    static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject b, String key, int def) {
        String s = str(b, key);
        if (s == null || s.trim().isEmpty()) return def;
        return (int) Double.parseDouble(s.trim());
    }

    static boolean bool(JsonObject b, String key) {
        return "true".equalsIgnoreCase(str(b, key));
    }

    /** A required string field. */
    static String need(JsonObject b, String key) throws Refusal {
        String s = str(b, key);
        if (s == null || s.trim().isEmpty()) throw new Refusal(400, "缺少参数" + key);
        return s.trim();
    }

    /** Splits a comma list, dropping blanks. */
    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split("[,，]")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String timeText(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(sec * 1000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
