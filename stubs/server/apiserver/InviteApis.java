package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Inviting friends (app.user.api.UserApiService2, /api/ucenter/v3/user/invite/): the signed-in
 * user's invite summary (the friends whose invitedBy names the user and their tasks, the gift cards they earned,
 * the campaign's rules from settings "invite") and the user's own invite link; an invited user's
 * new-user task and reward (/invited/), read once.
 */
final class InviteApis implements Api {

    @Override
    public void register(Router r) {
        r.get("/api/ucenter/v3/user/invite/info", this::info);
        r.post("/api/ucenter/v3/user/invite/link/generate", this::link);
        r.get("/api/ucenter/v3/user/invited/info", this::invitedInfo);
        r.get("/api/ucenter/v3/user/invited/reward", this::invitedReward);
        r.post("/api/ucenter/v3/user/invited/reward/read", this::invitedRewardRead);
    }

    private static boolean passed(JsonObject u) {
        return "passed".equals(Json.str(u, "inviteStatus"));
    }

    /**
     * UserLevelInfo: the invited caller's new-user task (passed once the inviter's campaign checked
     * it, "inviteStatus"; else in progress, counting the caller's published posts), the accounts
     * bound, the gift cards it earned and the invite campaign's setting.
     */
    private Reply invitedInfo(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        boolean wechat = false;
        for (com.google.gson.JsonElement a : Json.array(me, "accounts")) {
            wechat |= "wechat".equals(Json.str(a.getAsJsonObject(), "type"));
        }
        boolean done = passed(me);
        JsonObject info = Json.obj("invited", me.has("invitedBy"), "bindPhone", me.has("phone"), "bindWechat", wechat,
                "activityRulePage", c.store.url("/invite/rules"), "connectUs", c.store.url("/contact"),
                "rewardCardCount", Json.obj("all", done ? reward(c) : 0, "balance", done ? reward(c) : 0),
                "inviteSetting", inviteSetting(c));
        if (me.has("invitedBy")) {
            info.add("inviteeTask", task(c, me));
        }
        return Reply.ok(info);
    }

    /** TaskProgress: an invited user's new-user task, one published post, counted as contribution too. */
    private static JsonObject task(Call c, JsonObject u) {
        String id = Json.str(u, "id");
        int posts = Math.min(c.store.where("posts", p -> PostApis.published(p) && id.equals(PostApis.authorId(p))).size(), 1);
        return Json.obj("status", passed(u) ? "passed" : "process", "rewardCardNum", reward(c),
                "needUgcContentNum", 1, "ugcContentNum", posts, "needContributionNum", 1, "currentContributionNum", passed(u) ? 1 : posts,
                "inviteTime", Views.millis(u, "createTime"), "description", "发布 1 篇晒单", "inviteeUserInfo", Views.user(u));
    }

    /** InviteInfo of the Me tab: the caller's own new-user reward, shown until it is read. */
    private Reply invitedReward(Call c) {
        JsonObject me = c.user();
        boolean invited = me != null && me.has("invitedBy");
        boolean read = me != null && Json.bool(me, "inviteRewardRead");
        JsonObject info = Json.obj("isInvited", invited, "isRead", read, "isVisible", invited && !read,
                "rewardCardNum", invited ? reward(c) : 0);
        info.add("inviteSetting", inviteSetting(c));
        return Reply.ok(info);
    }

    private Reply invitedRewardRead(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        me.addProperty("inviteRewardRead", true);
        return Reply.ok();
    }

    private static int reward(Call c) {
        return Json.integer(c.store.settings("invite"), "reward", 0);
    }

    /** InviteSetting: the campaign is open, with the gift card an invite earns. */
    private static JsonObject inviteSetting(Call c) {
        return Json.obj("entranceOpen", true, "inviteUserReward", reward(c));
    }

    private Reply info(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String me = c.userId();
        List<JsonObject> invitees = c.store.where("users", u -> me.equals(Json.str(u, "invitedBy")));
        int passed = 0;
        JsonArray recent = new JsonArray();
        JsonArray tasks = new JsonArray();
        for (JsonObject u : invitees) {
            tasks.add(task(c, u));
            if (passed(u)) {
                passed++;
                recent.add(Json.obj("inviteUserInfo", Views.user(u), "rewardCardNum", reward(c)));
            }
        }
        JsonObject settings = c.store.settings("invite");
        JsonObject info = Json.obj(
                "inviteeCount", Json.obj("all", invitees.size(), "auditPassed", passed, "pending", invitees.size() - passed),
                "rewardCardCount", Json.obj("all", passed * reward(c), "balance", passed * reward(c)),
                "inviteSetting", inviteSetting(c),
                "inviteInactiveDesc", Json.str(settings, "inactiveDesc", ""),
                "activityRulePage", c.store.url("/invite/rules"));
        info.add("recentInviters", recent);
        info.add("inviteeTasks", tasks);
        JsonArray rules = new JsonArray();
        for (String rule : Json.strings(settings, "rules")) rules.add(Json.obj("rule", rule));
        info.add("inviteSettingDesc", rules);
        return Reply.ok(info);
    }

    private Reply link(Call c) {
        if (c.user() == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String url = c.store.url("/invite/" + c.userId());
        return Reply.ok(Json.obj("url", url, "rewardCardNum", reward(c),
                "desc", "送您 $" + reward(c) + " 礼卡，一起来抢好价！戳 \n" + url,
                "desc2", "好友用你的链接注册并完成新人任务，你得 $" + reward(c) + " 礼卡"));
    }
}
