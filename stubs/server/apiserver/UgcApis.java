package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The post (UGC) endpoints: the tags of a discover group, made from the store's brands
 * (discoverType 1) or stores (any other type), each with the pictures and count of its deals; a
 * post's detail and its related products (the post's "sp").
 * Also a store's measure collection (reports or groups): its head and tabs, and its posts; and a
 * topic: its head (with its prize activity and winners), its tabs, its posts and its winner list.
 */
final class UgcApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/api/ugc/v1/app/discover/group/tags", this::groupTags);
        r.get("/api/ugc/v1/collection/detail", this::collectionDetail);
        r.get("/api/ugc/v1/collection/contents", this::collectionContents);
        r.get("/api/post/v2/app/info/{id}", this::postInfo);
        r.get("/api/post/v1/{id}/relation/list", this::relationList);
        r.get("/api/ugc/v1/topic/info/{topicId}", this::topicInfo);
        r.get("/api/ugc/v1/topic/tag/converge/tab/list", this::topicTabs);
        r.get("/api/ugc/v1/topic/tag/converge/tab/content", this::topicContents);
        r.get("/api/ugc/v1/topic/activity/prize/{topicId}/user/list", this::topicWinners);
        r.get("/api/ugc/v1/tag/converge/detail", this::tagDetail);
        r.get("/api/ugc/v1/tag/converge/contents", this::tagContents);
        r.command("favorite/add", c -> follow(c, true));
        r.command("favorite/delete", c -> follow(c, false));
        r.post("/api/communication/v1/complaint", this::complaint);
    }

    /**
     * A report of a user or comment (ComplaintReporter: resType, resId, reason, content,
     * complaintDesc), kept in "complaints"; one per reporter and item.
     */
    private Reply complaint(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String type = c.param("resType", "");
        String id = c.param("resId", "");
        if (type.isEmpty() || id.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "缺少举报对象");
        String uid = Json.str(me, "id");
        if (c.store.first("complaints", x -> uid.equals(Json.str(x, "userId")) && type.equals(Json.str(x, "resType"))
                && id.equals(Json.str(x, "resId"))) != null) return Reply.fail(Reply.BAD_REQUEST, "已举报过");
        c.store.add("complaints", Json.obj("userId", uid, "resType", type, "resId", id, "reason", c.integer("reason", 0),
                "content", c.param("content", ""), "complaintDesc", c.param("complaintDesc", ""),
                "platform", c.param("platform", ""), "time", c.store.now()));
        return Reply.ok();
    }

    /** The topic a tag page asks for, by id or else by name (tag), or null. */
    private static JsonObject tagTopic(Call c) {
        String id = c.param("id", "");
        String name = c.param("tag", "");
        return c.store.first("topics", t -> id.equals(Json.str(t, "id")) || name.equals(Json.str(t, "name")));
    }

    private Reply tagDetail(Call c) {
        JsonObject topic = tagTopic(c);
        return Reply.ok(Json.obj("name", topic == null ? c.param("tag", "") : Json.str(topic, "name")));
    }

    private Reply tagContents(Call c) {
        JsonObject topic = tagTopic(c);
        List<JsonObject> posts = topic == null ? new ArrayList<>() : topicPosts(c, topic);
        return Reply.page(posts, c.integer("page", 1), c.integer("size", 20));
    }

    /** Follows (or unfollows) an item of a type ("topic") for the signed-in user. */
    private Reply follow(Call c, boolean add) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject fav = Json.object(me, "favorites");
        if (fav == null) {
            fav = new JsonObject();
            me.add("favorites", fav);
        }
        String id = c.param("id", ""), userId = Json.str(me, "id");
        Json.toggle(Json.array(fav, c.param("type", "topic")), id, add);
        JsonObject row = c.store.first("tagFavorites", t -> userId.equals(Json.str(t, "userId")) && id.equals(Json.str(t, "tagId")));
        JsonObject topic = c.store.get("topics", id);
        if (add && row == null && topic != null) {
            c.store.add("tagFavorites", Json.obj("userId", userId, "tagId", id, "title", Json.str(topic, "name"), "type", c.param("type", "topic")));
        } else if (!add && row != null) {
            c.store.remove("tagFavorites", Json.str(row, "id"));
        }
        return Reply.ok();
    }

    /** The topic's winners: each a public user with the prizes won. */
    private static List<JsonObject> winners(Call c, JsonObject topic) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject activity = Json.object(topic, "activity");
        if (activity == null || !activity.has("winners")) return out;
        for (JsonElement e : activity.getAsJsonArray("winners")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject user = Views.user(c.store, Json.str(w, "userId"));
            if (user == null) continue;
            user.add("prizes", w.has("prizes") ? w.get("prizes") : new JsonArray());
            out.add(user);
        }
        return out;
    }

    private Reply topicInfo(Call c) {
        JsonObject topic = c.store.get("topics", c.param("topicId"));
        if (topic == null) return Reply.fail(Reply.NOT_FOUND, "话题不存在");
        JsonObject info = topic.deepCopy();
        info.remove("postIds");
        info.remove("tabs");
        info.addProperty("id", Json.str(topic, "id"));
        info.addProperty("postImageUrl", c.store.url(Json.str(topic, "postImageUrl")));
        info.addProperty("contentNum", topicPosts(c, topic).size());
        JsonObject me = c.user();
        info.addProperty("isFollow", me != null && Views.isFavorite(me, "topic", Json.str(topic, "id")));
        JsonObject activity = Json.object(info, "activity");
        if (activity != null) {
            JsonArray list = new JsonArray();
            for (JsonObject w : winners(c, topic)) list.add(w);
            activity.add("winners", list);
        }
        return Reply.ok(info);
    }

    private Reply topicTabs(Call c) {
        JsonObject topic = c.store.get("topics", c.param("topicId", ""));
        if (topic == null) return Reply.fail(Reply.NOT_FOUND, "话题不存在");
        return Reply.ok(topic.has("tabs") ? topic.get("tabs") : new JsonArray());
    }

    private Reply topicContents(Call c) {
        JsonObject topic = c.store.get("topics", c.param("topicId", ""));
        if (topic == null) return Reply.fail(Reply.NOT_FOUND, "话题不存在");
        return Reply.page(topicPosts(c, topic), c.integer("page", 1), c.integer("size", 20));
    }

    /** A topic's posts: the ones it lists under postIds, then the published ones whose topicTags carry it. */
    private static List<JsonObject> topicPosts(Call c, JsonObject topic) {
        List<JsonObject> posts = posts(c, topic);
        String id = Json.str(topic, "id");
        for (JsonObject p : c.store.where("posts", p -> PostApis.published(p) && !posts.contains(p))) {
            for (JsonElement tag : Json.array(p, "topicTags")) {
                if (tag.isJsonObject() && id.equals(Json.str(tag.getAsJsonObject(), "id"))) {
                    posts.add(p);
                    break;
                }
            }
        }
        return posts;
    }

    private Reply topicWinners(Call c) {
        JsonObject topic = c.store.get("topics", c.param("topicId"));
        if (topic == null) return Reply.fail(Reply.NOT_FOUND, "话题不存在");
        return Reply.page(winners(c, topic), c.integer("page", 1), c.integer("size", 20));
    }

    /** The collection of a store (storeId) and type (reports or groups), or null. */
    private static JsonObject collection(Call c) {
        String storeId = c.param("storeId", "");
        String type = c.param("type", "reports");
        return c.store.first("collections",
                o -> storeId.equals(Json.str(o, "storeId")) && type.equals(Json.str(o, "type")));
    }

    /** The posts a collection (or a topic) lists under postIds. */
    private static List<JsonObject> posts(Call c, JsonObject collection) {
        List<JsonObject> posts = new ArrayList<>();
        for (String id : Json.strings(collection, "postIds")) {
            JsonObject post = c.store.get("posts", id);
            if (post != null) posts.add(post);
        }
        return posts;
    }

    private Reply collectionDetail(Call c) {
        JsonObject collection = collection(c);
        if (collection == null) return Reply.fail(Reply.NOT_FOUND, "合集不存在");
        JsonObject store = c.store.get("stores", Json.str(collection, "storeId"));
        JsonObject detail = collection.deepCopy();
        detail.addProperty("imageUrl", c.store.url(Json.str(collection, "imageUrl")));
        detail.addProperty("storeName", store == null ? "" : Json.str(store, "name"));
        detail.addProperty("contentNum", posts(c, collection).size());
        return Reply.ok(detail);
    }

    private Reply collectionContents(Call c) {
        JsonObject collection = collection(c);
        if (collection == null) return Reply.fail(Reply.NOT_FOUND, "合集不存在");
        return Reply.page(posts(c, collection), c.integer("page", 1), 20);
    }

    private Reply postInfo(Call c) {
        JsonObject post = c.store.get("posts", c.param("id"));
        return post == null || Json.bool(post, "deleted") ? Reply.fail(Reply.NOT_FOUND, "帖子不存在") : Reply.ok(PostApis.view(c, post));
    }

    private Reply relationList(Call c) {
        JsonObject post = c.store.get("posts", c.param("id"));
        if (post == null) return Reply.fail(Reply.NOT_FOUND, "帖子不存在");
        return Reply.ok(post.has("sp") ? post.get("sp") : new JsonArray());
    }

    private Reply groupTags(Call c) {
        boolean brands = c.integer("discoverType", 0) == 1;
        JsonArray tags = new JsonArray();
        for (JsonObject owner : c.store.all(brands ? "brands" : "stores")) {
            String id = Json.str(owner, "id");
            String name = Json.str(owner, "name");
            List<JsonObject> deals = c.store.where("deals", d -> id.equals(Json.str(d, brands ? "brandId" : "storeId")));
            JsonArray images = new JsonArray();
            for (JsonObject deal : deals) {
                if (deal.has("image")) images.add(c.store.url(Json.str(deal, "image")));
            }
            String link = brands
                    ? "belvonor://search/deal?keyword=" + URLEncoder.encode(name, StandardCharsets.UTF_8)
                    : "belvonor://deals/store?id=" + id;
            tags.add(Json.obj("keyword", name, "description", deals.size() + " 条优惠", "images", images,
                    "scheme", Json.obj("scheme", link)));
        }
        return Reply.ok(Json.obj("name", brands ? "品牌" : "商家", "tags", tags));
    }
}
