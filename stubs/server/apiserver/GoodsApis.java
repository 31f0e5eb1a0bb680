package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods (single products): rv/api/sku/SpDataApi, the product search and lists of SpApi, the
 * user-collected products of SkuApi, and the legacy advise labels (AdviseLabelApi). Product tags
 * are their own ids; a filter's spTagIds may name tags, categories, or the lists "hot" and "new".
 */
final class GoodsApis implements Api {
    private static final String AREA = "/api/deal-sp";

    @Override
    public void register(Router r) {
        r.get(AREA + "/v3/area/recommendations/tags", this::recommendationTags);
        r.get(AREA + "/v1/area/subjectInfo-sps", this::subjectInfo);
        r.get(AREA + "/v2/area/{aggId}/aggInfo", this::aggInfo);
        r.get(AREA + "/v2/area/{spId}/details", this::details);
        r.put(AREA + "/v2/area/add-favorite/{spId}", this::favorite);
        r.post(AREA + "/v3/category/hot-images", this::hotImages);
        r.get(AREA + "/v3/area/hot-brand", c -> Reply.ok(counted(c, find(c, c.param("keyword"), true), "brandId", "brands")));
        r.get(AREA + "/v3/area/hot-store", c -> Reply.ok(counted(c, find(c, c.param("keyword"), true), "storeId", "stores")));
        r.post(AREA + "/v3/area/agg-spList", c -> list(c, find(c, c.param("keyword"), true), 10));
        r.get(AREA + "/v3/area/auto-tag/info", this::autoTags);
        r.get(AREA + "/v3/area/hot-spList", c -> list(c, sorted(find(c, null, true), "spTrending".equals(c.param("category1", "")) ? byViews() : Views.hottest()), 20));
        r.get(AREA + "/v3/area/{spId}/similar", c -> list(c, similar(c, c.param("spId")), 20));
        r.get(AREA + "/v1/area/showWelcomeAndCategories", this::welcome);
        r.get(AREA + "/v2/area/tag/agg/sp/info", this::tagAggInfo);
        r.get(AREA + "/v3/area/history-spList", c -> list(c, history(c), 20));
        r.get(AREA + "/v3/area/preference-spList", c -> list(c, preferred(c), 20));
        r.get(AREA + "/v3/area/preferences", this::preferences);
        r.post(AREA + "/v3/area/preferences", this::setPreferences);
        r.get(AREA + "/v2/area/filter-conditions", this::filterConditions);
        r.get(AREA + "/v2/area/{spId}/details-sps", this::detailSps);
        r.post(AREA + "/v3/area/recommendations/similar", this::recommendSimilar);
        r.get(AREA + "/v2/area/surges", c -> list(c, sorted(find(c, null, true), byViews()), 20));
        r.post(AREA + "/v3/area/agg/filter/list", this::aggFilterList);
        r.get(AREA + "/v3/area/recommend-list", c -> list(c, preferred(c), 20));
        r.get(AREA + "/v2/area/conditions-spList-count", c -> Reply.ok(new com.google.gson.JsonPrimitive(find(c, c.param("keyword"), true).size())));
        r.get(AREA + "/v1/area/allSubject-sps", this::allSubjects);
        r.get(AREA + "/v2/area/home/order", this::homeOrder);
        r.get(AREA + "/v2/area/guessLike-spList", c -> listData(c, preferred(c), "data"));
        r.post(AREA + "/v3/area/conditions-spList", c -> list(c, find(c, c.param("keyword"), true), 20));
        r.post(AREA + "/v3/area/search", this::search);
        r.get(AREA + "/v2/area/conditions-spList", c -> listData(c, find(c, c.param("keyword"), true), "data"));
        r.post("/api/sp/v1/oc/sp/collect", this::collect);
        r.post("/api/sp/v1/oc/sp/update", this::update);
        r.get("/api/sp/v1/oc/sp/replace/check", c -> skuReply(c, c.store.get("products", c.param("spId"))));
        r.get("/api/sp/v1/oc/info/by-url", c -> skuReply(c, c.store.first("products", p -> c.param("url", "").equals(Json.str(p, "url")))));
        r.command("SingleProductArea/getAdviseLabels", this::adviseLabels);
        r.command("SingleProductArea/setAdviseLabels", this::setAdviseLabels);
    }

