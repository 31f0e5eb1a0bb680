package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Inviting friends (app.user.api.UserApiService2, /api/ucenter/v3/user/invite/): the signed-in
 * user's invite summary (the friends whose invitedBy names the user, the gift cards they earned,
 * the campaign's rules from settings "invite") and the user's own invite link.
 */
final class InviteApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/api/ucenter/v3/user/invite/info", this::info);
        r.post("/api/ucenter/v3/user/invite/link/generate", this::link);
    }

    private static int reward(Call c) {
        return Json.integer(c.store.settings("invite"), "reward", 0);
    }

    private Reply info(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String me = c.userId();
        List<JsonObject> invitees = c.store.where("users", u -> me.equals(Json.str(u, "invitedBy")));
        int passed = 0;
        JsonArray recent = new JsonArray();
        for (JsonObject u : invitees) {
            if ("passed".equals(Json.str(u, "inviteStatus"))) {
                passed++;
                recent.add(Json.obj("inviteUserInfo", Views.user(u), "rewardCardNum", reward(c)));
            }
        }
        JsonObject settings = c.store.settings("invite");
        JsonObject info = Json.obj(
                "inviteeCount", Json.obj("all", invitees.size(), "auditPassed", passed, "pending", invitees.size() - passed),
                "rewardCardCount", Json.obj("all", passed * reward(c), "balance", passed * reward(c)),
                "inviteSetting", Json.obj("entranceOpen", true, "inviteUserReward", reward(c)),
                "inviteInactiveDesc", Json.str(settings, "inactiveDesc", ""),
                "activityRulePage", c.store.url("/invite/rules"));
        info.add("recentInviters", recent);
        JsonArray rules = new JsonArray();
        for (String rule : Json.strings(settings, "rules")) rules.add(Json.obj("rule", rule));
        info.add("inviteSettingDesc", rules);
        return Reply.ok(info);
    }

    private Reply link(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        return Reply.ok(Json.obj("url", c.store.url("/invite/" + c.userId()), "rewardCardNum", reward(c),
                "desc", "送您 $" + reward(c) + " 礼卡，一起来抢好价"));
    }
}
