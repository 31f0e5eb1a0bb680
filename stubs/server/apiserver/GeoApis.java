package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Places (UgcService2's geo endpoints): the city a caller's address lies in (the seed's "ipCity",
 * for there is no address book of IPs here), the local categories that places are sorted under,
 * and the posts near a place: posts whose geo address lies in the city asked for (relationType 3)
 * or names the business asked for (relationType 1), of one category, newest or most liked first,
 * or nearest first when only a point is given; the places a post can be tagged with: the
 * businesses (relationType 1), and the places of the seed's "facebookPlaces" (the social network's
 * place search), by text or nearest first.
 */
final class GeoApis implements Api {

    /** GeoAddress.relationType of a business and of a city. */
    private static final int BUSINESS = 1;
    private static final int CITY = 3;

    @Override
    public void register(Router r) {
        r.get("/api/infrastructure/v1/geoip/city", this::cityByIp);
        r.get("/api/ugc/v1/geo/category/list", this::categories);
        r.get("/api/ugc/v1/geo/nearby/contents", this::nearbyContents);
        r.get("/api/ugc/v1/geo/nearby/addresses", c -> addresses(c, businessPlaces(c), null));
        r.get("/api/ugc/v1/geo/search/addresses", c -> addresses(c, businessPlaces(c), c.param("searchText", "")));
        r.get("/api/ugc/v1/facebook/geo/near", c -> addresses(c, c.store.all("facebookPlaces"), c.param("searchText")));
        r.get("/api/ugc/v1/facebook/geo/search", c -> addresses(c, c.store.all("facebookPlaces"), c.param("searchText", "")));
    }

    /** GeoAddress of each business (relationType 1), in its city. */
    private static List<JsonObject> businessPlaces(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : c.store.all("businesses")) {
            JsonObject city = c.store.get("cities", Json.str(b, "cityId"));
            out.add(Json.obj("relationType", BUSINESS, "relationId", Json.str(b, "id"), "relationName", Json.str(b, "name"),
                    "relationNameCn", Json.str(b, "name"), "relationNameEn", Json.str(b, "nameEn", ""),
                    "displayName", Json.str(b, "name"), "relationAddress", Json.str(b, "address", ""),
                    "lat", Json.number(b, "lat", 0), "lon", Json.number(b, "lon", 0), "cityId", Json.str(b, "cityId"),
                    "cityName", city == null ? "" : Json.str(city, "name")));
        }
        return out;
    }

    /**
     * A page of the places whose name or address holds the text (all of them without one),
     * nearest first when a point (lat, lon) is given.
     */
    private static Reply addresses(Call c, List<JsonObject> places, String text) {
        double lat = c.number("lat", Double.NaN);
        double lon = c.number("lon", Double.NaN);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : places) {
            String words = Json.str(p, "relationName", "") + " " + Json.str(p, "relationNameEn", "") + " "
                    + Json.str(p, "displayName", "") + " " + Json.str(p, "relationAddress", "");
            if (text == null || text.isEmpty() || Json.matches(words, text)) found.add(p);
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) found.sort(Comparator.comparingDouble(p -> distance(p, lat, lon)));
        int size = c.integer("size", 0);
        return Reply.page(found, c.integer("page", 1), size <= 0 ? 20 : size);
    }

    /** LocationInfo: the city of the seed's "ipCity" setting (else the first open city). */
    private Reply cityByIp(Call c) {
        JsonElement id = c.store.setting("ipCity");
        JsonObject city = id == null ? null : c.store.get("cities", id.getAsString());
        if (city == null) city = c.store.first("cities", k -> "opened".equals(Json.str(k, "status")));
        if (city == null) return Reply.fail(Reply.NOT_FOUND, "无法定位");
        return Reply.ok(Json.obj("id", Json.str(city, "id"), "nameCn", Json.str(city, "name"), "nameEn", Json.str(city, "nameEn", ""),
                "lat", Json.number(city, "lat", 0), "lon", Json.number(city, "lon", 0)));
    }

    /** CategoryOption list: the local categories. */
    private Reply categories(Call c) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject k : c.store.all("localCategories")) {
            out.add(Json.obj("id", Json.integer(k, "id", 0), "name", Json.str(k, "name")));
        }
        return Reply.ok(Json.toArray(out));
    }

    /** The post's place: its geo address, or the business its local report names. */
    private static JsonObject place(Call c, JsonObject p) {
        JsonObject geo = Json.object(p, "geoAddressInfo");
        if (geo != null) return geo;
        JsonObject report = Json.object(p, "report");
        JsonObject b = report == null ? null : c.store.get("businesses", Json.str(report, "businessId"));
        return b == null ? null : Json.obj("relationType", BUSINESS, "relationId", Json.str(b, "id"), "cityId", Json.str(b, "cityId"),
                "lat", Json.number(b, "lat", 0), "lon", Json.number(b, "lon", 0));
    }

    private static String categoryOf(Call c, JsonObject p, JsonObject place) {
        JsonObject report = Json.object(p, "report");
        if (report != null && report.has("localCategoryId")) return Json.str(report, "localCategoryId");
        JsonObject b = Json.integer(place, "relationType", 0) == BUSINESS ? c.store.get("businesses", Json.str(place, "relationId")) : null;
        return b == null ? "" : Json.str(b, "categoryId", "");
    }

    /** The city whose point is nearest to (lat, lon), or null. */
    private static JsonObject cityAt(Call c, double lat, double lon) {
        JsonObject best = null;
        for (JsonObject k : c.store.all("cities")) {
            if (best == null || distance(k, lat, lon) < distance(best, lat, lon)) best = k;
        }
        return best;
    }

    private static double distance(JsonObject o, double lat, double lon) {
        return Math.hypot(Json.number(o, "lat", 0) - lat, Json.number(o, "lon", 0) - lon);
    }

    /** GuidePost list: a page of the published posts near the place asked for. */
    private Reply nearbyContents(Call c) {
        double lat = c.number("lat", Double.NaN);
        double lon = c.number("lon", Double.NaN);
        int type = c.integer("relationType", 0);
        String relationId = c.param("relationId", "");
        String category = c.param("geoCategoryId", "-1");
        String cityId = null;
        if (type == CITY && !relationId.isEmpty()) cityId = relationId;
        else if (type != BUSINESS && !Double.isNaN(lat) && !Double.isNaN(lon)) {
            JsonObject city = cityAt(c, lat, lon);
            cityId = city == null ? null : Json.str(city, "id");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject p : c.store.all("posts")) {
            JsonObject place = PostApis.published(p) ? place(c, p) : null;
            if (place == null) continue;
            if (type == BUSINESS && !relationId.equals(Json.str(place, "relationId"))) continue;
            if (cityId != null && !cityId.equals(Json.str(place, "cityId"))) continue;
            if (!category.equals("-1") && !category.equals("0") && !category.equals(categoryOf(c, p, place))) continue;
            posts.add(p);
        }
        String sort = c.param("sort", "-new");
        if (sort.contains("hot") || sort.contains("Like")) posts.sort(Comparator.comparingInt((JsonObject p) -> Json.integer(p, "likeNum", 0)).reversed());
        else if (sort.contains("new") || Double.isNaN(lat) || Double.isNaN(lon)) posts.sort(PostApis.newest());
        else posts.sort(Comparator.comparingDouble(p -> distance(place(c, p), lat, lon)));
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject p : posts) views.add(PostApis.view(c, p));
        return Reply.page(views, c.integer("page", 1), c.integer("size", 10));
    }
}
