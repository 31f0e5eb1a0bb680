package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Message tab: notifications (rv/api/notification/MessageApi), subscription rules and the deal
 * feed they match, activity pushes (rv/api/subscription/PushApi), notification settings
 * (PushSubscribeApi), the hot-deal push switch (rv/api/push/PushApi) and the unread counts of
 * the tab badges (CommonApi.getUnreadMessageInfo).
 */
final class MessageApis implements Api {
    private static final String SUB_COND = "/dmsdk/api/push/v1/subscribe/user/subCond";
    /** The notification groups that the main list shows as one row each. */
    private static final String[] PREVIEW_GROUPS = {"comment_or_at", "like_fav", "fans"};

    @Override
    public void register(Router r) {
        r.post("/dmsdk/api/user/v1/message/list", this::messageList);
        r.post("/dmsdk/api/user/v1/message/markAsRead", this::markAsRead);
        r.get("/dmsdk/api/push/v1/activity/list", this::activityList);
        r.post(SUB_COND, this::addSubCond);
        r.get(SUB_COND, this::subConds);
        r.patch(SUB_COND, this::updateSubCond);
        r.delete(SUB_COND, this::deleteSubCond);
        r.get("/dmsdk/api/store/v1/store/subscription", this::storeSubscriptions);
        r.get(SUB_COND + "/cfg/random", this::randomCfgs);
        r.get("/api/ucenter/v1/userSubCond/cfg", this::groupCfgs);
        r.get(SUB_COND + "/candidate-tag", this::candidateTags);
        r.get("/dmsdk/api/push/v1/subscribe/tab/list", this::tabList);
        r.get("/dmsdk/api/push/v3/subscribe/list", this::subscribeList);
        r.get("/dmsdk/api/push/v1/subscribe/client/notification/settings", this::settings);
        r.post("/dmsdk/api/push/v1/subscribe/client/notification/settings", this::updateSettings);
        r.put("/dmsdk/api/push/v1/subscribe/client/subscribeHotDealPushState", this::hotDealPush);
        r.get("/dmsdk/api/message/v1/unread", this::unread);
    }

    // ---- notifications

    private static List<JsonObject> messages(Call c, String userId, String group) {
        List<JsonObject> out = c.store.where("messages", m -> userId.equals(Json.str(m, "userId")) && group.equals(Json.str(m, "group")));
        out.sort(Views.newest());
        return out;
    }

    /** DmMessage. */
    private static JsonObject message(Call c, JsonObject m) {
        JsonArray users = new JsonArray();
        JsonObject from = m.has("fromUserId") ? Views.user(c.store, Json.str(m, "fromUserId")) : null;
        if (from != null) users.add(from);
        JsonObject o = Json.obj("id", Json.str(m, "id"), "type", Json.str(m, "type"), "title", Json.str(m, "title", ""),
                "content", Json.str(m, "content", ""), "publishedTime", Views.millis(m, "time"), "isNew", !Json.bool(m, "read"),
                "users", users, "usersCount", String.valueOf(users.size()), "icon", Json.str(m, "group"));
        if (m.has("scheme")) o.add("scheme", Views.scheme(Json.str(m, "scheme"), Json.str(m, "type"), Json.str(m, "id")));
        if (m.has("resId")) {
            String resType = Json.str(m, "resType", "deal");
            String resId = Json.str(m, "resId");
            JsonObject item = c.store.get("deal".equals(resType) ? "deals" : "products", resId);
            JsonObject info = Json.obj("resId", resId, "resType", resType, "resTitle", item == null ? "" : Json.str(item, "title"),
                    "resImageUrl", item == null ? "" : Json.str(item, "image"),
                    "resScheme", Views.scheme(Views.link("deal".equals(resType) ? "deal/show" : "product/show", resId), resType, resId));
            JsonObject comment = m.has("commentId") ? c.store.get("comments", Json.str(m, "commentId")) : null;
            if (comment != null) info.add("comment", Views.comment(c, comment));
            o.addProperty("isCommentDeleted", comment != null && Json.bool(comment, "deleted"));
            o.add("commentResInfo", info);
            if (!o.has("scheme")) o.add("scheme", info.get("resScheme"));
        }
        return o;
    }

