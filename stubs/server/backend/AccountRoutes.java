/*
 * Part of the backend replacement (stubs/server): sign-in (SMS code, login, register, WeChat bind) and the
 * user's profile. A user whose account cancellation is pending (MineRoutes' logoutApplies) cannot sign in.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Registers the account routes on the Server. getCode stores a six-digit code per phone in
 * store.codes, and login, register and bind each accept a phone only with its current code and
 * remove the code once it is accepted. Login and the WeChat login sign in through signIn, which
 * refuses a user with an entry in logoutApplies. Register signs a new user in directly, and bind
 * creates the user when the phone is unknown. updateInfo copies the request body onto the
 * signed-in user.
 */
class AccountRoutes {
    private static final SecureRandom random = new SecureRandom();
    private static final String CANCELLING = "您已申请注销账号，处理期间无法正常登录";

    static void register(Server server) {
        Store store = server.store;
        server.open("api/Account/getCode", r -> {
            String phone = r.param("phone");
            // Eleven digits, starting with 1 and then 3 to 9: 13812345678 passes, 12012345678
            // fails.
            if (!phone.matches("1[3-9]\\d{9}")) {
                return Reply.fail("手机号格式不正确");
            }
            // This gives 0 to 999999, zero-padded, so 4821 becomes "004821". A new request
            // replaces the phone's earlier code.
            String code = String.format("%06d", random.nextInt(1_000_000));
            store.codes.put(phone, code);
            // the SMS the user would receive
            System.out.println("[sms] " + phone + " 验证码 " + code);
            return "验证码已发送";
        });
        server.open("api/Account/login", r -> {
            String phone = r.param("phone");
            if (!checkCode(store, phone, r.param("code"))) {
                return Reply.fail("验证码错误");
            }
            JsonObject user = store.find("users", "phone", phone);
            if (user == null) {
                return Reply.fail("该手机号尚未注册，请先注册");
            }
            // The code is removed only after the user is found, so a failed login leaves it usable
            // for register.
            store.codes.remove(phone);
            return signIn(store, user);
        });
        server.open("api/Account/register", r -> {
            String phone = r.param("phone");
            if (!checkCode(store, phone, r.param("code"))) {
                return Reply.fail("验证码错误");
            }
            if (store.find("users", "phone", phone) != null) {
                return Reply.fail("该手机号已注册，请直接登录");
            }
            store.codes.remove(phone);
            // No cancellation check is needed here, because this account has only just been
            // created.
            return store.signIn(newUser(store, phone));
        });
        server.open("api/Account/loginByWX", r -> {
            JsonObject user = store.find("users", "openId", r.param("openId"));
            // An unknown openId gives a null result rather than a failure reply.
            return user == null ? null : signIn(store, user);
        });
        server.open("api/Account/bind", r -> {
            String phone = r.param("phone");
            if (!checkCode(store, phone, r.param("code"))) {
                return Reply.fail("验证码错误");
            }
            // The code is used up before the cancellation check, so a refused bind still spends
            // it.
            store.codes.remove(phone);
            JsonObject user = store.find("users", "phone", phone);
            if (user == null) {
                user = newUser(store, phone);
            }
            if (pending(store, user)) {
                return Reply.fail(CANCELLING);
            }
            // Any openId the user had before is overwritten.
            user.addProperty("openId", r.param("openId"));
            return store.signIn(user);
        });
        server.open("api/Account/getPrivacyInfo", r -> {
            JsonObject privacy = new JsonObject();
            privacy.addProperty("content", store.db.get("privacy").getAsString());
            return privacy;
        });
        server.route("api/Customer/updateInfo", r -> {
            JsonObject user = r.user();
            // Every body key is copied as sent, replacing a field of the same name, id and phone
            // included.
            for (String key : r.body.keySet()) {
                user.add(key, r.body.get(key));
            }
            user.addProperty("hasInfo", true);
            return true;
        });
    }

    /** Signs the user in, unless the user's account cancellation is pending. */
    private static Object signIn(Store store, JsonObject user) {
        return pending(store, user) ? Reply.fail(CANCELLING) : store.signIn(user);
    }

    private static boolean pending(Store store, JsonObject user) {
        // The user's id is matched as a string against customerId.
        return store.find("logoutApplies", "customerId", user.get("id").getAsString()) != null;
    }

    private static boolean checkCode(Store store, String phone, String code) {
        // If no code is stored for the phone, get returns null and the check is false. An empty
        // code never passes.
        return !code.isEmpty() && code.equals(store.codes.get(phone));
    }

    private static JsonObject newUser(Store store, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", Store.newId());
        user.addProperty("phone", phone);
        user.addProperty("hasInfo", false);
        // the chat account is named by the phone number (see the chat's group members)
        user.addProperty("easemobUserName", phone);
        user.addProperty("easemobPassword", Store.newId());
        store.list("users").add(user);
        return user;
    }
}
