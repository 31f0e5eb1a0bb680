package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comments (rv/api/comment/CommentApi): add, like, delete, the best comments of the charts, and
 * the page of comment threads of one item (GET /api/comment/v1/comments), which the app's comment
 * list repository reads, and the store collections shown above a deal's comments; the kinds of
 * error a comment can report and the quick comments offered (legacy comment/reporterrors,
 * comment/quickcomments).
 */
final class CommentApis implements Api {

    @Override
    public void register(Router r) {
        r.post("/api/comment/v1/add", this::add);
        r.get("/api/comment/v1/best/comments", this::best);
        r.put("/api/comment/v1/like", this::like);
        r.put("/api/comment/v1/comments", this::delete);
        r.get("/api/comment/v1/comments", this::list);
        r.get("/api/comment/v1/detail", this::detail);
        r.get("/api/comment/v1/tabs", this::tabs);
        r.command("comment/reporterrors", c -> Reply.ok(c.store.collection("commentReportErrors")).legacyKey("data"));
        r.command("comment/quickcomments", c -> Reply.ok(c.store.collection("quickComments")).legacyKey("data"));
    }

    /** CommentDetailResponse: one comment alone, as a notification opens it. */
    private Reply detail(Call c) {
        JsonObject comment = live(c, c.param("commentId", ""));
        if (comment == null) return Reply.fail(Reply.NOT_FOUND, "评论不存在");
        return Reply.ok(Json.obj("comment", Views.comment(c, comment),
                "resData", resource(c, resType(c.param("resType", "deal")), c.param("resId", ""))));
    }

    /**
     * The store tabs above a deal's comments (CommentTabGroup): each collection (reports or
     * groups) of the deal's store, with its posts as the tabs' items (name, picture, author,
     * link).
     */
    private Reply tabs(Call c) {
        JsonObject deal = c.store.get("deals", c.param("resId", ""));
        JsonArray groups = new JsonArray();
        if (deal == null) return Reply.ok(groups);
        String storeId = Json.str(deal, "storeId", "");
        for (JsonObject collection : c.store.where("collections", x -> storeId.equals(Json.str(x, "storeId")))) {
            JsonArray items = new JsonArray();
            for (String postId : Json.strings(collection, "postIds")) {
                JsonObject post = c.store.get("posts", postId);
                if (post == null || !PostApis.published(post)) continue;
                JsonArray images = Json.array(post, "images");
                String image = images.size() > 0 && images.get(0).isJsonObject() ? Json.str(images.get(0).getAsJsonObject(), "url", "") : "";
                JsonObject author = Views.user(c.store, PostApis.authorId(post));
                items.add(Json.obj("id", postId, "name", Json.str(post, "title", ""), "imageUrl", image,
                        "brandName", author == null ? "" : Json.str(author, "name", ""),
                        "schemeUrl", Views.link("pribenex/post/show", postId)));
            }
            groups.add(Json.obj("name", Json.str(collection, "collectionName", ""), "totalNum", items.size(),
                    "storeId", storeId, "storeName", Views.storeName(c.store, storeId),
                    "collectionType", Json.str(collection, "type", "reports"), "tabs", items));
        }
        return Reply.ok(groups);
    }

    /** The app sends "type" for a disclosure's comments (normalizeResType). */
    private static String resType(String type) {
        return "type".equals(type) ? "disclosure" : type;
    }

    /**
     * The item that a comment page is on, as its page reads it (a deal, local deal or event, a
     * business, a tip, a product, a post or an article), or null: the page lets the user write
     * only when it has one. A deal's store is an AffiliateModel, as a tip's page reads the deal
     * the tip became.
     */
    private static JsonObject resource(Call c, String resType, String resId) {
        JsonObject deal = "deal".equals(resType) ? c.store.get("deals", resId) : null;
        if (deal != null) {
            JsonObject v = Views.dealDetail(c, deal);
            v.add("store", Views.shop(c.store, Json.str(deal, "storeId", "")));
            return v;
        }
        JsonObject local = "local".equals(resType) ? c.store.get("deals", resId) : null;
        if (local != null) return Views.deal(c, local);
        JsonObject event = "local".equals(resType) ? c.store.get("localEvents", resId) : null;
        if (event != null) return LocalApis.event(c, event);
        JsonObject business = "local_business".equals(resType) ? c.store.get("businesses", resId) : null;
        if (business != null) return LocalApis.business(business);
        JsonObject tip = "deal".equals(resType) || "disclosure".equals(resType) ? c.store.get("disclosures", resId) : null;
        if (tip != null) return DisclosureApis.item(c, tip);
        JsonObject product = "sp".equals(resType) ? c.store.get("products", resId) : null;
        if (product != null) return Views.product(c, product);
        JsonObject post = "post".equals(resType) ? c.store.get("posts", resId)
                : "guide".equals(resType) ? c.store.get("articles", resId) : null;
        return post == null ? null : PostApis.view(c, post);
    }

