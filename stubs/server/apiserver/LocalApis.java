package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Local businesses (app/lorbemex/LocalRequestApi, legacy commands): a city's local list by
 * category or scene (local/newlist), a business (business/info), its introduction and notice
 * (business/introduction, business/notice), guides, cases and reports (business/guidelist,
 * caselist, reportlist), its photo albums (business/albumv2) and its vouchers (voucher/info), a city's
 * channel (localchannel/*: its page, sub categories and their businesses, reports, news and members),
 * its recommended dishes: detail, users' texts, likes, the dish list for a new recommendation and
 * sending one (businessdish/*), and the user's cart (mall/cart*); and of the restful LocalApi the city list, the local search and a business's
 * places, the posts about places of a city (by their local category), and the city home's modules and feeds. Seed collections: cities, cartItems, businesses, dishes, dishTexts, vouchers, localCategories.
 */
final class LocalApis implements Api {

    @Override
    public void register(Router r) {
        r.command("local/newlist", this::newList);
        r.command("localchannel/entrancelist", this::channelEntrance);
        r.command("localchannel/categorytags", this::channelTags);
        r.command("localchannel/categorybizlist", this::channelBusinesses);
        r.command("localchannel/reportlist", c -> channelPosts(c, "reports"));
        r.command("localchannel/businessnewslist", c -> channelPosts(c, "news"));
        r.command("localchannel/businessmemberdetail", this::memberDetail);
        r.command("voucher/info", this::voucherInfo);
        r.command("business/info", this::businessInfo);
        r.command("business/introduction", this::businessIntroduction);
        r.command("business/notice", this::businessNotice);
        r.command("business/guidelist", c -> businessPosts(c, "guides"));
        r.command("business/caselist", c -> businessPosts(c, "cases"));
        r.command("business/reportlist", c -> businessPosts(c, "reports"));
        r.command("businessdish/detail", this::dishDetail);
        r.command("business/albumv2", this::businessAlbum);
        r.command("business/imagelike", c -> likeAlbumImage(c, true));
        r.command("business/imagedislike", c -> likeAlbumImage(c, false));
        r.command("businessdish/imagelike", c -> likeDishImage(c, c.param("businessDishId"), true));
        r.command("businessdish/imagelikecancel", c -> likeDishImage(c, c.param("businessDishId"), false));
        r.command("businessdish/usertextlist", this::dishTexts);
        r.command("businessdish/like", c -> like(c, true));
        r.command("businessdish/likecancel", c -> like(c, false));
        r.command("businessdish/all", this::allDishes);
        r.command("businessdish/commit", this::commitDish);
        r.command("mall/cartgetgoods", this::cart);
        r.command("mall/cartgetgoodsnum", this::cartCount);
        r.command("mall/cartaddgoods", this::changeCart);
        r.command("mall/cartupdategoods", this::changeCart);
        r.command("mall/cartselectgoods", this::selectCartGoods);
        r.command("mall/cartselectallgoods", this::selectCartGoods);
        r.command("mall/cartdeletegoods", this::deleteCartGoods);
        r.command("order/status", this::orderStatus);
        r.command("localevent/goodslist", this::eventGoods);
        r.command("localevent/preorder", this::preorder);
        r.get("/api/local/v1/city/list", this::cityList);
        r.get("/api/local/v1/city/all", this::allCities);
        r.get("/api/local/v1/search/deals", this::searchDeals);
        r.get("/api/local/v1/venue/list", this::venueList);
        r.get("/api/local/v1/city/content/tabs", this::cityContentTabs);
        r.get("/api/local/v1/city/contents", this::cityContents);
        r.get("/api/local/v1/home/modules", this::homeModules);
        r.get("/api/local/v1/home/feed", this::homeFeed);
        r.get("/api/local/v1/home/ugc/feed", this::cityContents);
        r.get("/api/local/v1/ugc/recommend-business/list", this::recommendBusinesses);
    }

    /** The city and local category of a post about a place ("report" of type local, or its geo address). */
    private static String placeOf(JsonObject p, String key) {
        JsonObject report = Json.object(p, "report");
        if (report != null && "local".equals(Json.str(report, "type")) && report.has(key)) return Json.str(report, key);
        JsonObject geo = Json.object(p, "geoAddressInfo");
        return geo != null && "cityId".equals(key) ? Json.str(geo, "cityId") : null;
    }

    /** The published posts about places of the city (all cities when none is named), newest first. */
    private static List<JsonObject> cityPosts(Call c) {
        String city = c.param("cityId", "");
        List<JsonObject> posts = c.store.where("posts", p -> PostApis.published(p) && placeOf(p, "cityId") != null
                && (city.isEmpty() || city.equals(placeOf(p, "cityId"))));
        posts.sort(PostApis.newest());
        return posts;
    }

    /** CategoryItem: "全部" (id 0), then the local categories that the city's posts are about. */
    private Reply cityContentTabs(Call c) {
        List<JsonObject> posts = cityPosts(c);
        JsonArray tabs = new JsonArray();
        tabs.add(Json.obj("id", 0, "name", "全部", "cn", "全部", "en", "All"));
        for (JsonObject k : c.store.all("localCategories")) {
            String id = Json.str(k, "id");
            boolean used = false;
            for (JsonObject p : posts) used |= id.equals(placeOf(p, "localCategoryId"));
            if (used) tabs.add(Json.obj("id", Json.integer(k, "id", 0), "name", Json.str(k, "name"),
                    "cn", Json.str(k, "name"), "en", Json.str(k, "nameEn", "")));
        }
        return Reply.ok(tabs);
    }

    /** GuidePost: a page of the city's posts of one local category (geoCategoryId; 0 is all). */
    private Reply cityContents(Call c) {
        String category = c.param("geoCategoryId", "0");
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject p : cityPosts(c)) {
            if (category.equals("0") || category.equals(placeOf(p, "localCategoryId"))) views.add(PostApis.view(c, p));
        }
        return Reply.page(views, c.integer("page", 1), c.integer("size", 20));
    }

    /** The local categories of a city's businesses. */
    private static List<JsonObject> cityCategories(Call c, String cityId) {
        return c.store.where("localCategories", k -> !c.store.where("businesses", b -> cityId.equals(Json.str(b, "cityId"))
                && Json.str(k, "id").equals(Json.str(b, "categoryId"))).isEmpty());
    }

    /**
     * LocalHomePage of a city: its categories; its feeds, the "hot" one (id 0, all businesses) and one
     * per category; and the first posts about its places.
     */
    private Reply homeModules(Call c) {
        String cityId = c.param("cityId", "");
        JsonArray categories = new JsonArray();
        JsonArray feeds = new JsonArray();
        feeds.add(Json.obj("id", 0, "tag", "hot", "name", "热门推荐"));
        for (JsonObject k : cityCategories(c, cityId)) {
            categories.add(Json.obj("id", Json.integer(k, "id", 0), "name", Json.str(k, "name"), "alias", Json.str(k, "nameEn", "")));
            feeds.add(Json.obj("id", Json.integer(k, "id", 0), "tag", "category", "name", Json.str(k, "name")));
        }
        List<JsonElement> posts = new ArrayList<>();
        for (JsonObject p : cityPosts(c)) posts.add(PostApis.view(c, p));
        return Reply.ok(Json.obj("categories", categories, "feeds", feeds,
                "ugcFeeds", Reply.slice(posts, 1, 6), "entrances", new JsonArray()));
    }

    /** LocalFeedItem2: a page of the city's businesses in a feed (feedId: 0 all, else a local category). */
    private Reply homeFeed(Call c) {
        String cityId = c.param("cityId", "");
        String feedId = c.param("feedId", "0");
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject b : c.store.where("businesses", b -> cityId.equals(Json.str(b, "cityId"))
                && (feedId.isEmpty() || "0".equals(feedId) || feedId.equals(Json.str(b, "categoryId"))))) {
            String link = Views.link("local/business/show", Json.str(b, "id"));
            items.add(Json.obj("type", "local_business", "object", business(b), "scheme", Views.scheme(link, "local_business", Json.str(b, "id"))));
        }
        return Reply.page(items, c.integer("page", 1), c.integer("size", 20));
    }

    /**
     * LocalPassInfo: the businesses of the categories a post (ugcCategoryType geo: local categories)
     * or an article (article: its channel categories, a business's channelCategoryIds) names.
     */
    private Reply recommendBusinesses(Call c) {
        List<String> ids = java.util.Arrays.asList(c.param("ugcCategoryIds", "").split(","));
        boolean geo = "geo".equals(c.param("ugcCategoryType", ""));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject b : c.store.where("businesses", b -> geo ? ids.contains(Json.str(b, "categoryId"))
                : !java.util.Collections.disjoint(ids, Json.strings(b, "channelCategoryIds")))) {
            JsonObject k = c.store.get("cities", Json.str(b, "cityId"));
            String id = Json.str(b, "id");
            out.add(Json.obj("id", Json.integer(b, "id", 0), "name", Json.str(b, "name"), "nameEn", Json.str(b, "nameEn", ""),
                    "logo", Json.str(b, "logo"), "cityName", k == null ? "" : Json.str(k, "name"),
                    "voucherInfo", c.store.where("vouchers", v -> id.equals(Json.str(v, "businessId"))).size(),
                    "scheme", Views.scheme(Views.link("local/business/show", id), "local_business", id)));
        }
        return Reply.ok(Json.toArray(out));
    }

    private static List<JsonObject> cartOf(Call c, String me) {
        return c.store.where("cartItems", k -> me.equals(Json.str(k, "userId")));
    }

    /**
     * The user's cart (LocalCartSummary): goods still on sale grouped by business, with the chosen
     * ("selected") goods' totals, the cart's and each group's (price and face value); goods no
     * longer on sale apart.
     */
    private Reply cart(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        List<JsonElement> expired = new ArrayList<>();
        int total = 0;
        for (JsonObject k : cartOf(c, me)) {
            JsonObject v = c.store.get("vouchers", Json.str(k, "voucherId"));
            if (v == null) continue;
            JsonObject goods = goodsOf(v, k);
            if (Json.integer(v, "state", 1) != 1) {
                expired.add(goods);
                continue;
            }
            JsonObject b = c.store.get("businesses", Json.str(v, "businessId"));
            JsonObject group = groups.computeIfAbsent(Json.str(v, "businessId"), id -> Json.obj(
                    "goodsGroup", Json.obj("id", Json.integer(b, "id", 0), "resId", Json.integer(b, "id", 0), "title", b == null ? "" : Json.str(b, "name")),
                    "goods", new JsonArray()));
            Json.array(group, "goods").add(goods);
            boolean selected = Json.bool(k, "selected");
            addTotal(group, "totalAmount", selected ? Json.integer(goods, "totalAmount", 0) : 0, Json.str(goods, "currency"));
            addTotal(group, "totalValue", selected ? Json.integer(goods, "totalValue", 0) : 0, Json.str(goods, "currency"));
            if (selected) total += Json.integer(goods, "totalAmount", 0);
        }
        JsonObject summary = Json.obj("currency", "$", "totalAmount", total, "totalAmountDesc", "$" + total,
                "normalGoods", Json.toArray(groups.values()), "expiredGoods", Json.toArray(expired));
        return Reply.ok(found(summary));
    }

    /** Adds amount to a cart group's total of that key and writes it as shown (key + "Desc"). */
    private static void addTotal(JsonObject group, String key, int amount, String currency) {
        int sum = Json.integer(group, key, 0) + amount;
        group.addProperty(key, sum);
        group.addProperty(key + "Desc", currency + sum);
    }

    /** A cart line (GoodsEntry): the voucher k holds, its price and face value as shown, its quantity and whether it is chosen. */
    private static JsonObject goodsOf(JsonObject v, JsonObject k) {
        int quantity = Json.integer(k, "quantity", 1);
        int price = (int) Math.round(Json.number(v, "price", 0));
        int value = (int) Math.round(Json.number(v, "value", 0));
        String currency = Json.str(v, "currency", "$");
        return Json.obj("id", Json.integer(v, "id", 0), "businessId", Json.str(v, "businessId"),
                "name", Json.str(v, "name"), "imageUrl", Json.str(v, "image"), "price", Json.str(v, "price"),
                "value", Json.str(v, "value"), "currency", currency, "quantity", quantity, "minBuyNum", 1,
                "priceDesc", currency + Json.str(v, "price"), "valueDesc", currency + Json.str(v, "value"),
                "maxBuyNum", Json.integer(v, "maxBuyNum", 10), "type", Json.str(v, "type", "3"), "unit", "张",
                "status", Json.bool(k, "selected") ? "selected" : "unselected", "totalAmount", price * quantity,
                "totalAmountDesc", currency + price * quantity, "totalValue", value * quantity,
                "totalValueDesc", currency + value * quantity);
    }

    private Reply cartCount(Call c) {
        String me = c.userId();
        int count = 0;
        if (me != null) for (JsonObject k : cartOf(c, me)) count += Json.integer(k, "quantity", 1);
        return Reply.ok(found(new com.google.gson.JsonPrimitive(count)));
    }

    /** Adds quantity of goodsId to the cart (add), or a step of +1 or -1 to its quantity (update). */
    private Reply changeCart(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String goodsId = c.param("goodsId", "");
        JsonObject v = c.store.get("vouchers", goodsId);
        if (v == null) return Reply.fail(Reply.NOT_FOUND, "商品不存在");
        int quantity = c.integer("quantity", 1);
        JsonObject k = c.store.first("cartItems", x -> me.equals(Json.str(x, "userId")) && goodsId.equals(Json.str(x, "voucherId")));
        int now = (k == null ? 0 : Json.integer(k, "quantity", 0)) + quantity;
        if (now < 1) return Reply.fail(Reply.BAD_REQUEST, "至少购买1张");
        if (k == null) k = c.store.add("cartItems", Json.obj("userId", me, "voucherId", goodsId, "selected", true));
        k.addProperty("quantity", now);
        return Reply.ok(found(goodsOf(v, k)));
    }

    /** Marks the given goods (goodsIds, comma separated), or all of them, as chosen or not. */
    private Reply selectCartGoods(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        boolean selected = "selected".equals(c.param("status"));
        List<String> ids = c.has("goodsIds") ? java.util.Arrays.asList(c.param("goodsIds").split(",")) : null;
        for (JsonObject k : cartOf(c, me)) {
            if (ids == null || ids.contains(Json.str(k, "voucherId"))) k.addProperty("selected", selected);
        }
        return Reply.ok(found(new com.google.gson.JsonPrimitive(true)));
    }

    private Reply deleteCartGoods(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        List<String> ids = java.util.Arrays.asList(c.param("goodsIds", "").split(","));
        JsonArray items = c.store.collection("cartItems");
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject k = items.get(i).getAsJsonObject();
            if (me.equals(Json.str(k, "userId")) && ids.contains(Json.str(k, "voucherId"))) items.remove(i);
        }
        return Reply.ok(found(new com.google.gson.JsonPrimitive(true)));
    }

    /** City. */
    private static JsonObject city(JsonObject k) {
        return Json.obj("id", Json.str(k, "id"), "name", Json.str(k, "name"), "nameEn", Json.str(k, "nameEn"),
                "status", Json.str(k, "status"), "url", Json.str(k, "url"),
                "position", Json.obj("lat", Json.number(k, "lat", 0), "lon", Json.number(k, "lon", 0)));
    }

    /** The opened and upcoming cities; the current one is the opened city nearest to lat/lon. */
    private Reply cityList(Call c) {
        List<JsonElement> opened = new ArrayList<>();
        List<JsonElement> upcoming = new ArrayList<>();
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        double lat = c.number("lat", Double.NaN);
        double lon = c.number("lon", Double.NaN);
        for (JsonObject k : c.store.all("cities")) {
            if ("opened".equals(Json.str(k, "status"))) {
                opened.add(city(k));
                double d = Double.isNaN(lat) || Double.isNaN(lon) ? 0
                        : Math.hypot(Json.number(k, "lat", 0) - lat, Json.number(k, "lon", 0) - lon);
                if (d < best) {
                    best = d;
                    nearest = k;
                }
            } else {
                upcoming.add(city(k));
            }
        }
        return Reply.ok(Json.obj("currentCity", nearest == null ? null : city(nearest),
                "openedCities", Json.toArray(opened), "upcomingCities", Json.toArray(upcoming)));
    }

    /** Every city, opened or not. */
    private Reply allCities(Call c) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject k : c.store.all("cities")) out.add(city(k));
        return Reply.ok(Json.toArray(out));
    }

    /** A city's businesses whose name or address holds the keyword, as local list items. */
    private Reply searchDeals(Call c) {
        String cityId = c.param("cityId", "");
        String keyword = c.param("keyword", "");
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject b : c.store.where("businesses", b -> cityId.equals(Json.str(b, "cityId")))) {
            if (!Json.matches(Json.str(b, "name") + " " + Json.str(b, "nameEn") + " " + Json.str(b, "address"), keyword)) continue;
            String link = Views.link("local/business/show", Json.str(b, "id"));
            items.add(Json.obj("type", "local_business", "object", business(b), "scheme", Views.scheme(link, "local_business", Json.str(b, "id"))));
        }
        int page = Math.max(1, c.integer("page", 1));
        int size = c.integer("size", 20);
        return Reply.ok(Json.obj("activity_guide", Reply.slice(items, page, size),
                "hasNext", String.valueOf(page * (size <= 0 ? 20 : size) < items.size())));
    }

    /** The places of a business (businessId), or of the businesses a local deal (localId) names. */
    private Reply venueList(Call c) {
        String businessId = c.param("businessId", "");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject b : c.store.where("businesses", b -> businessId.equals(Json.str(b, "id"))
                || Json.strings(b, "localIds").contains(c.param("localId", "")))) {
            out.add(business(b));
        }
        return Reply.page(out, c.integer("page", 1), c.integer("size", 20));
    }

    /** CyroTor. */
    static JsonObject business(JsonObject b) {
        String id = Json.str(b, "id");
        return Json.obj("id", id, "name", Json.str(b, "name"), "nameEn", Json.str(b, "nameEn"),
                "address", Json.str(b, "address"), "phone", Json.str(b, "phone"), "logo", Json.str(b, "logo"),
                "coordinates", Json.obj("lat", Json.number(b, "lat", 0), "lon", Json.number(b, "lon", 0)));
    }

    /** BusinessInfo. */
    private static JsonObject businessInfo(JsonObject b) {
        return b == null ? null : Json.obj("id", Json.str(b, "id"), "name", Json.str(b, "name"), "nameEn", Json.str(b, "nameEn"),
                "phone", Json.str(b, "phone"), "address", Json.str(b, "address"));
    }

    /** DishInfo, as the user sees it (commend: this user likes it). */
    private static JsonObject dish(Call c, JsonObject d) {
        JsonArray likedBy = Json.array(d, "likedBy");
        String me = c.userId();
        JsonObject b = c.store.get("businesses", Json.str(d, "businessId"));
        return Json.obj("id", Json.integer(d, "id", 0), "name", Json.str(d, "name"), "businessId", Json.str(d, "businessId"),
                "businessName", b == null ? "" : Json.str(b, "name"), "price", Json.integer(d, "price", 0),
                "firstImgUrl", Json.str(d, "image"), "firstText", Json.str(d, "text"),
                "likeNum", likedBy.size(), "commend", me != null && Json.contains(likedBy, me),
                "businessInfo", businessInfo(b));
    }

    /** A local event (dealId) as its order form shows it, with the tickets on sale. */
    private Reply eventGoods(Call c) {
        JsonObject e = c.store.get("localEvents", c.param("dealId"));
        if (e == null) return Reply.fail(Reply.NOT_FOUND, "活动不存在");
        JsonArray goods = new JsonArray();
        for (JsonElement g : Json.array(e, "goods")) {
            JsonObject t = g.getAsJsonObject().deepCopy();
            t.addProperty("goodsGroupId", Json.integer(e, "goodsGroupId", 0));
            goods.add(t);
        }
        return Reply.ok(Json.obj("title", Json.str(e, "title"), "imageUrl", Json.str(e, "image"),
                "startTime", Json.longValue(e, "startTime", 0), "endTime", Json.longValue(e, "endTime", 0),
                "timezone", Json.str(e, "timezone"), "address", Json.str(e, "address"), "goods", goods));
    }

    /** A local event (deal/deal/detail of a dealId that is no deal) as its detail page reads it. */
    static Reply eventDetail(Call c) {
        JsonObject e = c.store.get("localEvents", c.param("dealId"));
        if (e == null) return Reply.fail(4004, "该优惠不存在");
        return Reply.ok(event(c, e));
    }

    /** A local event as its detail and comments pages read it (ProductDetail). */
    static JsonObject event(Call c, JsonObject e) {
        String id = Json.str(e, "id");
        JsonObject event = Json.obj("startTime", Json.longValue(e, "startTime", 0), "endTime", Json.longValue(e, "endTime", 0),
                "timezone", Json.str(e, "timezone"), "address", Json.str(e, "address"), "state", "active",
                "goods", Json.array(e, "goods").deepCopy(), "service", new JsonArray(), "note", Json.str(e, "note", ""));
        return Json.obj("dealId", id, "id", Json.integer(e, "id", 0), "type", "local", "title", Json.str(e, "title"),
                "imgUrl", Json.str(e, "image"), "referUrl", c.store.url("/deals/" + id + ".html"), "desc", Json.str(e, "desc", ""),
                "isFav", String.valueOf(Views.isFavorite(c.user(), "deal", id)), "favNums", Views.favoriteCount(c.store, "deal", id),
                "nComment", Views.count(c.store, "comments", "local", id), "local", Json.obj("type", "local", "localEvent", event));
    }

    /** A signed-in user's preorder of event tickets: a new order, waiting for payment. */
    private Reply preorder(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject order = c.store.add("localOrders", Json.obj("userId", me, "goodsGroupId", c.param("goodsGroupId", ""),
                "goods", c.body.has("goods") ? c.body.get("goods").deepCopy() : new JsonArray(), "state", "unpaid"));
        return Reply.ok(Json.obj("orderId", Json.str(order, "id"), "totalAmountDesc", ""));
    }

    /** A local order's payment state (order/status): the payment stand-in takes no money, so it stays unpaid. */
    private Reply orderStatus(Call c) {
        return Reply.ok(Json.obj("id", c.param("orderId", ""), "state", "unpaid", "stateDesc", "",
                "totalAmountDesc", "", "wechat", "", "csEmail", "", "csTime", ""));
    }

    private static JsonObject found(JsonElement data) {
        return Json.obj("data", data, "success", true);
    }

    /** Local list items of a city in one category (categoryId) or one scene (sceneId). */
    private Reply newList(Call c) {
        String cityId = c.param("cityId", "");
        String categoryId = c.param("categoryId");
        String sceneId = c.param("sceneId");
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject b : c.store.where("businesses", b -> cityId.equals(Json.str(b, "cityId")))) {
            if (categoryId != null && !categoryId.equals(Json.str(b, "categoryId"))) continue;
            if (sceneId != null && !Json.strings(b, "sceneIds").contains(sceneId)) continue;
            String link = Views.link("local/business/show", Json.str(b, "id"));
            items.add(Json.obj("type", "local_business", "object", business(b), "scheme", Views.scheme(link, "local_business", Json.str(b, "id"))));
        }
        int page = Math.max(1, c.integer("pageNum", 1));
        int size = c.integer("pageSize", 20);
        JsonArray slice = Reply.slice(items, page, size);
        List<JsonElement> categories = new ArrayList<>();
        for (JsonObject k : c.store.all("localCategories")) {
            categories.add(Json.obj("id", Json.str(k, "id"), "name_ch", Json.str(k, "name"), "name_en", Json.str(k, "nameEn")));
        }
        return Reply.ok(Json.obj("objects", slice, "total", items.size(), "hasNext", String.valueOf(page * (size <= 0 ? 20 : size) < items.size()),
                "cateCount", c.has("showCateCount") ? Json.toArray(categories) : null));
    }

    /** The local category that a channel type names (its id or English name). */
    private static JsonObject channel(Call c) {
        String type = c.param("type", "");
        return c.store.first("localCategories", g -> type.equals(Json.str(g, "id"))
                || type.equalsIgnoreCase(Json.str(g, "nameEn", "")));
    }

    private static List<JsonObject> channelBusinesses(Call c, JsonObject k, JsonObject channel) {
        return c.store.where("businesses", b -> Json.str(k, "id").equals(Json.str(b, "cityId"))
                && Json.str(channel, "id").equals(Json.str(b, "categoryId")));
    }

    private static JsonObject feedItem(JsonObject b) {
        String link = Views.link("local/business/show", Json.str(b, "id"));
        return Json.obj("type", "local_business", "object", business(b), "scheme", Views.scheme(link, "local_business", Json.str(b, "id")));
    }

    /** GuidePost items of a kind (reports, news) of the channel's businesses, each with its business. */
    private static List<JsonElement> channelPostList(Call c, JsonObject k, JsonObject channel, String kind) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject b : channelBusinesses(c, k, channel)) {
            for (JsonElement e : Json.array(b, kind)) {
                JsonObject post = e.getAsJsonObject().deepCopy();
                post.add("bizInfo", business(b));
                out.add(post);
            }
        }
        return out;
    }

    /** LocalSection: the first three and the count, or null when there are none. */
    private static JsonObject section(String title, List<JsonElement> all) {
        return all.isEmpty() ? null : Json.obj("title", title, "total", all.size(), "data", Reply.slice(all, 1, 3));
    }

    /**
     * LocalCityHome of a city's channel (type: a local category's id or English name): the city, the
     * channel and its businesses; an unknown city or channel answers 2502 (back to the local home).
     * Its sub categories (links to their business lists), its businesses' reports and news, and their
     * members come with it.
     */
    private Reply channelEntrance(Call c) {
        String type = c.param("type", "");
        JsonObject k = c.store.get("cities", c.param("cityId", ""));
        JsonObject channel = channel(c);
        if (k == null || channel == null) return Reply.fail(2502, "");
        List<JsonElement> venues = new ArrayList<>();
        JsonArray members = new JsonArray();
        for (JsonObject b : channelBusinesses(c, k, channel)) {
            venues.add(business(b));
            for (JsonElement m : Json.array(b, "members")) {
                String id = Json.str(m.getAsJsonObject(), "id");
                members.add(Json.obj("id", Json.integer(m.getAsJsonObject(), "id", 0), "name", Json.str(m.getAsJsonObject(), "name"),
                        "bizInfo", business(b), "scheme", Views.scheme(Views.link("local/business/member", id), "local_member", id)));
            }
        }
        JsonArray subs = new JsonArray();
        for (JsonElement e : Json.array(channel, "subCategories")) {
            JsonObject sub = e.getAsJsonObject();
            String link = Views.SCHEME + "local/channel/subcategory?type=" + type + "&cityId=" + Json.str(k, "id")
                    + "&topCategoryId=" + Json.str(channel, "id") + "&subCategoryId=" + Json.str(sub, "id");
            subs.add(Json.obj("id", Json.integer(sub, "id", 0), "name", Json.str(sub, "name"), "type", type,
                    "scheme", Views.scheme(link, "local_channel", Json.str(channel, "id"))));
        }
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject b : channelBusinesses(c, k, channel)) items.add(feedItem(b));
        JsonArray regions = new JsonArray();
        if (subs.size() > 0) regions.add(Json.obj("title", Json.str(channel, "name"), "categories", Json.obj("children", subs), "data", Json.toArray(items)));
        return Reply.ok(found(Json.obj("city", city(k),
                "channel", Json.obj("id", Json.integer(channel, "id", 0), "type", type, "name", Json.str(channel, "name"),
                        "cityId", Json.integer(k, "id", 0), "totalBizNum", venues.size()),
                "dealList", Json.obj("title", Json.str(channel, "name"), "data", Json.toArray(venues), "total", venues.size()),
                "recommendList", new JsonArray(), "bizRegionList", regions,
                "reportList", section("探店报告", channelPostList(c, k, channel, "reports")),
                "businessNewsList", section("同城资讯", channelPostList(c, k, channel, "news")),
                "memberBizRecommend", members.size() == 0 ? null : Json.obj("title", "推荐律师", "data", members))));
    }

    /** ReportDetail (reports) or ResourceItem (news): a page of the channel's businesses' posts of that kind. */
    private Reply channelPosts(Call c, String kind) {
        JsonObject k = c.store.get("cities", c.param("cityId", ""));
        JsonObject channel = channel(c);
        if (k == null || channel == null) return Reply.fail(Reply.NOT_FOUND, "频道不存在");
        JsonObject list = listPage(c, channelPostList(c, k, channel, kind));
        JsonObject ch = Json.obj("id", Json.integer(channel, "id", 0), "type", c.param("type", ""), "name", Json.str(channel, "name"));
        if (kind.equals("reports")) return Reply.ok(Json.obj("city", city(k), "channel", ch, "reportList", list));
        list.add("city", city(k));
        list.add("channel", ch);
        list.addProperty("title", "同城资讯");
        return Reply.ok(Json.obj("data", list));
    }

    /** GuideChannelCategory items of seeded categories, each with its businesses in the city counted. */
    private static JsonArray channelCategories(Call c, JsonArray seeds, String cityId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seeds) {
            JsonObject s = e.getAsJsonObject();
            String id = Json.str(s, "id");
            int count = c.store.where("businesses", b -> cityId.equals(Json.str(b, "cityId"))
                    && Json.strings(b, "channelTagIds").contains(id)).size();
            out.add(Json.obj("id", Json.integer(s, "id", 0), "name", Json.str(s, "name"), "nameCn", Json.str(s, "name"),
                    "nameEn", Json.str(s, "nameEn", ""), "totalBizNum", count, "children", channelCategories(c, Json.array(s, "children"), cityId)));
        }
        return out;
    }

    /** GuideChannel of a channel (type): its sub categories with their tags, their businesses in the city counted. */
    private Reply channelTags(Call c) {
        JsonObject channel = channel(c);
        if (channel == null) return Reply.fail(Reply.NOT_FOUND, "频道不存在");
        return Reply.ok(Json.obj("data", Json.obj("id", Json.integer(channel, "id", 0), "name", Json.str(channel, "name"),
                "type", c.param("type", ""), "children", channelCategories(c, Json.array(channel, "subCategories"), c.param("cityId", "")))));
    }

    /**
     * A page of the businesses of a channel (topCategoryId, its id); with subCategories ({id, tagIds}),
     * only those of a ticked sub category and, where tags are ticked, of one of its tags.
     */
    private Reply channelBusinesses(Call c) {
        String top = c.param("topCategoryId", "");
        JsonArray subs = c.body.has("subCategories") && c.body.get("subCategories").isJsonArray()
                ? c.body.getAsJsonArray("subCategories") : new JsonArray();
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject b : c.store.where("businesses", b -> top.equals(Json.str(b, "categoryId")))) {
            List<String> tags = Json.strings(b, "channelTagIds");
            boolean match = subs.size() == 0;
            for (JsonElement s : subs) {
                if (!tags.contains(Json.str(s.getAsJsonObject(), "id"))) continue;
                JsonArray tagIds = Json.array(s.getAsJsonObject(), "tagIds");
                match |= tagIds.size() == 0;
                for (JsonElement t : tagIds) match |= tags.contains(t.getAsString());
            }
            if (match) items.add(feedItem(b));
        }
        return Reply.ok(listPage(c, items));
    }

    /** The request's page (page from 1, size 20 unless asked) of a list, as the channel lists read it: data, total, hasMore. */
    private static JsonObject listPage(Call c, List<JsonElement> all) {
        int page = Math.max(1, c.integer("page", 1));
        int size = c.integer("size", 20);
        return Json.obj("data", Reply.slice(all, page, size), "total", all.size(), "hasMore", page * size < all.size());
    }

    /** ResourceDetail of a business's member (id): the member and their business. */
    private Reply memberDetail(Call c) {
        String id = c.param("id", "");
        for (JsonObject b : c.store.all("businesses")) {
            for (JsonElement e : Json.array(b, "members")) {
                JsonObject m = e.getAsJsonObject();
                if (!id.equals(Json.str(m, "id"))) continue;
                return Reply.ok(found(Json.obj("title", Json.str(m, "name"), "businessInfo", business(b), "memberInfo", m.deepCopy())));
            }
        }
        return Reply.fail(Reply.NOT_FOUND, "成员不存在");
    }

    /**
     * A business (businessId), or the business of a local deal (dealId, the deal's businessId),
     * with its vouchers (voucherList) and packages (packageList).
     */
    private Reply businessInfo(Call c) {
        String id = c.param("businessId");
        if (id == null && c.has("dealId")) {
            JsonObject deal = c.store.get("deals", c.param("dealId"));
            id = deal == null ? null : Json.str(deal, "businessId");
        }
        JsonObject b = c.store.get("businesses", id);
        if (b == null) return Reply.fail(Reply.NOT_FOUND, "商家不存在");
        JsonObject venue = business(b);
        venue.addProperty("hours", Json.str(b, "hours"));
        venue.addProperty("bizType", Json.str(b, "bizType", ""));
        if (b.has("intro")) venue.add("bizIntroduction", Json.obj("description", Json.str(b, "intro"), "declareUrl", ""));
        if (b.has("serviceTags")) venue.add("serviceTags", b.get("serviceTags").deepCopy());
        if (b.has("notice")) venue.add("bizNotice", Json.obj("title", Json.str(b, "notice")));
        venue.add("headImages", Json.toArray(java.util.Collections.singletonList(Json.obj("id", Json.integer(b, "id", 0), "imageUrl", Json.str(b, "logo")))));
        venue.add("guideList", guideList("相关攻略", Json.array(b, "guides")));
        venue.add("caseList", guideList("案例", Json.array(b, "cases")));
        for (String[] list : new String[][]{{"voucherList", "3"}, {"packageList", "4"}}) {
            JsonArray vouchers = new JsonArray();
            for (JsonObject v : vouchersOf(c, b, list[1])) vouchers.add(voucher(v));
            venue.add(list[0], vouchers);
        }
        JsonArray withImage = new JsonArray();
        JsonArray withoutImage = new JsonArray();
        List<JsonObject> dishes = c.store.where("dishes", d -> Json.str(b, "id").equals(Json.str(d, "businessId")));
        for (JsonObject d : dishes) {
            if (!d.has("image")) withoutImage.add(Json.str(d, "name"));
            else withImage.add(Json.obj("id", Json.integer(d, "id", 0), "name", Json.str(d, "name"),
                    "firstImgUrl", Json.str(d, "image"), "likeNum", Json.array(d, "likedBy").size()));
        }
        venue.add("recommendations", Json.obj("showDish", true, "total", dishes.size(), "dishImageNum", withImage.size(),
                "dishMenuNum", dishes.size(), "dishWithImg", withImage, "dishWithoutImg", withoutImage));
        return Reply.ok(Json.obj("data", venue));
    }

    /** GuideList: the first three posts and their count, or null when there are none. */
    private static JsonObject guideList(String title, JsonArray posts) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : posts) all.add(e);
        return all.isEmpty() ? null : Json.obj("title", title, "total", all.size(), "data", Reply.slice(all, 1, 3));
    }

    /** A business's introduction page (VenueDetailInfo): the business and its description. */
    private Reply businessIntroduction(Call c) {
        JsonObject b = c.store.get("businesses", c.param("businessId"));
        if (b == null) return Reply.fail(Reply.NOT_FOUND, "商家不存在");
        return Reply.ok(found(Json.obj("bizInfo", business(b),
                "introductionInfo", Json.obj("description", Json.str(b, "intro"), "declareUrl", ""))));
    }

    /** A business's notice page (VenueNoticeInfo): the business and its notice (seed: notice), if any. */
    private Reply businessNotice(Call c) {
        JsonObject b = c.store.get("businesses", c.param("businessId"));
        if (b == null) return Reply.fail(Reply.NOT_FOUND, "商家不存在");
        JsonObject notice = b.has("notice") ? Json.obj("id", Json.integer(b, "id", 0), "title", Json.str(b, "notice"), "mediaList", new JsonArray()) : null;
        return Reply.ok(found(Json.obj("bizInfo", business(b), "noticeInfo", notice)));
    }

    /** A page of a business's guides, cases or reports (GuidePost), with the business. */
    private Reply businessPosts(Call c, String kind) {
        JsonObject b = c.store.get("businesses", c.param("businessId"));
        if (b == null) return Reply.fail(Reply.NOT_FOUND, "商家不存在");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : Json.array(b, kind)) all.add(e);
        int page = Math.max(1, c.integer("page", 1));
        int size = c.integer("size", 20);
        return Reply.ok(Json.obj("bizInfo", business(b), "data", Reply.slice(all, page, size), "page", page,
                "size", size, "total", all.size(), "hasMore", page * size < all.size()));
    }

    /** The business's vouchers (type 3) or packages (type 4). */
    private static List<JsonObject> vouchersOf(Call c, JsonObject b, String type) {
        return c.store.where("vouchers", v -> Json.str(b, "id").equals(Json.str(v, "businessId")) && type.equals(Json.str(v, "type", "3")));
    }

    /** LocalVoucher: a voucher or package, with its price and face value as shown (priceDesc, valueDesc). */
    private static JsonObject voucher(JsonObject v) {
        String currency = Json.str(v, "currency", "$");
        return Json.obj("id", Json.integer(v, "id", 0), "type", Json.str(v, "type", "3"), "voucherName", Json.str(v, "name"),
                "price", Json.str(v, "price"), "value", Json.str(v, "value"), "currency", currency,
                "priceDesc", currency + Json.str(v, "price"), "valueDesc", currency + Json.str(v, "value"),
                "imageUrl", Json.str(v, "image"), "brightDesc", Json.str(v, "brightDesc"), "state", Json.integer(v, "state", 1),
                "sku", Json.integer(v, "stock", 0));
    }

    /** The business and its vouchers (type 3) or packages (type 4). */
    private Reply voucherInfo(Call c) {
        JsonObject b = c.store.get("businesses", c.param("businessId"));
        if (b == null) return Reply.fail(Reply.NOT_FOUND, "商家不存在");
        String type = c.param("type", "3");
        List<JsonElement> vouchers = new ArrayList<>();
        for (JsonObject v : vouchersOf(c, b, type)) {
            JsonObject voucher = voucher(v);
            JsonObject desc = Json.obj("availableDate", Json.str(v, "availableDate"), "availableTime", Json.str(v, "availableTime"),
                    "currencyRule", Json.str(v, "currencyRule"), "serviceRule", Json.array(v, "serviceRule"));
            vouchers.add(Json.obj("voucher", voucher, "voucherDesc", desc));
        }
        return Reply.ok(Json.obj("data", Json.obj("business", business(b), "vouchers", Json.toArray(vouchers))));
    }

    /**
     * RecommendationData of a business: all its photos (tab "all": the dishes' photos, then the
     * albums'), its dishes with their photos (tab "dish"), then its photo albums (seed: albums, a
     * name and images per key).
     */
    private Reply businessAlbum(Call c) {
        JsonObject b = c.store.get("businesses", c.param("businessId"));
        if (b == null) return Reply.fail(Reply.NOT_FOUND, "商家不存在");
        String id = Json.str(b, "id");
        JsonArray dishes = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonObject d : c.store.where("dishes", d -> id.equals(Json.str(d, "businessId")))) {
            JsonObject info = dish(c, d);
            JsonArray images = new JsonArray();
            if (d.has("image")) {
                JsonObject photo = image(c, Json.integer(d, "id", 0), Json.str(d, "image"), Json.array(d, "imageLikedBy"));
                images.add(photo);
                photo = photo.deepCopy();
                photo.addProperty("type", "local_business_dish_image");
                photo.addProperty("businessDishId", Json.integer(d, "id", 0));
                photo.addProperty("businessId", Json.integer(b, "id", 0));
                photo.addProperty("title", Json.str(d, "name"));
                all.add(photo);
            }
            info.add("images", images);
            dishes.add(info);
        }
        JsonArray keys = new JsonArray();
        keys.add("all");
        keys.add("dish");
        JsonObject albums = new JsonObject();
        JsonObject seeded = Json.object(b, "albums");
        if (seeded != null) for (String key : seeded.keySet()) {
            JsonObject a = seeded.getAsJsonObject(key);
            JsonArray images = new JsonArray();
            for (JsonElement e : Json.array(a, "images")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject view = image(c, Json.integer(i, "id", 0), Json.str(i, "imageUrl"), Json.array(i, "likedBy"));
                view.addProperty("businessId", Json.integer(b, "id", 0));
                view.addProperty("type", key);
                images.add(view);
                all.add(view);
            }
            keys.add(key);
            albums.add(key, Json.obj("name", Json.str(a, "name"), "total", images.size(), "data", images));
        }
        albums.add("all", Json.obj("name", "全部", "total", all.size(), "data", all));
        return Reply.ok(found(Json.obj("businessInfo", business(b), "sortKeys", keys,
                "dish", Json.obj("name", "推荐菜", "data", dishes), "albums", albums)));
    }

    /** A photo as the user sees it (isCommend: this user likes it). */
    private static JsonObject image(Call c, int id, String url, JsonArray likedBy) {
        String me = c.userId();
        return Json.obj("id", id, "imageUrl", url, "likeNum", likedBy.size(), "isCommend", me != null && Json.contains(likedBy, me));
    }

    /** Likes a business's album photo (id, in its album type; a dish's photo in local_business_dish_image) or takes the like back. */
    private Reply likeAlbumImage(Call c, boolean like) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String id = c.param("id", "");
        if ("local_business_dish_image".equals(c.param("type", ""))) return likeDishImage(c, id, like);
        for (JsonObject b : c.store.all("businesses")) {
            JsonObject album = Json.object(Json.object(b, "albums"), c.param("type", ""));
            for (JsonElement e : album == null ? new JsonArray() : Json.array(album, "images")) {
                if (!id.equals(Json.str(e.getAsJsonObject(), "id"))) continue;
                JsonArray likedBy = Json.array(e.getAsJsonObject(), "likedBy");
                Json.toggle(likedBy, me, like);
                return Reply.ok(Json.obj("success", true, "likeNum", likedBy.size()));
            }
        }
        return Reply.fail(Reply.NOT_FOUND, "图片不存在");
    }

    /** Likes a dish's photo (its id, the dish's) or takes the like back. */
    private Reply likeDishImage(Call c, String photoId, boolean like) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject d = c.store.get("dishes", photoId);
        if (d == null) return Reply.fail(Reply.NOT_FOUND, "图片不存在");
        JsonArray likedBy = Json.array(d, "imageLikedBy");
        Json.toggle(likedBy, me, like);
        return Reply.ok(Json.obj("success", true, "likeNum", likedBy.size()));
    }

    private Reply dishDetail(Call c) {
        JsonObject d = c.store.get("dishes", c.param("businessDishId"));
        if (d == null) return Reply.fail(Reply.NOT_FOUND, "推荐不存在");
        JsonObject info = dish(c, d);
        return Reply.ok(found(Json.obj("dishInfo", info, "businessInfo", info.get("businessInfo"))));
    }

    /** The users' texts on a dish, newest first. */
    private Reply dishTexts(Call c) {
        String dishId = c.param("businessDishId", "");
        JsonObject d = c.store.get("dishes", dishId);
        if (d == null) return Reply.fail(Reply.NOT_FOUND, "推荐不存在");
        List<JsonObject> texts = c.store.where("dishTexts",
                t -> dishId.equals(Json.str(t, "dishId")) && !Json.str(t, "text", "").isEmpty());
        texts.sort((a, b) -> Long.compare(Json.longValue(b, "time", 0), Json.longValue(a, "time", 0)));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : texts) {
            JsonObject u = c.store.user(Json.str(t, "userId"));
            out.add(Json.obj("userName", u == null ? "" : Json.str(u, "name"), "userImageUrl", u == null ? "" : Json.str(u, "avatar"),
                    "timeDesc", format.format(new Date(Json.longValue(t, "time", 0) * 1000L)), "commendText", Json.str(t, "text")));
        }
        JsonObject info = dish(c, d);
        info.add("textsInfo", Json.obj("texts", Reply.slice(out, c.integer("pageNum", 1), c.integer("pageSize", 20))));
        return Reply.ok(found(info));
    }

    private Reply like(Call c, boolean like) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject d = c.store.get("dishes", c.param("businessDishId"));
        if (d == null) return Reply.fail(Reply.NOT_FOUND, "推荐不存在");
        Json.toggle(Json.array(d, "likedBy"), me, like);
        return Reply.ok(Json.obj("likeNum", Json.array(d, "likedBy").size()));
    }

    /** The business's dishes to pick from, and the rules of recommending. */
    private Reply allDishes(Call c) {
        String businessId = c.param("businessId", "");
        if (c.store.get("businesses", businessId) == null) return Reply.fail(Reply.NOT_FOUND, "商家不存在");
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject d : c.store.where("dishes", d -> businessId.equals(Json.str(d, "businessId")))) {
            list.add(Json.obj("id", Json.integer(d, "id", 0), "name", Json.str(d, "name")));
        }
        JsonObject rules = c.store.settings("dishRules");
        return Reply.ok(found(Json.obj("dishList", Json.toArray(list), "ruleInfo", Json.obj("ruleList", Json.array(rules, "ruleList")))));
    }

    /** A recommendation: the dish picked (dishId) or a new one of that name, kept with the user's text (dishTexts) for their published dishes. */
    private Reply commitDish(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String businessId = c.param("businessId", "");
        if (c.store.get("businesses", businessId) == null) return Reply.fail(Reply.NOT_FOUND, "商家不存在");
        String name = c.param("name", "").trim();
        JsonObject d = c.has("dishId") ? c.store.get("dishes", c.param("dishId")) : null;
        if (d == null) {
            if (name.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请填写菜名");
            d = c.store.first("dishes", x -> businessId.equals(Json.str(x, "businessId")) && name.equals(Json.str(x, "name")));
        }
        if (d == null) {
            d = c.store.add("dishes", Json.obj("businessId", businessId, "name", name, "likedBy", new JsonArray()));
        }
        c.store.add("dishTexts", Json.obj("dishId", Json.str(d, "id"), "userId", me, "text", c.param("text", "").trim(), "time", c.store.now()));
        return Reply.ok(Json.obj("id", Json.integer(d, "id", 0)));
    }
}
