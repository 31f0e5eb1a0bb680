package apiserver;

import com.google.gson.JsonObject;

/**
 * This installation's push client (device/DeviceApi): device/push/register keeps the push platform
 * and token per device (udid), with the signed-in user if any. Collection: devices.
 */
final class DeviceApis implements Api {

    @Override
    public void register(Router r) {
        r.command("device/push/register", this::registerPush);
    }

    private Reply registerPush(Call c) {
        String token = c.param("deviceToken", "");
        if (token.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "deviceToken is empty");
        String device = c.device();
        JsonObject d = c.store.first("devices", k -> device.equals(Json.str(k, "udid")));
        if (d == null) d = c.store.add("devices", Json.obj("udid", device));
        Json.put(d, "pushPlatform", c.param("pushPlatform", ""));
        Json.put(d, "deviceToken", token);
        Json.put(d, "userId", c.userId());
        return Reply.ok();
    }
}
