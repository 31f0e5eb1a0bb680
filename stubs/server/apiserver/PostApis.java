package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Posts (the posts tab): the follow feed (the caller's own posts and those of the users and
 * topics the caller follows), the explore feed and its hot lists, the discover categories and
 * hot activities, and a post's life: created by the composer (legacy post/create, with its
 * photos as multipart files), read back for editing, edited (PostService.updatePost), liked,
 * favorited and deleted by its author. The geo info by user is the place of the caller's latest
 * post. Posts to read next, and the gold that readers give a post's author (collection "rewards").
 */
final class PostApis implements Api {

    /** A post in the feeds: published, not deleted. */
    static final int PUBLISHED = 16;

    @Override
    public void register(Router r) {
        r.get("/api/ugc/v1/follow/content", this::followFeed);
        r.get("/api/ugc/v1/find/content", this::findFeed);
        r.get("/api/ugc/v1/find/hot/recommend", this::hotRecommend);
        r.get("/api/ugc/v1/hot-24-hours/content/list", this::hot24Hours);
        r.get("/api/ugc/v1/newest-original/content/list", this::newestOriginal);
        r.get("/api/ugc/v1/cooperative/business/content/newest/list", this::businessPosts);
        r.post("/dmsdk/api/ugc/v1/result/submit", this::submitResult);
        r.get("/dmsdk/api/ugc/v1/result/resubmit", this::resubmitResult);
        r.get("/api/ugc/v1/app/discover/category/list", c -> categories(c, true));
        r.get("/api/ugc/v1/app/discover/ugc/category/list", c -> categories(c, false));
        r.get("/api/ugc/v1/app/discover/hot/activities", this::hotActivities);
        r.post("/post/create", this::create);
        r.get("/api/post/v1/editor/post/{id}", this::editorPost);
        r.post("/api/post/v1/update", this::update);
        r.post("/api/post/v1/{id}/like", c -> mark(c, "likes", "likeNum", true));
        r.delete("/api/post/v1/{id}/like", c -> mark(c, "likes", "likeNum", false));
        r.post("/api/post/v1/{id}/favorite", c -> mark(c, "favorites", "favoriteNum", true));
        r.delete("/api/post/v1/{id}/favorite", c -> mark(c, "favorites", "favoriteNum", false));
        r.get("/api/post/v1/app/info/{id}/delete/check", this::deleteCheck);
        r.delete("/api/post/v1/app/delete/{id}", this::delete);
        r.get("/api/ugc/v1/geo/info/by-user", this::geoByUser);
        r.get("/api/ugc/v1/recommend/guess/like/list", this::guessLike);
        r.get("/api/post/v1/add/encourage", this::encourage);
        r.command("post/share", this::share);
        r.get("/api/user-reward/v1/statistics", this::rewardStatistics);
        r.post("/api/user-reward/v1/submit", this::reward);
        r.get("/api/ucenter/v1/at/user/list", this::atUsers);
        r.command("editor/postInfo", this::postInfo);
        r.get("/api/post/v1/app/mention/list", this::mentions);
        r.get("/api/post/v1/publish/post/brand/search", this::brandSearch);
        r.get("/api/post/v1/publish/post/hot/brand", this::hotBrands);
    }

    /** BrandTag: a brand of the store, with how many posts mention its products or name it. */
    private static JsonObject brandTag(Call c, JsonObject b) {
        String id = Json.str(b, "id");
        int uses = 0;
        for (JsonObject p : c.store.all("posts")) {
            if (!Json.bool(p, "deleted") && brandsOf(c, p).contains(id)) uses++;
        }
        return Json.obj("id", id, "title", Json.str(b, "name", ""), "type", "brand", "logoUrl", Json.str(b, "logo", ""),
                "useNum", uses, "scheme", Views.scheme(Views.link("pribenex/tag", id) + "&type=brand", "brand", id));
    }

