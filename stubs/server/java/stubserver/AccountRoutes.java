/*
 * Part of the backend stand-in (see StubServer): the account calls that need no token (login, WeChat
 * bind, verification code, register, schools, password reset) and the version check.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes {

    /** The last verification code sent to each phone: the stand-in's SMS inbox. */
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();

    /**
     * Each handler gets the parsed request r and returns the JSON answer to send. A refusal is
     * returned as s.fail with a message rather than thrown. Every handler before the last one is
     * added with s.open; the version check alone uses s.route.
     */
    static void register(StubServer s) {
        s.open("/app/login", r -> {
            ObjectNode user = s.find("users", "account", r.get("account"));
            // The password is compared as plain text. An unknown account and a wrong password get
            // the same answer.
            if (user == null || !user.get("password").asText().equals(r.get("password"))) {
                return s.fail("账号或密码错误");
            }
            ObjectNode answer = s.envelope(true, 0, "登录成功");
            // The token inside data comes from s.login, which userInfo calls on every successful
            // login.
            answer.set("data", userInfo(s, user));
            return answer;
        });
        s.open("/app/checkWeiXinBind", r -> {
            // The WeChat server would turn the code into the user's openId; here the code stands for it.
            String openId = "wx_" + r.get("code");
            ObjectNode user = s.find("users", "openId", openId);
            ObjectNode obj = s.json.createObjectNode();
            // bind is true only when a stored user already carries this openId; userInfo is added
            // only in that case.
            obj.put("bind", user != null);
            obj.put("openId", openId);
            if (user != null) {
                obj.set("userInfo", userInfo(s, user));
            }
            return s.ok(obj);
        });
        s.open("/app/bindAccount", r -> {
            ObjectNode user = s.find("users", "account", r.get("account"));
            if (user == null || !user.get("password").asText().equals(r.get("password"))) {
                return s.fail("账号或密码错误");
            }
            // Any openId the user had before is overwritten, so from now on checkWeiXinBind with
            // the same code finds this user.
            user.put("openId", r.get("openId"));
            return s.ok(userInfo(s, user));
        });
        s.open("/app/sendVerificationCode", r -> {
            String phone = r.get("phone");
            // The phone must be exactly 11 digits: a 1, then 3 to 9, then nine more digits. For
            // example 13812345678 passes and 12812345678 fails.
            if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                return s.fail("手机号格式不正确");
            }
            // nextInt(1000000) gives 0 to 999999, and %06d pads it to six digits, so 4321 becomes
            // "004321". A second send to the same phone replaces the earlier code.
            String code = String.format("%06d", new Random().nextInt(1000000));
            SMS.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return s.envelope(true, 0, "验证码已发送");
        });
        s.open("/app/register", r -> {
            // String.valueOf turns a missing phone into the key "null", because
            // ConcurrentHashMap.get throws on a null key. That key is never stored, since
            // sendVerificationCode only stores phones that pass its pattern, so this check fails.
            String code = SMS.get(String.valueOf(r.get("phone")));
            if (code == null || !code.equals(r.get("smsCode"))) {
                return s.fail("验证码错误");
            }
            if (s.find("users", "account", r.get("account")) != null) {
                return s.fail("账号已存在");
            }
            // An invite code that matches no class refuses the registration. No invite code at all
            // just means no class is joined.
            ObjectNode cls = s.find("classes", "inviteQrCodeText", r.get("inviteQrCodeText"));
            if (r.get("inviteQrCodeText") != null && cls == null) {
                return s.fail("邀请码无效");
            }
            // All checks come before this row is added, so a refused registration leaves no user
            // behind.
            ObjectNode user = s.table("users").addObject();
            user.put("id", s.nextId("users"));
            // Fields are copied as given; an absent one is stored as JSON null.
            for (String f : new String[]{"account", "name", "phone", "email", "identifier", "enterpriseName"}) {
                user.put(f, r.get(f));
            }
            // userType defaults to 2, the type that queryStudentList treats as a student.
            user.put("userType", (int) r.getLong("userType", 2));
            user.put("enterpriseId", r.getLong("enterpriseId", 0));
            user.put("password", r.get("password"));
            // The code is dropped once used, so it cannot register a second account.
            SMS.remove(r.get("phone"));
            // The class of the invite code is joined as joining by its code joins it.
            if (cls != null) {
                // The new user is set as the caller and the class id is put into the parameters,
                // so HomePageRoutes.join acts for that user. Its answer is not used, and
                // registration reports success either way.
                r.user = user;
                r.params.put("classId", cls.get("id").asText());
                HomePageRoutes.join(s, r, "data");
            }
            return s.envelope(true, 0, "注册成功");
        });
        // The phone is only checked against the account here; no code is asked for.
        s.open("/app/verification", r -> ownPhone(s, r) == null
                ? s.fail("账号与手机号不匹配") : s.envelope(true, 0, "验证通过"));
        s.open("/app/resetPassword", r -> {
            ObjectNode user = ownPhone(s, r);
            String code = SMS.get(String.valueOf(r.get("phone")));
            // The account and phone mismatch is reported before a wrong code.
            if (user == null) {
                return s.fail("账号与手机号不匹配");
            }
            if (code == null || !code.equals(r.get("smsCode"))) {
                return s.fail("验证码错误");
            }
            user.put("password", r.get("password"));
            SMS.remove(r.get("phone"));
            return s.envelope(true, 0, "密码重置成功");
        });
        s.open("/app/enterpriseList", r -> s.ok(s.table("enterprises")));
        s.open("/app/classify/saveSystemEnterprise", r -> {
            String name = r.get("name");
            // Looking up by name first means a second save of the same name returns the existing
            // enterprise instead of a duplicate.
            ObjectNode e = s.find("enterprises", "name", name);
            if (e == null) {
                e = s.table("enterprises").addObject();
                e.put("id", s.nextId("enterprises"));
                e.put("name", name);
            }
            return s.ok(e);
        });
        s.route("/app/appUpdate/appUpdateInfo", r -> s.ok(s.db.get("app")));
    }

    /** The user of the request's account when the request's phone is that user's, else null. */
    private static ObjectNode ownPhone(StubServer s, StubServer.Request r) {
        ObjectNode user = s.find("users", "account", r.get("account"));
        // path gives an empty text for a user with no phone, so that user matches only an empty
        // phone.
        return user != null && user.path("phone").asText().equals(r.get("phone")) ? user : null;
    }

    /** The user as the app's UserInfoVO reads it, with a fresh token; no password. */
    public static ObjectNode userInfo(StubServer s, ObjectNode user) {
        // The copy keeps the stored row intact while the password and openId are removed from the
        // answer.
        ObjectNode info = user.deepCopy();
        info.remove("password");
        info.remove("openId");
        info.put("token", s.login(user));
        return info;
    }
}
