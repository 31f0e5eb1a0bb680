package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * What a handler answers. The router writes it in the envelope of the call: BaseBeanV2
 * ({code, error, isSuccess, data, total, page, size, hasMore}) for the restful paths, BaseBean
 * ({protocolType, protocol, command, result {code, tips}, serviceInfo, responseData}) for the
 * legacy /dm/ commands, or as it is (raw) where the app's model is the whole body.
 */
public final class Reply {
    /** Code of a call that needs a signed-in user (BaseBean.CODE_NOT_LOGIN). */
    public static final int NOT_LOGIN = 1004;
    public static final int NOT_FOUND = 404;
    public static final int BAD_REQUEST = 400;

    final JsonElement data;
    final int code;
    final String message;
    final boolean raw;
    final String contentType;
    final byte[] bytes;
    int status = 200;
    Integer total;
    Integer page;
    Integer size;
    Boolean hasMore;
    String legacyKey;

    private Reply(JsonElement data, int code, String message, boolean raw, String contentType, byte[] bytes) {
        this.data = data == null ? JsonNull.INSTANCE : data;
        this.code = code;
        this.message = message;
        this.raw = raw;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static Reply ok(JsonElement data) {
        return new Reply(data, 0, null, false, null, null);
    }

    public static Reply ok() {
        return ok(JsonNull.INSTANCE);
    }

    public static Reply fail(int code, String message) {
        return new Reply(JsonNull.INSTANCE, code, message, false, null, null);
    }

    /** The body is this JSON itself, with no envelope. */
    public static Reply raw(JsonElement body) {
        return new Reply(body, 0, null, true, null, null);
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(null, 0, null, true, contentType, bytes);
    }

    public static Reply status(int status, String text) {
        Reply r = bytes("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        r.status = status;
        return r;
    }

    /**
     * One page of a list: page counts from 1 (0 is read as 1), size 0 or less means 20. The
     * BaseBeanV2 envelope carries total, page, size and hasMore beside it.
     */
    public static Reply page(List<? extends JsonElement> all, int page, int size) {
        return ok(slice(all, page, size)).paged(all.size(), page, size);
    }

    public static JsonArray slice(List<? extends JsonElement> all, int page, int size) {
        if (page < 1) page = 1;
        if (size <= 0) size = 20;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public Reply paged(int total, int page, int size) {
        if (page < 1) page = 1;
        if (size <= 0) size = 20;
        this.total = total;
        this.page = page;
        this.size = size;
        this.hasMore = page * size < total;
        return this;
    }

    /** A legacy reply whose model reads its data under this key too (besides responseData). */
    public Reply legacyKey(String key) {
        this.legacyKey = key;
        return this;
    }

    public boolean success() {
        return code == 0;
    }

    JsonObject toV2() {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", message);
        o.addProperty("isSuccess", code == 0);
        o.addProperty("success", code == 0);
        if (total != null) {
            o.addProperty("total", total);
            o.addProperty("page", page);
            o.addProperty("size", size);
            o.addProperty("hasMore", hasMore);
        }
        o.add("data", data);
        return o;
    }

    JsonObject toLegacy(String command, String protocol, String clientId) {
        JsonObject o = new JsonObject();
        o.addProperty("protocolType", "response");
        o.addProperty("protocol", protocol);
        o.addProperty("command", command);
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("tips", message == null ? "" : message);
        o.add("result", result);
        JsonObject serviceInfo = new JsonObject();
        serviceInfo.addProperty("clientId", clientId);
        serviceInfo.addProperty("clientIp", "127.0.0.1");
        serviceInfo.addProperty("activeTime", String.valueOf(System.currentTimeMillis() / 1000));
        serviceInfo.addProperty("resourceUpdateTime", "");
        o.add("serviceInfo", serviceInfo);
        o.add("responseData", data);
        if (legacyKey != null) o.add(legacyKey, data);
        return o;
    }
}