    /** The products a post names: its report's product and its linked products that the store holds. */
    private static List<JsonObject> productsOf(Call c, JsonObject post) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        JsonObject report = Json.object(post, "report");
        if (report != null && report.has("spId")) ids.add(Json.str(report, "spId"));
        JsonElement sps = post.get("sp");
        if (sps != null && sps.isJsonArray()) {
            for (JsonElement e : sps.getAsJsonArray()) if (e.isJsonObject()) ids.add(Json.str(e.getAsJsonObject(), "spId", ""));
        }
        for (String id : ids) {
            JsonObject p = c.store.get("products", id);
            if (p != null && !out.contains(p)) out.add(p);
        }
        return out;
    }

    /** The brands a post names: those of its products, and its tags of type brand. */
    private static List<String> brandsOf(Call c, JsonObject post) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : productsOf(c, post)) {
            String b = Json.str(p, "brandId");
            if (b != null && !out.contains(b)) out.add(b);
        }
        JsonElement tags = post.get("tags");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement e : tags.getAsJsonArray()) {
                if (!e.isJsonObject() || !"brand".equals(Json.str(e.getAsJsonObject(), "type"))) continue;
                String b = Json.str(e.getAsJsonObject(), "id");
                if (b != null && !out.contains(b)) out.add(b);
            }
        }
        return out;
    }

    /** MentionData: the deals, products, place and brands that a post names. */
    private Reply mentions(Call c) {
        JsonObject post = c.store.get("posts", c.param("postId"));
        if (post == null || Json.bool(post, "deleted")) return Reply.fail(Reply.NOT_FOUND, "内容不存在");
        JsonArray deals = new JsonArray();
        for (String id : Json.strings(post, "dealIds")) {
            JsonObject d = c.store.get("deals", id);
            if (d != null) deals.add(Views.deal(c, d));
        }
        JsonArray sps = new JsonArray();
        for (JsonObject p : productsOf(c, post)) sps.add(Views.product(c, p));
        JsonArray locations = new JsonArray();
        JsonObject geo = Json.object(post, "geoAddressInfo");
        if (geo != null) locations.add(geo);
        JsonArray brands = new JsonArray();
        for (String id : brandsOf(c, post)) {
            JsonObject b = c.store.get("brands", id);
            if (b != null) brands.add(brandTag(c, b));
        }
        return Reply.ok(Json.obj("deals", deals, "sps", sps, "locations", locations, "brands", brands));
    }

    /** BrandTag list: the brands whose name (or English name) holds searchText, a page of them. */
    private Reply brandSearch(Call c) {
        String text = c.param("searchText", "").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : c.store.all("brands")) {
            if (Json.matches(Json.str(b, "name", ""), text) || Json.matches(Json.str(b, "nameEn", ""), text)) out.add(brandTag(c, b));
        }
        return Reply.page(out, c.integer("page", 1), c.integer("size", 20));
    }

    /** BrandTag list: the brands most named by posts, at most size of them. */
    private Reply hotBrands(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : c.store.all("brands")) out.add(brandTag(c, b));
        out.sort(Comparator.comparingInt((JsonObject b) -> Json.integer(b, "useNum", 0)).reversed());
        int size = c.integer("size", 10);
        return Reply.ok(Json.toArray(out.subList(0, Math.min(size <= 0 ? 10 : size, out.size()))));
    }

    /**
     * AtListResponse, for picking a user to mention: the users the caller follows (only those who
     * follow back when isInterFollow), a page of them as data; and in additional.atList the users
     * the caller's own posts and comments mentioned (atUsers), latest first.
     */
    private Reply atUsers(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String id = Json.str(me, "id");
        boolean mutual = c.bool("isInterFollow", false);
        List<JsonElement> follows = new ArrayList<>();
        for (String f : Json.strings(me, "follows")) {
            JsonObject u = c.store.user(f);
            if (u == null || (mutual && !Json.strings(u, "follows").contains(id))) continue;
            follows.add(Views.user(u));
        }
        List<JsonObject> mine = new ArrayList<>();
        for (String kind : new String[]{"posts", "comments"}) {
            for (JsonObject x : c.store.all(kind)) {
                String author = Json.str(x, "userId");
                if (author == null) author = Json.str(Json.object(x, "author"), "id");
                if (id.equals(author) && !Json.bool(x, "deleted")) mine.add(x);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject x) -> Math.max(Json.longValue(x, "publishedTime", 0), Json.longValue(x, "time", 0))).reversed());
        List<String> seen = new ArrayList<>();
        JsonArray recent = new JsonArray();
        for (JsonObject x : mine) {
            JsonElement at = x.get("atUsers");
            if (at == null || !at.isJsonArray()) continue;
            for (JsonElement e : at.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                String uid = Json.str(e.getAsJsonObject(), "linkId", Json.str(e.getAsJsonObject(), "id", ""));
                JsonObject u = c.store.user(uid);
                if (u == null || seen.contains(uid)) continue;
                seen.add(uid);
                recent.add(Views.user(u));
            }
        }
        JsonObject body = Reply.page(follows, c.integer("page", 1), c.integer("size", 20)).toV2();
        body.add("additional", Json.obj("atList", recent));
        return Reply.raw(body);
    }

    /** The target fields a share report (PostApi.sharePost) may name. */
    private static final String[] SHARE_TARGETS = {"postId", "subjectId", "spId", "dealId", "guideId", "businessId",
            "businessDishId", "businessDishImageId", "localBusinessCommentId", "localBusinessPostId", "id", "tagName"};

    /**
     * A share to a platform, kept in "shares"; the signed-in user's first share of a target earns
     * a point of score (RewardResponse: the reward and the target's share count).
     */
    private Reply share(Call c) {
        JsonObject record = Json.obj("type", c.param("type", ""), "platform", c.param("platform", ""),
                "userId", c.userId() == null ? "" : c.userId(), "time", c.store.now());
        StringBuilder target = new StringBuilder(c.param("type", ""));
        for (String key : SHARE_TARGETS) {
            if (c.has(key)) {
                record.addProperty(key, c.param(key));
                target.append('|').append(key).append('=').append(c.param(key));
            }
        }
        record.addProperty("target", target.toString());
        JsonObject me = c.user();
        boolean first = me != null && c.store.first("shares", x -> target.toString().equals(Json.str(x, "target"))
                && Json.str(me, "id").equals(Json.str(x, "userId"))) == null;
        c.store.add("shares", record);
        if (first) me.addProperty("score", Json.integer(me, "score", 0) + 1);
        int total = c.store.where("shares", x -> target.toString().equals(Json.str(x, "target"))).size();
        return Reply.ok(Json.obj("total", total, "reward", Json.obj("score", first ? 1 : 0, "gold", 0, "newLevelName", "")));
    }

    /**
     * PrizeTagInfo of a kind of content: the coins a new one earns and how many a day, from the
     * seed's settings ("encourage"), shown while the caller has earned fewer today.
     */
    private Reply encourage(Call c) {
        JsonObject rule = Json.object(c.store.settings("encourage"), c.param("resType", "post"));
        if (rule == null) return Reply.ok(Json.obj("showEntry", false, "coinPerItem", 0, "maxPerDay", 0));
        String me = c.userId();
        long dayAgo = c.store.now() - 86400;
        int today = me == null ? 0 : c.store.where("posts", p -> me.equals(authorId(p))
                && Json.longValue(p, "publishedTime", 0) > dayAgo).size();
        int max = Json.integer(rule, "maxPerDay", 0);
        return Reply.ok(Json.obj("showEntry", today < max, "coinPerItem", Json.integer(rule, "coinPerItem", 0), "maxPerDay", max));
    }

    /** Other posts for the reader of one (id): those of its category first, then the most liked. */
    private Reply guessLike(Call c) {
        String id = c.param("id", "");
        JsonObject seen = c.store.get("posts", id);
        String category = seen == null ? "" : Json.str(seen, "ugcCategoryId", "");
        List<JsonObject> posts = c.store.where("posts", p -> published(p) && !id.equals(Json.str(p, "id")));
        posts.sort(Comparator.comparingInt((JsonObject p) -> category.equals(Json.str(p, "ugcCategoryId", "")) ? 0 : 1)
                .thenComparing(mostLiked()));
        return page(c, posts, 10);
    }

    private static List<JsonObject> rewards(Call c, String resId, String resType) {
        return c.store.where("rewards", x -> resId.equals(Json.str(x, "resId")) && resType.equals(Json.str(x, "resType", "post")));
    }

    /** The gold given to a post or article: total, how many gave, and who, newest first. */
    private Reply rewardStatistics(Call c) {
        List<JsonObject> given = rewards(c, c.param("resId", ""), c.param("resType", "post"));
        given.sort(Views.newest());
        JsonArray users = new JsonArray();
        int gold = 0;
        for (JsonObject x : given) {
            gold += Json.integer(x, "gold", 0);
            JsonObject u = Views.user(c.store, Json.str(x, "userId"));
            if (u != null) users.add(u);
        }
        return Reply.ok(Json.obj("resId", c.param("resId", ""), "resType", c.param("resType", "post"),
                "totalGold", gold, "userNum", given.size(), "users", users));
    }

    /** The caller gives some of their gold to the author of a post or article. */
    private Reply reward(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String resId = c.param("resId", "");
        String resType = c.param("resType", "post");
        int gold = c.integer("goldNum", 0);
        JsonObject item = c.store.get("guide".equals(resType) ? "articles" : "posts", resId);
        if (item == null || !published(item)) return Reply.fail(Reply.NOT_FOUND, "内容不存在");
        if (gold <= 0) return Reply.fail(Reply.BAD_REQUEST, "金币数不对");
        if (Json.integer(me, "gold", 0) < gold) return Reply.fail(Reply.BAD_REQUEST, "金币不足");
        JsonObject author = c.store.user(authorId(item));
        if (author == null || author == me) return Reply.fail(Reply.BAD_REQUEST, "不能打赏自己");
        me.addProperty("gold", Json.integer(me, "gold", 0) - gold);
        author.addProperty("gold", Json.integer(author, "gold", 0) + gold);
        c.store.add("rewards", Json.obj("resId", resId, "resType", resType, "userId", Json.str(me, "id"), "gold", gold,
                "time", c.store.now()));
        return Reply.ok(Json.obj("gold", Json.integer(me, "gold", 0)));
    }

    static boolean published(JsonObject p) {
        return Json.integer(p, "stateCode", PUBLISHED) >= PUBLISHED && !Json.bool(p, "deleted");
    }

    static String authorId(JsonObject p) {
        String id = Json.str(p, "userId");
        if (id == null) id = Json.str(Json.object(p, "author"), "id");
        return id == null ? "" : id;
    }

    /**
     * PribeNex / GuidePost / PribeNexAdItem: the post with its author (whether the caller follows
     * them, and they the caller) and the caller's marks; a place that is a business names its
     * local category (geoCategoryInfoViews).
     */
    static JsonObject view(Call c, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.remove("likes");
        v.remove("favorites");
        v.addProperty("id", Json.str(p, "id"));
        if (!v.has("contentType")) v.addProperty("contentType", "post");
        v.addProperty("url", c.store.url("/" + Json.str(v, "contentType") + "/" + Json.str(p, "id")));
        JsonObject author = Views.user(c.store, authorId(p));
        if (author != null && !p.has("author")) v.add("author", author);
        String me = c.userId();
        JsonObject shown = Json.object(v, "author");
        if (shown != null && me != null) {
            shown.addProperty("isFollowed", Json.strings(c.user(), "follows").contains(authorId(p)));
            shown.addProperty("isFollowingMe", Json.strings(c.store.user(authorId(p)), "follows").contains(me));
        }
        v.addProperty("isLike", me != null && Json.contains(Json.array(p, "likes"), me));
        v.addProperty("isFavorite", me != null && Json.contains(Json.array(p, "favorites"), me));
        v.addProperty("editable", me != null && me.equals(authorId(p)));
        v.addProperty("canShare", published(p));
        v.addProperty("publishedTime", Views.millis(p, "publishedTime"));
        v.addProperty("commentNum", Views.count(c.store, "comments", "post", Json.str(p, "id")));
        JsonObject geo = Json.object(v, "geoAddressInfo");
        JsonObject b = geo == null || Json.integer(geo, "relationType", 0) != 1 ? null : c.store.get("businesses", Json.str(geo, "relationId"));
        JsonObject kind = b == null ? null : c.store.get("localCategories", Json.str(b, "categoryId", ""));
        if (kind != null && !geo.has("geoCategoryInfoViews")) {
            geo.add("geoCategoryInfoViews", Json.toArray(List.of(Json.obj("id", Json.str(kind, "id"), "name", Json.str(kind, "name")))));
        }
        return v;
    }

    static Comparator<JsonObject> newest() {
        return Comparator.comparingLong((JsonObject o) -> Json.longValue(o, "publishedTime", 0)).reversed();
    }

    private static Reply page(Call c, List<JsonObject> posts, int defaultSize) {
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject p : posts) views.add(view(c, p));
        return Reply.page(views, c.integer("page", 1), c.integer("size", defaultSize));
    }

    /** Whether the user follows a topic of the post (favorites.topic, by the topic tags' ids). */
    private static boolean followsTopic(JsonObject user, JsonObject p) {
        for (JsonElement t : Json.array(p, "topicTags")) {
            if (t.isJsonObject() && Views.isFavorite(user, "topic", Json.str(t.getAsJsonObject(), "id", ""))) return true;
        }
        return false;
    }

    /** The caller's own posts and those of the users and topics they follow, newest first. */
    private Reply followFeed(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        List<String> follows = Json.strings(me, "follows");
        follows.add(Json.str(me, "id"));
        List<JsonObject> posts = c.store.where("posts", p -> published(p) && (follows.contains(authorId(p)) || followsTopic(me, p)));
        posts.sort(newest());
        return page(c, posts, 10);
    }

    /** The explore feed, newest first; tagId picks one discover category. */
    private Reply findFeed(Call c) {
        String tagId = c.param("tagId", "");
        List<JsonObject> posts = c.store.where("posts", p -> published(p)
                && (tagId.isEmpty() || tagId.equals("0") || tagId.equals(Json.str(p, "ugcCategoryId"))));
        posts.sort(newest());
        return page(c, posts, 20);
    }

    private static Comparator<JsonObject> mostLiked() {
        return Comparator.comparingInt((JsonObject o) -> -Json.integer(o, "likeNum", 0)).thenComparing(newest());
    }

    private Reply hotRecommend(Call c) {
        String category = c.param("ugcCategoryLevel1Id", "");
        List<JsonObject> posts = c.store.where("posts", p -> published(p)
                && (category.isEmpty() || category.equals("0") || category.equals(Json.str(p, "ugcCategoryId"))));
        posts.sort("newest".equals(c.param("sort")) ? newest() : mostLiked());
        return page(c, posts, 20);
    }

    private Reply hot24Hours(Call c) {
        long dayAgo = c.store.now() - 86400;
        String type = c.param("contentType", "");
        List<JsonObject> posts = c.store.where("posts", p -> published(p) && Json.longValue(p, "publishedTime", 0) > dayAgo
                && (type.isEmpty() || type.equals(Json.str(p, "contentType", "post"))));
        posts.sort(mostLiked());
        return page(c, posts, 20);
    }

    /** The newest posts (or articles, for contentType guide). */
    private Reply newestOriginal(Call c) {
        boolean guides = "guide".equals(c.param("contentType"));
        List<JsonObject> items = c.store.where(guides ? "articles" : "posts", PostApis::published);
        items.sort(newest());
        return page(c, items, 20);
    }

    /**
     * Posts at a business (a place of relation type 1), newest first; publishedTime (ms) pages
     * back from the last one shown.
     */
    private Reply businessPosts(Call c) {
        long before = c.longParam("publishedTime", 0) / 1000;
        List<JsonObject> posts = c.store.where("posts", p -> published(p)
                && Json.integer(Json.object(p, "geoAddressInfo"), "relationType", 0) == 1
                && (before <= 0 || Json.longValue(p, "publishedTime", 0) < before));
        posts.sort(newest());
        return page(c, posts, 20);
    }

    /** UgcSyncRecord: the result of a send kept by the app's sync (UgcDbSync), by uuid; answers its uuid. */
    private Reply submitResult(Call c) {
        JsonObject record = c.body.deepCopy();
        String uuid = c.param("uuid", "");
        if (!uuid.isEmpty()) c.store.remove("ugcResults", uuid);
        record.addProperty("id", uuid.isEmpty() ? String.valueOf(c.store.nextId("ugcResults")) : uuid);
        record.addProperty("device", c.device());
        record.addProperty("userId", c.userId() == null ? "" : c.userId());
        record.addProperty("receivedTime", c.store.now());
        c.store.add("ugcResults", record);
        return Reply.ok(new com.google.gson.JsonPrimitive(Json.str(record, "id")));
    }

    /** Whether a draft (uuid) was already published: the number of posts that carry its uuid. */
    private Reply resubmitResult(Call c) {
        String uuid = c.param("uuid", "");
        int n = uuid.isEmpty() ? 0 : c.store.where("posts", p -> uuid.equals(Json.str(p, "uuid")) && !Json.bool(p, "deleted")).size();
        return Reply.ok(new com.google.gson.JsonPrimitive(n));
    }

    /**
     * CategoryItem2: the explore strip's entrances (collection "discoverEntrances": 24-hour hot,
     * reports, newest...) when asked, then the post categories (UGC_CATEGORY), each with its
     * children and its post count.
     */
    private Reply categories(Call c, boolean entrances) {
        JsonArray out = new JsonArray();
        if (entrances) {
            for (JsonObject e : c.store.all("discoverEntrances")) {
                out.add(Json.obj("id", Json.integer(e, "id", 0), "name", Json.str(e, "name"), "cn", Json.str(e, "name"),
                        "en", Json.str(e, "nameEn", ""), "type", Json.str(e, "type"), "level", 1));
            }
        }
        for (JsonObject cat : c.store.where("ugcCategories", x -> !x.has("parentId"))) {
            String id = Json.str(cat, "id");
            JsonArray children = new JsonArray();
            for (JsonObject child : c.store.where("ugcCategories", x -> id.equals(Json.str(x, "parentId")))) {
                children.add(Json.obj("id", Json.integer(child, "id", 0), "name", Json.str(child, "name"),
                        "cn", Json.str(child, "name"), "en", Json.str(child, "nameEn", ""), "level", 2));
            }
            int posts = c.store.where("posts", p -> published(p) && id.equals(Json.str(p, "ugcCategoryId"))).size();
            out.add(Json.obj("id", Json.integer(cat, "id", 0), "name", Json.str(cat, "name"), "cn", Json.str(cat, "name"),
                    "en", Json.str(cat, "nameEn", ""), "level", 1, "type", "UGC_CATEGORY", "categoryName", posts + " 篇",
                    "subCategories", children));
        }
        return Reply.ok(out);
    }

    /** ActivityInfo2: the topics marked as hot activities, most posts first. */
    private Reply hotActivities(Call c) {
        List<JsonObject> topics = c.store.where("topics", t -> Json.bool(t, "hotActivity"));
        topics.sort(Comparator.comparingInt(t -> -topicPosts(c, t)));
        JsonArray out = new JsonArray();
        for (JsonObject t : topics) {
            JsonArray images = new JsonArray();
            if (t.has("image")) images.add(Json.str(t, "image"));
            out.add(Json.obj("type", "activity", "keyword", Json.str(t, "name"), "images", images,
                    "hasPrize", Json.bool(t, "hasPrize"), "imageUrl", Json.str(t, "image"),
                    "scheme", Views.scheme(Views.link("pribenex/tag", Json.str(t, "id")) + "&type=topic", "topic", Json.str(t, "id"))));
        }
        return Reply.ok(out);
    }

    private static int topicPosts(Call c, JsonObject topic) {
        String name = Json.str(topic, "name");
        int n = 0;
        for (JsonObject p : c.store.all("posts")) {
            for (JsonElement tag : Json.array(p, "topicTags")) {
                if (tag.isJsonObject() && name.equals(Json.str(tag.getAsJsonObject(), "title"))) n++;
            }
        }
        return n;
    }

    /**
     * The composer's fields (PostApi.PostDraft) copied onto a post: title, text, place, links,
     * tags, linked deals; images keep their order, each local one (fileName) taking the URL of the
     * next uploaded file.
     */
    private static void fill(Call c, JsonObject post, List<Call.Part> files) {
        for (String key : new String[]{"title", "geoAddressInfo", "links", "topicTags", "tags", "atUsers", "dealIds",
                "publicTestId", "storeId", "categoryId", "disclosure"}) {
            JsonElement e = c.json(key);
            if (e != null && !e.isJsonNull()) post.add(key, e);
        }
        String text = c.param("newDescription", c.param("description", ""));
        post.addProperty("description", text);
        post.addProperty("newDescription", text);
        JsonArray images = new JsonArray();
        List<String> deleted = c.list("deletePhotoIds");
        int upload = 0;
        String id = Json.str(post, "id");
        for (JsonElement e : c.array("images")) {
            if (!e.isJsonObject()) continue;
            JsonObject image = e.getAsJsonObject().deepCopy();
            String url = Json.str(image, "url", "");
            if (url.isEmpty() || url.startsWith("file:") || url.startsWith("/")) {
                if (upload >= files.size() && !Json.str(image, "fileName", "").isEmpty()) continue;
                url = c.store.url("/img/post-" + id + "-" + (images.size() + 1) + "-600x600.png");
                upload++;
            }
            if (image.has("id") && deleted.contains(Json.str(image, "id"))) continue;
            image.addProperty("url", url);
            image.remove("fileName");
            if (!image.has("id") || image.get("id").isJsonNull()) image.addProperty("id", images.size() + 1);
            images.add(image);
        }
        for (int i = upload; i < files.size(); i++) {
            images.add(Json.obj("id", images.size() + 1, "url", c.store.url("/img/post-" + id + "-" + (images.size() + 1) + "-600x600.png"),
                    "width", 600, "height", 600));
        }
        post.add("images", images);
    }

    /** Legacy post/create: a new post by the caller, which it may share; its reward is a point of score (GoldScoreResponse). */
    private Reply create(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject post = Json.obj("id", c.store.nextId("posts"), "contentType", "post", "stateCode", PUBLISHED,
                "userId", Json.str(me, "id"), "publishedTime", c.store.now(), "likeNum", 0, "favoriteNum", 0,
                "likes", new JsonArray(), "favorites", new JsonArray(), "uuid", c.param("uuid", ""));
        fill(c, post, c.files());
        if (Json.str(post, "description", "").trim().isEmpty() && Json.array(post, "images").size() == 0) {
            return Reply.fail(Reply.BAD_REQUEST, "内容不能为空");
        }
        c.store.add("posts", post);
        me.addProperty("score", Json.integer(me, "score", 0) + 1);
        return Reply.ok(Json.obj("gold", 0, "score", 1, "post", view(c, post),
                "reward", Json.obj("score", 1, "gold", 0, "newLevelName", "")));
    }

    private static JsonObject own(Call c, String id) {
        JsonObject p = c.store.get("posts", id);
        return p == null || Json.bool(p, "deleted") || !authorId(p).equals(c.userId()) ? null : p;
    }

    private Reply editorPost(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject p = own(c, c.param("id"));
        return p == null ? Reply.fail(Reply.NOT_FOUND, "帖子不存在") : Reply.ok(view(c, p));
    }

    /** PostResponse: a post that an article embeds (published, or the caller's own), with its pictures. */
    private Reply postInfo(Call c) {
        JsonObject p = c.store.get("posts", c.param("id"));
        if (p == null || Json.bool(p, "deleted") || (!published(p) && !authorId(p).equals(c.userId()))) {
            return Reply.fail(Reply.NOT_FOUND, "帖子不存在");
        }
        return Reply.ok(Json.obj("post", view(c, p)));
    }

    /** PostService.updatePost: the author's edit of a post (PostDetailResponse). */
    private Reply update(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject p = own(c, c.param("id"));
        if (p == null) return Reply.fail(Reply.NOT_FOUND, "帖子不存在");
        fill(c, p, c.files());
        p.addProperty("modifyTime", c.store.now());
        return Reply.ok(view(c, p));
    }

    private Reply mark(Call c, String key, String count, boolean on) {
        JsonObject p = c.store.get("posts", c.param("id"));
        return mark(c, p == null || Json.bool(p, "deleted") ? null : p, "帖子不存在", key, count, on);
    }

    /** The caller's id joins or leaves the item's list (likes, favorites), and its count follows. */
    static Reply mark(Call c, JsonObject item, String missing, String key, String count, boolean on) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        if (item == null) return Reply.fail(Reply.NOT_FOUND, missing);
        if (Json.toggle(Json.array(item, key), Json.str(me, "id"), on)) {
            item.addProperty(count, Math.max(0, Json.integer(item, count, 0) + (on ? 1 : -1)));
        }
        return Reply.ok(Json.obj(count, Json.integer(item, count, 0)));
    }

    /** DeleteCheckResponseData: whether deleting costs an incentive card (never, here). */
    private Reply deleteCheck(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        return own(c, c.param("id")) == null ? Reply.fail(Reply.NOT_FOUND, "帖子不存在") : Reply.ok(Json.obj("hasIncentiveCard", false));
    }

    /** GoldScoreReward: the author deletes the post, and gives back the point it earned. */
    private Reply delete(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject p = own(c, c.param("id"));
        if (p == null) return Reply.fail(Reply.NOT_FOUND, "帖子不存在");
        p.addProperty("deleted", true);
        me.addProperty("score", Math.max(0, Json.integer(me, "score", 0) - 1));
        return Reply.ok(Json.obj("gold", 0, "score", -1, "reward", Json.obj("score", -1, "gold", 0, "newLevelName", "")));
    }

    /** GeoAddress: the place of the user's latest post that has one, or none. */
    private Reply geoByUser(Call c) {
        String userId = c.param("userId", c.userId() == null ? "" : c.userId());
        List<JsonObject> posts = c.store.where("posts", p -> userId.equals(authorId(p)) && !Json.bool(p, "deleted")
                && Json.object(p, "geoAddressInfo") != null);
        posts.sort(newest());
        return Reply.ok(posts.isEmpty() ? null : Json.object(posts.get(0), "geoAddressInfo"));
    }
}
