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
 */
final class TagApis implements Api {

    @Override
    public void register(Router r) {
        r.command("tag/recommend", this::recommend);
        r.command("tag/search", this::search);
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
