package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The legacy tag commands of de/TagRequest that the post composer's tag screen sends: the
 * recommended tags (the deals' tags, most used first, with the top categories beside them) and a
 * tag search by keyword.
 * <p>
 * Topics (collection "topics", UgcService): the hot ones (most posts first) and a search by
 * name, as the composer's topic picker lists them (a topic's page is UgcApis').
 */
final class TagApis implements Api {

    @Override
    public void register(Router r) {
        r.command("tag/recommend", this::recommend);
        r.command("tag/search", this::search);
        r.get("/api/ugc/v1/topic/tag/hot", c -> topicTags(c, null));
        r.get("/api/ugc/v1/topic/tag/search", c -> topicTags(c, c.param("searchText", "")));
        r.get("/api/ugc/v1/app/discover/activities", this::activities);
        r.get("/api/ugc/v1/app/discover/activities/has/prize", c -> Reply.ok(new com.google.gson.JsonPrimitive(
                !c.store.where("topics", t -> Json.bool(t, "hotActivity") && Json.bool(t, "hasPrize")).isEmpty())));
        r.get("/api/ugc/v1/app/discover/banners", this::banners);
    }

    /** ActivityInfo2 pages: the topics that are activities (only those with prizes when hasPrize), most posts first. */
    private Reply activities(Call c) {
        boolean prize = c.bool("hasPrize", false);
        List<JsonObject> topics = c.store.where("topics", t -> Json.bool(t, "hotActivity") && (!prize || Json.bool(t, "hasPrize")));
        topics.sort((a, b) -> topicPosts(c, b).size() - topicPosts(c, a).size());
        List<com.google.gson.JsonElement> out = new ArrayList<>();
        for (JsonObject t : topics) {
            JsonArray images = new JsonArray();
            if (t.has("image")) images.add(Json.str(t, "image"));
            out.add(Json.obj("type", "activity", "keyword", Json.str(t, "name"), "images", images, "imageUrl", Json.str(t, "image"),
                    "hasPrize", Json.bool(t, "hasPrize"),
                    "scheme", Views.scheme(Views.link("pribenex/tag", Json.str(t, "id")) + "&type=topic", "topic", Json.str(t, "id"))));
        }
        return Reply.page(out, c.integer("page", 1), c.integer("size", 20));
    }

    /** BannerItem list: the seed's banners of category "discover". */
    private Reply banners(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : c.store.where("banners", b -> "discover".equals(Json.str(b, "category")))) {
            String link = Json.str(b, "scheme", "");
            out.add(Json.obj("id", Json.str(b, "id"), "title", Json.str(b, "title"), "category", "discover",
                    "image", Json.str(b, "image"), "width", 720, "height", 300, "scheme", Views.scheme(link, "banner", link)));
        }
        return Reply.ok(out);
    }

    /** The published posts that carry the topic (a topic tag of its name). */
    private static List<JsonObject> topicPosts(Call c, JsonObject topic) {
        String name = Json.str(topic, "name");
        return c.store.where("posts", p -> {
            if (!PostApis.published(p)) return false;
            for (com.google.gson.JsonElement t : Json.array(p, "topicTags")) {
                if (t.isJsonObject() && name.equals(Json.str(t.getAsJsonObject(), "title"))) return true;
            }
            return false;
        });
    }

    private static JsonObject topicTag(Call c, JsonObject topic) {
        JsonObject tag = tag(Json.str(topic, "id"), Json.str(topic, "name"), "topic");
        tag.addProperty("hasPrize", Json.bool(topic, "hasPrize"));
        tag.addProperty("extendInfo", topicPosts(c, topic).size() + " 篇");
        return tag;
    }

    /** TagItem list: topics whose name holds the text (all of them without one), most posts first. */
    private Reply topicTags(Call c, String text) {
        List<JsonObject> topics = c.store.where("topics", t -> text == null || Json.matches(Json.str(t, "name"), text));
        topics.sort((a, b) -> topicPosts(c, b).size() - topicPosts(c, a).size());
        List<com.google.gson.JsonElement> tags = new ArrayList<>();
        for (JsonObject t : topics) tags.add(topicTag(c, t));
        return Reply.page(tags, c.integer("page", 1), c.integer("size", 20));
    }

    /** Every tag of the deals, most used first (ties in the order first seen). */
    private static List<String> tagsByUse(Call c) {
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (JsonObject deal : c.store.all("deals")) {
            for (String tag : Json.strings(deal, "tags")) uses.merge(tag, 1, Integer::sum);
        }
        List<String> tags = new ArrayList<>(uses.keySet());
        tags.sort((a, b) -> uses.get(b) - uses.get(a));
        return tags;
    }

    private static JsonObject tag(String id, String title, String type) {
        return Json.obj("id", id, "title", title, "type", type);
    }

    private static JsonArray tags(List<String> names, int count) {
        JsonArray out = new JsonArray();
        for (String name : names) {
            if (out.size() >= count) break;
            out.add(tag("0", name, "tag"));
        }
        return out;
    }

    private Reply recommend(Call c) {
        JsonArray categories = new JsonArray();
        for (JsonObject cat : c.store.where("categories", x -> !x.has("parentId"))) {
            categories.add(tag(Json.str(cat, "id"), Json.str(cat, "name"), "category"));
        }
        return Reply.ok(Json.obj("tags", tags(tagsByUse(c), c.integer("count", 20)), "categoryTags", categories));
    }

    private Reply search(Call c) {
        String keyword = c.param("keyword", "");
        List<String> found = new ArrayList<>();
        for (String name : tagsByUse(c)) {
            if (Json.matches(name, keyword)) found.add(name);
        }
        return Reply.ok(Json.obj("tags", tags(found, c.integer("count", 20))));
    }
}
