package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.HashSet;

/**
 * Deals: the feed (app/deal/api/DealApi), favorites and "not interested" (rv/api/deal/DealApi2),
 * the product vote, charts (trending list, ClickRankApi) and the legacy
 * Advertisement/carefullyChosenAd (rv/api/deal/DealApi).
 */
final class DealApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/dmsdk/api/advertisement/v2/mobile/ad/list", this::adList);
        r.post("/api/deal/v1/mobile/deal-list", this::dealList);
        r.get("/api/deal/v3/mobile/detail/{id}", this::detail);
        r.get("/api/deal-sp/v2/deal-sps", this::dealSps);
        r.get("/api/deal-sp/v2/area/vote-info", this::voteInfo);
        r.post("/api/deal-sp/v2/area/vote", this::vote);
        r.post("/api/deal-sp/v2/area/vote-follow", this::followVote);
        r.get("/dmsdk/api/deal/v1/app/relatedDeals", this::relatedDeals);
        r.get("/api/deal/v1/mobile/click-rank/trending/list", this::trending);
        r.get("/api/deal/v1/mobile/click-ranks", this::clickRanks);
        r.post("/api/service-recommend/v1/dislike", this::dislike);
        r.post("/dmsdk/api/deal/v1/favorite/add", c -> favorite(c, true));
        r.post("/dmsdk/api/deal/v1/favorite/delete", c -> favorite(c, false));
        r.command("Advertisement/carefullyChosenAd", this::carefullyChosenAd);
        r.command("deal/ranklist", this::rankList);
        r.command("deal/deal/detail", this::legacyDetail);
        r.command("deal/deal/addFavDeal", c -> favorite(c, true));
        r.command("deal/deal/delFavDeal", c -> favorite(c, false));
        r.command("deal/deal/addbuyrecord", this::buyRecord);
        r.get("/static/app/{file}", c -> Reply.bytes(c.param("file").endsWith(".js") ? "application/javascript" : "text/css", new byte[0]));
    }

    /** Live deals of the feed, newest first, without those the caller said no to. */
    static List<JsonObject> feed(Call c, boolean withExpired) {
        JsonObject owner = c.owner();
        List<JsonObject> out = c.store.where("deals", d -> (withExpired || !Views.expired(c.store, d))
                && !Views.disliked(c.store, owner, d));
        out.sort(Views.newest());
        return out;
    }

    static boolean inCategory(Store store, JsonObject item, String category) {
        List<String> wanted = Views.categoryAndChildren(store, category);
        for (String id : Json.strings(item, "categories")) {
            if (wanted.contains(id)) return true;
        }
        return false;
    }

    private static JsonArray banners(Call c, String category) {
        String cat = category == null || category.isEmpty() ? "New" : category;
        JsonArray out = new JsonArray();
        for (JsonObject b : c.store.where("banners", b -> cat.equals(Json.str(b, "category")))) {
            JsonObject view = Json.obj("id", Json.str(b, "id"), "title", Json.str(b, "title"), "category", cat,
                    "image", Json.str(b, "image"), "width", 720, "height", 300, "isAdvertiser", false, "status", "normal");
            String link = Json.str(b, "scheme");
            view.addProperty("scheme", link);
            view.addProperty("schemeUrl", link);
            view.addProperty("schemeType", "banner");
            out.add(view);
        }
        return out;
    }

    private Reply adList(Call c) {
        return Reply.ok(Json.obj("advertisements", new JsonArray(), "banners", banners(c, c.param("categoryPath"))));
    }

    /**
     * One page of the deal feed: by category ("New" or none for all, "hot" by heat,
     * "personal-page"/"personalized" for the user's favourite categories), by store, live deals
     * only unless expire is true; paged by page and size, or after the cursor
     * prePageLastDealFirstPublishTime (milliseconds).
     */
    private Reply dealList(Call c) {
        Store store = c.store;
        String category = c.param("category", "");
        String storeId = c.param("storeId", "");
        List<JsonObject> deals = feed(c, c.bool("expire", false));
        if (!storeId.isEmpty()) {
            deals.removeIf(d -> !storeId.equals(Json.str(d, "storeId")));
        }
        if (category.equals("hot")) {
            deals.sort(Views.hottest());
        } else if (category.equals("personal-page") || category.equals("personalized")) {
            Set<String> liked = favouriteCategories(c);
            if (!liked.isEmpty()) deals.removeIf(d -> java.util.Collections.disjoint(liked, Json.strings(d, "categories")));
        } else if (!category.isEmpty() && !category.equalsIgnoreCase("new") && store.get("categories", category) != null) {
            deals.removeIf(d -> !inCategory(store, d, category));
        }
        deals.sort(Comparator.comparing((JsonObject d) -> !Json.bool(d, "isTop")).thenComparing(
                category.equals("hot") ? Views.hottest() : Views.newest()));
        long cursor = c.longParam("prePageLastDealFirstPublishTime", 0);
        int page = c.integer("page", 1);
        int size = c.integer("size", 20);
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject d : deals) {
            if (cursor > 0 && Views.millis(d, "time") >= cursor) continue;
            views.add(Views.deal(c, d));
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("lastUpdate", String.valueOf(store.now()));
        feed.add("deals", cursor > 0 ? Reply.slice(views, 1, size) : Reply.slice(views, page, size));
        feed.add("banners", page <= 1 && cursor == 0 ? banners(c, category) : new JsonArray());
        JsonObject shop = storeId.isEmpty() ? null : Views.shop(store, storeId);
        feed.add("store", shop == null ? new JsonObject() : shop);
        feed.add("category", store.get("categories", category) == null ? Json.obj("id", category, "name", category)
                : Views.category(store, category));
        return Reply.ok(feed).paged(views.size(), cursor > 0 ? 1 : page, size);
    }

    private static Set<String> favouriteCategories(Call c) {
        Set<String> out = new HashSet<>();
        JsonObject me = c.user();
        if (me == null) return out;
        JsonObject fav = Json.object(me, "favorites");
        for (String id : fav == null ? new ArrayList<String>() : Json.strings(fav, "deal")) {
            JsonObject d = c.store.get("deals", id);
            if (d != null) out.addAll(Json.strings(d, "categories"));
        }
        return out;
    }

    private Reply detail(Call c) {
        JsonObject d = c.store.get("deals", c.param("id"));
        if (d == null) return Reply.fail(Reply.NOT_FOUND, "该优惠不存在");
        return Reply.ok(Views.dealDetail(c, d));
    }

    /**
     * LocalRequestApi's deal detail (ProductDetail): the deal as the feed shows it, with its text,
     * pictures and a local part (its title, tags and kind); an unknown deal answers 4004.
     */
    private Reply legacyDetail(Call c) {
        JsonObject d = c.store.get("deals", c.param("dealId"));
        if (d == null) return LocalApis.eventDetail(c);
        JsonObject v = Views.deal(c, d);
        v.addProperty("desc", Json.str(d, "desc", ""));
        v.add("images", Json.array(d, "images").deepCopy());
        v.add("contentImages", Json.array(d, "images").deepCopy());
        JsonObject coupon = Json.object(d, "localCoupon");
        v.add("local", Json.obj("title", Json.str(d, "title", ""), "type", c.param("type", "local"),
                "tags", Json.array(d, "tags").deepCopy(), "coupon", coupon == null ? null : Json.obj("id", Json.str(coupon, "id"),
                        "title", Json.str(coupon, "title"), "imageUrl", c.store.url(Json.str(coupon, "imageUrl")),
                        "couponUserCount", Json.integer(coupon, "users", 0))));
        return Reply.ok(v);
    }

    /** The signed-in user says they bought the deal (kept in "buyRecords", once a user and deal). */
    private Reply buyRecord(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String id = c.param("dealId", "");
        if (c.store.get("deals", id) == null) return Reply.fail(Reply.NOT_FOUND, "该优惠不存在");
        if (c.store.first("buyRecords", x -> me.equals(Json.str(x, "userId")) && id.equals(Json.str(x, "dealId"))) == null) {
            c.store.add("buyRecords", Json.obj("userId", me, "dealId", id, "type", c.param("type", ""), "time", c.store.now()));
        }
        return Reply.ok();
    }

    private Reply dealSps(Call c) {
        JsonObject d = c.store.get("deals", c.param("dealId"));
        if (d == null) return Reply.fail(Reply.NOT_FOUND, "该优惠不存在");
        return Reply.ok(Views.spGroups(c, d));
    }

    /** VoteInfo: whether the user follows the vote, and the groups and products they voted for. */
    private Reply voteInfo(Call c) {
        JsonObject d = c.store.get("deals", c.param("dealId"));
        if (d == null) return Reply.fail(Reply.NOT_FOUND, "该优惠不存在");
        String me = c.userId();
        JsonObject votes = Json.object(d, "votes");
        JsonArray groups = new JsonArray();
        for (JsonElement ge : Json.array(d, "spGroups")) {
            JsonObject g = ge.getAsJsonObject();
            JsonArray sps = new JsonArray();
            for (String spId : Json.strings(g, "sps")) {
                JsonArray voters = votes == null || !votes.has(spId) ? new JsonArray() : votes.getAsJsonArray(spId);
                if (me != null && Json.contains(voters, me)) {
                    sps.add(Json.obj("id", spId, "voteNum", voters.size(), "isVoted", true));
                }
            }
            if (sps.size() > 0) groups.add(Json.obj("id", Json.str(g, "id"), "sps", sps));
        }
        boolean follow = me != null && Json.contains(Json.array(d, "voteFollowers"), me);
        return Reply.ok(Json.obj("follow", follow, "spGroups", groups));
    }

    private static JsonObject result(int code, String cn, String en) {
        return Json.obj("code", code, "messageCn", cn, "messageEn", en);
    }

    /**
     * Counts the user's vote for the chosen products of the group whose voteId is given: once per
     * group, at most selectNum products, while the vote is open. Code 1 counted, 3 not.
     */
    private Reply vote(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject d = c.store.get("deals", c.param("dealId"));
        JsonObject vote = d == null ? null : Json.object(d, "vote");
        if (vote == null) return Reply.fail(Reply.NOT_FOUND, "该优惠没有投票");
        if (Json.integer(Views.voteDetail(c.store, d), "status", 1) == 3) {
            return Reply.ok(result(3, "投票已结束", "The vote has ended"));
        }
        JsonObject group = null;
        for (JsonElement ge : Json.array(d, "spGroups")) {
            if (c.param("voteId", "").equals(Json.str(ge.getAsJsonObject(), "voteId"))) group = ge.getAsJsonObject();
        }
        if (group == null) return Reply.fail(Reply.BAD_REQUEST, "投票不存在");
        List<String> chosen = c.list("spDiscountIds");
        List<String> inGroup = Json.strings(group, "sps");
        chosen.removeIf(id -> !inGroup.contains(id));
        if (chosen.isEmpty()) return Reply.ok(result(3, "请选择商品", "Choose a product"));
        int max = Json.integer(vote, "selectNum", 1);
        if (chosen.size() > max) return Reply.ok(result(3, "最多选择" + max + "个", "Choose at most " + max));
        JsonObject votes = Json.object(d, "votes");
        if (votes == null) {
            votes = new JsonObject();
            d.add("votes", votes);
        }
        for (String spId : inGroup) {
            if (votes.has(spId) && Json.contains(votes.getAsJsonArray(spId), me)) {
                return Reply.ok(result(3, "你已经投过票了", "You have voted"));
            }
        }
        for (String spId : chosen) Json.toggle(Json.array(votes, spId), me, true);
        return Reply.ok(result(1, "投票成功", "Vote counted"));
    }

    private Reply followVote(Call c) {
        String me = c.userId();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject d = c.store.get("deals", c.param("dealId"));
        if (d == null || !d.has("vote")) return Reply.fail(Reply.NOT_FOUND, "该优惠没有投票");
        Json.toggle(Json.array(d, "voteFollowers"), me, true);
        return Reply.ok(result(1, "已关注投票结果", "Following the result"));
    }

    /** LocalFeedItem2: other live deals of the same categories. */
    private Reply relatedDeals(Call c) {
        String dealId = c.param("dealId", "");
        JsonObject deal = c.store.get("deals", dealId);
        List<String> cats = c.list("cateIds");
        if (cats.isEmpty() && deal != null) cats = Json.strings(deal, "categories");
        final List<String> wanted = cats;
        JsonArray out = new JsonArray();
        for (JsonObject d : feed(c, false)) {
            if (dealId.equals(Json.str(d, "id"))) continue;
            if (!wanted.isEmpty() && java.util.Collections.disjoint(wanted, Json.strings(d, "categories"))) continue;
            out.add(Json.obj("type", "deal", "isTop", "false", "object", Views.dealDetail(c, d),
                    "scheme", Views.scheme(Views.link("deal/show", Json.str(d, "id")), "deal", Json.str(d, "id"))));
            if (out.size() == 6) break;
        }
        return Reply.ok(out);
    }

    private static Reply ranked(Call c, List<JsonObject> deals, int page, int size) {
        deals.sort(Views.hottest());
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject d : deals) {
            JsonObject v = Views.deal(c, d);
            v.addProperty("clickRankPosition", views.size() + 1);
            views.add(v);
        }
        return Reply.page(views, page, size);
    }

    private Reply trending(Call c) {
        return ranked(c, feed(c, false), c.integer("page", 1), c.integer("size", 20));
    }

    /** The click chart of a category ("all" for every one). */
    private Reply clickRanks(Call c) {
        String cate = c.param("cate", "all");
        List<JsonObject> deals = feed(c, false);
        if (!cate.equals("all") && c.store.get("categories", cate) != null) deals.removeIf(d -> !inCategory(c.store, d, cate));
        return ranked(c, deals, c.integer("page", 1), c.integer("size", 20));
    }

    /**
     * The deal chart of a category path ("all" or none for every one), hottest first, a page of
     * 20 at a time; the first page carries the category's hottest products as spObj.
     */
    private Reply rankList(Call c) {
        String category = c.param("categoryPath", "");
        List<JsonObject> deals = feed(c, false);
        boolean one = !category.isEmpty() && c.store.get("categories", category) != null;
        if (one) deals.removeIf(d -> !inCategory(c.store, d, category));
        deals.sort(Views.hottest());
        int page = c.integer("page", 1);
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject d : deals) {
            JsonObject v = Views.deal(c, d);
            v.addProperty("clickRankPosition", views.size() + 1);
            views.add(v);
        }
        JsonObject data = Json.obj("deals", Reply.slice(views, page, 20));
        if (page <= 1) {
            List<JsonObject> products = c.store.where("products", p -> !one || inCategory(c.store, p, category));
            products.sort(Views.hottest());
            JsonArray spList = new JsonArray();
            for (JsonObject p : products.subList(0, Math.min(3, products.size()))) spList.add(Views.product(c, p));
            data.add("spObj", Json.obj("spList", spList));
        }
        return Reply.ok(data);
    }

    /** "Not interested": the item and the labels chosen are kept, and later feeds leave them out. */
    private Reply dislike(Call c) {
        String id = c.param("id");
        if (id == null) return Reply.fail(Reply.BAD_REQUEST, "缺少 id");
        JsonObject no = Json.obj("type", c.param("type", "deal"), "id", id, "tags", Json.textArray(c.list("tags")),
                "time", c.store.now());
        Json.array(c.owner(), "dislikes").add(no);
        return Reply.ok(Json.obj("id", id));
    }

    private Reply favorite(Call c, boolean add) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String id = c.param("dealId");
        if (c.store.get("deals", id) == null && c.store.get("localEvents", id) == null) return Reply.fail(Reply.NOT_FOUND, "该优惠不存在");
        JsonObject fav = Json.object(me, "favorites");
        if (fav == null) {
            fav = new JsonObject();
            me.add("favorites", fav);
        }
        Json.toggle(Json.array(fav, "deal"), id, add);
        return Reply.ok();
    }

    /** AdSlot: the hottest products of the category, as an ad slot of product cards. */
    private Reply carefullyChosenAd(Call c) {
        String category = c.param("category", "");
        List<JsonObject> products = c.store.where("products", p -> category.isEmpty()
                || c.store.get("categories", category) == null || inCategory(c.store, p, category));
        products.sort(Views.hottest());
        JsonArray items = new JsonArray();
        for (JsonObject p : products.subList(0, Math.min(4, products.size()))) {
            JsonObject view = Views.product(c, p);
            items.add(Json.obj("type", "sp", "spEntity", view, "scheme", view.get("scheme")));
        }
        if (items.size() == 0) return Reply.ok(null);
        String slot = c.param("dealId", "0");
        return Reply.ok(Json.obj("adSlotId", slotNumber(slot), "id", slotNumber(slot), "type", "sp", "title", "精选好物",
                "position", 0, "objList", items,
                "scheme", Views.scheme(Views.SCHEME + "product/cate?ids=" + category, "sp", category)));
    }

    private static int slotNumber(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