    // ---- finding

    private static boolean hasTag(Store store, JsonObject p, String tag) {
        return Json.strings(p, "tags").contains(tag) || DealApis.inCategory(store, p, tag)
                || tag.equals(Json.str(p, "brandId")) || tag.equals(Json.str(p, "storeId"));
    }

    /**
     * The products that the keyword and, when filtered, the call's filters select: aggId or
     * spSubjectIds (a subject's products, or a tag's), spTagIds, storeIds, brandIds,
     * categoryIds, minPrice and maxPrice, needValid (live ones only); sorted by listType,
     * sortType, sortColumn and sortOrder ("new", "price" asc or desc, else by heat).
     */
    static List<JsonObject> find(Call c, String keyword, boolean filtered) {
        Store store = c.store;
        List<JsonObject> out = store.where("products", p -> Views.matches(store, p, keyword));
        if (!filtered) {
            out.sort(Comparator.comparingInt((JsonObject p) -> -SearchApis.relevance(store, p, keyword)).thenComparing(Views.hottest()));
            return out;
        }
        String agg = c.param("aggId", "");
        if (!agg.isEmpty()) {
            JsonObject subject = store.get("subjects", agg);
            List<String> members = subject == null ? null : Json.strings(subject, "sps");
            out.removeIf(p -> members != null ? !members.contains(Json.str(p, "id")) : !hasTag(store, p, agg));
        }
        List<String> subjects = c.list("spSubjectIds");
        if (!subjects.isEmpty()) {
            List<String> members = new ArrayList<>();
            for (String s : subjects) {
                JsonObject subject = store.get("subjects", s);
                if (subject != null) members.addAll(Json.strings(subject, "sps"));
            }
            out.removeIf(p -> !members.contains(Json.str(p, "id")));
        }
        List<String> tags = c.list("spTagIds");
        tags.removeIf(t -> t.equals("hot") || t.equals("new"));
        if (!tags.isEmpty()) out.removeIf(p -> tags.stream().noneMatch(t -> hasTag(store, p, t)));
        List<String> stores = c.list("storeIds");
        if (!stores.isEmpty()) out.removeIf(p -> !stores.contains(Json.str(p, "storeId")));
        List<String> brands = c.list("brandIds");
        if (!brands.isEmpty()) out.removeIf(p -> !brands.contains(Json.str(p, "brandId")));
        List<String> categories = c.list("categoryIds");
        if (c.has("category")) categories.add(c.param("category"));
        categories.addAll(c.list("category1"));
        categories.removeIf(cat -> cat.equals("hot") || cat.equals("spTrending")); // the charts' lists, not categories
        categories.replaceAll(cat -> cat.substring(cat.lastIndexOf('|') + 1)); // a path "parent|child" names its child
        if (!categories.isEmpty()) out.removeIf(p -> categories.stream().noneMatch(cat -> DealApis.inCategory(store, p, cat)));
        double min = c.number("minPrice", -1);
        double max = c.number("maxPrice", -1);
        if (min >= 0) out.removeIf(p -> Json.number(p, "price", 0) < min);
        if (max >= 0) out.removeIf(p -> Json.number(p, "price", 0) > max);
        if (c.bool("needValid", false)) out.removeIf(p -> Json.bool(p, "expired"));
        if ("myfav".equals(c.param("listType", ""))) {
            JsonObject fav = c.user() == null ? null : Json.object(c.user(), "favorites");
            List<String> mine = fav == null ? new ArrayList<>() : Json.strings(fav, "sp");
            out.removeIf(p -> !mine.contains(Json.str(p, "id")));
        }
        String sort = String.join(",", c.param("listType", ""), c.param("sortType", ""), c.param("sortColumn", ""), String.join(",", c.list("spTagIds")));
        String order = c.param("sortOrder", c.param("sortType", ""));
        if (sort.contains("price")) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> Json.number(p, "price", 0));
            out.sort("desc".equals(order) ? byPrice.reversed() : byPrice);
        } else if (sort.contains("new")) {
            out.sort(Views.newest());
        } else if (keyword != null && !keyword.trim().isEmpty()) {
            out.sort(Comparator.comparingInt((JsonObject p) -> -SearchApis.relevance(store, p, keyword)).thenComparing(Views.hottest()));
        } else {
            out.sort(Views.hottest());
        }
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> items, Comparator<JsonObject> order) {
        items.sort(order);
        return items;
    }

    private static Comparator<JsonObject> byViews() {
        return Comparator.comparingInt((JsonObject p) -> -Json.integer(p, "views", 0));
    }

    private static List<JsonElement> views(Call c, List<JsonObject> products) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : products) out.add(Views.product(c, p));
        return out;
    }

    private static Reply list(Call c, List<JsonObject> products, int defaultSize) {
        return Reply.page(views(c, products), c.integer("page", 1), c.integer("size", defaultSize));
    }

    /** SPListData and SpSearchResultData: a page of products under the given key, with the total. */
    private static Reply listData(Call c, List<JsonObject> products, String key) {
        int page = c.integer("page", 1);
        int size = c.integer("size", 20);
        JsonElement noData = c.store.setting("noDataUrl");
        JsonObject data = Json.obj("total", products.size(), "noDataUrl", noData == null ? "" : noData.getAsString());
        data.add(key, Reply.slice(views(c, products), page, size));
        return Reply.ok(data).paged(products.size(), page, size);
    }

    private static List<JsonObject> similar(Call c, String spId) {
        JsonObject p = c.store.get("products", spId);
        if (p == null) return new ArrayList<>();
        List<String> tags = Json.strings(p, "tags");
        List<String> cats = Json.strings(p, "categories");
        List<JsonObject> out = c.store.where("products", x -> !spId.equals(Json.str(x, "id"))
                && (!Collections.disjoint(tags, Json.strings(x, "tags")) || !Collections.disjoint(cats, Json.strings(x, "categories"))));
        out.sort(Comparator.comparingInt((JsonObject x) -> -overlap(tags, Json.strings(x, "tags"))).thenComparing(Views.hottest()));
        return out;
    }

    private static int overlap(List<String> a, List<String> b) {
        int n = 0;
        for (String s : a) if (b.contains(s)) n++;
        return n;
    }

    /** The products the caller opened, last first. */
    private static List<JsonObject> history(Call c) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = Json.strings(c.owner(), "spHistory");
        Collections.reverse(ids);
        for (String id : ids) {
            JsonObject p = c.store.get("products", id);
            if (p != null) out.add(p);
        }
        return out;
    }

    /**
     * The products of the caller's preferred categories (type 1, by their prefId) and brands
     * (type 2), hottest first; all of them, hottest first, when no preference is set.
     */
    private static List<JsonObject> preferred(Call c) {
        List<String> cats = new ArrayList<>();
        List<String> brands = new ArrayList<>();
        for (JsonElement e : Json.array(c.owner(), "preferences")) {
            JsonObject pref = e.getAsJsonObject();
            String id = Json.str(pref, "id");
            if (Json.integer(pref, "type", 0) == 2) {
                brands.add(id);
            } else {
                JsonObject cat = c.store.first("categories", x -> id.equals(Json.str(x, "prefId")));
                if (cat != null) cats.add(Json.str(cat, "id"));
            }
        }
        List<JsonObject> out = c.store.where("products", p -> !Json.bool(p, "expired"));
        if (!cats.isEmpty() || !brands.isEmpty()) {
            out.removeIf(p -> !brands.contains(Json.str(p, "brandId"))
                    && cats.stream().noneMatch(cat -> DealApis.inCategory(c.store, p, cat)));
        }
        out.sort(Views.hottest());
        return out;
    }

    // ---- detail and favorite

    /** ExtendedSpDetail: the product with its categories and deals; the view joins the caller's history. */
    static JsonObject extended(Call c, JsonObject p) {
        JsonObject o = Views.product(c, p);
        JsonArray cats = new JsonArray();
        for (String cat : Json.strings(p, "categories")) cats.add(Views.category(c.store, cat));
        o.add("categories", cats);
        JsonArray deals = new JsonArray();
        for (JsonObject d : c.store.all("deals")) {
            boolean inGroup = false;
            for (JsonElement g : Json.array(d, "spGroups")) inGroup |= Json.strings(g.getAsJsonObject(), "sps").contains(Json.str(p, "id"));
            if (inGroup || Json.str(p, "dealId", "").equals(Json.str(d, "id"))) deals.add(Views.deal(c, d));
        }
        o.add("dealList", deals);
        o.addProperty("editorRecommend", Json.str(p, "description", ""));
        o.add("postAndGuideList", new JsonArray());
        return o;
    }

    private Reply details(Call c) {
        JsonObject p = c.store.get("products", c.param("spId"));
        if (p == null) return Reply.fail(Reply.NOT_FOUND, "商品不存在");
        p.addProperty("views", Json.integer(p, "views", 0) + 1);
        JsonArray seen = Json.array(c.owner(), "spHistory");
        Json.toggle(seen, Json.str(p, "id"), false);
        seen.add(Json.str(p, "id"));
        return Reply.ok(extended(c, p));
    }

    private Reply favorite(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String id = c.param("spId");
        if (c.store.get("products", id) == null) return Reply.fail(Reply.NOT_FOUND, "商品不存在");
        JsonObject fav = Json.object(me, "favorites");
        if (fav == null) {
            fav = new JsonObject();
            me.add("favorites", fav);
        }
        Json.toggle(Json.array(fav, "sp"), id, c.bool("addFav", true));
        return Reply.ok(Json.obj("favorite", c.bool("addFav", true), "favoriteNum", Views.favoriteCount(c.store, "sp", id)));
    }

    /** SpHomeData: what the product page shows under the product. */
    private Reply detailSps(Call c) {
        String spId = c.param("spId");
        if (c.store.get("products", spId) == null) return Reply.fail(Reply.NOT_FOUND, "商品不存在");
        List<JsonObject> hot = sorted(find(c, null, false), Views.hottest());
        List<JsonObject> newest = sorted(find(c, null, false), Views.newest());
        JsonArray subjects = new JsonArray();
        for (JsonObject s : c.store.where("subjects", s -> Json.strings(s, "sps").contains(spId))) subjects.add(subject(c, s));
        return Reply.ok(Json.obj("adviseSubject", subjects,
                "guessLikeList", Json.toArray(views(c, top(preferred(c), 6, spId))),
                "historyList", Json.toArray(views(c, top(history(c), 6, spId))),
                "hotList", Json.toArray(views(c, top(hot, 6, spId))),
                "newestList", Json.toArray(views(c, top(newest, 6, spId))),
                "similarList", Json.toArray(views(c, top(similar(c, spId), 6, spId)))));
    }

    private static List<JsonObject> top(List<JsonObject> items, int n, String without) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : items) {
            if (out.size() == n) break;
            if (!Json.str(p, "id").equals(without)) out.add(p);
        }
        return out;
    }

    // ---- subjects, aggregates, tags

    /** SubjectInfo with its products. */
    static JsonObject subject(Call c, JsonObject s) {
        JsonArray sps = new JsonArray();
        for (String id : Json.strings(s, "sps")) {
            JsonObject p = c.store.get("products", id);
            if (p != null) sps.add(Views.product(c, p));
        }
        String id = Json.str(s, "id");
        return Json.obj("id", Json.integer(s, "id", 0), "subjectId", Json.integer(s, "id", 0), "title", Json.str(s, "title"),
                "subTitle", Json.str(s, "subTitle"), "description", Json.str(s, "description"), "content", Json.str(s, "description"),
                "image", Json.str(s, "image"), "coverUrl", Json.str(s, "image"), "type", Json.str(s, "type", "subject"),
                "spList", sps, "spNum", sps.size(), "createTime", Views.millis(s, "time"), "updateTime", Views.millis(s, "time"),
                "date", Views.millis(s, "time"), "viewNum", Json.integer(s, "views", 0), "state", "online",
                "subjectUrl", c.store.url("/subjects/" + id + ".html"),
                "scheme", Views.scheme(Views.SCHEME + "product/event/show?id=" + id + "&name=" + Json.str(s, "title"), "subject", id));
    }

    private Reply subjectInfo(Call c) {
        String name = c.param("name", "");
        JsonObject s = c.has("id") ? c.store.get("subjects", c.param("id"))
                : c.store.first("subjects", x -> name.equals(Json.str(x, "title")));
        if (s == null) return Reply.fail(Reply.NOT_FOUND, "专题不存在");
        s.addProperty("views", Json.integer(s, "views", 0) + 1);
        JsonObject detail = subject(c, s);
        // SubjectDetail lists its products by group: a plain subject is one group of its own.
        detail.add("group", Json.toArray(List.of(subject(c, s))));
        return Reply.ok(detail);
    }

    private Reply allSubjects(Call c) {
        List<JsonObject> subjects = sorted(c.store.all("subjects"), Views.newest());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject s : subjects) out.add(subject(c, s));
        return Reply.page(out, c.integer("page", 1), c.integer("size", 20));
    }

    /** ContentAggregate of a subject or a tag, with its products as UgcProduct. */
    private Reply aggInfo(Call c) {
        String agg = c.param("aggId");
        JsonObject s = c.store.get("subjects", agg);
        List<JsonObject> products = find(c, null, true);
        if (s == null && products.isEmpty()) return Reply.fail(Reply.NOT_FOUND, "内容不存在");
        String title = s != null ? Json.str(s, "title") : Json.str(Views.category(c.store, agg), "name");
        JsonArray sps = new JsonArray();
        for (JsonObject p : products) sps.add(ugcProduct(c, p));
        return Reply.ok(Json.obj("id", agg, "title", title, "subTitle", s == null ? "" : Json.str(s, "subTitle"),
                "spCount", products.size(), "spFromTags", agg, "dealPrefixTags", "", "spList", sps,
                "aggregateInfo", s == null ? "" : Json.str(s, "description"), "referUrl", c.store.url("/aggregate/" + agg + ".html"),
                "share", Json.obj("title", title, "link", c.store.url("/aggregate/" + agg + ".html"))));
    }

    private static JsonObject ugcProduct(Call c, JsonObject p) {
        JsonObject o = Views.product(c, p);
        o.addProperty("title", Json.str(p, "title"));
        return o;
    }

    private Reply aggFilterList(Call c) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : find(c, c.param("keyword"), true)) out.add(ugcProduct(c, p));
        return Reply.page(out, c.integer("page", 1), c.integer("size", 20));
    }

    /** The tags of the products, most used first, with how many products each has. */
    private static List<Map.Entry<String, List<JsonObject>>> tagIndex(List<JsonObject> products) {
        Map<String, List<JsonObject>> byTag = new LinkedHashMap<>();
        for (JsonObject p : products) {
            for (String tag : Json.strings(p, "tags")) byTag.computeIfAbsent(tag, k -> new ArrayList<>()).add(p);
        }
        List<Map.Entry<String, List<JsonObject>>> entries = new ArrayList<>(byTag.entrySet());
        entries.sort((a, b) -> b.getValue().size() - a.getValue().size());
        return entries;
    }

    /** TagRecommend list. */
    private Reply recommendationTags(Call c) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : tagIndex(find(c, c.param("keyword"), true))) {
            JsonArray ids = new JsonArray();
            JsonArray images = new JsonArray();
            for (JsonObject p : e.getValue().subList(0, Math.min(3, e.getValue().size()))) {
                ids.add(Json.str(p, "id"));
                images.add(Json.str(p, "image"));
            }
            out.add(Json.obj("index", out.size(), "recommendationTag", e.getKey(), "recommendationTagShow", "#" + e.getKey(),
                    "spNums", e.getValue().size(), "topSpIds", ids, "imgUrls", images));
        }
        return Reply.ok(out);
    }

    /** TagGroup: tags, or the one tag aggId names, each with its products. */
    private static JsonObject tagGroup(Call c, String title, List<Map.Entry<String, List<JsonObject>>> tags, int page, int size) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : tags) {
            JsonArray sps = Reply.slice(views(c, e.getValue()), page, size);
            items.add(Json.obj("resId", e.getKey(), "resName", e.getKey(), "resType", "tag", "spCount", String.valueOf(e.getValue().size()),
                    "spClickCount", "0", "showImage", Json.str(e.getValue().get(0), "image"), "spList", sps,
                    "scheme", Views.SCHEME + "product/cate?ids=" + e.getKey()));
        }
        return Json.obj("id", 0, "title", title, "subTitle", "", "tagTotal", tags.size(), "tags", items);
    }

    /**
     * TagGroup of a hashtag topic page: for type hotBrand the brands of the products, for hotStore
     * their stores (most products first, a page at a time, each with its first products); else
     * the tags.
     */
    private Reply autoTags(Call c) {
        String type = c.param("type", "");
        if (!"hotBrand".equals(type) && !"hotStore".equals(type)) {
            return Reply.ok(tagGroup(c, "热门标签", tagIndex(find(c, c.param("keyword"), true)), 1, 6));
        }
        boolean brands = "hotBrand".equals(type);
        String key = brands ? "brandId" : "storeId";
        List<JsonObject> products = find(c, null, true);
        JsonObject group = group(c, brands ? "热门品牌" : "热门商家", counted(c, products, key, brands ? "brands" : "stores"),
                brands ? "brand" : "store");
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("tags")) {
            JsonObject item = e.getAsJsonObject();
            List<JsonObject> own = new ArrayList<>(products);
            own.removeIf(p -> !Json.str(item, "resId").equals(Json.str(p, key)));
            item.add("spList", Reply.slice(views(c, own), 1, 6));
            items.add(item);
        }
        group.add("tags", Reply.slice(items, c.integer("page", 1), c.integer("size", 10)));
        return Reply.ok(group);
    }

    private Reply tagAggInfo(Call c) {
        String agg = c.param("aggId", "");
        List<Map.Entry<String, List<JsonObject>>> tags = tagIndex(find(c, null, true));
        tags.removeIf(e -> !agg.isEmpty() && !e.getKey().equals(agg));
        if (tags.isEmpty()) return Reply.fail(Reply.NOT_FOUND, "标签不存在");
        return Reply.ok(tagGroup(c, agg, tags, c.integer("page", 1), c.integer("size", 10)));
    }

    /** HotBrand list: brands or stores of the products, with how many products each has. */
    private static JsonArray counted(Call c, List<JsonObject> products, String key, String kind) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject p : products) {
            if (p.has(key)) counts.merge(Json.str(p, key), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : entries) {
            JsonObject item = c.store.get(kind, e.getKey());
            out.add(Json.obj("id", e.getKey(), "name", item == null ? e.getKey() : Json.str(item, "name"), "spNum", e.getValue(),
                    "logo", item == null ? "" : Json.str(item, "logo")));
        }
        return out;
    }

    private Reply filterConditions(Call c) {
        List<JsonObject> products = find(c, c.param("keyword"), true);
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : tagIndex(products)) {
            tags.add(Json.obj("id", e.getKey(), "name", e.getKey(), "spNum", e.getValue().size()));
        }
        return Reply.ok(Json.obj("hotStores", counted(c, products, "storeId", "stores"),
                "hotBrands", counted(c, products, "brandId", "brands"), "hotTags", tags));
    }

    /** HotImage list: per top category, the images of its hottest products. */
    private Reply hotImages(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject cat : c.store.where("categories", x -> !x.has("parentId"))) {
            String id = Json.str(cat, "id");
            List<JsonObject> products = sorted(c.store.where("products", p -> DealApis.inCategory(c.store, p, id)), Views.hottest());
            if (products.isEmpty()) continue;
            JsonArray images = new JsonArray();
            for (JsonObject p : products.subList(0, Math.min(c.integer("size", 3), products.size()))) images.add(Json.str(p, "image"));
            out.add(Json.obj("id", id, "name", Json.str(cat, "name"), "tagKey", id, "imageUrl", images));
        }
        return Reply.ok(out);
    }

    private Reply recommendSimilar(Call c) {
        List<String> tags = c.list("recommendationTags");
        List<String> except = c.list("spIds");
        List<JsonObject> out = c.store.where("products", p -> !except.contains(Json.str(p, "id"))
                && (tags.isEmpty() || !Collections.disjoint(tags, Json.strings(p, "tags"))));
        out.sort(Views.hottest());
        return list(c, out, 20);
    }

    private Reply search(Call c) {
        String keyword = c.param("keyword", "");
        List<JsonObject> found = find(c, keyword, true);
        Reply r = listData(c, found, "spList");
        JsonArray related = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : tagIndex(found)) {
            if (!e.getKey().equalsIgnoreCase(keyword.trim())) related.add(e.getKey());
        }
        JsonObject data = r.data.getAsJsonObject();
        data.add("relatedTags", related);
        data.addProperty("tagIndex", 0);
        return r;
    }

    // ---- preferences and home

    /**
     * The preference options (FilterOption, whose ids are numbers): categories (type 1, id their
     * prefId) and brands (type 2), marked when chosen.
     */
    private static JsonArray options(Call c, String key) {
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : Json.array(c.owner(), key)) {
            JsonObject p = e.getAsJsonObject();
            chosen.add(Json.integer(p, "type", 0) + ":" + Json.str(p, "id"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject cat : c.store.where("categories", x -> !x.has("parentId"))) {
            String id = Json.str(cat, "prefId");
            out.add(Json.obj("id", Json.integer(cat, "prefId", 0), "type", 1, "value", Json.str(cat, "id"), "name", Json.str(cat, "name"),
                    "selected", chosen.contains("1:" + id)));
        }
        for (JsonObject b : c.store.all("brands")) {
            String id = Json.str(b, "id");
            out.add(Json.obj("id", Json.integer(b, "id", 0), "type", 2, "value", id, "name", Json.str(b, "name"), "selected", chosen.contains("2:" + id)));
        }
        return out;
    }

    /** The caller's preferences (FilterOption: value, name, selected), as the preference screen saved them. */
    private Reply preferences(Call c) {
        return Reply.ok(Json.array(c.owner(), "preferences").deepCopy());
    }

    /** Keeps the chosen options (data: FilterOption [{value, name, type, selected}...]) as the caller's. */
    private Reply setPreferences(Call c) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : c.array("data")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("selected") || Json.bool(o, "selected")) {
                kept.add(Json.obj("id", Json.integer(o, "id", 0), "type", Json.integer(o, "type", 0), "value", Json.str(o, "value", ""),
                        "name", Json.str(o, "name", ""), "selected", true));
            }
        }
        c.owner().add("preferences", kept);
        return Reply.ok();
    }

    /** WelcomeConfigResponse: the welcome page shows until the caller has chosen preferences. */
    private Reply welcome(Call c) {
        JsonArray cats = new JsonArray();
        for (JsonObject cat : c.store.where("categories", x -> !x.has("parentId"))) cats.add(Views.category(c.store, Json.str(cat, "id")));
        return Reply.ok(Json.obj("showWelcome", Json.array(c.owner(), "preferences").size() == 0, "categories", cats));
    }

    /** HomeSection list of the Goods tab: subjects, then hot brands, categories, stores and tags. */
    private Reply homeOrder(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject s : sorted(c.store.all("subjects"), Views.newest())) {
            out.add(Json.obj("type", "subject", "index", out.size(), "subject", subject(c, s)));
        }
        List<JsonObject> all = find(c, null, false);
        out.add(Json.obj("type", "hotBrand", "index", out.size(), "hotBrand", group(c, "热门品牌", counted(c, all, "brandId", "brands"), "brand")));
        out.add(Json.obj("type", "hotStore", "index", out.size(), "hotStore", group(c, "热门商家", counted(c, all, "storeId", "stores"), "store")));
        JsonArray cats = new JsonArray();
        for (JsonObject cat : c.store.where("categories", x -> !x.has("parentId"))) {
            String id = Json.str(cat, "id");
            cats.add(Json.obj("id", id, "name", Json.str(cat, "name"),
                    "spNum", c.store.where("products", p -> DealApis.inCategory(c.store, p, id)).size()));
        }
        out.add(Json.obj("type", "hotCategory", "index", out.size(), "hotCategory", group(c, "热门分类", cats, "category")));
        List<Map.Entry<String, List<JsonObject>>> tags = tagIndex(all);
        if (!tags.isEmpty()) {
            Map.Entry<String, List<JsonObject>> first = tags.get(0);
            JsonArray ids = new JsonArray();
            JsonArray images = new JsonArray();
            for (JsonObject p : first.getValue()) {
                ids.add(Json.str(p, "id"));
                images.add(Json.str(p, "image"));
            }
            out.add(Json.obj("type", "tagRecommend", "index", out.size(), "tagRecommend", Json.obj("index", 0,
                    "recommendationTag", first.getKey(), "recommendationTagShow", "#" + first.getKey(),
                    "spNums", first.getValue().size(), "topSpIds", ids, "imgUrls", images)));
        }
        return Reply.ok(out);
    }

    private static JsonObject group(Call c, String title, JsonArray counted, String type) {
        JsonArray items = new JsonArray();
        for (JsonElement e : counted) {
            JsonObject o = e.getAsJsonObject();
            String id = Json.str(o, "id");
            items.add(Json.obj("resId", id, "resName", Json.str(o, "name"), "resType", type, "spCount", Json.str(o, "spNum"),
                    "showImage", Json.str(o, "logo", ""), "scheme", Views.SCHEME + "product/all?" + type + "=" + id));
        }
        return Json.obj("id", 0, "title", title, "subTitle", "", "tagTotal", items.size(), "tags", items);
    }

    // ---- products users collect (SkuApi)

    private static Reply skuReply(Call c, JsonObject p) {
        if (p == null) return Reply.fail(Reply.NOT_FOUND, "商品不存在");
        return Reply.ok(extended(c, p));
    }

    private static void fill(Call c, JsonObject p) {
        if (c.has("title")) p.addProperty("title", c.param("title"));
        if (c.has("price")) p.addProperty("price", c.number("price", 0));
        if (c.has("currencyCode")) p.addProperty("currency", c.param("currencyCode"));
        if (c.json("imgUrls") != null && c.json("imgUrls").isJsonArray()) {
            p.add("images", c.json("imgUrls").deepCopy());
            if (p.getAsJsonArray("images").size() > 0) p.addProperty("image", p.getAsJsonArray("images").get(0).getAsString());
        }
        if (c.has("link")) p.addProperty("url", c.param("link"));
    }

    /** A product that the user collected from a store page; it joins the store's products. */
    private Reply collect(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        if (!c.has("title")) return Reply.fail(Reply.BAD_REQUEST, "请填写商品名称");
        JsonObject p = c.has("id") ? c.store.get("products", c.param("id")) : null;
        if (p == null) {
            p = Json.obj("collectedBy", me, "time", c.store.now(), "categories", new JsonArray(), "tags", new JsonArray(), "views", 0, "hot", 0);
            JsonObject brand = c.store.first("brands", b -> c.param("brand", "").equals(Json.str(b, "name"))
                    || c.param("brand", "").equals(Json.str(b, "nameEn")));
            if (brand != null) p.addProperty("brandId", Json.integer(brand, "id", 0));
            c.store.add("products", p);
        }
        fill(c, p);
        return Reply.ok(extended(c, p));
    }

    private Reply update(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject p = c.store.get("products", c.param("id"));
        if (p == null) return Reply.fail(Reply.NOT_FOUND, "商品不存在");
        if (!me.equals(Json.str(p, "collectedBy"))) return Reply.fail(403, "只能修改自己添加的商品");
        fill(c, p);
        return Reply.ok(extended(c, p));
    }

    // ---- advise labels (legacy)

    private Reply adviseLabels(Call c) {
        JsonArray all = options(c, "adviseLabels");
        JsonArray categories = new JsonArray();
        JsonArray labels = new JsonArray();
        for (JsonElement e : all) (Json.integer(e.getAsJsonObject(), "type", 0) == 1 ? categories : labels).add(e);
        JsonArray gender = new JsonArray();
        String chosenGender = Json.str(c.owner(), "gender", "");
        for (String[] g : new String[][]{{"1", "男"}, {"2", "女"}}) {
            gender.add(Json.obj("id", Integer.parseInt(g[0]), "type", 0, "value", g[0], "name", g[1], "selected", g[0].equals(chosenGender)));
        }
        return Reply.ok(Json.obj("gender", gender, "categories", categories, "labels", labels));
    }

    private Reply setAdviseLabels(Call c) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : c.array("labels")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.integer(o, "type", 0) == 0) {
                c.owner().addProperty("gender", Json.str(o, "id"));
            } else {
                kept.add(Json.obj("id", Json.str(o, "id"), "type", Json.integer(o, "type", 0)));
            }
        }
        c.owner().add("adviseLabels", kept);
        return Reply.ok();
    }
}
