/*
 * Static helpers that read fields of Gson objects leniently and build objects from loose key and
 * value pairs. When the object or key is missing or of the wrong kind, readers give null, false,
 * an empty list or the given fallback, and the numeric readers do this by catching any runtime
 * exception. The exception is array, which replaces a missing or non-array field in the object
 * with a new empty array and returns that array.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Small readers and builders over Gson's tree, shared by the handlers. */
public final class Json {
    private Json() {
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String str(JsonObject o, String key, String fallback) {
        String v = str(o, key);
        return v == null ? fallback : v;
    }

    public static int integer(JsonObject o, String key, int fallback) {
        try {
            return (int) o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static long longValue(JsonObject o, String key, long fallback) {
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static double number(JsonObject o, String key, double fallback) {
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return false;
        return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()) || "1".equals(e.getAsString());
    }

    public static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    public static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The texts of an array field (ids, tags). */
    public static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsString());
        }
        return out;
    }

    public static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** Adds the value when absent (true) or removes it (false); answers whether anything changed. */
    public static boolean toggle(JsonArray a, String value, boolean present) {
        boolean has = contains(a, value);
        if (present && !has) {
            a.add(value);
            return true;
        }
        if (!present && has) {
            for (int i = 0; i < a.size(); i++) {
                if (a.get(i).isJsonPrimitive() && a.get(i).getAsString().equals(value)) {
                    a.remove(i);
                    break;
                }
            }
            return true;
        }
        return false;
    }

    public static JsonArray toArray(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    public static JsonArray textArray(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(new JsonPrimitive(s));
        return a;
    }

    /** An object from key, value pairs: obj("id", 1, "name", "x"). */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) put(o, (String) pairs[i], pairs[i + 1]);
        return o;
    }

    public static void put(JsonObject o, String key, Object value) {
        if (value == null) {
            o.add(key, null);
        } else if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, value.toString());
        }
    }

    public static boolean matches(String text, String keyword) {
        return text != null && keyword != null && text.toLowerCase().contains(keyword.toLowerCase());
    }
}
