package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Disclosures, the deal tips users send in: app/disclosure2/DisclosureApi (lists, stars, reward
 * stores, settings) and the legacy commands of app/disclosure/DisclosureApi (add, detail, info,
 * list, index, ranking, categories, sub-areas, hot stores). A new one waits in review
 * ("reviewing") and shows in its author's lists; the public lists show the published ones.
 */
final class DisclosureApis implements Api {
    private static final Map<String, String> STATES = new LinkedHashMap<>();

    static {
        STATES.put("reviewing", "审核中");
        STATES.put("published", "已发布");
        STATES.put("rejected", "未通过");
    }

    @Override
    public void register(Router r) {
        r.get("/dmsdk/api/disclosure/star/list", this::starList);
        r.get("/api/disclosure/v2/extra/reward/stores", this::rewardStores);
        r.get("/api/disclosure/v2/kvconfigs/one", this::kvConfig);
        r.get("/api/disclosure/v2/related-categories", this::relatedCategories);
        r.get("/api/disclosure/v2/appeal/types", c -> Reply.ok(setting(c, "appealTypes")));
        r.get("/dmsdk/api/disclosure/monthStar", this::monthStar);
        r.get("/dmsdk/api/disclosure/posts", this::posts);
        r.command("disclosure/add", this::add);
        r.command("disclosure/categories", this::categories);
        r.command("disclosure/detail", this::detail);
        r.command("disclosure/info", this::info);
        r.command("disclosure/list", this::list);
        r.command("disclosure/index", this::index);
        r.command("disclosure/ranking", this::ranking);
        r.command("disclosure/hotStores", this::hotStores);
        r.command("disclosure/subarea", this::subarea);
    }

    private static JsonElement setting(Call c, String name) {
        JsonElement e = c.store.setting(name);
        return e == null ? new JsonArray() : e;
    }

    private static boolean published(JsonObject d) {
        return "published".equals(Json.str(d, "state"));
    }

    /** DisclosureItem: the tip as a deal card, with its author, store and review state. */
    static JsonObject item(Call c, JsonObject d) {
        String id = Json.str(d, "id");
        JsonObject deal = d.has("dealId") ? c.store.get("deals", Json.str(d, "dealId")) : null;
        JsonObject o = deal == null ? new JsonObject() : Views.deal(c, deal);
        String title = Json.str(d, "title", "");
        String titleEx = Json.str(d, "titleEx", "");
        String state = Json.str(d, "state", "reviewing");
        JsonArray images = Json.array(d, "images");
        o.addProperty("id", id);
        o.addProperty("resId", id);
        o.addProperty("dealId", deal == null ? "" : Json.str(deal, "id"));
        o.addProperty("type", "disclosure");
        o.addProperty("title", title);
        o.addProperty("titleEx", titleEx);
        o.addProperty("fullTitle", titleEx.isEmpty() || title.contains(titleEx) ? title : title + " " + titleEx);
        o.addProperty("desc", Json.str(d, "desc", ""));
        o.addProperty("imgUrl", images.size() > 0 ? images.get(0).getAsString() : deal == null ? "" : Json.str(deal, "image", ""));
        o.add("images", images.deepCopy());
        o.addProperty("price", Views.money(d, "price"));
        o.addProperty("referUrl", Json.str(d, "url", ""));
        o.addProperty("url", Json.str(d, "url", ""));
        o.add("category", Json.textArray(java.util.List.of(Json.str(d, "category", ""))));
        o.addProperty("categoryName", Json.str(Views.category(c.store, Json.str(d, "category", "")), "name"));
        JsonObject shop = Views.shop(c.store, Json.str(d, "storeId", ""));
        o.add("store", shop);
        o.addProperty("storeName", shop == null ? "" : Json.str(shop, "name"));
        o.add("author", Views.user(c.store, Json.str(d, "userId", "")));
        o.addProperty("disclosureState", state);
        o.addProperty("cnState", STATES.getOrDefault(state, state));
        o.addProperty("blockDesc", Json.str(d, "reason", ""));
        o.addProperty("grade", Json.str(d, "grade", ""));
        o.addProperty("time", String.valueOf(Json.longValue(d, "time", 0)));
        o.addProperty("commentDisabled", !published(d));
        o.addProperty("nComment", Views.count(c.store, "comments", "disclosure", id));
        o.add("scheme", Views.scheme(Views.link("baoliao/show", id), "disclosure", id));
        return o;
    }

