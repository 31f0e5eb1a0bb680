package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre (app/user/api/UserApiService2) and the legacy follow commands (UserApi
 * user/follow, user/unfollow): a user's profile by id or name with their counts and whether the
 * caller follows them; who a user follows ("follows") and who follows them; the caller's block
 * list ("blocks"); a user's posts (home content, personal page feed); the posts the caller liked;
 * the punch-card base of the Me tab.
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
        r.post("/api/ucenter/v1/black/user", c -> block(c, c.param("blackUserId", c.param("userId")), true));
        r.delete("/api/ucenter/v1/black/user", c -> block(c, c.param("blackUserId"), false));
        r.get("/api/ucenter/v1/black/user/page/list", this::blocks);
        r.get("/dmsdk/api/ugc/v1/{userId}/home/content/list", this::homeContents);
        r.post("/dmsdk/api/persnoal-page/v1/feed", this::personalFeed);
        r.post("/dmsdk/api/my-like/v1/feed", this::myLikes);
        r.command("user/punchCardBase", this::punchCard);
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

    /** UserInfoResponse.UserInfoData: the user, with counts and the caller's relation to them. */
    private Reply profile(Call c, JsonObject u) {
        if (u == null) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        String id = Json.str(u, "id");
        JsonObject me = c.user();
        JsonObject info = Views.user(u);
        info.addProperty("followNum", Json.strings(u, "follows").size());
        info.addProperty("fansNum", fans(c.store, id).size());
        info.addProperty("postNum", posts(c, id).size());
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

    /** UserFeed: a user's posts, one "post" entry each, newest first. */
    private Reply personalFeed(Call c) {
        String userId = c.param("userId", c.param("id", ""));
        List<JsonElement> feed = new ArrayList<>();
        for (JsonObject p : posts(c, userId)) {
            long time = Views.millis(p, "publishedTime");
            JsonArray items = new JsonArray();
            items.add(Json.obj("post", PostApis.view(c, p)));
            feed.add(Json.obj("time", time, "dataType", "post", "pageLastTime", time, "feedObj", items));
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
}
