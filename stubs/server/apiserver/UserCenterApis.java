package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The user centre (app/user/api/UserApiService2) and the legacy follow commands (UserApi
 * user/follow, user/unfollow): a user's profile by id or name with their counts and whether the
 * caller follows them; who a user follows ("follows") and who follows them; the caller's block
 * list ("blocks"); a user's posts (home content, personal page feed); the posts the caller liked;
 * the punch-card base and the avatar frame ("avatarPendant") of the Me tab; the caller's
 * favourites (deals and products in the user's "favorites", posts and articles whose "favorites"
 * hold the user), listed by type and removed;
 * what a user wrote (posts, articles, disclosures), by type and keyword.
 */
final class UserCenterApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/api/ucenter/v3/user/profile/id/{id}", c -> profile(c, c.store.user(c.param("id"))));
        r.post("/api/ucenter/v3/user/profile/userName", c -> profile(c,
                c.store.first("users", u -> c.param("name", "").equals(Json.str(u, "name")))));
        r.command("user/follow", c -> follow(c, true));
        r.command("user/unfollow", c -> follow(c, false));
        r.get("/api/ugc/v1/follow/user/list", c -> users(c, Json.strings(c.store.user(c.param("userId")), "follows")));
        r.get("/api/ugc/v1/fans/user/list", c -> users(c, fans(c.store, c.param("userId", ""))));
        r.get("/api/ugc/v1/tag/favorite/list", this::favoriteTags);
        r.post("/api/ucenter/v1/black/user", c -> block(c, c.param("blackUserId", c.param("userId")), true));
        r.delete("/api/ucenter/v1/black/user", c -> block(c, c.param("blackUserId"), false));
        r.get("/api/ucenter/v1/black/user/page/list", this::blocks);
        r.get("/dmsdk/api/ugc/v1/{userId}/home/content/list", this::homeContents);
        r.post("/dmsdk/api/persnoal-page/v1/feed", this::personalFeed);
        r.post("/dmsdk/api/person-search/v1/personal-page", this::personalFeed);
        r.post("/dmsdk/api/my-like/v1/feed", this::myLikes);
        r.command("user/punchCardBase", this::punchCard);
        r.get("/api/ucenter/v3/avatar-pendant/info", this::pendant);
        r.post("/api/ucenter/v3/avatar-pendant/ware", this::wearPendant);
        r.post("/dmsdk/api/my-collection/v1/feed", this::myCollection);
        r.post("/dmsdk/api/album/v1/fav/content/my-collection", this::myCollection);
        r.post("/dmsdk/api/my-collection/v1/batch-cancel", this::cancelCollection);
        r.post("/dmsdk/api/my-publish/v1/noState/feed", this::myPublished);
        r.post("/dmsdk/api/person-search/v1/my-publish", this::myPublished);
    }

    /** The published-by-me feed's types ("types"; none is all): 2 posts, 3 articles, 4 disclosures, 5 recommended dishes. */
    private static final String[] PUBLISH_TYPES = {null, null, "post", "guide", "disclosures", "businessdish"};

    /**
     * RecommendData: what the user (userId, else the caller) wrote, in any state but deleted:
     * posts, articles, disclosures and dish recommendations of the types asked, whose title or text holds the keywords,
     * newest first; a "time" (milliseconds) gives those older than the last page's last one.
     */
    private Reply myPublished(Call c) {
        String userId = c.param("userId", c.userId() == null ? "" : c.userId());
        if (userId.isEmpty()) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        List<String> types = new ArrayList<>();
        for (String t : c.list("types")) {
            int n = (int) Double.parseDouble(t);
            if (n > 1 && n < PUBLISH_TYPES.length) types.add(PUBLISH_TYPES[n]);
        }
        if (types.isEmpty()) types = java.util.Arrays.asList("post", "guide", "disclosures", "businessdish");
        String keyword = c.param("keywords", "");
        long before = c.longParam("time", 0);
        List<JsonObject> feed = new ArrayList<>();
        for (String type : types) {
            String kind = "post".equals(type) ? "posts" : "guide".equals(type) ? "articles"
                    : "businessdish".equals(type) ? "dishTexts" : "disclosures";
            for (JsonObject item : c.store.where(kind, x -> !Json.bool(x, "deleted") && userId.equals(PostApis.authorId(x)))) {
                long time = item.has("publishedTime") ? Views.millis(item, "publishedTime")
                        : item.has("createTime") ? Views.millis(item, "createTime") : Views.millis(item, "time");
                if (before > 0 && time >= before) continue;
                JsonObject view = favoriteView(c, type, item);
                if (!keyword.isEmpty() && !Json.matches(Json.str(item, "title", "") + " " + Json.str(item, "description", "")
                        + " " + Json.str(item, "desc", "") + " " + Json.str(view, "businessDishName", "")
                        + " " + Json.str(view, "note", ""), keyword)) continue;
                JsonObject entry = Json.obj("dataType", type, "time", time, "pageLastTime", time);
                entry.add(type, view);
                feed.add(entry);
            }
        }
        feed.sort(Comparator.comparingLong((JsonObject e) -> Json.longValue(e, "time", 0)).reversed());
        int size = c.integer("size", 20);
        JsonArray page = Reply.slice(feed, before > 0 ? 1 : c.integer("page", 1), size);
        return Reply.ok(Json.obj("dataList", page));
    }

    /** The favourites feed's types (the body's "type" or "types"): 1 all, 2 deals, 3 products, 4 posts, 5 articles. */
    private static final String[] FAVORITE_TYPES = {null, null, "deal", "sp", "post", "guide"};

    /** The user's favourites of one kind: held in the user's "favorites" (deals, products) or in the item's (posts, articles). */
    private static List<JsonObject> favorites(Call c, JsonObject me, String type) {
        String id = Json.str(me, "id");
        switch (type) {
            case "deal":
            case "sp":
                List<JsonObject> out = new ArrayList<>();
                JsonObject fav = Json.object(me, "favorites");
                for (String itemId : fav == null ? new ArrayList<String>() : Json.strings(fav, type)) {
                    JsonObject item = c.store.get("deal".equals(type) ? "deals" : "products", itemId);
                    if (item != null) out.add(item);
                }
                return out;
            default:
                return c.store.where("post".equals(type) ? "posts" : "articles",
                        x -> !Json.bool(x, "deleted") && Json.contains(Json.array(x, "favorites"), id));
        }
    }

    static JsonObject favoriteView(Call c, String type, JsonObject item) {
        switch (type) {
            case "disclosures":
                JsonObject d = DisclosureApis.item(c, item);
                d.add("category", Json.textArray(java.util.Collections.singletonList(Json.str(d, "category", ""))));
                return d;
            case "deal":
                return Views.deal(c, item);
            case "sp":
                return Views.product(c, item);
            case "businessdish":
                JsonObject dish = c.store.get("dishes", Json.str(item, "dishId"));
                return Json.obj("id", Json.integer(item, "id", 0), "businessDishId", Json.integer(dish, "id", 0),
                        "businessDishName", Json.str(dish, "name"), "note", Json.str(item, "text"));
            case "guide":
                JsonObject v = PostApis.view(c, item);
                v.addProperty("contentType", "guide");
                return v;
            default:
                return PostApis.view(c, item);
        }
    }

    /** A favourite's own time (milliseconds): when it was published, else its "time". */
    static long favoriteTime(JsonObject item) {
        return item.has("publishedTime") ? Views.millis(item, "publishedTime") : Views.millis(item, "time");
    }

    /**
     * FeedItem: the caller's favourites of the types asked, newest first (the item's own time);
     * a "time" (milliseconds) gives the items older than that page's last one; searched, those whose title holds the keywords.
     */
    private Reply myCollection(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        List<String> asked = c.list("types");
        if (asked.isEmpty()) asked = c.list("type");
        List<String> types = new ArrayList<>();
        for (String t : asked) {
            int n = (int) Double.parseDouble(t);
            if (n == 1) types = new ArrayList<>(java.util.Arrays.asList("deal", "sp", "post", "guide"));
            else if (n > 1 && n < FAVORITE_TYPES.length && !types.contains(FAVORITE_TYPES[n])) types.add(FAVORITE_TYPES[n]);
        }
        if (asked.isEmpty()) types = java.util.Arrays.asList("deal", "sp", "post", "guide");
        boolean liveDealsOnly = c.bool("excludeExpireDeal", false);
        long before = c.longParam("time", 0);
        List<JsonObject> feed = new ArrayList<>();
        for (String type : types) {
            for (JsonObject item : favorites(c, me, type)) {
                if (liveDealsOnly && "deal".equals(type) && Views.expired(c.store, item)) continue;
                if (!Json.str(item, "title", "").contains(c.param("keywords", ""))) continue;
                long time = favoriteTime(item);
                if (before > 0 && time >= before) continue;
                JsonObject entry = Json.obj("id", Json.str(item, "id"), "dataType", type, "time", time, "pageLastTime", time);
                entry.add(type, favoriteView(c, type, item));
                feed.add(entry);
            }
        }
        feed.sort(Comparator.comparingLong((JsonObject e) -> Json.longValue(e, "time", 0)).reversed());
        int size = c.integer("size", 20);
        return before > 0 ? Reply.page(feed, 1, size) : Reply.page(feed, c.integer("page", 1), size);
    }

    /** The items of collectionList (dataType, collectionId) leave the caller's favourites. */
    private Reply cancelCollection(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String id = Json.str(me, "id");
        int removed = 0;
        for (JsonElement e : c.array("collectionList")) {
            if (!e.isJsonObject()) continue;
            String type = Json.str(e.getAsJsonObject(), "dataType", "");
            String itemId = Json.str(e.getAsJsonObject(), "collectionId", "");
            if ("deal".equals(type) || "sp".equals(type)) {
                JsonObject fav = Json.object(me, "favorites");
                if (fav != null && Json.toggle(Json.array(fav, type), itemId, false)) removed++;
            } else if ("post".equals(type) || "guide".equals(type)) {
                JsonObject item = c.store.get("post".equals(type) ? "posts" : "articles", itemId);
                if (item != null && Json.toggle(Json.array(item, "favorites"), id, false)) {
                    item.addProperty("favoriteNum", Math.max(0, Json.integer(item, "favoriteNum", 1) - 1));
                    removed++;
                }
            }
        }
        return Reply.ok(Json.obj("count", removed));
    }

    private static List<String> fans(Store store, String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : store.all("users")) {
            if (Json.strings(u, "follows").contains(userId)) out.add(Json.str(u, "id"));
        }
        return out;
    }

    private static List<JsonObject> posts(Call c, String userId) {
        List<JsonObject> posts = c.store.where("posts", p -> PostApis.published(p) && userId.equals(PostApis.authorId(p)));
        posts.sort(PostApis.newest());
        return posts;
    }

    private static List<JsonObject> articles(Call c, String userId) {
        return c.store.where("articles", x -> PostApis.published(x) && userId.equals(PostApis.authorId(x)));
    }

    /**
     * UserInfoResponse.UserInfoData: the user, with counts (guideNum: their published articles; momentNum: those and their posts,
     * the 动态 tab's entries; totalLikeNum: the likes of their published
     * posts and articles) and the caller's relation to them.
     */
    private Reply profile(Call c, JsonObject u) {
        if (u == null) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        String id = Json.str(u, "id");
        JsonObject me = c.user();
        JsonObject info = Views.user(u);
        info.addProperty("followNum", Json.strings(u, "follows").size());
        info.addProperty("fansNum", fans(c.store, id).size());
        List<JsonObject> posts = posts(c, id);
        List<JsonObject> articles = articles(c, id);
        info.addProperty("postNum", posts.size());
        info.addProperty("guideNum", articles.size());
        info.addProperty("momentNum", posts.size() + articles.size());
        int likes = 0;
        for (JsonObject x : posts) likes += Json.integer(x, "likeNum", 0);
        for (JsonObject x : articles) likes += Json.integer(x, "likeNum", 0);
        info.addProperty("totalLikeNum", likes);
        info.addProperty("isFollow", me != null && Json.strings(me, "follows").contains(id));
        info.addProperty("isBlack", me != null && Json.strings(me, "blocks").contains(id));
        info.addProperty("isSelf", me != null && id.equals(Json.str(me, "id")));
        return Reply.ok(Json.obj("userInfo", info));
    }

    private Reply follow(Call c, boolean on) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String id = c.param("id", "");
        if (c.store.user(id) == null) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        if (id.equals(Json.str(me, "id"))) return Reply.fail(Reply.BAD_REQUEST, "不能关注自己");
        Json.toggle(Json.array(me, "follows"), id, on);
        return Reply.ok(Json.obj("isFollow", on, "fansNum", fans(c.store, id).size()));
    }

    /** UserInfo list, a page of the users named. */
    private static Reply users(Call c, List<String> ids) {
        List<JsonElement> views = new ArrayList<>();
        JsonObject me = c.user();
        for (String id : ids) {
            JsonObject u = Views.user(c.store, id);
            if (u == null) continue;
            u.addProperty("isFollow", me != null && Json.strings(me, "follows").contains(id));
            views.add(u);
        }
        return Reply.page(views, c.integer("page", 1), c.integer("size", 20));
    }

    private Reply block(Call c, String id, boolean on) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        if (id == null || c.store.user(id) == null) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        Json.toggle(Json.array(me, "blocks"), id, on);
        if (on) Json.toggle(Json.array(me, "follows"), id, false);
        return Reply.ok();
    }

    private Reply blocks(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        return users(c, Json.strings(me, "blocks"));
    }

    private Reply homeContents(Call c) {
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject p : posts(c, c.param("userId", ""))) views.add(PostApis.view(c, p));
        return Reply.page(views, c.integer("page", 1), c.integer("size", 20));
    }

    /**
     * UserFeed: a user's posts, one "post" entry each; of type 5 (文章) their published articles, one "guide" entry each,
     * and of type 1 (动态) both; newest first; searched, those whose title or text holds the keywords.
     */
    private Reply personalFeed(Call c) {
        String userId = c.param("userId", c.param("id", ""));
        String keywords = c.param("keywords", "");
        int type = c.integer("type", 1);
        List<JsonObject> articles = type == 1 || type == 5 ? articles(c, userId) : new ArrayList<>();
        List<JsonObject> shown = type == 5 ? new ArrayList<>() : posts(c, userId);
        shown.addAll(articles);
        shown.sort(PostApis.newest());
        List<JsonElement> feed = new ArrayList<>();
        for (JsonObject p : shown) {
            if (!(Json.str(p, "title", "") + Json.str(p, "description", "")).contains(keywords)) continue;
            long time = Views.millis(p, "publishedTime");
            String kind = articles.contains(p) ? "guide" : "post";
            JsonArray items = new JsonArray();
            items.add(Json.obj(kind, favoriteView(c, kind, p)));
            feed.add(Json.obj("time", time, "dataType", kind, "pageLastTime", time, "feedObj", items));
        }
        return Reply.page(feed, c.integer("page", 1), c.integer("size", 20));
    }

    /** FeedItem: the posts the caller liked, newest first. */
    private Reply myLikes(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        List<JsonElement> feed = new ArrayList<>();
        for (JsonObject p : c.store.where("posts", x -> PostApis.published(x) && Json.contains(Json.array(x, "likes"), me))) {
            feed.add(Json.obj("dataType", "post", "id", Json.str(p, "id"), "time", Views.millis(p, "publishedTime"),
                    "post", PostApis.view(c, p)));
        }
        return Reply.page(feed, c.integer("page", 1), c.integer("size", 20));
    }

    /** PunchCardResponse: whether the caller has checked in today, and on how many days. */
    private Reply punchCard(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        List<String> days = Json.strings(me, "punchDays");
        return Reply.ok(Json.obj("punchCardBase", Json.obj("onPunchCard", days.contains(String.valueOf(c.store.now() / 86400)),
                "punchCardNum", days.size())));
    }

    /** The caller's avatar frame while it lasts (endTime), or null. */
    private static JsonObject pendantOf(Call c) {
        JsonObject p = Json.object(c.user(), "avatarPendant");
        return p == null || Json.longValue(p, "endTime", 0) <= c.store.now() ? null : p;
    }

    /** AvatarPendant: the caller's avatar frame, whether they wear it and have an avatar to wear it over; none is null. */
    private Reply pendant(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject p = pendantOf(c);
        return Reply.ok(p == null ? null : Json.obj("avatarPendantId", Json.str(p, "id"), "avatarPendantName", Json.str(p, "name"),
                "imgUrl", Json.str(p, "imgUrl"), "endTime", Views.millis(p, "endTime"),
                "wearStatus", Json.bool(p, "worn") ? "worn" : "not_worn", "hasAvatar", !Json.str(me, "avatar", "").isEmpty()));
    }

    /** The caller wears their avatar frame (avatarPendantId). */
    private Reply wearPendant(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject p = pendantOf(c);
        if (p == null || !Json.str(p, "id").equals(c.param("avatarPendantId"))) return Reply.fail(Reply.NOT_FOUND, "头像框不存在");
        p.addProperty("worn", true);
        return Reply.ok();
    }

    /** TagItem: the tags a user follows (collection "tagFavorites"), opened by type and id. */
    private Reply favoriteTags(Call c) {
        String userId = c.param("userId", "");
        List<JsonElement> tags = new ArrayList<>();
        for (JsonObject t : c.store.where("tagFavorites", x -> userId.equals(Json.str(x, "userId")))) {
            tags.add(Json.obj("id", Json.str(t, "tagId"), "title", Json.str(t, "title"), "type", Json.str(t, "type")));
        }
        return Reply.page(tags, c.integer("page", 1), c.integer("size", 20));
    }
}
