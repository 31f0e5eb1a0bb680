package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app's own start-up and logs: device registration (CommonApi), the event logs of
 * analytics/EventLogger (legacy log/addLog, posted to the host's root) and the impression batches
 * of ApiLogRecorder (LogApi), kept and counted in the store; the Google ad slots of a page area
 * (collection "googleAds"); image uploads.
 */
final class CommonApis implements Api {

    @Override
    public void register(Router r) {
        r.post("/dmsdk/api/device/v1/register", this::registerDevice);
        r.post("/log/addLog", this::addLog);
        r.post("/api/log/v1/impression", this::impression);
        r.get("/dmsdk/api/advertisement/v1/google/ad/list", this::googleAds);
        r.post("/upload/upload", this::upload);
    }

    /**
     * MiscApi's image upload (legacy "upload" under /upload, the files as multipart parts): each
     * file is kept in "uploads" (name, type, size, uploader) and answered with its URL, in order
     * (UploadResponse.imageurls).
     */
    private Reply upload(Call c) {
        JsonArray urls = new JsonArray();
        for (Call.Part file : c.files()) {
            JsonObject kept = c.store.add("uploads", Json.obj("name", file.filename, "contentType", file.contentType,
                    "size", file.bytes.length, "userId", c.userId() == null ? "" : c.userId(), "time", c.store.now()));
            urls.add(c.store.url("/img/upload-" + Json.str(kept, "id") + "-600x600.png"));
        }
        if (urls.size() == 0) return Reply.fail(Reply.BAD_REQUEST, "没有图片");
        return Reply.ok(Json.obj("imageurls", urls));
    }

    /** One record per device (udid), with the user it last registered for. */
    private Reply registerDevice(Call c) {
        JsonObject device = c.store.get("devices", c.device());
        if (device == null) device = c.store.add("devices", Json.obj("id", c.device(), "registerTime", c.store.now()));
        device.addProperty("userId", c.param("userId", ""));
        device.addProperty("registerCount", Json.integer(device, "registerCount", 0) + 1);
        device.addProperty("lastRegisterTime", c.store.now());
        return Reply.ok();
    }

    /** An event record (className, name, value...), kept with its device, user and time. */
    private Reply addLog(Call c) {
        JsonObject log = c.body.deepCopy();
        log.addProperty("device", c.device());
        log.addProperty("userId", c.userId() == null ? "" : c.userId());
        log.addProperty("time", c.store.now());
        c.store.add("eventLogs", log);
        return Reply.ok(Json.obj("count", c.store.all("eventLogs").size()));
    }

    /** A batch {data: [...], uuid}; a batch sent again under the same uuid is kept once. */
    private Reply impression(Call c) {
        JsonArray data = c.array("data");
        String uuid = c.param("uuid", "");
        if (!uuid.isEmpty() && c.store.first("impressions", x -> uuid.equals(Json.str(x, "uuid"))) != null) {
            return Reply.ok(Json.obj("count", 0));
        }
        for (JsonElement e : data) {
            JsonObject entry = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : Json.obj("value", e);
            entry.addProperty("uuid", uuid);
            entry.addProperty("device", c.device());
            entry.addProperty("time", c.store.now());
            c.store.add("impressions", entry);
        }
        return Reply.ok(Json.obj("count", data.size()));
    }

    /** GoogleAdResponse: the ad slots of that page area and sub-area, by position. */
    private Reply googleAds(Call c) {
        String area = c.param("pageArea", "");
        String sub = c.param("subPageArea", "");
        JsonArray ads = new JsonArray();
        for (JsonObject ad : c.store.where("googleAds", x -> area.equals(Json.str(x, "pageArea", ""))
                && (sub.isEmpty() || sub.equals(Json.str(x, "subPageArea", ""))))) {
            ads.add(ad);
        }
        return Reply.ok(Json.obj("googleAdList", ads));
    }
}
