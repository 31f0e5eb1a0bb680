package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * How the store's items look in the app's models. One item kind has one view, whose fields cover
 * the app's several models of it (a deal is read as DealEntry, Deal, StoreDeal and DealItem; a
 * product as SingleProductDetail; a user as UserInfo and Author); the parsers skip the fields a
 * model lacks. Counts and the signed-in user's marks (isFav, isLike, favorite) are worked out from
 * the store on every call.
 */
public final class Views {
    /** The app's deep-link scheme (README, Start). */
    public static final String SCHEME = "belvonor://";

    private Views() {
    }

    public static String link(String hostAndPath, String id) {
        return SCHEME + hostAndPath + "?id=" + id;
    }

    public static JsonObject scheme(String link, String resType, String value) {
        return Json.obj("scheme", link, "schemeType", resType, "schemeValue", value, "schemeResType", resType,
                "schemeUrl", link);
    }

    public static String money(JsonObject item, String key) {
        if (!item.has(key)) return "";
        double v = Json.number(item, key, 0);
        String n = v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
        return Json.str(item, "currency", "¥") + n;
    }

    private static String plain(JsonObject item, String key) {
        if (!item.has(key)) return "";
        double v = Json.number(item, key, 0);
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    /** Milliseconds of a store time (seconds). */
    public static long millis(JsonObject item, String key) {
        return Json.longValue(item, key, 0) * 1000L;
    }

    // ---- users, stores, brands, categories

    /** UserInfo with the user's counts: published posts (postNum) and users followed (followNum). */
    public static JsonObject user(Store store, String id) {
        JsonObject u = store.user(id);
        if (u == null) return null;
        JsonObject o = user(u);
        o.addProperty("postNum", store.where("posts", p -> PostApis.published(p) && id.equals(PostApis.authorId(p))).size());
        o.addProperty("followNum", Json.strings(u, "follows").size());
        return o;
    }

    /** UserInfo (and Author, AuthorInfo): the public side of a user. */
    public static JsonObject user(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "avatar", "email", "level", "levelInInt", "bgImgUrl", "score", "gold", "kol", "kolAllInfo", "vip"}) {
            if (u.has(key)) o.add(key, u.get(key));
        }
        o.addProperty("id", Json.str(u, "id"));
        o.addProperty("status", Json.str(u, "status", "active"));
        o.add("medals", new JsonArray());
        return o;
    }

    /** AffiliateModel and RuleStore: a store by id, or null. */
    public static JsonObject shop(Store store, String id) {
        JsonObject s = store.get("stores", id);
        return s == null ? null : shop(s);
    }

    public static JsonObject shop(JsonObject s) {
        return Json.obj("id", Json.str(s, "id"), "name", Json.str(s, "name"), "nameEn", Json.str(s, "nameEn"),
                "url", Json.str(s, "url"), "domain", Json.str(s, "domain"), "logoUrl", Json.str(s, "logo"),
                "imageUrl", Json.str(s, "logo"));
    }

    public static String storeName(Store store, String id) {
        JsonObject s = store.get("stores", id);
        return s == null ? "" : Json.str(s, "name", "");
    }

    public static String brandName(Store store, String id, boolean english) {
        JsonObject b = store.get("brands", id);
        return b == null ? "" : Json.str(b, english ? "nameEn" : "name", "");
    }

    /**
     * A category as its several models read it: Category (id, name), DealCategory (category_id,
     * name_ch, name_en), Category3 and CategoryItem (cn, en, categoryName).
     */
    public static JsonObject category(Store store, String id) {
        JsonObject c = store.get("categories", id);
        if (c == null) c = Json.obj("id", id, "name", id, "nameEn", id);
        String name = Json.str(c, "name", id);
        String en = Json.str(c, "nameEn", name);
        JsonObject o = Json.obj("id", id, "category_id", id, "name", name, "name_ch", name, "name_en", en,
                "cn", name, "en", en, "categoryName", name, "imageUrl", Json.str(c, "image"), "image", Json.str(c, "image"),
                "level", c.has("parentId") ? 2 : 1, "type", "deal", "subscribable", Json.bool(c, "subscribable"));
        JsonArray subs = new JsonArray();
        for (JsonObject child : store.where("categories", x -> id.equals(Json.str(x, "parentId")))) {
            subs.add(category(store, Json.str(child, "id")));
        }
        o.add("subCategories", subs);
        o.add("subcategories", subs);
        return o;
    }

    /** The category and the ones under it, for filtering. */
    public static List<String> categoryAndChildren(Store store, String id) {
        List<String> out = new ArrayList<>();
        out.add(id);
        for (JsonObject child : store.where("categories", x -> id.equals(Json.str(x, "parentId")))) {
            out.add(Json.str(child, "id"));
        }
        return out;
    }

    // ---- deals

    public static boolean expired(Store store, JsonObject d) {
        if (Json.bool(d, "expired")) return true;
        long end = Json.longValue(d, "expirationTime", 0);
        return end > 0 && end < store.now();
    }

    public static int count(Store store, String kind, String resType, String resId) {
        return store.where(kind, c -> resType.equals(Json.str(c, "resType")) && resId.equals(Json.str(c, "resId"))
                && !Json.bool(c, "deleted")).size();
    }

    /** How many users hold the item among their favorites of that kind. */
    public static int favoriteCount(Store store, String kind, String id) {
        int n = 0;
        for (JsonObject u : store.all("users")) {
            JsonObject fav = Json.object(u, "favorites");
            if (fav != null && Json.contains(Json.array(fav, kind), id)) n++;
        }
        return n;
    }

    public static boolean isFavorite(JsonObject user, String kind, String id) {
        JsonObject fav = user == null ? null : Json.object(user, "favorites");
        return fav != null && Json.contains(Json.array(fav, kind), id);
    }

    /** A deal in a list: DealEntry, with Deal's and DealItem's names beside. */
    public static JsonObject deal(Call call, JsonObject d) {
        Store store = call.store;
        JsonObject me = call.user();
        String id = Json.str(d, "id");
        String title = Json.str(d, "title", "");
        String titleEx = Json.str(d, "titleEx", "");
        String storeId = Json.str(d, "storeId", "");
        String storeName = storeName(store, storeId);
        boolean expired = expired(store, d);
        JsonArray likes = Json.array(d, "likes");
        String myId = me == null ? null : Json.str(me, "id");
        JsonObject o = new JsonObject();
        o.addProperty("dealId", id);
        o.addProperty("id", Json.integer(d, "id", 0));
        o.addProperty("resId", Json.integer(d, "id", 0));
        o.addProperty("type", Json.str(d, "type", "deal"));
        o.addProperty("title", title);
        o.addProperty("titleEx", titleEx);
        o.addProperty("fullTitle", titleEx.isEmpty() ? title : title + " " + titleEx);
        o.addProperty("subTitle", Json.str(d, "subTitle", ""));
        o.addProperty("imgUrl", Json.str(d, "image", ""));
        o.add("imgUrls", d.has("images") ? d.get("images") : new JsonArray());
        o.addProperty("buyUrl", Json.str(d, "buyUrl", ""));
        o.addProperty("referUrl", store.url("/deals/" + id + ".html"));
        o.addProperty("storeId", storeId);
        o.addProperty("store", storeName);
        o.addProperty("storeName", storeName);
        o.addProperty("time", String.valueOf(Json.longValue(d, "time", 0)));
        o.addProperty("firstPublishedTime", millis(d, "time"));
        o.addProperty("updateTime", millis(d, "time"));
        o.addProperty("price", money(d, "price"));
        o.addProperty("listPrice", money(d, "listPrice"));
        o.addProperty("hot", String.valueOf(Json.integer(d, "hot", 0)));
        o.addProperty("nComment", count(store, "comments", "deal", id));
        o.addProperty("isLike", String.valueOf(myId != null && Json.contains(likes, myId)));
        o.addProperty("likeNums", String.valueOf(likes.size()));
        o.addProperty("isFav", String.valueOf(isFavorite(me, "deal", id)));
        o.addProperty("favNums", favoriteCount(store, "deal", id));
        o.addProperty("isExpired", String.valueOf(expired));
        o.addProperty("expireType", expired ? "expired" : "");
        o.addProperty("expirationTime", d.has("expirationTime") ? String.valueOf(Json.longValue(d, "expirationTime", 0)) : "");
        o.addProperty("isTop", String.valueOf(Json.bool(d, "isTop")));
        o.addProperty("isExclusive", String.valueOf(Json.bool(d, "exclusive")));
        o.addProperty("commentDisabled", "false");
        o.addProperty("shareUserCount", Json.integer(d, "shares", 0));
        o.addProperty("isHot", Json.integer(d, "hot", 0) >= 200);
        JsonArray categoryIds = Json.array(d, "categories");
        JsonArray categories = new JsonArray();
        for (JsonElement c : categoryIds) categories.add(category(store, c.getAsString()));
        o.add("category", categoryIds.deepCopy());
        o.add("categories", categories);
        o.addProperty("cateIds", String.join(",", Json.strings(d, "categories")));
        o.add("productTags", d.has("tags") ? d.get("tags") : new JsonArray());
        JsonArray brandTags = new JsonArray();
        if (d.has("brandId")) brandTags.add(brandName(store, Json.str(d, "brandId"), false));
        o.add("brandTags", brandTags);
        o.add("googleAnalyticsInfo", Json.obj("categoryPath", String.join("/", Json.strings(d, "categories"))));
        o.add("share", Json.obj("title", title, "titleEx", titleEx, "price", money(d, "price"),
                "desc", Json.str(d, "subTitle", ""), "link", store.url("/deals/" + id + ".html"),
                "imageUrl", Json.str(d, "image", "")));
        o.add("recInfo", dislikeReasons(store, d));
        o.add("scheme", scheme(link("deal/show", id), "deal", id));
        JsonObject vote = Json.object(d, "vote");
        if (vote != null) {
            o.addProperty("voteType", "sp");
            o.add("spVote", voteDetail(store, d));
            o.add("vote", Json.obj("url", store.url("/deals/" + id + "/vote.html"), "needLogin", "true"));
        }
        return o;
    }

    /** The labels a user can give for "not interested": the deal's store, categories and tags. */
    static JsonObject dislikeReasons(Store store, JsonObject d) {
        JsonArray tags = new JsonArray();
        String storeName = storeName(store, Json.str(d, "storeId", ""));
        if (!storeName.isEmpty()) tags.add(Json.obj("type", "store", "name", storeName));
        for (String c : Json.strings(d, "categories")) {
            tags.add(Json.obj("type", "category", "name", Json.str(category(store, c), "name")));
        }
        for (String t : Json.strings(d, "tags")) tags.add(Json.obj("type", "tag", "name", t));
        return Json.obj("type", "deal", "id", Json.str(d, "id"), "tags", tags);
    }

    /** Whether the user said "not interested" in this deal, or in a label of it. */
    public static boolean disliked(Store store, JsonObject user, JsonObject d) {
        if (user == null) return false;
        for (JsonElement e : Json.array(user, "dislikes")) {
            JsonObject no = e.getAsJsonObject();
            if (Json.str(d, "id").equals(Json.str(no, "id")) && "deal".equals(Json.str(no, "type", "deal"))) return true;
            for (JsonElement label : Json.array(no, "tags")) {
                for (JsonElement r : Json.array(dislikeReasons(store, d), "tags")) {
                    if (label.getAsString().equals(Json.str(r.getAsJsonObject(), "name"))) return true;
                }
            }
        }
        return false;
    }

    /** VoteDetail: the state of a deal's product vote. */
    static JsonObject voteDetail(Store store, JsonObject d) {
        JsonObject vote = Json.object(d, "vote");
        JsonObject votes = Json.object(d, "votes");
        int all = 0;
        java.util.Set<String> voters = new java.util.HashSet<>();
        if (votes != null) {
            for (java.util.Map.Entry<String, JsonElement> e : votes.entrySet()) {
                all += e.getValue().getAsJsonArray().size();
                for (JsonElement u : e.getValue().getAsJsonArray()) voters.add(u.getAsString());
            }
        }
        long end = Json.longValue(vote, "endTime", 0);
        int status = end > 0 && end < store.now() ? 3 : Json.integer(vote, "status", 1);
        return Json.obj("allVoteNum", all, "selectNum", Json.integer(vote, "selectNum", 1), "rankingNum", -1,
                "endTime", end * 1000L, "voteUserNum", voters.size(), "status", status);
    }

    /** The deal as its detail reads it (StoreDeal): the list view plus text, groups and author. */
    public static JsonObject dealDetail(Call call, JsonObject d) {
        JsonObject o = deal(call, d);
        o.addProperty("desc", Json.str(d, "desc", ""));
        o.addProperty("hasImageComment", call.store.first("comments", c -> Json.str(d, "id").equals(Json.str(c, "resId"))
                && "deal".equals(Json.str(c, "resType")) && Json.array(c, "images").size() > 0) != null);
        o.addProperty("forbidComment", "off");
        o.add("spGroups", spGroups(call, d));
        if (d.has("authorId")) o.add("author", user(call.store, Json.str(d, "authorId")));
        JsonArray sp = new JsonArray();
        for (JsonElement g : Json.array(d, "spGroups")) {
            for (String spId : Json.strings(g.getAsJsonObject(), "sps")) sp.add(spId);
        }
        o.add("sp", sp);
        return o;
    }

    /** SpGroup list of a deal: its products in groups, with their vote counts. */
    public static JsonArray spGroups(Call call, JsonObject d) {
        JsonArray out = new JsonArray();
        JsonObject votes = Json.object(d, "votes");
        for (JsonElement ge : Json.array(d, "spGroups")) {
            JsonObject g = ge.getAsJsonObject();
            JsonArray sps = new JsonArray();
            for (String spId : Json.strings(g, "sps")) {
                JsonObject p = call.store.get("products", spId);
                if (p == null) continue;
                JsonObject view = product(call, p);
                if (votes != null && votes.has(spId)) view.addProperty("voteNum", votes.getAsJsonArray(spId).size());
                view.addProperty("voteId", Json.str(g, "voteId"));
                sps.add(view);
            }
            out.add(Json.obj("id", Json.str(g, "id"), "name", Json.str(g, "name"), "voteId", Json.str(g, "voteId"),
                    "isVote", false, "sps", sps));
        }
        return out;
    }

    // ---- products

    /** SingleProductDetail. */
    public static JsonObject product(Call call, JsonObject p) {
        Store store = call.store;
        String id = Json.str(p, "id");
        String brandId = Json.str(p, "brandId", "");
        String storeId = Json.str(p, "storeId", "");
        String title = Json.str(p, "title", "");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("spId", id);
        o.addProperty("discountId", id);
        o.addProperty("dealId", Json.str(p, "dealId", ""));
        o.addProperty("titleCn", title);
        o.addProperty("titleEn", Json.str(p, "titleEn", title));
        o.addProperty("displayTitle", title);
        o.addProperty("title", title);
        o.addProperty("description", Json.str(p, "description", ""));
        o.addProperty("brandId", Json.integer(p, "brandId", 0));
        o.addProperty("brandNameCn", brandName(store, brandId, false));
        o.addProperty("brandNameEn", brandName(store, brandId, true));
        o.addProperty("storeId", Json.integer(p, "storeId", 0));
        o.addProperty("storeName", storeName(store, storeId));
        o.addProperty("imgUrl", Json.str(p, "image", ""));
        o.add("imgUrls", p.has("images") ? p.get("images") : new JsonArray());
        o.addProperty("discountPrice", plain(p, "price"));
        o.addProperty("discountCurrencyType", Json.str(p, "currency", "¥"));
        o.addProperty("originalPrice", plain(p, "originalPrice"));
        o.addProperty("originalCurrencyType", Json.str(p, "currency", "¥"));
        o.addProperty("finalPriceNum", plain(p, "price"));
        o.addProperty("finalPriceCode", Json.str(p, "currency", "¥"));
        o.addProperty("favorite", isFavorite(call.user(), "sp", id));
        o.addProperty("favoriteNum", favoriteCount(store, "sp", id));
        int comments = count(store, "comments", "sp", id);
        o.addProperty("commentNum", comments);
        o.addProperty("nComment", String.valueOf(comments));
        o.addProperty("viewNum", Json.integer(p, "views", 0));
        o.addProperty("publishedTime", millis(p, "time"));
        o.addProperty("referUrl", Json.str(p, "url", ""));
        o.addProperty("convertedProductUrl", Json.str(p, "url", ""));
        boolean expired = Json.bool(p, "expired");
        o.addProperty("status", expired ? "expired" : "valid");
        o.addProperty("dealExpire", expired);
        o.addProperty("showLang", "cn");
        o.addProperty("isSpDeal", p.has("dealId"));
        o.addProperty("isDmSp", true);
        o.addProperty("firePercent", Math.min(1.0, Json.integer(p, "hot", 0) / 300.0));
        o.add("scheme", scheme(link("product/show", id), "sp", id));
        o.add("share", Json.obj("title", title, "price", money(p, "price"), "desc", Json.str(p, "description", ""),
                "link", store.url("/product/" + id + ".html"), "imageUrl", Json.str(p, "image", "")));
        o.add("googleAnalyticsInfo", Json.obj("categoryPath", String.join("/", Json.strings(p, "categories"))));
        return o;
    }

    // ---- comments

    /**
     * A comment as Comment and CommentItem2 read it; time in milliseconds, a deleted one in state
     * "user_trash" with a note for its text and no images, replyTo the id of the comment it answers,
     * relatedNum the replies in its thread that are not deleted.
     */
    public static JsonObject comment(Call call, JsonObject c) {
        Store store = call.store;
        JsonObject me = call.user();
        String myId = me == null ? null : Json.str(me, "id");
        JsonArray likes = Json.array(c, "likes");
        boolean deleted = Json.bool(c, "deleted");
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.str(c, "id"));
        o.addProperty("resId", Json.str(c, "resId"));
        o.addProperty("type", Json.str(c, "resType"));
        o.addProperty("msg", deleted ? "该评论已删除" : Json.str(c, "content", ""));
        o.addProperty("time", millis(c, "time"));
        o.addProperty("source", "");
        o.addProperty("state", deleted ? "user_trash" : "normal");
        JsonObject author = user(store, Json.str(c, "userId"));
        o.add("author", author);
        o.add("images", c.has("images") && !deleted ? c.get("images") : new JsonArray());
        o.addProperty("likeNum", likes.size());
        o.addProperty("isLike", myId != null && Json.contains(likes, myId));
        o.addProperty("isTop", Json.bool(c, "isTop"));
        o.addProperty("best", likes.size() >= 2);
        String replyTo = Json.str(c, "replyToId");
        String root = rootOf(store, c);
        o.addProperty("rootId", root);
        o.addProperty("relatedNum", store.where("comments", x -> Json.str(c, "id").equals(rootOf(store, x))
                && !Json.str(c, "id").equals(Json.str(x, "id")) && !Json.bool(x, "deleted")).size());
        if (replyTo != null) {
            o.addProperty("replyTo", replyTo);
            JsonObject parent = store.get("comments", replyTo);
            if (parent != null) {
                JsonObject reply = comment(call, parent);
                JsonObject parentAuthor = Json.object(reply, "author");
                reply.addProperty("replyToAuthorName", parentAuthor == null ? "" : Json.str(parentAuthor, "name", ""));
                o.add("replyComment", reply);
            }
        }
        return o;
    }

    /** The id of the top comment of a thread. */
    public static String rootOf(Store store, JsonObject c) {
        JsonObject at = c;
        for (int i = 0; i < 50; i++) {
            String up = Json.str(at, "replyToId");
            JsonObject parent = up == null ? null : store.get("comments", up);
            if (parent == null) break;
            at = parent;
        }
        return Json.str(at, "id");
    }

    // ---- sorting and paging helpers

    public static Comparator<JsonObject> newest() {
        return Comparator.comparingLong((JsonObject o) -> Json.longValue(o, "time", 0)).reversed();
    }

    public static Comparator<JsonObject> hottest() {
        return Comparator.comparingInt((JsonObject o) -> Json.integer(o, "hot", 0)).reversed();
    }

    /** Items whose title, subtitle, tags, store or brand name holds the keyword. */
    public static boolean matches(Store store, JsonObject item, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        for (String word : keyword.trim().split("\\s+")) {
            boolean hit = Json.matches(Json.str(item, "title"), word) || Json.matches(Json.str(item, "titleEn"), word)
                    || Json.matches(Json.str(item, "subTitle"), word) || Json.matches(Json.str(item, "titleEx"), word)
                    || Json.matches(storeName(store, Json.str(item, "storeId", "")), word)
                    || Json.matches(brandName(store, Json.str(item, "brandId", ""), false), word)
                    || Json.matches(brandName(store, Json.str(item, "brandId", ""), true), word);
            for (String tag : Json.strings(item, "tags")) hit |= Json.matches(tag, word);
            for (String c : Json.strings(item, "categories")) hit |= Json.matches(Json.str(category(store, c), "name"), word);
            if (!hit) return false;
        }
        return true;
    }
}
