package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Search: deal search and home suggestions (kotlin SearchApi), the legacy search commands
 * (rv/api/search/SearchApi, and DmSearchApi, which posts the same envelope to /dm/search/...),
 * and the keyword suggestions of the subscription screens.
 */
final class SearchApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/dmsdk/api/search/v4/mobile/search", this::searchDeals);
        r.get("/dmsdk/api/search/v1/mobile/suggestion/home", this::homeSuggestion);
        r.get("/dmsdk/api/search/v1/mobile/suggestion/deal", this::dealSuggestion);
        r.get("/dmsdk/api/search/v1/mobile/user", this::searchUsers);
        r.get("/dmsdk/api/search/v1/mobile/correction/{type}", c -> Reply.ok(new JsonArray()));
        r.get("/dmsdk/api/search/v1/mobile/user/recommend", this::talentOrOfficialUsers);
        r.command("search/index", this::index);
        r.command("search/search", this::legacySearch);
        r.command("search/filters", this::filters);
        r.command("search/suggest", this::suggest);
        r.command("search/completesuggest", this::completeSuggest);
        r.command("editor/storeList", this::storeList);
    }

    /** How well an item answers the keyword: title hits count most, then tags, then the rest. */
    static int relevance(Store store, JsonObject item, String keyword) {
        if (keyword == null || keyword.isEmpty()) return 0;
        int score = 0;
        for (String word : keyword.trim().split("\\s+")) {
            if (Json.matches(Json.str(item, "title"), word)) score += 3;
            for (String tag : Json.strings(item, "tags")) if (Json.matches(tag, word)) score += 2;
            if (Json.matches(Views.storeName(store, Json.str(item, "storeId", "")), word)) score += 1;
        }
        return score;
    }

    /**
     * The deals that a search finds: keyword, categories (with the ones under them), stores, and
     * live only unless expired deals are asked for; sorted by "time" or by relevance and heat.
     */
    static List<JsonObject> findDeals(Call c, String keyword, boolean withExpired, List<String> categoryIds,
                                      List<String> storeIds, String sort) {
        Store store = c.store;
        List<JsonObject> out = store.where("deals", d -> Views.matches(store, d, keyword)
                && (withExpired || !Views.expired(store, d))
                && (storeIds.isEmpty() || storeIds.contains(Json.str(d, "storeId")))
                && (categoryIds.isEmpty() || categoryIds.stream().anyMatch(cat -> DealApis.inCategory(store, d, cat))));
        if ("time".equals(sort)) {
            out.sort(Views.newest());
        } else {
            out.sort(Comparator.comparingInt((JsonObject d) -> -relevance(store, d, keyword)).thenComparing(Views.hottest()));
        }
        return out;
    }

    private static List<JsonElement> dealViews(Call c, List<JsonObject> deals) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject d : deals) out.add(Views.deal(c, d));
        return out;
    }

    /** The tags of what was found, other than the keyword itself, most common first. */
    private static JsonArray relatedTags(List<JsonObject> found, String keyword, int max) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject d : found) {
            for (String tag : Json.strings(d, "tags")) {
                if (!tag.equalsIgnoreCase(keyword == null ? "" : keyword.trim())) counts.merge(tag, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : entries) {
            if (out.size() == max) break;
            out.add(e.getKey());
        }
        return out;
    }

    private static List<JsonObject> hottestLive(Call c) {
        List<JsonObject> hots = c.store.where("deals", d -> !Views.expired(c.store, d));
        hots.sort(Views.hottest());
        return hots.subList(0, Math.min(5, hots.size()));
    }

    /**
     * SearchResult of the deal tab, with the products and tags that go with it; the subscribe row
     * (subscribePosition, from 1) follows page 1's deals.
     */
    private Reply searchDeals(Call c) {
        String keyword = c.param("keyword", "").trim();
        boolean expired = c.bool("expired", false);
        int page = c.integer("pageNum", 1);
        int size = c.integer("pageSize", 20);
        List<JsonObject> found = findDeals(c, keyword, expired, c.list("categoryIds"), c.list("storeIds"), c.param("searchType", "relevance"));
        List<JsonElement> views = dealViews(c, found);
        JsonObject result = new JsonObject();
        result.add("deals", Reply.slice(views, page, size));
        result.addProperty("counts", found.size());
        result.addProperty("expired", expired);
        result.addProperty("titleHitNumber", (int) found.stream().filter(d -> Json.matches(Json.str(d, "title"), keyword)).count());
        result.addProperty("topHitNumber", 0);
        result.add("relatedTags", relatedTags(found, keyword, c.integer("relatedTagCount", 10)));
        if (page <= 1) {
            List<JsonObject> products = GoodsApis.find(c, keyword, false);
            JsonArray sps = new JsonArray();
            for (JsonObject p : products.subList(0, Math.min(6, products.size()))) sps.add(Views.product(c, p));
            result.add("spList", sps);
            result.add("sp", sps);
            result.addProperty("spListCounts", products.size());
            result.add("suggesters", suggestions(c, keyword, 5));
            result.addProperty("subscribeKeyword", keyword);
            result.addProperty("subscribePosition", Math.min(found.size(), size) + 1);
            if (found.isEmpty()) result.add("hots", Json.toArray(dealViews(c, hottestLive(c))));
        }
        return Reply.ok(result).paged(found.size(), page, size);
    }

    /** SuggestionModel list: hot words, tags and titles that hold the keyword, with their counts. */
    private static JsonArray suggestions(Call c, String keyword, int max) {
        Set<String> words = new LinkedHashSet<>();
        for (JsonObject w : c.store.all("hotWords")) words.add(Json.str(w, "name"));
        for (JsonObject d : c.store.all("deals")) words.addAll(Json.strings(d, "tags"));
        for (JsonObject p : c.store.all("products")) words.addAll(Json.strings(p, "tags"));
        JsonArray out = new JsonArray();
        for (String w : words) {
            if (out.size() == max) break;
            if (!keyword.isEmpty() && !Json.matches(w, keyword)) continue;
            List<JsonObject> all = findDeals(c, w, true, new ArrayList<>(), new ArrayList<>(), "relevance");
            long live = all.stream().filter(d -> !Views.expired(c.store, d)).count();
            if (all.isEmpty()) continue;
            JsonObject hot = c.store.first("hotWords", h -> w.equals(Json.str(h, "name")));
            out.add(Json.obj("keyword", w, "type", "deal", "searchNum", hot == null ? 0 : Json.integer(hot, "hot", 0),
                    "resultNum", all.size(), "resultNonExpireNum", live));
        }
        return out;
    }

    private Reply homeSuggestion(Call c) {
        return Reply.ok(suggestions(c, c.param("keyword", "").trim(), 10));
    }

    private static JsonArray suggests(Call c, String keyword, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement s : suggestions(c, keyword, 10)) {
            out.add(Json.obj("keyword", Json.str(s.getAsJsonObject(), "keyword"), "type", type));
        }
        return out;
    }

    /** Suggest list of the subscription screens. */
    private Reply dealSuggestion(Call c) {
        return Reply.ok(suggests(c, c.param("keyword", "").trim(), "keyword"));
    }

    private Reply suggest(Call c) {
        return Reply.ok(Json.obj("keywords", suggests(c, c.param("text", "").trim(), c.param("resType", "deal"))));
    }

    /** LinkItem list: keywords, stores and brands that begin with the text, each with its link. */
    private Reply completeSuggest(Call c) {
        String text = c.param("text", "").trim();
        int max = c.integer("pageSize", 10);
        JsonArray out = new JsonArray();
        for (JsonElement s : suggestions(c, text, max)) {
            String w = Json.str(s.getAsJsonObject(), "keyword");
            out.add(Json.obj("type", "keyword", "text", w, "tag", w,
                    "scheme", Views.scheme(Views.SCHEME + "search/deal?keyword=" + w, "search", w)));
        }
        for (JsonObject st : c.store.all("stores")) {
            if (out.size() >= max) break;
            if (!text.isEmpty() && (Json.matches(Json.str(st, "name"), text) || Json.matches(Json.str(st, "nameEn"), text))) {
                String id = Json.str(st, "id");
                out.add(Json.obj("type", "store", "text", Json.str(st, "name"), "tag", Json.str(st, "name"),
                        "scheme", Views.scheme(Views.SCHEME + "deals/store?id=" + id, "store", id)));
            }
        }
        return Reply.ok(Json.obj("keywords", out));
    }

    /** UserInfo list: the users whose name holds the keyword; an empty keyword finds none. */
    private Reply searchUsers(Call c) {
        String keyword = c.param("keyword", "").trim();
        List<JsonElement> users = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonObject u : c.store.where("users", u -> Json.matches(Json.str(u, "name"), keyword))) {
                users.add(Views.user(c.store, Json.str(u, "id")));
            }
        }
        return Reply.page(users, c.integer("page", 1), c.integer("size", 20));
    }

    /** UserInfo list: the official accounts, or the talents (kol) when isOfficial is false. */
    private Reply talentOrOfficialUsers(Call c) {
        String key = c.bool("isOfficial", false) ? "official" : "kol";
        List<JsonElement> users = new ArrayList<>();
        for (JsonObject u : c.store.where("users", u -> u.has(key) && u.get(key).getAsBoolean())) {
            users.add(Views.user(c.store, Json.str(u, "id")));
        }
        return Reply.page(users, c.integer("page", 1), c.integer("size", 20));
    }

    /** RecommendKeyData: the hot words, hottest first. */
    private Reply index(Call c) {
        List<JsonObject> words = c.store.all("hotWords");
        words.sort(Views.hottest());
        int max = c.integer("pageSize", 20);
        JsonArray keys = new JsonArray();
        JsonArray infos = new JsonArray();
        for (JsonObject w : words.subList(0, Math.min(max, words.size()))) {
            keys.add(Json.obj("name", Json.str(w, "name"), "hot", Json.integer(w, "hot", 0), "priority", keys.size()));
            infos.add(Json.obj("recommendKey", Json.str(w, "name")));
        }
        JsonElement subjects = c.store.setting("subjectKeywords");
        return Reply.ok(Json.obj("recommendKey", keys, "keywordInfoList", infos,
                "subjectKeywords", subjects == null ? new JsonArray() : subjects));
    }

    /** SearchResultData of the legacy search: deals, products (as subjects' spDetail) or users. */
    private Reply legacySearch(Call c) {
        String type = c.param("type", "deal");
        String keyword = c.param("keyword", "").trim();
        int page = c.integer("pageNum", 1);
        int size = c.integer("pageSize", 20);
        boolean expired = c.bool("expired", false);
        JsonObject data = Json.obj("type", type, "expired", expired, "lastUpdate", c.store.now());
        int total;
        if (type.equals("sp") || type.equals("product")) {
            List<JsonObject> products = GoodsApis.find(c, keyword, true);
            List<JsonElement> nodes = new ArrayList<>();
            for (JsonObject p : products) nodes.add(Json.obj("spDetail", Views.product(c, p)));
            data.add("subjects", Reply.slice(nodes, page, size));
            total = products.size();
        } else if (type.equals("user")) {
            List<JsonElement> users = new ArrayList<>();
            for (JsonObject u : c.store.where("users", u -> Json.matches(Json.str(u, "name"), keyword))) {
                users.add(Views.user(c.store, Json.str(u, "id")));
            }
            data.add("users", Reply.slice(users, page, size));
            total = users.size();
        } else {
            List<JsonObject> found = findDeals(c, keyword, expired, c.list("categoryIds"), c.list("storeIds"), c.param("searchType", "relevance"));
            data.add("deals", Reply.slice(dealViews(c, found), page, size));
            if (found.isEmpty()) data.add("hots", Json.toArray(dealViews(c, hottestLive(c))));
            data.add("recommends", relatedTags(found, keyword, 10));
            total = found.size();
        }
        data.addProperty("counts", total);
        return Reply.ok(data);
    }

    /**
     * SearchFilters: for what the keyword finds, how many fall in each top category (category1),
     * each sub-category (category2) and each store.
     */
    private Reply filters(Call c) {
        String keyword = c.param("keyword", "").trim();
        boolean expired = c.bool("expired", false);
        List<JsonObject> found = findDeals(c, keyword, expired, c.list("categoryIds"), c.list("storeIds"), "relevance");
        Map<String, Integer> top = new LinkedHashMap<>();
        Map<String, Integer> sub = new LinkedHashMap<>();
        Map<String, Integer> stores = new LinkedHashMap<>();
        for (JsonObject d : found) {
            for (String cat : Json.strings(d, "categories")) {
                JsonObject category = c.store.get("categories", cat);
                (category != null && category.has("parentId") ? sub : top).merge(cat, 1, Integer::sum);
            }
            stores.merge(Json.str(d, "storeId", ""), 1, Integer::sum);
        }
        JsonArray category1 = new JsonArray();
        for (Map.Entry<String, Integer> e : top.entrySet()) {
            category1.add(Json.obj("id", e.getKey(), "name", Json.str(Views.category(c.store, e.getKey()), "name"), "num", e.getValue()));
        }
        JsonArray category2 = new JsonArray();
        for (Map.Entry<String, Integer> e : sub.entrySet()) {
            category2.add(Json.obj("id", e.getKey(), "name", Json.str(Views.category(c.store, e.getKey()), "name"), "num", e.getValue()));
        }
        JsonArray storeList = new JsonArray();
        for (Map.Entry<String, Integer> e : stores.entrySet()) {
            storeList.add(Json.obj("id", e.getKey(), "name", Views.storeName(c.store, e.getKey()), "num", e.getValue()));
        }
        return Reply.ok(Json.obj("category1", category1, "category2", category2, "stores", storeList, "totalNum", found.size()));
    }

    /**
     * StoreSearchData: stores whose name holds the keyword, those with the most products ("sp")
     * or the most disclosures first.
     */
    private Reply storeList(Call c) {
        String keyword = c.param("keyword", "").trim();
        String kind = c.param("sortType", "sp").equals("sp") ? "products" : "disclosures";
        List<JsonObject> stores = c.store.where("stores", s -> keyword.isEmpty()
                || Json.matches(Json.str(s, "name"), keyword) || Json.matches(Json.str(s, "nameEn"), keyword));
        stores.sort(Comparator.comparingInt((JsonObject s) -> -c.store.where(kind,
                x -> Json.str(s, "id").equals(Json.str(x, "storeId"))).size()));
        JsonArray out = new JsonArray();
        for (JsonObject s : stores.subList(0, Math.min(c.integer("pageSize", 20), stores.size()))) out.add(Views.shop(s));
        return Reply.ok(Json.obj("total", stores.size(), "stores", out));
    }
}
