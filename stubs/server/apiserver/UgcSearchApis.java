package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finding posts and guides (kotlin UgcApi, UgcService2's search): the search of posts (contentType
 * post) or articles (guide) by text and hot words, sorted new, hot or by match; the filter of a
 * search (how many match of each kind, and their tags); the click chart of the search page (most
 * viewed); the charts' categories and ranked lists.
 */
final class UgcSearchApis implements Api {

    @Override
    public void register(Router r) {
        r.post("/api/ugc/v2/app/oc/search", this::search);
        r.post("/api/ugc/v1/oc/search", this::search);
        r.post("/api/ugc/v1/oc/search/filter", this::filter);
        r.get("/dmsdk/api/click-rank/v1/mobile/feed", this::clickRank);
        r.get("/api/ugc/v1/rank/feed/category/list", this::rankCategories);
        r.get("/api/ugc/v1/rank/feed/list", this::rankList);
    }

    private static String kind(String contentType) {
        return "guide".equals(contentType) ? "articles" : "posts";
    }

    private static List<String> tagsOf(JsonObject item) {
        List<String> tags = new ArrayList<>();
        for (String key : new String[]{"topicTags", "tags"}) {
            for (JsonElement t : Json.array(item.deepCopy(), key)) {
                if (t.isJsonObject() && Json.str(t.getAsJsonObject(), "title") != null) tags.add(Json.str(t.getAsJsonObject(), "title"));
                else if (t.isJsonPrimitive()) tags.add(t.getAsString());
            }
        }
        return tags;
    }

    /** Whether the item's title, text or tags hold every word of the text and every hot word. */
    private static boolean matches(JsonObject item, String text, List<String> hotWords) {
        List<String> words = new ArrayList<>(hotWords);
        for (String w : text.trim().split("\\s+")) if (!w.isEmpty()) words.add(w);
        for (String w : words) {
            boolean hit = Json.matches(Json.str(item, "title"), w) || Json.matches(Json.str(item, "description"), w);
            for (String tag : tagsOf(item)) hit |= Json.matches(tag, w);
            if (!hit) return false;
        }
        return true;
    }

    private static List<JsonObject> found(Call c, String contentType) {
        String text = c.param("searchText", "");
        List<String> hotWords = c.list("hotWords");
        return c.store.where(kind(contentType), x -> PostApis.published(x) && matches(x, text, hotWords));
    }

    private static Comparator<JsonObject> hottest() {
        return Comparator.comparingInt((JsonObject o) -> -(Json.integer(o, "likeNum", 0) + Json.integer(o, "viewNum", 0)))
                .thenComparing(PostApis.newest());
    }

    private static Reply page(Call c, List<JsonObject> items) {
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject x : items) views.add(PostApis.view(c, x));
        return Reply.page(views, c.integer("page", 1), c.integer("size", 20));
    }

    private Reply search(Call c) {
        List<JsonObject> items = found(c, c.param("contentType", "post"));
        items.sort("hot".equals(c.param("sort")) ? hottest() : PostApis.newest());
        return page(c, items);
    }

    /** OcFilter: the count of each kind that matches, and the tags of the matching items. */
    private Reply filter(Call c) {
        String contentType = c.param("contentType", "post");
        JsonArray types = new JsonArray();
        for (String type : new String[]{"post", "guide"}) {
            types.add(Json.obj("name", type, "nameCn", "post".equals(type) ? "晒物" : "攻略", "num", String.valueOf(found(c, type).size())));
        }
        Map<String, Integer> tags = new LinkedHashMap<>();
        List<JsonObject> items = found(c, contentType);
        for (JsonObject x : items) for (String tag : tagsOf(x)) tags.merge(tag, 1, Integer::sum);
        JsonArray tagList = new JsonArray();
        for (Map.Entry<String, Integer> e : tags.entrySet()) {
            tagList.add(Json.obj("name", e.getKey(), "nameCn", e.getKey(), "num", String.valueOf(e.getValue())));
        }
        return Reply.ok(Json.obj("totalNum", items.size(), "types", types, "hotKeyWords", tagList, "tags", tagList));
    }

    /** The search page's chart of posts or guides: most viewed and liked first. */
    private Reply clickRank(Call c) {
        List<JsonObject> items = c.store.where(kind(c.param("type", "post")), PostApis::published);
        items.sort(hottest());
        return page(c, items);
    }

    /** SimpleItemMode: the post categories (type post) or guide channels (guide) of the charts. */
    private Reply rankCategories(Call c) {
        boolean guides = "guide".equals(c.param("type"));
        JsonArray out = new JsonArray();
        out.add(Json.obj("id", "0", "name", "全部"));
        for (JsonObject cat : c.store.where(guides ? "guideChannels" : "ugcCategories", x -> !x.has("parentId"))) {
            out.add(Json.obj("id", Json.str(cat, "id"), "name", Json.str(cat, "name")));
        }
        return Reply.ok(out);
    }

    /** The chart of a category (0: all), hottest first. */
    private Reply rankList(Call c) {
        boolean guides = "guide".equals(c.param("type"));
        String category = c.param("categoryId", "0");
        List<JsonObject> items = c.store.where(guides ? "articles" : "posts", x -> PostApis.published(x)
                && ("0".equals(category) || category.isEmpty()
                || (guides ? Json.strings(x, "channelIds").contains(category) : category.equals(Json.str(x, "ugcCategoryId")))));
        items.sort(hottest());
        return page(c, items);
    }
}
