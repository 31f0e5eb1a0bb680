package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons and prizes (rv/api/push/CouponApi, legacy commands): the user's coupons by status
 * (NotExpired, Expired, Deleted), a coupon's detail, deleting and emptying, and the claim form of
 * a prize (deal/push/register).
 */
final class CouponApis implements Api {

    @Override
    public void register(Router r) {
        r.command("coupon/list", this::list);
        r.command("coupon/detail", this::detail);
        r.command("coupon/batchdel", this::batchDelete);
        r.command("coupon/empty", this::empty);
        r.command("deal/push/register", this::register);
        r.get("/api/local/v1/coupon/count", this::localCount);
    }

    /** How many of a local deal's coupons (LocalInfo.coupon, by its id) are left to take. */
    private Reply localCount(Call c) {
        String id = c.param("localId", "");
        JsonObject deal = c.store.first("deals", d -> id.equals(Json.str(Json.object(d, "localCoupon"), "id", null)));
        if (deal == null) return Reply.fail(Reply.NOT_FOUND, "优惠券不存在");
        return Reply.ok(new JsonPrimitive(Json.integer(Json.object(deal, "localCoupon"), "left", 0)));
    }

    private static String status(Store store, JsonObject coupon) {
        if ("deleted".equals(Json.str(coupon, "status"))) return "Deleted";
        long end = Json.longValue(coupon, "expireTime", 0);
        return end > 0 && end < store.now() ? "Expired" : "NotExpired";
    }

    /** PrizeItem. */
    private static JsonObject coupon(Store store, JsonObject k) {
        String currency = Json.str(k, "currency", "¥");
        int full = Json.integer(k, "fullAmount", 0);
        JsonObject shop = store.get("stores", Json.str(k, "storeId", ""));
        long end = Json.longValue(k, "expireTime", 0);
        String id = Json.str(k, "id");
        return Json.obj("id", id, "title", Json.str(k, "title"), "image", Json.str(k, "image"), "code", Json.str(k, "code"),
                "couponType", Json.str(k, "couponType"), "couponHtml", "<p>" + Json.str(k, "title") + "</p>",
                "currencyPrice", currency + Json.integer(k, "price", 0),
                "currencyOriginalPrice", currency + Json.integer(k, "price", 0),
                "currencyFullAmount", currency + full,
                "detailUrl", store.url("/coupons/" + id + ".html"), "useUrl", shop == null ? "" : Json.str(shop, "url"),
                "expireTime", String.valueOf(end),
                "isExpire", String.valueOf(!"NotExpired".equals(status(store, k))));
    }

    private static List<JsonObject> mine(Call c, String me) {
        List<JsonObject> out = c.store.where("coupons", k -> me.equals(Json.str(k, "userId")));
        out.sort((a, b) -> Long.compare(Json.longValue(a, "expireTime", 0), Json.longValue(b, "expireTime", 0)));
        return out;
    }

    private Reply list(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String status = c.param("status", "NotExpired");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject k : mine(c, me)) {
            if (status.equals(status(c.store, k))) out.add(coupon(c.store, k));
        }
        return Reply.ok(Json.obj("coupons", Reply.slice(out, c.integer("page", 1), c.integer("size", 20)), "total", out.size()));
    }

    private static JsonObject own(Call c, String me, String id) {
        JsonObject k = c.store.get("coupons", id);
        return k != null && me.equals(Json.str(k, "userId")) ? k : null;
    }

    /** The coupon and the deal it belongs to. */
    private Reply detail(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject k = own(c, me, c.param("id"));
        if (k == null) return Reply.fail(Reply.NOT_FOUND, "优惠券不存在");
        JsonObject deal = c.store.get("deals", Json.str(k, "dealId", ""));
        JsonObject goods = Json.obj("relationDeal", deal == null ? null : Views.deal(c, deal));
        return Reply.ok(Json.obj("couponInfo", coupon(c.store, k), "goodsInfo", goods));
    }

    /** The chosen coupons move to the Deleted tab. */
    private Reply batchDelete(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        List<String> ids = c.list("couponIds");
        if (ids.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请选择优惠券");
        for (String id : ids) {
            JsonObject k = own(c, me, id);
            if (k != null) k.addProperty("status", "deleted");
        }
        return Reply.ok();
    }

    /** The Deleted tab is emptied for good. */
    private Reply empty(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        for (JsonObject k : mine(c, me)) {
            if ("Deleted".equals(status(c.store, k))) c.store.remove("coupons", Json.str(k, "id"));
        }
        return Reply.ok();
    }

    /** Claims a prize: name, address and phone are all needed, and a user claims a prize once. */
    private Reply register(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject prize = c.store.get("prizes", c.param("prizeId"));
        if (prize == null) return Reply.fail(Reply.NOT_FOUND, "奖品不存在");
        for (String key : new String[]{"name", "address", "phone"}) {
            if (!c.has(key)) return Reply.fail(Reply.BAD_REQUEST, "请填写完整的收货信息");
        }
        JsonArray claims = Json.array(prize, "claims");
        for (JsonElement e : claims) {
            if (me.equals(Json.str(e.getAsJsonObject(), "userId"))) return Reply.fail(Reply.BAD_REQUEST, "已经领取过了");
        }
        claims.add(Json.obj("userId", me, "name", c.param("name"), "address", c.param("address"), "phone", c.param("phone"),
                "time", c.store.now()));
        return Reply.ok();
    }
}