    private static boolean exists(Store store, String resType, String resId) {
        switch (resType) {
            case "deal":
                return store.get("deals", resId) != null;
            case "sp":
                return store.get("products", resId) != null;
            case "disclosure":
                return store.get("disclosures", resId) != null;
            default:
                return true;
        }
    }

    /**
     * A new comment (or a reply, when replyId names one) by the signed-in user; it earns the user
     * a point of score (CommentReward).
     */
    private Reply add(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String type = resType(c.param("type", ""));
        String resId = c.param("resId", "");
        if (type.isEmpty() || resId.isEmpty() || !exists(c.store, type, resId)) return Reply.fail(Reply.NOT_FOUND, "评论对象不存在");
        String msg = c.param("msg", "").trim();
        JsonArray images = new JsonArray();
        for (String image : c.list("images")) images.add(image);
        if (msg.isEmpty() && images.size() == 0) return Reply.fail(Reply.BAD_REQUEST, "评论内容不能为空");
        JsonObject comment = Json.obj("resType", type, "resId", resId, "userId", Json.str(me, "id"), "content", msg,
                "time", c.store.now(), "likes", new JsonArray(), "images", images, "bought", c.bool("bought", false));
        String replyId = c.param("replyId", "");
        if (!replyId.isEmpty() && !replyId.equals("0")) {
            JsonObject parent = c.store.get("comments", replyId);
            if (parent == null || Json.bool(parent, "deleted")) return Reply.fail(Reply.NOT_FOUND, "回复的评论不存在");
            comment.addProperty("replyToId", replyId);
        }
        if (c.bool("complain", false)) {
            comment.addProperty("complain", true);
            comment.addProperty("orderId", c.param("orderId", ""));
            comment.addProperty("email", c.param("email", ""));
        }
        c.store.add("comments", comment);
        me.addProperty("score", Json.integer(me, "score", 0) + 1);
        JsonObject reward = Json.obj("score", 1, "gold", 0, "newLevelName", "");
        return Reply.ok(Json.obj("reward", reward, "comment", Views.comment(c, comment)));
    }

    private static JsonObject live(Call c, String id) {
        JsonObject comment = c.store.get("comments", id);
        return comment == null || Json.bool(comment, "deleted") ? null : comment;
    }

    /** addLikeNum 1 likes the comment, -1 takes the like back. */
    private Reply like(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject comment = live(c, c.param("commentId"));
        if (comment == null) return Reply.fail(Reply.NOT_FOUND, "评论不存在");
        Json.toggle(Json.array(comment, "likes"), Json.str(me, "id"), c.integer("addLikeNum", 1) > 0);
        return Reply.ok(Json.obj("likeNum", Json.array(comment, "likes").size()));
    }

    /** Only its author deletes a comment; it stays in its thread, shown as deleted. */
    private Reply delete(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject comment = live(c, c.param("commentId"));
        if (comment == null) return Reply.fail(Reply.NOT_FOUND, "评论不存在");
        if (!Json.str(me, "id").equals(Json.str(comment, "userId"))) return Reply.fail(403, "只能删除自己的评论");
        comment.addProperty("deleted", true);
        return Reply.ok();
    }

    private static String resTitle(Store store, String resType, String resId) {
        JsonObject item = store.get("deal".equals(resType) ? "deals" : "sp".equals(resType) ? "products" : "disclosures", resId);
        return item == null ? "" : Json.str(item, "title", "");
    }

