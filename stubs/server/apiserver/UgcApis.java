package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The post (UGC) discover endpoints: the tags of a discover group, made from the store's brands
 * (discoverType 1) or stores (any other type), each with the pictures and count of its deals.
 * Also a store's measure collection (reports or groups): its head and tabs, and its contents (the
 * stand-in holds no posts, so every page is empty).
 */
final class UgcApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/api/ugc/v1/app/discover/group/tags", this::groupTags);
        r.get("/api/ugc/v1/collection/detail", this::collectionDetail);
        r.get("/api/ugc/v1/collection/contents", c -> Reply.page(new ArrayList<JsonObject>(), c.integer("page", 1), 20));
    }

    private Reply collectionDetail(Call c) {
        String storeId = c.param("storeId", "");
        String type = c.param("type", "reports");
        JsonObject collection = c.store.first("collections",
                o -> storeId.equals(Json.str(o, "storeId")) && type.equals(Json.str(o, "type")));
        if (collection == null) return Reply.fail(404, "no collection");
        JsonObject store = c.store.get("stores", storeId);
        JsonObject detail = collection.deepCopy();
        detail.addProperty("imageUrl", c.store.url(Json.str(collection, "imageUrl")));
        detail.addProperty("storeName", store == null ? "" : Json.str(store, "name"));
        return Reply.ok(detail);
    }

    private Reply groupTags(Call c) {
        boolean brands = c.integer("discoverType", 0) == 1;
        JsonArray tags = new JsonArray();
        for (JsonObject owner : c.store.all(brands ? "brands" : "stores")) {
            String id = Json.str(owner, "id");
            String name = Json.str(owner, "name");
            List<JsonObject> deals = c.store.where("deals", d -> id.equals(Json.str(d, brands ? "brandId" : "storeId")));
            JsonArray images = new JsonArray();
            for (JsonObject deal : deals) {
                if (deal.has("image")) images.add(c.store.url(Json.str(deal, "image")));
            }
            String link = brands
                    ? "belvonor://search/deal?keyword=" + URLEncoder.encode(name, StandardCharsets.UTF_8)
                    : "belvonor://deals/store?id=" + id;
            tags.add(Json.obj("keyword", name, "description", deals.size() + " 条优惠", "images", images,
                    "scheme", Json.obj("scheme", link)));
        }
        return Reply.ok(Json.obj("name", brands ? "品牌" : "商家", "tags", tags));
    }
}
