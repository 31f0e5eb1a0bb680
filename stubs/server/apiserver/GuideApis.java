package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide channels (dataengine/ugc/UgcApi): the caller's channels in the caller's order, and
 * the channels picked on first run. Each user, or each device before sign-in, keeps its own
 * order ("channelOrder") and pick ("channelPicks"); channels it never ordered come after, in the
 * seed's order.
 */
final class GuideApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/api/article/v1/user/sorted/channel/category/list", c -> Reply.ok(channels(c, "channelOrder")));
        r.put("/api/article/v1/user/sorted/channel/category", c -> save(c, "channelOrder"));
        r.get("/api/article/v1/user/selected/channel/category/list", c -> Reply.ok(channels(c, "channelPicks")));
        r.post("/api/article/v1/user/selected/channel/category", c -> save(c, "channelPicks"));
    }

    private static JsonArray channels(Call c, String key) {
        List<JsonObject> all = new ArrayList<>(c.store.all("guideChannels"));
        JsonObject owner = c.owner();
        JsonArray out = new JsonArray();
        if (owner.has(key)) {
            for (JsonElement id : owner.getAsJsonArray(key)) {
                for (JsonObject channel : all) {
                    if (Json.str(channel, "id").equals(id.getAsString())) {
                        out.add(channel);
                        all.remove(channel);
                        break;
                    }
                }
            }
            // A pick names only the chosen channels.
            if ("channelPicks".equals(key)) return out;
        }
        for (JsonObject channel : all) out.add(channel);
        return out;
    }

    private static Reply save(Call c, String key) {
        JsonArray ids = c.array("categoryIds");
        if (!c.body.has("categoryIds")) return Reply.fail(Reply.BAD_REQUEST, "缺少 categoryIds");
        c.owner().add(key, ids.deepCopy());
        return Reply.ok();
    }
}
