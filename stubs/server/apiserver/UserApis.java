package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Accounts (com.renvatec.api.user.UserApi, legacy commands): signing in by e-mail and password or
 * by a bound third-party account (an unbound one answers 1007, so the app offers to bind it),
 * signing up, the password and activation mails, signing out, the signed-in user's profile and the pictures a profile
 * background can be set to; the chart board of the Me tab (UserApiService2.getClickRank); removing
 * an account (what the user leaves behind, and the request, kept as "cancelRequest"); the app's
 * system settings (settings "systemConfig"); the SMS code behind a slider puzzle (smsChallenges, the
 * codes sent in smsMessages) and binding an account or a verified number to the signed-in user. Anyone's
 * public profile is UserCenterApis'.
 */
final class UserApis implements Api {
    /** LoginResponse's code for a third-party account that no user has bound yet. */
    private static final int NOT_BOUND = 1007;

    @Override
    public void register(Router r) {
        r.command("user/login", this::login);
        r.command("user/register", this::signUp);
        r.command("user/forgetPassword", this::forgetPassword);
        r.command("user/sendActiveMail", this::sendActiveMail);
        r.command("user/logout", this::logout);
        r.command("user/info", this::info);
        r.get("/dmsdk/api/persnoal-page/v1/background-imgs", this::backgrounds);
        r.command("user/update", this::update);
        r.get("/dmsdk/api/personal-page/v1/click-rank", this::clickRank);
        r.get("/api/ucenter/v1/user/applyCancel/info-4-app", this::cancelInfo);
        r.command("user/cancel", this::cancel);
        r.command("setting/system/getsystemconfig", this::systemConfig);
        r.command("user/generatesmsauthimage", this::smsAuthImage);
        r.command("user/verifysmsauthimage", this::verifySmsAuthImage);
        r.command("user/verifysmsauthcode", this::verifySmsAuthCode);
        r.command("user/bind", this::bindAccount);
    }