    /** BestComment: the most liked comments of that kind of item, with the caller's totals. */
    private Reply best(Call c) {
        String type = resType(c.param("resType", "deal"));
        List<JsonObject> comments = c.store.where("comments", x -> type.equals(Json.str(x, "resType"))
                && !Json.bool(x, "deleted") && Json.array(x, "likes").size() > 0);
        comments.sort(Comparator.comparingInt((JsonObject x) -> -Json.array(x, "likes").size()).thenComparing(Views.newest()));
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject x : comments) {
            JsonObject v = Views.comment(c, x);
            v.addProperty("resTitle", resTitle(c.store, type, Json.str(x, "resId")));
            JsonObject deal = "deal".equals(type) ? c.store.get("deals", Json.str(x, "resId")) : null;
            if (deal != null) v.add("dealInfo", Views.deal(c, deal));
            views.add(v);
        }
        int page = c.integer("page", 1);
        int size = c.integer("size", 20);
        JsonObject me = c.user();
        return Reply.ok(Json.obj("total", views.size(), "score", me == null ? 0 : Json.integer(me, "score", 0),
                "golds", me == null ? 0 : Json.integer(me, "gold", 0), "comments", Reply.slice(views, page, size),
                "shareUrl", c.store.url("/hot-comments.html"))).paged(views.size(), page, size);
    }

    /**
     * CommentListResponse: the item's top comments, newest first (byCreateTime) or most liked
     * first, each with its first replies (relationComments, CommentBean), and on page 1 the hot
     * ones; with parentId, the page of that thread's replies. A deleted comment is listed only
     * while a live reply answers it; the counts are of live comments.
     */
    private Reply list(Call c) {
        String type = resType(c.param("resType", c.param("type", "deal")));
        String resId = c.param("resId", "");
        int page = c.integer("page", c.integer("pageNum", 1));
        int size = c.integer("size", c.integer("pageSize", 20));
        List<JsonObject> all = c.store.where("comments", x -> type.equals(Json.str(x, "resType")) && resId.equals(Json.str(x, "resId")));
        all.removeIf(x -> Json.bool(x, "deleted") && c.store.first("comments",
                y -> !Json.bool(y, "deleted") && Json.str(x, "id").equals(Json.str(y, "replyToId"))) == null);
        String parentId = c.param("parentId", "");
        if (!parentId.isEmpty()) {
            List<JsonElement> replies = new ArrayList<>();
            for (JsonObject x : all) {
                if (parentId.equals(Views.rootOf(c.store, x)) && !parentId.equals(Json.str(x, "id"))) replies.add(Views.comment(c, x));
            }
            return Reply.ok(Reply.slice(replies, page, size)).paged(replies.size(), page, size);
        }
        List<JsonObject> roots = new ArrayList<>();
        for (JsonObject x : all) if (!x.has("replyToId")) roots.add(x);
        Comparator<JsonObject> liked = Comparator.comparingInt((JsonObject x) -> -Json.array(x, "likes").size());
        roots.sort(c.bool("byCreateTime", true) ? Views.newest() : liked.thenComparing(Views.newest()));
        List<JsonElement> tops = new ArrayList<>();
        for (JsonObject root : roots) tops.add(top(c, root, all));
        JsonArray hot = new JsonArray();
        if (page <= 1) {
            List<JsonObject> hotRoots = new ArrayList<>(roots);
            hotRoots.removeIf(x -> Json.array(x, "likes").size() < 2 || Json.bool(x, "deleted"));
            hotRoots.sort(liked);
            for (JsonObject root : hotRoots) hot.add(top(c, root, all));
        }
        int live = (int) all.stream().filter(x -> !Json.bool(x, "deleted")).count();
        long dayAgo = c.store.now() - 86400;
        JsonObject data = Json.obj("commentTotalNum", live,
                "commentNewNum", (int) all.stream().filter(x -> !Json.bool(x, "deleted") && Json.longValue(x, "time", 0) > dayAgo).count(),
                "hasImageComment", all.stream().anyMatch(x -> Json.array(x, "images").size() > 0),
                "hasLotteryComment", false, "forbidComment", false, "hotCommentPribeNex", false,
                "resInfo", Json.obj(c.param("resType", c.param("type", "deal")), resource(c, type, resId)),
                "hotCommentList", hot, "newCommentList", Reply.slice(tops, page, size));
        return Reply.ok(data).paged(tops.size(), page, size);
    }

    /** A top comment (CommentBean) with its first three replies. */
    private static JsonObject top(Call c, JsonObject root, List<JsonObject> all) {
        String id = Json.str(root, "id");
        List<JsonElement> related = new ArrayList<>();
        for (JsonObject x : all) {
            if (id.equals(Views.rootOf(c.store, x)) && !id.equals(Json.str(x, "id"))) related.add(Views.comment(c, x));
        }
        JsonObject view = Views.comment(c, root);
        view.add("relationComments", Reply.slice(related, 1, 3));
        return view;
    }
}
