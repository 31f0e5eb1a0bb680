package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The evaluation (report) channel (EvaluationReportApi): posts that carry a "report" are goods
 * reports (type goods: a deal category, a store and a product) or local reports (type local: a
 * city, a local category and a business). The channel's main page, the filter choices left by
 * the filters already chosen, and the page of reports that match them. A public test (collection
 * "publicTests"): its head, and the posts written as its reports (their publicTestId).
 */
final class EvaluationApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/api/public-test/v1/report/channel/main", this::main);
        r.get("/api/ugc/v1/reports/channel/goods/select", this::goodsFilters);
        r.get("/api/ugc/v1/reports/channel/local/select", this::localFilters);
        r.post("/api/ugc/v1/reports/channel/search", this::search);
        r.get("/api/ugc/v1/public-test/activity/converge/info", this::publicTestInfo);
        r.get("/api/ugc/v1/public-test/activity/converge/tab/content", this::publicTestContents);
    }

    private static List<JsonObject> reports(Call c, String type) {
        return c.store.where("posts", p -> PostApis.published(p)
                && type.equals(Json.str(Json.object(p, "report"), "type")));
    }

    private static String of(JsonObject post, String key) {
        return Json.str(Json.object(post, "report"), key, "");
    }

    private static JsonObject item(String id, String name) {
        return Json.obj("id", id, "name", name);
    }

    /** EvaluationModel: hot reports, the categories of goods reports, the cities of local ones, the stores reported on. */
    private Reply main(Call c) {
        List<JsonObject> all = reports(c, "goods");
        all.addAll(reports(c, "local"));
        all.sort(Comparator.comparingInt((JsonObject p) -> -Json.integer(p, "likeNum", 0)).thenComparing(PostApis.newest()));
        JsonArray hot = new JsonArray();
        for (JsonObject p : all.subList(0, Math.min(6, all.size()))) hot.add(PostApis.view(c, p));
        JsonArray categories = new JsonArray();
        JsonArray stores = new JsonArray();
        Set<String> storeIds = new LinkedHashSet<>();
        for (String id : distinct(reports(c, "goods"), "categoryId")) {
            JsonObject cat = c.store.get("categories", id);
            if (cat != null) categories.add(item(id, Json.str(cat, "name")));
        }
        JsonArray storeGroups = new JsonArray();
        for (String id : distinct(reports(c, "goods"), "categoryId")) {
            JsonObject cat = c.store.get("categories", id);
            JsonArray group = new JsonArray();
            for (JsonObject p : reports(c, "goods")) {
                JsonObject shop = Views.shop(c.store, of(p, "storeId"));
                if (id.equals(of(p, "categoryId")) && shop != null && storeIds.add(of(p, "storeId"))) group.add(shop);
            }
            if (cat != null && group.size() > 0) storeGroups.add(Json.obj("name", Json.str(cat, "name"), "storeList", group));
        }
        JsonArray cities = new JsonArray();
        for (String id : distinct(reports(c, "local"), "cityId")) {
            JsonObject city = c.store.get("cities", id);
            if (city != null) cities.add(city);
        }
        return Reply.ok(Json.obj("hotList", hot, "categoryList", categories, "localCityList", cities,
                "coopStoreInfo", Json.obj("coopStoreNum", storeIds.size(), "categoryList", storeGroups),
                "coopUrl", c.store.url("/reports/cooperation.html")));
    }

    private static List<String> distinct(List<JsonObject> posts, String key) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject p : posts) if (!of(p, key).isEmpty()) out.add(of(p, key));
        return new ArrayList<>(out);
    }

    private static boolean in(List<String> chosen, String value) {
        return chosen.isEmpty() || chosen.contains(value);
    }

    /** EvaluationGoodsFilterModel: the category's stores and products, narrowed by those chosen. */
    private Reply goodsFilters(Call c) {
        String category = c.param("categoryId", "");
        List<String> stores = c.list("storeIds");
        List<String> goods = c.list("goodsIds");
        List<JsonObject> all = reports(c, "goods");
        JsonArray categoryList = new JsonArray();
        for (String id : distinct(all, "categoryId")) {
            JsonObject cat = c.store.get("categories", id);
            if (cat != null) categoryList.add(item(id, Json.str(cat, "name")));
        }
        List<JsonObject> inCategory = new ArrayList<>(all);
        if (!category.isEmpty()) inCategory.removeIf(p -> !category.equals(of(p, "categoryId")));
        JsonArray storeList = new JsonArray();
        for (String id : distinct(inCategory, "storeId")) storeList.add(item(id, Views.storeName(c.store, id)));
        List<JsonObject> inStores = new ArrayList<>(inCategory);
        inStores.removeIf(p -> !in(stores, of(p, "storeId")));
        JsonArray goodsList = new JsonArray();
        for (String id : distinct(inStores, "spId")) {
            JsonObject p = c.store.get("products", id);
            if (p != null) goodsList.add(item(id, Json.str(p, "title")));
        }
        inStores.removeIf(p -> !in(goods, of(p, "spId")));
        return Reply.ok(Json.obj("totalNum", inStores.size(), "categoryList", categoryList, "storeList", storeList,
                "goodsList", goodsList));
    }

    /** EvaluationLocalFilterModel: the cities, local categories and businesses of local reports, narrowed by those chosen. */
    private Reply localFilters(Call c) {
        List<String> cities = c.list("cityIds");
        List<String> categories = c.list("categoryIds");
        List<String> stores = c.list("storeIds");
        List<JsonObject> all = reports(c, "local");
        JsonArray cityList = new JsonArray();
        for (String id : distinct(all, "cityId")) {
            JsonObject city = c.store.get("cities", id);
            if (city != null) cityList.add(item(id, Json.str(city, "name")));
        }
        all.removeIf(p -> !in(cities, of(p, "cityId")));
        JsonArray categoryList = new JsonArray();
        for (String id : distinct(all, "localCategoryId")) {
            JsonObject cat = c.store.get("localCategories", id);
            if (cat != null) categoryList.add(item(id, Json.str(cat, "name")));
        }
        all.removeIf(p -> !in(categories, of(p, "localCategoryId")));
        JsonArray storeList = new JsonArray();
        for (String id : distinct(all, "businessId")) {
            JsonObject b = c.store.get("businesses", id);
            if (b != null) storeList.add(item(id, Json.str(b, "name")));
        }
        all.removeIf(p -> !in(stores, of(p, "businessId")));
        return Reply.ok(Json.obj("totalNum", all.size(), "cityList", cityList, "categoryList", categoryList,
                "storeList", storeList));
    }

    /** A page of reports: providerType 3 goods, 2 local; sortType new or hot. */
    private Reply search(Call c) {
        boolean local = c.integer("providerType", 3) == 2;
        List<JsonObject> found = reports(c, local ? "local" : "goods");
        if (local) {
            List<String> cities = c.list("localCityIds");
            List<String> categories = c.list("localCategoryIds");
            List<String> stores = c.list("localStoreIds");
            found.removeIf(p -> !in(cities, of(p, "cityId")) || !in(categories, of(p, "localCategoryId"))
                    || !in(stores, of(p, "businessId")));
        } else {
            String category = c.param("categoryId", "");
            List<String> stores = c.list("storeIds");
            List<String> goods = c.list("goodsIds");
            found.removeIf(p -> (!category.isEmpty() && !category.equals(of(p, "categoryId")))
                    || !in(stores, of(p, "storeId")) || !in(goods, of(p, "spId")));
        }
        return page(c, found, c.param("sortType"));
    }

    /** A page of the posts, newest first, or most liked first when sort is "hot". */
    private static Reply page(Call c, List<JsonObject> found, String sort) {
        found.sort(PostApis.newest());
        if ("hot".equals(sort)) {
            found.sort(Comparator.comparingInt((JsonObject p) -> -Json.integer(p, "likeNum", 0)).thenComparing(PostApis.newest()));
        }
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject p : found) views.add(PostApis.view(c, p));
        return Reply.page(views, c.integer("page", 1), c.integer("size", 20));
    }

    /** The published posts written as reports of the public test (their publicTestId). */
    private static List<JsonObject> testReports(Call c, String publicTestId) {
        return c.store.where("posts", p -> PostApis.published(p) && publicTestId.equals(Json.str(p, "publicTestId")));
    }

    /** PublicTestConvergeInfo: a public test's head and how many reports it has. */
    private Reply publicTestInfo(Call c) {
        JsonObject test = c.store.get("publicTests", c.param("publicTestId", ""));
        if (test == null) return Reply.fail(Reply.NOT_FOUND, "众测不存在");
        return Reply.ok(Json.obj("title", Json.str(test, "title"), "description", Json.str(test, "description"),
                "image", Json.str(test, "image"), "reportCount", testReports(c, Json.str(test, "id")).size()));
    }

    /** The reports of a public test (GuidePost), a page at a time, sorted "new" or "hot". */
    private Reply publicTestContents(Call c) {
        JsonObject test = c.store.get("publicTests", c.param("publicTestId", ""));
        if (test == null) return Reply.fail(Reply.NOT_FOUND, "众测不存在");
        return page(c, testReports(c, Json.str(test, "id")), c.param("sort"));
    }
}