    /**
     * AppConfigData: the app's settings from the seed's "systemConfig"; a value that is a path
     * ("/...") names a page on this server.
     */
    private Reply systemConfig(Call c) {
        JsonObject config = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : c.store.settings("systemConfig").entrySet()) {
            JsonElement v = e.getValue();
            boolean path = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/");
            config.add(e.getKey(), path ? new com.google.gson.JsonPrimitive(c.store.url(v.getAsString())) : v);
        }
        return Reply.ok(config);
    }

    /**
     * UserInfo for the removal letter: when the caller signed up, how many favourites they keep,
     * what they published (posts, articles, disclosures), the likes their posts earned and their fans.
     */
    private Reply cancelInfo(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String id = Json.str(me, "id");
        int favorites = 0;
        JsonObject fav = Json.object(me, "favorites");
        if (fav != null) for (String kind : fav.keySet()) favorites += Json.strings(fav, kind).size();
        int likes = 0;
        int[] published = new int[3];
        String[] kinds = {"posts", "articles", "disclosures"};
        for (int i = 0; i < kinds.length; i++) {
            for (JsonObject x : c.store.where(kinds[i], x -> id.equals(PostApis.authorId(x)) && !Json.bool(x, "deleted"))) {
                if (x.has("favorites") && Json.contains(Json.array(x, "favorites"), id)) favorites++;
                if (i < 2 ? Json.integer(x, "stateCode", 0) == PostApis.PUBLISHED : "published".equals(Json.str(x, "state"))) {
                    published[i]++;
                    likes += Json.integer(x, "likeNum", 0);
                }
            }
        }
        for (String kind : new String[]{"posts", "articles"}) {
            favorites += c.store.where(kind, x -> !id.equals(PostApis.authorId(x)) && Json.contains(Json.array(x, "favorites"), id)).size();
        }
        int fans = c.store.where("users", u -> Json.strings(u, "follows").contains(id)).size();
        JsonObject info = Views.user(me);
        info.addProperty("createTime", String.valueOf(Views.millis(me, "createTime")));
        info.addProperty("totalLikeNum", likes);
        info.addProperty("fansNum", fans);
        info.add("counts", Json.obj("favoriteNum", favorites, "postNum", published[0], "guideNum", published[1],
                "disclosureNum", published[2], "publicTestSelectedNum", 0));
        return Reply.ok(info);
    }

    /** The caller asks to remove their account: the request is kept on the user. */
    private Reply cancel(Call c) {
        JsonObject me = c.user();
        if (me == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        if (!Json.str(me, "id").equals(c.param("userId", Json.str(me, "id")))) return Reply.fail(Reply.BAD_REQUEST, "只能注销自己的账号");
        me.add("cancelRequest", Json.obj("reason", c.param("userCancelReason", ""), "note", c.param("userNote", ""),
                "time", c.store.now()));
        return Reply.ok();
    }

    /**
     * RewardDetail of the Me tab's chart board: the five hottest live deals and three hottest
     * products, and the charts' link.
     */
    private Reply clickRank(Call c) {
        java.util.List<JsonObject> deals = DealApis.feed(c, false);
        deals.sort(Views.hottest());
        com.google.gson.JsonArray dealViews = new com.google.gson.JsonArray();
        for (JsonObject d : deals.subList(0, Math.min(5, deals.size()))) dealViews.add(Views.deal(c, d));
        java.util.List<JsonObject> products = c.store.all("products");
        products.sort(Views.hottest());
        com.google.gson.JsonArray spViews = new com.google.gson.JsonArray();
        for (JsonObject p : products.subList(0, Math.min(3, products.size()))) spViews.add(Views.product(c, p));
        return Reply.ok(Json.obj("scheme", Views.scheme(Views.SCHEME + "charts/main", "charts", c.param("path", "all")),
                "deals", dealViews, "spList", spViews));
    }

    /** LoginResponse.LoginData: the user's token (a new one after a sign-out), and the user. */
    private static Reply session(JsonObject u) {
        String token = Json.str(u, "token", "");
        if (token.isEmpty()) {
            token = "token-" + UUID.randomUUID();
            u.addProperty("token", token);
        }
        return Reply.ok(Json.obj("token", token, "userInfo", Views.user(u)));
    }

    /** How a password is kept: SHA-256 of the lower-cased e-mail, a colon and the password, in hex. */
    static String hash(String email, String password) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256")
                    .digest((email.toLowerCase() + ":" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject byEmail(Store store, String email) {
        return store.first("users", u -> email.equalsIgnoreCase(Json.str(u, "email", "")));
    }

    private static boolean holds(JsonObject u, String type, String openId) {
        for (JsonElement a : Json.array(u, "accounts")) {
            JsonObject o = a.getAsJsonObject();
            if (type.equals(Json.str(o, "type")) && openId.equals(Json.str(o, "openId"))) return true;
        }
        return false;
    }

    private static void bind(JsonObject u, JsonObject bindInfo) {
        Json.array(u, "accounts").add(Json.obj("type", Json.str(bindInfo, "type", ""), "openId", Json.str(bindInfo, "openId", ""),
                "nickname", Json.str(bindInfo, "nickname", "")));
    }

    private Reply login(Call c) {
        JsonObject bindInfo = Json.object(c.body, "bindInfo");
        String email = c.param("email", "");
        if (!email.isEmpty()) {
            JsonObject u = byEmail(c.store, email);
            if (u == null || !hash(email, c.param("password", "")).equals(Json.str(u, "passwordHash", ""))) {
                return Reply.fail(Reply.BAD_REQUEST, "邮箱或密码错误");
            }
            // loginType 1: the e-mail account takes the third-party account it was opened for.
            if ("1".equals(c.param("loginType", "0")) && bindInfo != null) bind(u, bindInfo);
            return session(u);
        }
        if (bindInfo == null || Json.str(bindInfo, "openId", "").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入邮箱");
        }
        String type = Json.str(bindInfo, "type", "");
        String openId = Json.str(bindInfo, "openId");
        JsonObject u = c.store.first("users", x -> holds(x, type, openId));
        if (u == null) return Reply.fail(NOT_BOUND, "该账号尚未绑定");
        return session(u);
    }

    private Reply signUp(Call c) {
        JsonObject in = Json.object(c.body, "userInfo");
        String email = in == null ? "" : Json.str(in, "email", "");
        String password = in == null ? "" : Json.str(in, "password", "");
        String name = in == null ? "" : Json.str(in, "name", "");
        if (email.isEmpty() || password.isEmpty() || name.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请填写完整");
        if (byEmail(c.store, email) != null) return Reply.fail(Reply.BAD_REQUEST, "该邮箱已注册");
        // A new account is not active until its e-mail is confirmed (the activation mail's link).
        JsonObject u = c.store.add("users", Json.obj("name", name, "email", email, "passwordHash", hash(email, password),
                "status", "inactive", "level", "Lv1", "levelInInt", 1, "score", 0, "gold", 0, "kol", false, "vip", false,
                "newsletter", "1".equals(Json.str(c.body, "newsletter", "0"))));
        JsonObject bindInfo = Json.object(c.body, "bindInfo");
        if (bindInfo != null) bind(u, bindInfo);
        return session(u);
    }

    /** Records the mail that the server would send; an unknown address is refused. */
    private Reply forgetPassword(Call c) {
        JsonObject u = byEmail(c.store, c.param("email", ""));
        if (u == null) return Reply.fail(Reply.NOT_FOUND, "该邮箱未注册");
        c.store.add("mails", Json.obj("to", Json.str(u, "email"), "kind", "resetPassword", "time", c.store.now()));
        return Reply.ok();
    }

    /** Records the activation mail that the server would send the signed-in user, to the address given. */
    private Reply sendActiveMail(Call c) {
        JsonObject u = c.user();
        if (u == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        String email = c.param("newEmail", "");
        if (email.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请输入邮箱");
        c.store.add("mails", Json.obj("to", email, "kind", "activate", "userId", Json.str(u, "id"), "time", c.store.now()));
        return Reply.ok();
    }

    /** The latest slider puzzle asked for the phone number (and scene, when given). */
    private static JsonObject challenge(Call c) {
        String phone = c.param("phoneNumber", "");
        String scene = c.param("scene");
        JsonObject last = null;
        for (JsonObject k : c.store.where("smsChallenges", k -> phone.equals(Json.str(k, "phone"))
                && (scene == null || scene.equals(Json.str(k, "scene"))))) last = k;
        return last;
    }

    /** ImageInfo: a new slider puzzle for the phone number; the piece's place (positionX) is kept to check the answer. */
    private Reply smsAuthImage(Call c) throws Exception {
        String phone = c.param("phoneNumber", "");
        if (phone.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "请输入手机号");
        long id = c.store.nextId("smsChallenges");
        c.store.add("smsChallenges", Json.obj("id", id, "phone", phone, "scene", c.param("scene", ""),
                "positionX", 60 + (int) (id * 37 % 140), "positionY", 40));
        String png = "data:image/png;base64,";
        return Reply.ok(Json.obj("bigImage", png + java.util.Base64.getEncoder().encodeToString(Images.png("/img/captcha-" + id + "-280x160.png")),
                "smallImage", png + java.util.Base64.getEncoder().encodeToString(Images.png("/img/captcha-piece-" + id + "-40x40.png")),
                "positionY", 40));
    }

    /** The slider's place (positionX) within 6 of the piece's: the code is sent (kept as an SMS to the phone); else 47. */
    private Reply verifySmsAuthImage(Call c) {
        JsonObject k = challenge(c);
        if (k == null) return Reply.fail(Reply.BAD_REQUEST, "请先获取验证码");
        if (Math.abs(c.integer("positionX", -100) - Json.integer(k, "positionX", 0)) > 6) return Reply.fail(47, "验证失败");
        String code = String.format("%06d", (Json.longValue(k, "id", 0) * 7919 + 100003) % 1000000);
        k.addProperty("code", code);
        c.store.add("smsMessages", Json.obj("to", Json.str(k, "phone"), "code", code, "time", c.store.now()));
        return Reply.ok();
    }

    /** SmsLoginData: the code sent to the phone answers a token that proves the number (smsAccessToken). */
    private Reply verifySmsAuthCode(Call c) {
        JsonObject k = challenge(c);
        if (k == null || !Json.str(k, "code", "-").equals(c.param("inputAuthCode", ""))) return Reply.fail(Reply.BAD_REQUEST, "验证码错误");
        String token = "sms-" + Json.str(k, "id") + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        k.addProperty("token", token);
        return Reply.ok(Json.obj("smsAccessToken", token));
    }

    /**
     * The signed-in user takes an account (bindInfo); a mobile number only with the token that its
     * code answered, and no account is taken by two users.
     */
    private Reply bindAccount(Call c) {
        JsonObject u = c.user();
        if (u == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject bindInfo = Json.object(c.body, "bindInfo");
        String type = bindInfo == null ? "" : Json.str(bindInfo, "type", "");
        String openId = bindInfo == null ? "" : Json.str(bindInfo, "openId", "");
        if (openId.isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "绑定信息不完整");
        if ("mobile".equals(type)) {
            String token = Json.str(bindInfo, "smsAccessToken", "");
            if (token.isEmpty() || c.store.first("smsChallenges", k -> openId.equals(Json.str(k, "phone"))
                    && token.equals(Json.str(k, "token", ""))) == null) return Reply.fail(Reply.BAD_REQUEST, "手机号未验证");
        }
        JsonObject other = c.store.first("users", x -> holds(x, type, openId));
        if (other != null && other != u) return Reply.fail(Reply.BAD_REQUEST, "该账号已绑定其他用户");
        if (other == null) bind(u, bindInfo);
        if ("mobile".equals(type)) u.addProperty("mobile", openId);
        return Reply.ok(Json.obj("userInfo", Views.user(u)));
    }

    private Reply logout(Call c) {
        JsonObject u = c.user();
        if (u != null) u.remove("token");
        return Reply.ok();
    }

    /**
     * The signed-in user's name, avatar (a picture sent as base64, kept in "uploads"), background
     * or password (the old one must match); answers the user (UserInfoResponse).
     */
    private Reply update(Call c) {
        JsonObject u = c.user();
        if (u == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        JsonObject password = Json.object(c.body, "password");
        if (password != null) {
            String email = Json.str(u, "email", "");
            if (!hash(email, Json.str(password, "oldPassword", "")).equals(Json.str(u, "passwordHash", ""))) {
                return Reply.fail(Reply.BAD_REQUEST, "原密码错误");
            }
            String next = Json.str(password, "newPassword", "");
            if (next.length() < 6) return Reply.fail(Reply.BAD_REQUEST, "新密码至少 6 位");
            u.addProperty("passwordHash", hash(email, next));
        }
        String name = c.param("name");
        if (name != null) {
            if (name.trim().isEmpty()) return Reply.fail(Reply.BAD_REQUEST, "昵称不能为空");
            u.addProperty("name", name.trim());
        }
        String avatar = c.param("avatar");
        if (avatar != null && !avatar.isEmpty()) {
            if (!avatar.startsWith("http")) {
                JsonObject kept = c.store.add("uploads", Json.obj("name", "avatar", "contentType", "image/png",
                        "size", avatar.length() * 3 / 4, "userId", Json.str(u, "id"), "time", c.store.now()));
                avatar = c.store.url("/img/avatar-" + Json.str(kept, "id") + ".png");
            }
            u.addProperty("avatar", avatar);
        }
        if (c.has("bgImgUrl")) u.addProperty("bgImgUrl", c.param("bgImgUrl"));
        return Reply.ok(Json.obj("userInfo", Views.user(u)));
    }

    private Reply info(Call c) {
        JsonObject u = c.user();
        if (u == null) return Reply.fail(Reply.NOT_LOGIN, "请先登录");
        return Reply.ok(Json.obj("userInfo", Views.user(u)));
    }

    /** PribeNexListResponse: one page of the pictures a profile background can be set to, of one type. */
    private Reply backgrounds(Call c) {
        String type = c.param("type", "official");
        return Reply.page(c.store.where("backgroundImages", b -> type.equals(Json.str(b, "type"))),
                c.integer("page", 1), c.integer("size", 20));
    }
}
