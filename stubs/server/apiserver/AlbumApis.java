package apiserver;

import com.google.gson.JsonObject;

/**
 * Favorites folders (app.user.api.UserApiService2, /dmsdk/api/album/v1/): a folder's info, and its
 * owner editing its title, summary and privacy.
 */
final class AlbumApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/dmsdk/api/album/v1/info/{id}", this::info);
        r.post("/dmsdk/api/album/v1/update", this::update);
    }

    /** UserContent: the folder, its owner as author, and how many items it holds. */
    private static JsonObject view(Call c, JsonObject album) {
        JsonObject v = Json.obj("id", Json.str(album, "id"), "title", Json.str(album, "title", ""),
                "summary", Json.str(album, "summary", ""), "isPrivate", Json.bool(album, "isPrivate"),
                "contentTotal", Json.array(album, "contents").size(), "followTotal", Json.array(album, "followers").size());
        v.add("author", Views.user(c.store, Json.str(album, "userId")));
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
}
