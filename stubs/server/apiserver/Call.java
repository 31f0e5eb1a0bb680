/*
 * Parses the whole request in its constructor. It reads the query string first, then the body
 * according to its Content-Type: a multipart body, whose "data" part becomes the JSON body; a
 * url-encoded body, merged into the same map as the query; or else a JSON body. A body that does
 * not parse as a JSON object becomes an empty one. A JSON body with both requestData and
 * protocolType is taken as the legacy envelope, and its command falls back to the path's last
 * segment. integer, longParam, number and bool read through param and return their fallback when
 * the value is missing or does not parse. user, userId and owner look up the token in the store on
 * each call, and owner adds a device record the first time a device without a signed-in user asks.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as a handler reads it. Its parameters come, in this order, from the path
 * ({name} segments), the query string, a form body, and the JSON body (for a legacy /dm/ command,
 * its requestData). The signed-in user is the one whose token it carries: the x-dm-user-token
 * header of the restful client, or header.token of the legacy envelope.
 */
public final class Call {
    public final String method;
    public final String path;
    public final Headers headers;
    public final Store store;
    /** The JSON body (legacy: requestData), or an empty object. */
    public final JsonObject body;
    /** The legacy envelope's header object, or an empty object. */
    public final JsonObject envelopeHeader;
    /**
     * The legacy command ("search/index") of a call in the ApiRequest envelope (mostly posted to
     * /dm/&lt;command&gt;, or to another root that the caller names), or null for a restful call.
     */
    public final String command;
    public final byte[] rawBody;
    final Map<String, String> pathVars = new LinkedHashMap<>();
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final Map<String, Part> parts = new LinkedHashMap<>();
    private final List<Part> fileParts = new ArrayList<>();

    /** A field of a multipart body: text, or a file's bytes. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    Call(String method, String path, String rawQuery, Headers headers, byte[] rawBody, Store store) {
        this.method = method;
        this.headers = headers;
        this.store = store;
        this.rawBody = rawBody;
        parseForm(rawQuery, query);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        JsonObject json = new JsonObject();
        if (type.startsWith("multipart/")) {
            parseMultipart(type, rawBody);
            Part data = parts.get("data");
            if (data != null) json = parseObject(data.text());
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(rawBody, StandardCharsets.UTF_8), query);
        } else if (rawBody.length > 0) {
            json = parseObject(new String(rawBody, StandardCharsets.UTF_8));
        }
        this.path = path;
        if (json.has("requestData") && json.has("protocolType")) {
            command = json.has("command") ? json.get("command").getAsString() : path.substring(path.lastIndexOf('/') + 1);
            envelopeHeader = json.get("header") instanceof JsonObject ? json.getAsJsonObject("header") : new JsonObject();
            body = json.get("requestData") instanceof JsonObject ? json.getAsJsonObject("requestData") : new JsonObject();
        } else {
            command = path.startsWith("/dm/") ? path.substring(4) : null;
            envelopeHeader = new JsonObject();
            body = json;
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e instanceof JsonObject ? (JsonObject) e : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(String type, byte[] raw) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> cuts = new ArrayList<>();
        for (int i = 0; i + marker.length <= raw.length; i++) {
            boolean match = true;
            for (int j = 0; j < marker.length && match; j++) match = raw[i + j] == marker[j];
            if (match) cuts.add(i);
        }
        for (int k = 0; k + 1 < cuts.size(); k++) {
            int start = cuts.get(k) + marker.length + 2;
            int end = cuts.get(k + 1) - 2;
            if (start >= end) continue;
            String chunk = new String(raw, start, end - start, StandardCharsets.ISO_8859_1);
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            String name = attribute(head, "name");
            if (name == null) continue;
            String contentType = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) contentType = line.substring(13).trim();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(raw, start + split + 4, end - start - split - 4);
            Part part = new Part(name, attribute(head, "filename"), contentType, bytes.toByteArray());
            parts.put(name, part);
            if (part.filename != null) fileParts.add(part);
        }
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int at = head.indexOf(key);
        if (at < 0) at = head.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + key.length();
        int to = head.indexOf('"', from);
        return to < 0 ? null : new String(head.substring(from, to).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** A parameter as text, or null when the request has none. */
    public String param(String name) {
        if (pathVars.containsKey(name)) return pathVars.get(name);
        List<String> values = query.get(name);
        if (values != null && !values.isEmpty()) return values.get(0);
        Part part = parts.get(name);
        if (part != null && part.filename == null) return part.text();
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public boolean has(String name) {
        String v = param(name);
        return v != null && !v.isEmpty();
    }

    public int integer(String name, int fallback) {
        try {
            return (int) Double.parseDouble(param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public long longParam(String name, long fallback) {
        try {
            return (long) Double.parseDouble(param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public double number(String name, double fallback) {
        try {
            return Double.parseDouble(param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public boolean bool(String name, boolean fallback) {
        String v = param(name);
        if (v == null || v.isEmpty()) return fallback;
        return v.equals("true") || v.equals("1") || v.equals("on") || v.equals("yes");
    }

    /**
     * A list parameter: a JSON array, a repeated query key, or one text of comma-separated values.
     */
    public List<String> list(String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
            }
            return out;
        }
        List<String> values = query.get(name);
        if (values == null) {
            String one = param(name);
            values = one == null ? Collections.emptyList() : Collections.singletonList(one);
        }
        for (String v : values) {
            for (String piece : v.split(",")) {
                piece = piece.trim();
                if (!piece.isEmpty() && !piece.equals("[]")) out.add(piece.replace("[", "").replace("]", "").replace("\"", ""));
            }
        }
        return out;
    }

    public JsonElement json(String name) {
        return body.get(name);
    }

    public JsonArray array(String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public Part part(String name) {
        return parts.get(name);
    }

    /** The multipart body's files, in order (several may share one field name). */
    public List<Part> files() {
        return new ArrayList<>(fileParts);
    }

    public String header(String name) {
        String v = headers.getFirst(name);
        if (v == null && envelopeHeader.has(name) && envelopeHeader.get(name).isJsonPrimitive()) {
            v = envelopeHeader.get(name).getAsString();
        }
        return v;
    }

    public String token() {
        String t = headers.getFirst("x-dm-user-token");
        if (t == null || t.isEmpty()) t = header("token");
        return t == null ? "" : t;
    }

    /** The signed-in user, or null. */
    public JsonObject user() {
        return store.userByToken(token());
    }

    public String userId() {
        JsonObject u = user();
        return u == null ? null : Json.str(u, "id");
    }

    /**
     * Whose choices a call records: the signed-in user, or else this device's record (collection
     * "devices"), made on first use.
     */
    public JsonObject owner() {
        JsonObject u = user();
        if (u != null) return u;
        String udid = device();
        JsonObject d = store.get("devices", udid);
        if (d == null) d = store.add("devices", Json.obj("id", udid));
        return d;
    }

    /** The device that sent the call (udid header), for what the app keeps per installation. */
    public String device() {
        String d = header("x-dm-udid");
        if (d == null) d = header("udid");
        return d == null || d.isEmpty() ? "device" : d;
    }
}
