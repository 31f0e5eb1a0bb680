package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide channels (dataengine/ugc/UgcApi): the caller's channels in the caller's order, and
 * the channels picked on first run. Each user, or each device before sign-in, keeps its own
 * order ("channelOrder") and pick ("channelPicks"); once it has picked, both lists hold only the
 * picked channels, and channels it never ordered come after, in the seed's order.
 * <p>
 * Articles (collection "articles"): the channel content lists, filtered by channel categories
 * (each by its deepest level given), destination categories and source, and sorted by the
 * request's sort; the editor's drafts of the caller, saved (stateCode 1) or submitted (published,
 * 16) by the article editor and its send service, looked up by id or uuid; an article's detail,
 * its likes and favourites (user ids in "likes", "favorites"), and its deletion by its author;
 * the banners above the recommended articles (banners of category "guide"); the overseas shopping
 * articles (those of the haitao channels).
 */
final class GuideApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/api/article/v1/user/sorted/channel/category/list", c -> Reply.ok(channels(c, "channelOrder")));
        r.put("/api/article/v1/user/sorted/channel/category", c -> save(c, "channelOrder"));
        r.get("/api/article/v1/user/selected/channel/category/list", c -> Reply.ok(channels(c, "channelPicks")));
        r.post("/api/article/v1/user/selected/channel/category", c -> save(c, "channelPicks"));
        r.get("/api/article/v1/channel/category/{id}", c -> {
            JsonObject channel = c.store.get("guideChannels", c.param("id"));
            return channel == null ? Reply.fail(Reply.NOT_FOUND, "版块不存在") : Reply.ok(channel);
        });
        r.post("/api/article/v1/channel/category/content/list", c -> contents(c, false));
        r.post("/api/article/v1/channel/category/content/hot/recommend", c -> contents(c, true));
        r.get("/api/article/v1/app/oversea-shopping/article/list", this::overseas);
        r.get("/api/article/v2/app/editor/draft/list", this::drafts);
        r.post("/api/article/v2/app/editor/article/save", c -> write(c, false));
        r.post("/api/article/v2/app/editor/article/submit", c -> write(c, true));
        r.post("/Guide/shoppingguide/save", this::oldSave);
        r.get("/api/article/v2/app/editor/article/info/maps", this::infoMaps);
        r.get("/api/article/v2/app/editor/article/{articleId}", this::editorArticle);
        r.get("/api/article/v2/app/info/{articleId}", this::info);
        r.get("/api/article/v1/{articleId}/app/relate/articles", this::related);
        r.delete("/api/article/v1/info/{articleId}", this::delete);
        r.post("/api/article/v1/{id}/like", c -> mark(c, "likes", "likeNum", true));
        r.delete("/api/article/v1/{id}/like", c -> mark(c, "likes", "likeNum", false));
        r.post("/api/article/v1/{id}/favorite", c -> mark(c, "favorites", "favoriteNum", true));
        r.delete("/api/article/v1/{id}/favorite", c -> mark(c, "favorites", "favoriteNum", false));
        r.get("/api/article/v1/info/{id}/delete/check", this::deleteCheck);
        r.get("/api/ugc/v1/content/banner/list", this::banners);
        r.get("/api/article/v2/app/dynamic/data/{id}", this::dynamicData);
        r.get("/api/article/v1/vote/info", this::voteInfo);
        r.get("/api/article/v1/destination/category/tree", this::destinationTree);
        r.get("/api/article/v1/destination/category/hot/list", this::hotDestinations);
        r.get("/api/article/v1/destination/category/index/{categoryId}", this::destinationIndex);
        r.get("/api/article/v1/destination/category/aggregation", this::destinationAggregation);
        r.get("/article/vote/{voteId}", c -> votePage(c, false));
        r.post("/article/vote/{voteId}", c -> votePage(c, true));
    }

    /** DynamicInfo: an article's counters and the caller's like, favourite and follow of its author. */
    private Reply dynamicData(Call c) {
        JsonObject a = c.store.get("articles", c.param("id"));
        if (a == null || Json.bool(a, "deleted")) return Reply.fail(Reply.NOT_FOUND, "文章不存在");
        String me = c.userId();
        return Reply.ok(Json.obj("likeNum", Json.integer(a, "likeNum", 0), "favoriteNum", Json.integer(a, "favoriteNum", 0),
                "commentNum", Views.count(c.store, "comments", "guide", Json.str(a, "id")),
                "shareUserCount", Json.integer(a, "shareNum", 0),
                "liked", me != null && Json.contains(Json.array(a, "likes"), me),
                "favorited", me != null && Json.contains(Json.array(a, "favorites"), me),
                "authorFollowed", me != null && Json.strings(c.user(), "follows").contains(PostApis.authorId(a))));
    }

    /** The trip channels: their children are the destinations (GuideChannelCategory, with their own children). */
    private static List<JsonObject> tripChannels(Call c) {
        return c.store.where("guideChannels", ch -> "trip".equals(Json.str(ch, "type")));
    }

    /** Every destination under the channel or destination of that id (all of them for null), each before its children. */
    private static List<JsonObject> destinations(Call c, String under) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : tripChannels(c)) collect(Json.array(ch, "children"), under == null || under.equals(Json.str(ch, "id")), under, out);
        return out;
    }

    private static void collect(JsonArray children, boolean take, String under, List<JsonObject> out) {
        for (JsonElement e : children) {
            JsonObject d = e.getAsJsonObject();
            if (take) out.add(d);
            collect(Json.array(d, "children"), take || Json.str(d, "id").equals(under), under, out);
        }
    }

    /** Published articles of the destination or of one beneath it, newest first. */
    private static List<JsonObject> destinationArticles(Call c, JsonObject d) {
        List<String> ids = new ArrayList<>();
        ids.add(Json.str(d, "id"));
        for (JsonObject x : destinations(c, Json.str(d, "id"))) ids.add(Json.str(x, "id"));
        List<JsonObject> found = c.store.where("articles", a -> PostApis.published(a) && any(a, "destinationIds", ids));
        found.sort(PostApis.newest());
        return found;
    }

    /** GuideGroup list: each trip channel with its destinations. */
    private Reply destinationTree(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : tripChannels(c)) {
            out.add(Json.obj("id", Json.integer(ch, "id", 0), "name", Json.str(ch, "name"), "children", Json.array(ch, "children").deepCopy()));
        }
        return Reply.ok(out);
    }

    /** GuideChannelCategory list: the destinations with the most articles first. */
    private Reply hotDestinations(Call c) {
        List<JsonObject> all = destinations(c, null);
        java.util.Map<JsonObject, Integer> counts = new java.util.HashMap<>();
        for (JsonObject d : all) counts.put(d, destinationArticles(c, d).size());
        all.removeIf(d -> counts.get(d) == 0);
        all.sort(java.util.Comparator.comparingInt((JsonObject d) -> -counts.get(d)));
        JsonArray out = new JsonArray();
        for (JsonObject d : all.subList(0, Math.min(all.size(), c.integer("size", 10)))) {
            JsonObject v = d.deepCopy();
            v.addProperty("totalBizNum", counts.get(d));
            out.add(v);
        }
        return Reply.ok(out);
    }

    /**
     * GuideSection list: a page (size) of the destinations right beneath the channel or
     * destination, each with its first articles (articleSize) and the destinations beneath it as tags.
     */
    private Reply destinationIndex(Call c) {
        String id = c.param("categoryId");
        JsonArray children = null;
        for (JsonObject ch : tripChannels(c)) if (Json.str(ch, "id").equals(id)) children = Json.array(ch, "children");
        for (JsonObject d : destinations(c, null)) if (Json.str(d, "id").equals(id)) children = Json.array(d, "children");
        if (children == null) return Reply.fail(Reply.NOT_FOUND, "目的地不存在");
        List<JsonElement> sections = new ArrayList<>();
        for (JsonElement e : children) {
            JsonObject d = e.getAsJsonObject();
            List<JsonObject> articles = destinationArticles(c, d);
            JsonArray contents = new JsonArray();
            for (JsonObject a : articles.subList(0, Math.min(articles.size(), c.integer("articleSize", 9)))) contents.add(article(c, a));
            JsonArray tags = new JsonArray();
            for (JsonElement t : Json.array(d, "children")) {
                tags.add(Json.obj("id", Json.str(t.getAsJsonObject(), "id"), "title", Json.str(t.getAsJsonObject(), "name"), "type", "destination"));
            }
            sections.add(Json.obj("firstId", Long.parseLong(id), "secondId", Json.longValue(d, "id", 0), "secondName", Json.str(d, "name"),
                    "contents", contents, "tags", tags));
        }
        return Reply.page(sections, c.integer("page", 1), c.integer("size", 6));
    }

    /** GuideTopic of a destination: its name and description, and the trip channel it belongs to. */
    private Reply destinationAggregation(Call c) {
        String id = c.param("tagId", "");
        for (JsonObject ch : tripChannels(c)) {
            for (JsonObject d : destinations(c, Json.str(ch, "id"))) {
                if (!id.equals(Json.str(d, "id"))) continue;
                JsonArray channels = new JsonArray();
                channels.add(ch.deepCopy());
                return Reply.ok(Json.obj("name", Json.str(d, "name"), "description", Json.str(d, "description", ""), "children", channels));
            }
        }
        return Reply.fail(Reply.NOT_FOUND, "目的地不存在");
    }

    /** The vote of an article (collection "articleVotes"), or null. */
    private static JsonObject vote(Call c, String articleId, String voteId) {
        JsonObject v = c.store.get("articleVotes", voteId);
        return v == null || (articleId != null && !articleId.equals(Json.str(v, "articleId"))) ? null : v;
    }

    /** LinkInfo: the page of the article's vote on this server. */
    private Reply voteInfo(Call c) {
        JsonObject v = vote(c, c.param("articleId", ""), c.param("voteId", ""));
        if (v == null) return Reply.fail(Reply.NOT_FOUND, "投票不存在");
        return Reply.ok(Json.obj("url", c.store.url("/article/vote/" + Json.str(v, "id")), "needLogin", "false"));
    }

    /**
     * The vote page: its question and each option with its votes; a posted option (form field
     * "option", its index) counts once per voter (the user, or else the device).
     */
    private Reply votePage(Call c, boolean post) {
        JsonObject v = vote(c, null, c.param("voteId"));
        if (v == null) return Reply.status(404, "投票不存在");
        JsonObject votes = Json.object(v, "votes");
        if (votes == null) v.add("votes", votes = new JsonObject());
        List<String> options = Json.strings(v, "options");
        String voter = Json.str(c.owner(), "id");
        boolean voted = false;
        for (String key : votes.keySet()) voted |= Json.contains(votes.getAsJsonArray(key), voter);
        int option = c.integer("option", -1);
        if (post && !voted && option >= 0 && option < options.size()) {
            Json.array(votes, String.valueOf(option)).add(voter);
        }
        StringBuilder html = new StringBuilder("<html><body><h3>").append(Json.str(v, "title", "")).append("</h3>");
        for (int i = 0; i < options.size(); i++) {
            html.append("<form method=\"post\"><input type=\"hidden\" name=\"option\" value=\"").append(i)
                    .append("\"><button>").append(options.get(i)).append("</button> ")
                    .append(Json.array(votes, String.valueOf(i)).size()).append("</form>");
        }
        return Reply.bytes("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** BannerItem list: the banners of the seed's "banners" whose category is "guide". */
    private Reply banners(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : c.store.where("banners", b -> "guide".equals(Json.str(b, "category")))) {
            String link = Json.str(b, "scheme", "");
            out.add(Json.obj("id", Json.str(b, "id"), "title", Json.str(b, "title"), "category", "guide",
                    "image", Json.str(b, "image"), "width", 720, "height", 300, "scheme", Views.scheme(link, "banner", link)));
        }
        return Reply.ok(out);
    }

    /** The caller likes or favourites a published article, or takes it back. */
    private Reply mark(Call c, String key, String count, boolean on) {
        JsonObject a = c.store.get("articles", c.param("id"));
        boolean live = a != null && !Json.bool(a, "deleted") && Json.integer(a, "stateCode", 0) == PostApis.PUBLISHED;
        return PostApis.mark(c, live ? a : null, "文章不存在", key, count, on);
    }

    /** DeleteCheckResponseData: whether deleting the caller's article costs an incentive card (never, here). */
    private Reply deleteCheck(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        return own(c, c.param("id")) == null ? Reply.fail(Reply.NOT_FOUND, "文章不存在") : Reply.ok(Json.obj("hasIncentiveCard", false));
    }

    private static final int DRAFT = 1;

    /** GuidePost: the article with its author, its times in milliseconds. */
    private static JsonObject article(Call c, JsonObject a) {
        JsonObject v = PostApis.view(c, a);
        v.addProperty("contentType", "guide");
        v.addProperty("modifyTime", Views.millis(a, "modifyTime"));
        v.addProperty("createTime", Views.millis(a, "createTime"));
        return v;
    }

    /** The id of the deepest level (thirdId, else secondId, else firstId) of each category of a request's list. */
    private static List<String> categoryIds(Call c, String key) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : c.array(key)) {
            if (!e.isJsonObject()) continue;
            for (String level : new String[]{"thirdId", "secondId", "firstId"}) {
                String id = Json.str(e.getAsJsonObject(), level);
                if (id == null) continue;
                ids.add(id.replaceAll("\\.0$", ""));
                break;
            }
        }
        return ids;
    }

    private static boolean any(JsonObject a, String key, List<String> ids) {
        for (String id : Json.strings(a, key)) if (ids.contains(id)) return true;
        return false;
    }

    /**
     * Published articles of the channel categories, destination categories and sources asked for
     * (with collectionType "and" all of the lists given, else any of them); newest first, or most
     * liked first for the hot recommendation and a sort naming "hot".
     */
    private Reply contents(Call c, boolean hot) {
        List<String> channels = categoryIds(c, "channelCategories");
        List<String> destinations = categoryIds(c, "destinationCategories");
        List<String> sources = c.list("sourceIds");
        boolean and = "and".equals(c.param("collectionType"));
        List<JsonObject> found = c.store.where("articles", a -> {
            if (!PostApis.published(a)) return false;
            List<Boolean> hits = new ArrayList<>();
            if (!channels.isEmpty()) hits.add(any(a, "channelIds", channels));
            if (!destinations.isEmpty()) hits.add(any(a, "destinationIds", destinations));
            if (!sources.isEmpty()) hits.add(sources.contains(Json.str(a, "sourceId", "")));
            return hits.isEmpty() || (and ? !hits.contains(false) : hits.contains(true));
        });
        found.sort(PostApis.newest());
        if (hot || c.param("sort", "").contains("hot")) {
            found.sort(java.util.Comparator.comparingInt((JsonObject a) -> -Json.integer(a, "likeNum", 0)).thenComparing(PostApis.newest()));
        }
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject a : found) views.add(article(c, a));
        return Reply.page(views, c.integer("page", 1), c.integer("size", 20));
    }

    /**
     * The overseas shopping articles: published articles of the haitao channels, of the category
     * (channel or its child) and source asked for; newest first.
     */
    private Reply overseas(Call c) {
        List<String> haitao = new ArrayList<>();
        for (JsonObject ch : c.store.where("guideChannels", ch -> "haitao".equals(Json.str(ch, "type")))) {
            haitao.add(Json.str(ch, "id"));
        }
        String category = c.param("categoryId", "");
        String source = c.param("sourceId", "");
        List<JsonObject> found = c.store.where("articles", a -> PostApis.published(a) && any(a, "channelIds", haitao)
                && (category.isEmpty() || Json.strings(a, "channelIds").contains(category))
                && (source.isEmpty() || source.equals(Json.str(a, "sourceId", ""))));
        found.sort(PostApis.newest());
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject a : found) views.add(article(c, a));
        return Reply.page(views, c.integer("page", 1), c.integer("size", 20));
    }

    /** The caller's drafts, last changed first. */
    private Reply drafts(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        List<JsonObject> drafts = c.store.where("articles", a -> me.equals(PostApis.authorId(a))
                && Json.integer(a, "stateCode", 0) == DRAFT && !Json.bool(a, "deleted"));
        drafts.sort(java.util.Comparator.comparingLong((JsonObject a) -> Json.longValue(a, "modifyTime", 0)).reversed());
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject a : drafts) views.add(article(c, a));
        int size = c.integer("size", 20);
        return Reply.page(views, c.integer("page", 1), size <= 0 ? Integer.MAX_VALUE : size);
    }

    /** The caller's article of that id or uuid, or null. */
    private static JsonObject own(Call c, String idOrUuid) {
        String me = c.userId();
        if (me == null || idOrUuid == null || idOrUuid.isEmpty()) return null;
        return c.store.first("articles", a -> me.equals(PostApis.authorId(a)) && !Json.bool(a, "deleted")
                && (idOrUuid.equals(Json.str(a, "id")) || idOrUuid.equals(Json.str(a, "uuid"))));
    }

    /**
     * The editor's PostDraft saved as a draft, or submitted and published: a new article, or the
     * caller's article of the draft's id or uuid, changed.
     */
    private Reply write(Call c, boolean submit) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject a = own(c, c.param("id"));
        if (a == null) a = own(c, c.param("uuid"));
        if (a == null) {
            a = c.store.add("articles", Json.obj("id", c.store.nextId("articles"), "userId", Json.str(me, "id"),
                    "uuid", c.param("uuid", ""), "createTime", c.store.now(), "likeNum", 0, "likes", new JsonArray(),
                    "favorites", new JsonArray()));
        }
        for (String key : new String[]{"title", "content", "description", "coverImageUrl", "images", "items", "links",
                "topicTags", "tags", "geoAddressInfo", "brandTags", "affiliateTags"}) {
            JsonElement e = c.json(key);
            if (e != null && !e.isJsonNull()) a.add(key, e.deepCopy());
        }
        a.addProperty("modifyTime", c.store.now());
        a.addProperty("stateCode", submit ? PostApis.PUBLISHED : DRAFT);
        if (submit) a.addProperty("publishedTime", c.store.now());
        return Reply.ok(article(c, a));
    }

    /**
     * The old article editor's save (legacy shoppingguide/save under /Guide, its pictures as
     * multipart files): the article is published, each uploaded picture kept in "uploads", and the
     * author earns a point (GuideSubmitResponse).
     */
    private Reply oldSave(Call c) {
        Reply written = write(c, true);
        if (!written.success()) return written;
        JsonObject me = c.user();
        for (Call.Part file : c.files()) {
            c.store.add("uploads", Json.obj("name", file.filename, "contentType", file.contentType, "size", file.bytes.length,
                    "userId", Json.str(me, "id"), "time", c.store.now()));
        }
        me.addProperty("score", Json.integer(me, "score", 0) + 1);
        return Reply.ok(Json.obj("article", written.data, "gold", 0, "score", 1,
                "reward", Json.obj("score", 1, "gold", 0, "newLevelName", "")));
    }

    /** The caller's articles of the ids (or uuids) asked for, keyed as asked. */
    private Reply infoMaps(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject out = new JsonObject();
        for (String id : c.list("ids")) {
            JsonObject a = own(c, id);
            if (a != null) out.add(id, article(c, a));
        }
        return Reply.ok(out);
    }

    private Reply editorArticle(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject a = own(c, c.param("articleId"));
        return a == null ? Reply.fail(Reply.NOT_FOUND, "文章不存在") : Reply.ok(article(c, a));
    }

    /** GuidePost list: other published articles sharing a channel or destination, most shared first, then newest. */
    private Reply related(Call c) {
        JsonObject a = c.store.get("articles", c.param("articleId"));
        if (a == null || Json.bool(a, "deleted")) return Reply.fail(Reply.NOT_FOUND, "文章不存在");
        List<String> keys = new ArrayList<>(Json.strings(a, "channelIds"));
        keys.addAll(Json.strings(a, "destinationIds"));
        List<JsonObject> found = new ArrayList<>();
        java.util.Map<JsonObject, Integer> shared = new java.util.HashMap<>();
        for (JsonObject o : c.store.all("articles")) {
            if (o == a || Json.bool(o, "deleted") || !PostApis.published(o)) continue;
            List<String> theirs = new ArrayList<>(Json.strings(o, "channelIds"));
            theirs.addAll(Json.strings(o, "destinationIds"));
            theirs.retainAll(keys);
            if (theirs.isEmpty()) continue;
            shared.put(o, theirs.size());
            found.add(o);
        }
        found.sort(java.util.Comparator.comparingInt((JsonObject o) -> -shared.get(o))
                .thenComparingLong(o -> -Json.longValue(o, "publishedTime", 0)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : found.subList(0, Math.min(10, found.size()))) out.add(article(c, o));
        return Reply.ok(Json.toArray(out));
    }

    private Reply info(Call c) {
        JsonObject a = c.store.get("articles", c.param("articleId"));
        if (a == null || Json.bool(a, "deleted") || (!PostApis.published(a) && own(c, c.param("articleId")) == null)) {
            return Reply.fail(Reply.NOT_FOUND, "文章不存在");
        }
        return Reply.ok(article(c, a));
    }

    private Reply delete(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject a = own(c, c.param("articleId"));
        if (a == null) return Reply.fail(Reply.NOT_FOUND, "文章不存在");
        a.addProperty("deleted", true);
        return Reply.ok();
    }

    private static JsonArray channels(Call c, String key) {
        List<JsonObject> all = new ArrayList<>(c.store.all("guideChannels"));
        JsonObject owner = c.owner();
        JsonArray picks = owner.has("channelPicks") ? owner.getAsJsonArray("channelPicks") : null;
        // The channels not picked on first run are left out; until the caller orders them, the
        // picks' order holds.
        if (picks != null) all.removeIf(channel -> !Json.contains(picks, Json.str(channel, "id")));
        String order = owner.has(key) ? key : "channelPicks";
        JsonArray out = new JsonArray();
        if (owner.has(order)) {
            for (JsonElement id : owner.getAsJsonArray(order)) {
                for (JsonObject channel : all) {
                    if (Json.str(channel, "id").equals(id.getAsString())) {
                        out.add(channel);
                        all.remove(channel);
                        break;
                    }
                }
            }
        }
        for (JsonObject channel : all) out.add(channel);
        return out;
    }

    private static Reply save(Call c, String key) {
        JsonArray ids = c.array("categoryIds");
        if (!c.body.has("categoryIds")) return Reply.fail(Reply.BAD_REQUEST, "缺少 categoryIds");
        c.owner().add(key, ids.deepCopy());
        return Reply.ok();
    }
}
