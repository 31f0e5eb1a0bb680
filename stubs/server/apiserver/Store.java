package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's data, read from the seed file (stubs/server/apiserver/seed.json) at start and kept
 * in memory: a JSON object whose arrays are the collections (deals, products, comments...) and
 * whose objects are settings. Every handler reads and changes this one store; the server runs
 * handlers one at a time, so no call sees another half done. Image paths in the seed ("/img/...")
 * become URLs on this server, and times (keys ending in "time"/"Time", in seconds) under 1e9 are
 * offsets from the start.
 */
public final class Store {
    private final JsonObject root;
    private final String baseUrl;
    private final long start = System.currentTimeMillis() / 1000L;

    Store(JsonObject root, String baseUrl) {
        this.root = root;
        this.baseUrl = baseUrl;
        absolutize(root);
    }

    static JsonObject readSeed() throws IOException {
        String path = System.getProperty("apiserver.seed", "stubs/server/apiserver/seed.json");
        File file = new File(path);
        String text;
        if (file.exists()) {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IOException("no seed file at " + file.getAbsolutePath());
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private void absolutize(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (isImagePath(v)) entry.setValue(new JsonPrimitive(url(v.getAsString())));
                else if (isRelativeTime(entry.getKey(), v)) entry.setValue(new JsonPrimitive(start + v.getAsLong()));
                else absolutize(v);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isImagePath(a.get(i))) a.set(i, new JsonPrimitive(url(a.get(i).getAsString())));
                else absolutize(a.get(i));
            }
        }
    }

    private static boolean isRelativeTime(String key, JsonElement v) {
        return (key.endsWith("time") || key.endsWith("Time")) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                && Math.abs(v.getAsDouble()) < 1e9;
    }

    private static boolean isImagePath(JsonElement v) {
        return v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/img/");
    }

    /** This server's base URL, "http://127.0.0.1:port". */
    public String baseUrl() {
        return baseUrl;
    }

    /** A URL on this server for a path such as "/img/deal-1.png". */
    public String url(String path) {
        return baseUrl + path;
    }

    /** A value of the seed's "settings" object (texts, lists, small maps), or null. */
    public JsonElement setting(String name) {
        JsonElement e = root.get("settings");
        return e != null && e.isJsonObject() ? e.getAsJsonObject().get(name) : null;
    }

    /** An object of the seed's "settings" (created empty when the seed has none). */
    public JsonObject settings(String name) {
        JsonElement e = setting(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            JsonElement all = root.get("settings");
            if (all == null || !all.isJsonObject()) {
                all = new JsonObject();
                root.add("settings", all);
            }
            all.getAsJsonObject().add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** The collection of that name, as stored (created empty when the seed has none). */
    public JsonArray collection(String kind) {
        JsonElement e = root.get(kind);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(kind, e);
        }
        return e.getAsJsonArray();
    }

    /** The items of a collection, in stored order. */
    public List<JsonObject> all(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : collection(kind)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    public List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(kind)) if (test.test(o)) out.add(o);
        return out;
    }

    /** The item whose "id" reads as this text, or null. */
    public JsonObject get(String kind, String id) {
        if (id == null) return null;
        for (JsonObject o : all(kind)) {
            if (id.equals(Json.str(o, "id"))) return o;
        }
        return null;
    }

    public JsonObject first(String kind, Predicate<JsonObject> test) {
        for (JsonObject o : all(kind)) if (test.test(o)) return o;
        return null;
    }

    /** Adds the item, giving it the next numeric id when it has none; answers it. */
    public JsonObject add(String kind, JsonObject item) {
        if (!item.has("id")) item.addProperty("id", nextId(kind));
        collection(kind).add(item);
        return item;
    }

    public long nextId(String kind) {
        long max = 0;
        for (JsonObject o : all(kind)) max = Math.max(max, Json.longValue(o, "id", 0));
        return max + 1;
    }

    public boolean remove(String kind, String id) {
        JsonArray a = collection(kind);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).isJsonObject() && id.equals(Json.str(a.get(i).getAsJsonObject(), "id"))) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The user that holds this token, or null (no token, or not one the store knows). */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return first("users", u -> token.equals(Json.str(u, "token")));
    }

    public JsonObject user(String id) {
        return get("users", id);
    }

    /** Seconds since the epoch, the unit of the store's times. */
    public long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
