/*
 * Maps the favorites-folder paths to handlers that work on the store's "albums" collection, where
 * each folder is a JSON object with its owner's userId, an isPrivate flag, a "contents" array of
 * "type:id" keys and a "followers" array of user ids. Lookups by id are gated in one of two ways:
 * as in visible, which hides another user's private folder, or as in own, which accepts only the
 * caller's folder. A miss answers not found either way, so a caller cannot tell a hidden folder
 * from a missing one. Handlers edit the folder object they fetched and answer with view, which
 * counts contents and followers and adds the owner and whether the caller follows. contents
 * resolves each key to an item in the deals, products, posts or articles collection and skips
 * unknown types and deleted items.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites folders (app.user.api.UserApiService2, /dmsdk/api/album/v1/): a folder's info, and its
 * owner editing its title, summary and privacy. The caller's folders: made, deleted, listed (with
 * whether each holds an item, for "add to folder"), items added and removed ("type:id" in
 * "contents"), and whether an item is in any of them. Anyone's visible folder: its items, and
 * being followed ("followers").
 */
final class AlbumApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/dmsdk/api/album/v1/info/{id}", this::info);
        r.post("/dmsdk/api/album/v1/update", this::update);
        r.post("/dmsdk/api/album/v1/update/{id}/show/status", this::showStatus);
        r.get("/dmsdk/api/album/v1/content/in", this::contentIn);
        r.post("/dmsdk/api/album/v1/create", this::create);
        r.post("/dmsdk/api/album/v1/delete", this::delete);
        r.get("/dmsdk/api/album/v1/manage/list", this::mine);
        r.get("/dmsdk/api/album/v1/my/console/list", this::mine);
        r.post("/dmsdk/api/album/v1/{id}/add/content", this::addContent);
        r.post("/dmsdk/api/album/v1/remove/content", this::removeContent);
        r.post("/dmsdk/api/album/v1/batch/move/content", this::moveContent);
        r.get("/dmsdk/api/album/v1/{id}/content/list", this::contents);
        r.put("/dmsdk/api/album/v1/{id}/follow", c -> follow(c, c.param("id"), true));
        r.post("/dmsdk/api/album/v1/remove/follow", c -> follow(c, c.param("id"), false));
    }

    /** A folder the caller may see: their own, or another's that is not private; else null. */
    private static JsonObject visible(Call c, String id) {
        JsonObject album = c.store.get("albums", id);
        if (album == null || (Json.bool(album, "isPrivate") && !Json.str(album, "userId").equals(c.userId()))) return null;
        return album;
    }

    /** FeedItem: a page of the folder's items ("type:id"), latest added first unless sort is "asc"; most popular first for "hot". */
    private Reply contents(Call c) {
        JsonObject album = visible(c, c.param("id"));
        if (album == null) return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        List<JsonElement> items = new ArrayList<>();
        java.util.Map<JsonElement, Integer> hot = new java.util.IdentityHashMap<>();
        int order = 0;
        for (String key : Json.strings(album, "contents")) {
            order++;
            int colon = key.indexOf(':');
            String type = colon < 0 ? "" : key.substring(0, colon);
            String id = key.substring(colon + 1);
            String kind = "deal".equals(type) ? "deals" : "sp".equals(type) ? "products" : "post".equals(type) ? "posts"
                    : "guide".equals(type) ? "articles" : null;
            JsonObject item = kind == null ? null : c.store.get(kind, id);
            if (item == null || Json.bool(item, "deleted")) continue;
            JsonObject entry = Json.obj("id", id, "dataType", type, "orderNum", order, "inAlbum", true,
                    "time", UserCenterApis.favoriteTime(item));
            entry.add(type, UserCenterApis.favoriteView(c, type, item));
            hot.put(entry, Json.integer(item, "hot", Json.integer(item, "likeNum", 0)));
            items.add(entry);
        }
        if (!"asc".equals(c.param("sort", ""))) java.util.Collections.reverse(items);
        if ("hot".equals(c.param("sort", ""))) items.sort((a, b) -> hot.get(b) - hot.get(a));
        return Reply.page(items, c.integer("page", 1), c.integer("size", 20));
    }

    /** The caller follows another's folder, or stops following it. */
    private Reply follow(Call c, String id, boolean on) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject album = visible(c, id);
        if (album == null) return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        if (Json.str(album, "userId").equals(c.userId())) return Reply.fail(Reply.BAD_REQUEST, "不能关注自己的收藏夹");
        Json.toggle(Json.array(album, "followers"), c.userId(), on);
        return Reply.ok(Json.obj("followTotal", Json.array(album, "followers").size()));
    }

    private static List<JsonObject> albumsOf(Call c) {
        String me = c.userId();
        return me == null ? new ArrayList<>() : c.store.where("albums", a -> me.equals(Json.str(a, "userId")));
    }

    private static String item(String type, String id) {
        return type + ":" + id;
    }

    /** The "type:id" of a CollectionItem (contentType, contentId). */
    private static String item(JsonObject it) {
        return item(Json.str(it, "contentType", ""), Json.str(it, "contentId", ""));
    }

    /** UserContent: whether the item (contentType, contentId) is in one of the caller's folders. */
    private Reply contentIn(Call c) {
        String key = item(c.param("contentType", ""), c.param("contentId", ""));
        for (JsonObject a : albumsOf(c)) {
            if (Json.contains(Json.array(a, "contents"), key)) {
                JsonObject v = view(c, a);
                v.addProperty("inAlbum", true);
                return Reply.ok(v);
            }
        }
        return Reply.ok(Json.obj("inAlbum", false));
    }

    private Reply create(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String title = c.param("title", "").trim();
        if (title.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请输入收藏夹名称");
        JsonObject album = c.store.add("albums", Json.obj("id", c.store.nextId("albums"), "userId", Json.str(me, "id"),
                "title", title, "summary", c.param("summary", ""), "isPrivate", c.bool("isPrivate", false),
                "contents", new JsonArray(), "followers", new JsonArray()));
        return Reply.ok(view(c, album));
    }

    private static JsonObject own(Call c, String id) {
        JsonObject a = c.store.get("albums", id);
        return a == null || !Json.str(a, "userId").equals(c.userId()) ? null : a;
    }

    private Reply delete(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        if (own(c, c.param("id")) == null) return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        c.store.remove("albums", c.param("id"));
        return Reply.ok();
    }

    /** The caller's folders, each marked when it holds the item asked about (contentType, contentId). */
    private Reply mine(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String key = item(c.param("contentType", ""), c.param("contentId", ""));
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject a : albumsOf(c)) {
            JsonObject v = view(c, a);
            v.addProperty("inAlbum", Json.contains(Json.array(a, "contents"), key));
            views.add(v);
        }
        return Reply.page(views, c.integer("page", 1), c.integer("size", 20));
    }

    /** CollectionItem: contentType and contentId name the item added. */
    private Reply addContent(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject album = own(c, c.param("id"));
        if (album == null) return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        String type = c.param("contentType", "");
        String id = c.param("contentId", "");
        if (type.isEmpty() || id.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "缺少内容");
        Json.toggle(Json.array(album, "contents"), item(type, id), true);
        return Reply.ok(view(c, album));
    }

    /** AlbumContentRequest: the items of contentList leave folder id. */
    private Reply removeContent(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject album = own(c, c.param("id"));
        if (album == null) return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        for (JsonElement e : c.array("contentList")) {
            if (!e.isJsonObject()) continue;
            Json.toggle(Json.array(album, "contents"), item(e.getAsJsonObject()), false);
        }
        return Reply.ok(view(c, album));
    }

    /** AlbumContentRequest: the items of contentList leave folder id for each of targetAlbumIds (the caller's). */
    private Reply moveContent(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject album = own(c, c.param("id"));
        if (album == null) return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        List<JsonObject> targets = new ArrayList<>();
        for (String id : c.list("targetAlbumIds")) {
            JsonObject t = own(c, id);
            if (t == null) return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
            if (t != album) targets.add(t);
        }
        if (targets.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请选择收藏夹");
        for (JsonElement e : c.array("contentList")) {
            if (!e.isJsonObject()) continue;
            String key = item(e.getAsJsonObject());
            if (!Json.toggle(Json.array(album, "contents"), key, false)) continue;
            for (JsonObject t : targets) Json.toggle(Json.array(t, "contents"), key, true);
        }
        return Reply.ok();
    }

    /** UserContent: the folder, its owner as author, and how many items it holds. */
    private static JsonObject view(Call c, JsonObject album) {
        JsonObject v = Json.obj("id", Json.str(album, "id"), "title", Json.str(album, "title", ""),
                "summary", Json.str(album, "summary", ""), "isPrivate", Json.bool(album, "isPrivate"),
                "contentTotal", Json.array(album, "contents").size(), "followTotal", Json.array(album, "followers").size());
        v.add("author", Views.user(c.store, Json.str(album, "userId")));
        v.addProperty("isFollow", c.userId() != null && Json.contains(Json.array(album, "followers"), c.userId()));
        return v;
    }

    private Reply info(Call c) {
        JsonObject album = c.store.get("albums", c.param("id"));
        if (album == null || (Json.bool(album, "isPrivate") && !Json.str(album, "userId").equals(c.userId()))) {
            return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        }
        return Reply.ok(view(c, album));
    }

    private Reply update(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject album = c.store.get("albums", c.param("id"));
        if (album == null || !Json.str(album, "userId").equals(c.userId())) {
            return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        }
        String title = c.param("title", "").trim();
        if (title.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请输入收藏夹名称");
        album.addProperty("title", title);
        album.addProperty("summary", c.param("summary", ""));
        album.addProperty("isPrivate", c.bool("isPrivate", Json.bool(album, "isPrivate")));
        return Reply.ok(view(c, album));
    }

    /** The owner makes folder id private or public (isPrivate). */
    private Reply showStatus(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject album = own(c, c.param("id"));
        if (album == null) return Reply.fail(Reply.NOT_FOUND, "收藏夹不存在");
        album.addProperty("isPrivate", c.bool("isPrivate", Json.bool(album, "isPrivate")));
        return Reply.ok(view(c, album));
    }
}