    /** The disclosures that a list shows: published ones, and the caller's own in any state. */
    private static List<JsonObject> visible(Call c) {
        String me = c.userId();
        List<JsonObject> out = c.store.where("disclosures", d -> published(d) || (me != null && me.equals(Json.str(d, "userId"))));
        out.sort(Views.newest());
        return out;
    }

    private static List<JsonElement> items(Call c, List<JsonObject> ds) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject d : ds) out.add(item(c, d));
        return out;
    }

    // ---- disclosure2 (restful)

    /** 榜上有名: the published tips that became deals. */
    private Reply starList(Call c) {
        List<JsonObject> ds = c.store.where("disclosures", d -> published(d) && d.has("dealId"));
        ds.sort(Views.newest());
        return Reply.page(items(c, ds), c.integer("page", 1), c.integer("size", 20));
    }

    private Reply rewardStores(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject s : c.store.where("stores", s -> Json.bool(s, "rewardDisclosure"))) out.add(Views.shop(s));
        return Reply.ok(out);
    }

    private Reply kvConfig(Call c) {
        String key = c.param("key", "");
        JsonObject kv = c.store.settings("kvconfigs");
        if (!kv.has(key)) return Reply.fail(Reply.NOT_FOUND, "没有这项配置");
        return Reply.ok(Json.obj("key", key, "value", Json.str(kv, key), "id", key, "editorId", "", "createTime", ""));
    }

    /** The categories of the deals and products of the store whose domain the URL is on. */
    private Reply relatedCategories(Call c) {
        String url = java.net.URLDecoder.decode(c.param("storeUrl", ""), java.nio.charset.StandardCharsets.UTF_8);
        JsonObject shop = c.store.first("stores", s -> !Json.str(s, "domain", "").isEmpty() && url.contains(Json.str(s, "domain")));
        java.util.Set<String> cats = new java.util.LinkedHashSet<>();
        if (shop != null) {
            String id = Json.str(shop, "id");
            for (JsonObject d : c.store.where("deals", d -> id.equals(Json.str(d, "storeId")))) cats.addAll(Json.strings(d, "categories"));
            for (JsonObject p : c.store.where("products", p -> id.equals(Json.str(p, "storeId")))) cats.addAll(Json.strings(p, "categories"));
        }
        return Reply.ok(Json.textArray(cats));
    }

    /** Who sent the most published tips this month (or in the given span), most first. */
    private static List<Map.Entry<String, List<JsonObject>>> authors(Call c, long from, long to) {
        Map<String, List<JsonObject>> byUser = new LinkedHashMap<>();
        for (JsonObject d : c.store.all("disclosures")) {
            long t = Json.longValue(d, "time", 0);
            if (published(d) && t >= from && t <= to) byUser.computeIfAbsent(Json.str(d, "userId"), k -> new ArrayList<>()).add(d);
        }
        List<Map.Entry<String, List<JsonObject>>> out = new ArrayList<>(byUser.entrySet());
        out.sort((a, b) -> b.getValue().size() - a.getValue().size());
        return out;
    }

    private static long monthStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis() / 1000L;
    }

    /** MonthStarItem list, sent bare (no envelope). */
    private Reply monthStar(Call c) {
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : authors(c, monthStart(), Long.MAX_VALUE)) {
            JsonObject user = Views.user(c.store, e.getKey());
            if (user == null) continue;
            out.add(Json.obj("rank", out.size() + 1, "user", user, "userId", e.getKey(), "userName", Json.str(user, "name"),
                    "headUrl", Json.str(user, "avatar"), "count", e.getValue().size(), "disclosureNum", e.getValue().size()));
        }
        return Reply.raw(Reply.slice(out, c.integer("page", 1), c.integer("size", 20)));
    }

    /** Published tips by grade, category and keyword. */
    private Reply posts(Call c) {
        String grade = c.param("grade", "");
        String category = c.param("category", "");
        String keyword = c.param("keyword", "");
        List<JsonObject> ds = c.store.where("disclosures", d -> published(d)
                && (grade.isEmpty() || grade.equals(Json.str(d, "grade")))
                && (category.isEmpty() || category.equals(Json.str(d, "category")))
                && (keyword.isEmpty() || Json.matches(Json.str(d, "title"), keyword) || Json.matches(Json.str(d, "desc"), keyword)));
        ds.sort(Views.newest());
        return Reply.page(items(c, ds), c.integer("page", 1), c.integer("size", 20));
    }

    // ---- legacy commands

    /**
     * A new tip from the signed-in user (DisclosureForm). A link that a live deal already has is
     * not taken: the answer names that deal (repeat).
     */
    private Reply add(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String url = c.param("originalUrl", c.param("referUrl", "")).trim();
        String title = c.param("title", "").trim();
        if (url.isEmpty() || title.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请填写商品链接和标题");
        JsonObject same = c.store.first("deals", d -> url.equals(Json.str(d, "buyUrl")) && !Views.expired(c.store, d));
        // itemChecked: the author saw the repeat notice and sends it all the same.
        if (same != null && !c.bool("itemChecked", false)) {
            JsonObject repeat = Json.obj("dealId", Json.integer(same, "id", 0), "title", Json.str(same, "title"),
                    "titleEx", Json.str(same, "titleEx", ""), "imgUrl", Json.str(same, "image", ""), "timeDesc", "",
                    "repeatNoticeContent", "这个好价已经有人爆料过了");
            return Reply.ok(Json.obj("id", "", "repeat", true, "repeatData", repeat));
        }
        JsonObject shop = c.store.first("stores", s -> !Json.str(s, "domain", "").isEmpty() && url.contains(Json.str(s, "domain")));
        String category = c.param("categoryId", "");
        JsonObject chosen = c.json("discloseCategory") instanceof JsonObject ? c.json("discloseCategory").getAsJsonObject() : null;
        if (category.isEmpty() && chosen != null) category = Json.str(chosen, "category_id", "");
        JsonObject d = Json.obj("userId", me, "title", title, "titleEx", c.param("titleEx", ""), "url", url,
                "storeId", shop == null ? "" : Json.str(shop, "id"), "category", category, "desc", c.param("desc", ""),
                "images", Json.textArray(c.list("images")), "bugPrice", c.bool("isBugPrice", false), "state", "reviewing",
                "time", c.store.now());
        c.store.add("disclosures", d);
        return Reply.ok(Json.obj("id", Json.str(d, "id"), "repeat", false));
    }

    private Reply categories(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject cat : c.store.where("categories", x -> !x.has("parentId"))) out.add(Views.category(c.store, Json.str(cat, "id")));
        return Reply.ok(Json.obj("data", out));
    }

    private JsonObject find(Call c) {
        JsonObject d = c.store.get("disclosures", c.param("id"));
        if (d == null) return null;
        String me = c.userId();
        return published(d) || (me != null && me.equals(Json.str(d, "userId"))) ? d : null;
    }

    private Reply detail(Call c) {
        JsonObject d = find(c);
        if (d == null) return Reply.fail(Reply.NOT_FOUND, "爆料不存在");
        return Reply.ok(Json.obj("disclosure", item(c, d)));
    }

    /** DisclosureForm of the caller's own tip, to edit it. */
    private Reply info(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject d = c.store.get("disclosures", c.param("id"));
        if (d == null || !me.equals(Json.str(d, "userId"))) return Reply.fail(Reply.NOT_FOUND, "爆料不存在");
        JsonObject cat = Views.category(c.store, Json.str(d, "category", ""));
        return Reply.ok(Json.obj("disclosure", Json.obj("type", "url", "originalUrl", Json.str(d, "url"), "referUrl", Json.str(d, "url"),
                "categoryId", Json.str(d, "category", ""), "discloseCategory", Json.obj("category_id", Json.str(cat, "id"),
                        "name_ch", Json.str(cat, "name"), "name_en", Json.str(cat, "name_en")),
                "title", Json.str(d, "title"), "titleEx", Json.str(d, "titleEx", ""), "desc", Json.str(d, "desc", ""),
                "images", Json.array(d, "images").deepCopy(), "isBugPrice", Json.bool(d, "bugPrice"),
                "disclosureState", Json.str(d, "state"), "blockDesc", Json.str(d, "reason", ""))));
    }

    /** A page of tips: a grade ("grade", sent by list as its first key) and a category narrow it. */
    private Reply list(Call c) {
        String grade = c.param("grade", "");
        String category = c.param("category", "");
        List<JsonObject> ds = visible(c);
        ds.removeIf(d -> (!grade.isEmpty() && !grade.equals(Json.str(d, "grade")))
                || (!category.isEmpty() && !category.equals(Json.str(d, "category"))));
        return Reply.ok(Json.obj("total", String.valueOf(ds.size()),
                "data", Reply.slice(items(c, ds), c.integer("pageNum", 1), c.integer("pageSize", 20))));
    }

    /** RankingEntry list of the given span (seconds; this month when none). */
    private static JsonArray ranking(Call c, long from, long to) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : authors(c, from, to)) {
            JsonObject user = Views.user(c.store, e.getKey());
            if (user == null) continue;
            int adopted = (int) e.getValue().stream().filter(d -> d.has("dealId")).count();
            out.add(Json.obj("user", user, "type", "month", "disclosure", String.valueOf(e.getValue().size()),
                    "card", String.valueOf(adopted), "gold", String.valueOf(adopted * 10)));
        }
        return out;
    }

    private static long seconds(String text, long fallback) {
        try {
            long v = Long.parseLong(text.trim());
            return v > 100000000000L ? v / 1000L : v;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private Reply ranking(Call c) {
        long from = seconds(c.param("startTime", ""), monthStart());
        long to = seconds(c.param("endTime", ""), Long.MAX_VALUE);
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : ranking(c, from, to)) all.add(e);
        return Reply.ok(Json.obj("data", Reply.slice(all, c.integer("pageNum", 1), c.integer("pageSize", 20))));
    }

    /** The front page: banners, blockbusters, newest, top five, ranking and the sub-areas. */
    private Reply index(Call c) {
        List<JsonObject> live = c.store.where("disclosures", DisclosureApis::published);
        live.sort(Views.newest());
        List<JsonObject> blockbusters = new ArrayList<>(live);
        blockbusters.removeIf(d -> !Json.bool(d, "blockbuster"));
        List<JsonObject> top = new ArrayList<>(live);
        top.sort(Comparator.comparingInt((JsonObject d) -> -Views.count(c.store, "comments", "disclosure", Json.str(d, "id")))
                .thenComparing(Views.newest()));
        JsonArray banners = new JsonArray();
        for (JsonObject d : blockbusters) {
            String id = Json.str(d, "id");
            JsonArray images = Json.array(d, "images");
            banners.add(Json.obj("id", id, "title", Json.str(d, "title"), "category", "disclosure",
                    "image", images.size() > 0 ? images.get(0).getAsString() : "", "width", 720, "height", 300,
                    "scheme", Views.scheme(Views.link("baoliao/show", id), "disclosure", id)));
        }
        JsonArray areas = new JsonArray();
        for (JsonObject a : c.store.all("disclosureSubareas")) {
            String grade = Json.str(a, "grade");
            List<JsonObject> in = new ArrayList<>(live);
            in.removeIf(d -> !grade.equals(Json.str(d, "grade")));
            areas.add(Json.obj("id", Json.str(a, "id"), "name", Json.str(a, "name"), "total", in.size(),
                    "data", Json.toArray(items(c, in.subList(0, Math.min(3, in.size()))))));
        }
        JsonArray rank = ranking(c, monthStart(), Long.MAX_VALUE);
        int adopted = (int) live.stream().filter(d -> d.has("dealId")).count();
        return Reply.ok(Json.obj("total", String.valueOf(live.size()), "banners", banners,
                "blockbusters", Json.toArray(items(c, blockbusters)), "newest", Json.toArray(items(c, live.subList(0, Math.min(10, live.size())))),
                "topFive", Json.toArray(items(c, top.subList(0, Math.min(5, top.size())))), "ranking", rank,
                "subareaIndex", areas, "rewardRule", Json.obj("rewardView", Json.str(c.store.settings("kvconfigs"), "disclosure_rule", ""),
                        "rewardCount", adopted * 10, "cardCount", adopted)));
    }

    /** StoreSearchData: the stores with the most published tips. */
    private Reply hotStores(Call c) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject d : c.store.where("disclosures", DisclosureApis::published)) counts.merge(Json.str(d, "storeId", ""), 1, Integer::sum);
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : entries) {
            JsonObject shop = Views.shop(c.store, e.getKey());
            if (shop != null) out.add(shop);
        }
        return Reply.ok(Json.obj("total", out.size(), "stores", out));
    }

    private Reply subarea(Call c) {
        JsonObject area = c.store.get("disclosureSubareas", c.param("id"));
        if (area == null) return Reply.fail(Reply.NOT_FOUND, "专区不存在");
        String grade = Json.str(area, "grade");
        List<JsonObject> ds = c.store.where("disclosures", d -> published(d) && grade.equals(Json.str(d, "grade")));
        ds.sort(Views.newest());
        return Reply.ok(Json.obj("total", ds.size(), "data", Reply.slice(items(c, ds), c.integer("pageNum", 1), 20)));
    }
}