    /**
     * BeanMessageKt: one page of the group's notifications (subGroup narrows it), and with group
     * "other" on page 1 a preview row for each of the other groups.
     */
    private Reply messageList(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String group = c.param("group", "other");
        String subGroup = c.param("subGroup", "");
        int page = c.integer("pageNum", 1);
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject m : messages(c, me, group)) {
            if (subGroup.isEmpty() || subGroup.equals(Json.str(m, "subGroup"))) views.add(message(c, m));
        }
        JsonArray previews = new JsonArray();
        if (group.equals("other") && page <= 1) {
            for (String g : PREVIEW_GROUPS) {
                List<JsonObject> in = messages(c, me, g);
                if (in.isEmpty()) continue;
                JsonObject last = in.get(0);
                int unread = (int) in.stream().filter(m -> !Json.bool(m, "read")).count();
                JsonArray users = new JsonArray();
                JsonObject from = last.has("fromUserId") ? Views.user(c.store, Json.str(last, "fromUserId")) : null;
                if (from != null) users.add(from);
                previews.add(Json.obj("group", g, "title", Json.str(last, "title", ""), "content", Json.str(last, "content", ""),
                        "users", users, "hasNewMessage", unread > 0, "isHasNewMessage", unread > 0, "newMessageCount", unread,
                        "publishedTime", Views.millis(last, "time")));
            }
        }
        return Reply.ok(Json.obj("messages", Reply.slice(views, page, 20), "messageGroupPreviews", previews))
                .paged(views.size(), page, 20);
    }

    private Reply markAsRead(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        for (JsonObject m : messages(c, me, c.param("group", "other"))) m.addProperty("read", true);
        return Reply.ok();
    }

    /** MessageBean list of the activity pushes. */
    private Reply activityList(Call c) {
        List<JsonObject> items = c.store.all("activities");
        items.sort(Views.newest());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : items) {
            String id = Json.str(a, "id");
            JsonArray images = new JsonArray();
            images.add(Json.str(a, "image"));
            out.add(Json.obj("type", Json.str(a, "type", "activity"), "contentId", id, "title", Json.str(a, "title"),
                    "customTitle", Json.str(a, "title"), "content", Json.str(a, "content"), "image", Json.str(a, "image"),
                    "images", images, "customImages", images, "date", Views.millis(a, "time"),
                    "dateFormatStr", format.format(new Date(Views.millis(a, "time"))),
                    "scheme", Views.scheme(Json.str(a, "scheme"), "activity", id)));
        }
        return Reply.page(out, c.integer("page", 1), c.integer("size", 20));
    }

    /**
     * BadgeCountsResponse: deals that the user's rules match and activities, both since lastTime
     * (seconds), and unread notifications; count is their sum.
     */
    private Reply unread(Call c) {
        String me = c.has("userId") ? c.param("userId") : c.userId();
        long since = c.longParam("lastTime", 0);
        int activities = c.store.where("activities", a -> Json.longValue(a, "time", 0) > since).size();
        int alerts = 0;
        int messages = 0;
        boolean followed = false;
        if (me != null && c.store.user(me) != null) {
            List<JsonObject> rules = rules(c, me);
            alerts = c.store.where("deals", d -> Json.longValue(d, "time", 0) > since && !Views.expired(c.store, d)
                    && rules.stream().anyMatch(rule -> matches(c.store, rule, d))).size();
            for (JsonObject m : c.store.where("messages", m -> me.equals(Json.str(m, "userId")) && !Json.bool(m, "read"))) {
                messages++;
                followed |= "fans".equals(Json.str(m, "group"));
            }
        }
        return Reply.ok(Json.obj("count", alerts + activities + messages, "alertCount", alerts, "newActivityCount", activities,
                "newMessageCount", messages, "newFollowed", followed));
    }

    // ---- subscription rules

    /** Whether the deal meets the rule: its keyword, store and categories, those that are set. */
    static boolean matches(Store store, JsonObject rule, JsonObject deal) {
        String keyword = Json.str(rule, "keyword", "");
        String storeId = Json.str(rule, "storeId", "");
        List<String> cats = Json.strings(rule, "categoryIds");
        if (keyword.isEmpty() && storeId.isEmpty() && cats.isEmpty()) return false;
        return (keyword.isEmpty() || Views.matches(store, deal, keyword))
                && (storeId.isEmpty() || storeId.equals(Json.str(deal, "storeId")))
                && (cats.isEmpty() || cats.stream().anyMatch(cat -> DealApis.inCategory(store, deal, cat)));
    }

    private static String label(Store store, JsonObject rule) {
        List<String> parts = new ArrayList<>();
        if (!Json.str(rule, "keyword", "").isEmpty()) parts.add(Json.str(rule, "keyword"));
        if (!Json.str(rule, "storeId", "").isEmpty()) parts.add(Views.storeName(store, Json.str(rule, "storeId")));
        for (String cat : Json.strings(rule, "categoryIds")) parts.add(Json.str(Views.category(store, cat), "name"));
        return String.join(" ", parts);
    }

    /** A rule as the rule list reads it (RuleItem; its CategoryItems have number ids). */
    private static JsonObject rule(Call c, JsonObject rule) {
        JsonArray cats = new JsonArray();
        for (String cat : Json.strings(rule, "categoryIds")) {
            JsonObject item = Views.category(c.store, cat);
            JsonObject stored = c.store.get("categories", cat);
            item.addProperty("id", stored == null ? 0 : Json.integer(stored, "prefId", 0));
            cats.add(item);
        }
        String id = Json.str(rule, "id");
        int matched = c.store.where("deals", d -> matches(c.store, rule, d) && !Views.expired(c.store, d)).size();
        return Json.obj("id", id, "subCondId", id, "keyword", Json.str(rule, "keyword", ""), "storeId", Json.str(rule, "storeId", ""),
                "storeName", Views.storeName(c.store, Json.str(rule, "storeId", "")), "categoryIds", Json.array(rule, "categoryIds").deepCopy(),
                "categories", cats, "label", label(c.store, rule), "time", Views.millis(rule, "time"), "matchedNum", matched,
                "hasMatchedDeal", matched > 0);
    }

    private static List<JsonObject> rules(Call c, String userId) {
        List<JsonObject> out = c.store.where("subConds", s -> userId.equals(Json.str(s, "userId")));
        out.sort(Views.newest());
        return out;
    }

    private static boolean same(JsonObject a, JsonObject b) {
        return Json.str(a, "keyword", "").equals(Json.str(b, "keyword", "")) && Json.str(a, "storeId", "").equals(Json.str(b, "storeId", ""))
                && new java.util.HashSet<>(Json.strings(a, "categoryIds")).equals(new java.util.HashSet<>(Json.strings(b, "categoryIds")));
    }

    private static String check(Call c, String me, JsonObject rule, String exceptId) {
        if (Json.str(rule, "keyword", "").isEmpty() && Json.str(rule, "storeId", "").isEmpty() && Json.strings(rule, "categoryIds").isEmpty()) {
            return "请填写关键词、商家或分类";
        }
        if (!Json.str(rule, "storeId", "").isEmpty() && c.store.get("stores", Json.str(rule, "storeId")) == null) return "商家不存在";
        for (JsonObject other : rules(c, me)) {
            if (!Json.str(other, "id").equals(exceptId) && same(other, rule)) return "已订阅过该规则";
        }
        return null;
    }

    private Reply addSubCond(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject rule = Json.obj("userId", me, "keyword", c.param("keyword", "").trim(), "storeId", c.param("storeId", ""),
                "categoryIds", Json.textArray(c.list("categoryIds")), "fromPage", c.param("fromPage", ""), "time", c.store.now());
        String problem = check(c, me, rule, null);
        if (problem != null) return Reply.fail(Reply.BAD_REQUEST, problem);
        c.store.add("subConds", rule);
        return Reply.ok(Json.obj("condId", Json.str(rule, "id"), "keyword", Json.str(rule, "keyword"),
                "label", label(c.store, rule)));
    }

    private Reply subConds(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonArray out = new JsonArray();
        for (JsonObject rule : rules(c, me)) out.add(rule(c, rule));
        return Reply.ok(out);
    }

    private JsonObject mine(Call c, String me) {
        JsonObject rule = c.store.get("subConds", c.param("subCondId"));
        return rule != null && me.equals(Json.str(rule, "userId")) ? rule : null;
    }

    private Reply updateSubCond(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject rule = mine(c, me);
        if (rule == null) return Reply.fail(Reply.NOT_FOUND, "订阅不存在");
        JsonObject changed = Json.obj("keyword", c.param("keyword", "").trim(), "storeId", c.param("storeId", ""),
                "categoryIds", Json.textArray(c.list("categoryIds")));
        String problem = check(c, me, changed, Json.str(rule, "id"));
        if (problem != null) return Reply.fail(Reply.BAD_REQUEST, problem);
        for (String key : new String[]{"keyword", "storeId", "categoryIds"}) rule.add(key, changed.get(key));
        return Reply.ok();
    }

    private Reply deleteSubCond(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject rule = mine(c, me);
        if (rule == null) return Reply.fail(Reply.NOT_FOUND, "订阅不存在");
        c.store.remove("subConds", Json.str(rule, "id"));
        return Reply.ok();
    }

    /** RuleStore list: the stores a rule can name. */
    private Reply storeSubscriptions(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject s : c.store.all("stores")) out.add(Views.shop(s));
        return Reply.ok(out);
    }

    private static JsonObject cfg(JsonObject cfg) {
        return Json.obj("id", Json.str(cfg, "id"), "condType", Json.str(cfg, "condType"), "condVal", Json.str(cfg, "condVal"),
                "condLabel", Json.str(cfg, "condLabel"));
    }

    /** Whether the user already has a rule made of just this config. */
    private static boolean taken(Call c, JsonObject cfg) {
        String me = c.userId();
        if (me == null) return false;
        String type = Json.str(cfg, "condType");
        String val = Json.str(cfg, "condVal");
        JsonObject asRule = Json.obj("keyword", "keyword".equals(type) ? val : "", "storeId", "store".equals(type) ? val : "",
                "categoryIds", "category".equals(type) ? Json.textArray(Collections.singletonList(val)) : new JsonArray());
        for (JsonObject rule : rules(c, me)) if (same(rule, asRule)) return true;
        return false;
    }

    /** RuleCfg list: three suggested rules that the user does not have yet. */
    private Reply randomCfgs(Call c) {
        List<JsonObject> cfgs = c.store.where("subCondCfgs", cfg -> !taken(c, cfg));
        Collections.shuffle(cfgs);
        JsonArray out = new JsonArray();
        for (JsonObject cfg : cfgs.subList(0, Math.min(3, cfgs.size()))) out.add(cfg(cfg));
        return Reply.ok(out);
    }

    private Reply groupCfgs(Call c) {
        String group = c.param("cfgGroup", "");
        JsonArray out = new JsonArray();
        for (JsonObject cfg : c.store.where("subCondCfgs", x -> group.isEmpty() || group.equals(Json.str(x, "group")))) {
            if (!taken(c, cfg)) out.add(cfg(cfg));
        }
        return Reply.ok(out);
    }

    /** Suggest list: what a rule could name for this item: its store, categories and tags. */
    private Reply candidateTags(Call c) {
        String resType = c.param("resType", "deal");
        JsonObject item = c.store.get("sp".equals(resType) ? "products" : "deals", c.param("resId"));
        if (item == null) return Reply.fail(Reply.NOT_FOUND, "内容不存在");
        JsonArray out = new JsonArray();
        String storeName = Views.storeName(c.store, Json.str(item, "storeId", ""));
        if (!storeName.isEmpty()) out.add(Json.obj("keyword", storeName, "type", "store", "id", Json.str(item, "storeId")));
        for (String cat : Json.strings(item, "categories")) {
            out.add(Json.obj("keyword", Json.str(Views.category(c.store, cat), "name"), "type", "category", "id", cat));
        }
        for (String tag : Json.strings(item, "tags")) out.add(Json.obj("keyword", tag, "type", "keyword", "id", tag));
        return Reply.ok(out);
    }

    /** PushCondition list: a tab for each rule (the app adds its own tab for all). */
    private Reply tabList(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonArray out = new JsonArray();
        for (JsonObject rule : rules(c, me)) {
            boolean matched = c.store.first("deals", d -> matches(c.store, rule, d) && !Views.expired(c.store, d)) != null;
            out.add(Json.obj("condId", Json.str(rule, "id"), "filterLabel", label(c.store, rule), "tabType", "subscription_push",
                    "icon", 0, "hasMatchedDeal", matched, "isSelected", false));
        }
        return Reply.ok(out);
    }

    /**
     * PushMessage list: the deals that the user's rules match (only subCondId's, or all but
     * subCondIdExcluded's), newest first, live ones only when hiddenExpired.
     */
    private Reply subscribeList(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String only = c.param("subCondId", "");
        String except = c.param("subCondIdExcluded", "");
        List<JsonObject> rules = rules(c, me);
        List<JsonObject> inPlay = new ArrayList<>();
        for (JsonObject rule : rules) if (only.isEmpty() || only.equals(Json.str(rule, "id"))) inPlay.add(rule);
        boolean hideExpired = c.bool("hiddenExpired", false);
        List<JsonObject> deals = c.store.where("deals", d -> !hideExpired || !Views.expired(c.store, d));
        deals.sort(Views.newest());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject d : deals) {
            List<String> hits = new ArrayList<>();
            String firstRule = null;
            boolean excluded = false;
            for (JsonObject rule : inPlay) {
                if (!matches(c.store, rule, d)) continue;
                if (Json.str(rule, "id").equals(except)) excluded = true;
                if (firstRule == null) firstRule = Json.str(rule, "id");
                hits.add(label(c.store, rule));
            }
            if (hits.isEmpty() || excluded) continue;
            String id = Json.str(d, "id");
            out.add(Json.obj("id", id, "pushId", "push-" + id, "type", "deal", "impressionResource", "subscription_push", "contentId", id,
                    "subCondId", firstRule, "deal", Views.deal(c, d), "time", Json.longValue(d, "time", 0),
                    "matchedTip", "匹配：" + hits.get(0), "matchedTips", Json.textArray(hits), "matchedSps", new JsonArray(),
                    "scheme", Views.scheme(Views.link("deal/show", id), "deal", id)));
        }
        return Reply.page(out, c.integer("page", 1), c.integer("size", 20));
    }

    // ---- settings

    private static JsonObject notification(JsonObject owner) {
        JsonObject n = Json.object(owner, "notification");
        if (n == null) {
            n = new JsonObject();
            owner.add("notification", n);
        }
        return n;
    }

    /** NotificationSettingsBean of the caller: every switch on until it is turned off. */
    private Reply settings(Call c) {
        JsonObject n = notification(c.owner());
        JsonObject out = new JsonObject();
        for (String key : new String[]{"allowSystemNotification", "allowHotDealNotification", "allowPersonalizedNotification", "allowActivityNotification"}) {
            out.addProperty(key, !n.has(key) || Json.bool(n, key));
        }
        out.add("hotDealNotificationExcludedCategoryIds", Json.array(n, "hotDealNotificationExcludedCategoryIds").deepCopy());
        return Reply.ok(out);
    }

    /** Keeps what the app sends (switches, excluded categories, its push token). */
    private Reply updateSettings(Call c) {
        JsonObject n = notification(c.owner());
        for (java.util.Map.Entry<String, JsonElement> e : c.body.entrySet()) n.add(e.getKey(), e.getValue());
        return Reply.ok();
    }

    private Reply hotDealPush(Call c) {
        String state = c.param("subscribeHotDealPushState");
        if (state == null) return Reply.fail(Reply.BAD_REQUEST, "缺少 subscribeHotDealPushState");
        c.owner().addProperty("hotDealPush", state);
        notification(c.owner()).addProperty("allowHotDealNotification", !state.equals("off") && !state.equals("false") && !state.equals("0"));
        return Reply.ok(Json.obj("subscribeHotDealPushState", state));
    }
}
