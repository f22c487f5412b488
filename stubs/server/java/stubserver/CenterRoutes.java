/*
 * Part of the backend stand-in (see StubServer): the Mine tab's own calls under /center: about us, and the
 * logged-in user's own record: read and change the profile, the password and the phone (with the code that
 * the SMS gateway sent). verifyQRCode checks a casting code that a classroom PC shows ("<pcId>|<appId>"): it is
 * good when the PC is one the server knows.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;

public class CenterRoutes {

    static void register(StubServer s) {
        // About us: the text the server keeps for the app's about page.
        s.route("/center/queryUsAndHelp", r -> s.ok(s.db.get("aboutUs")));
        s.route("/center/verifyQRCode", r -> {
            String code = String.valueOf(r.get("qrCode"));
            int bar = code.indexOf('|');
            if (bar <= 0 || bar == code.length() - 1 || s.find("screens", "pcId", code.substring(0, bar)) == null) {
                return s.fail("无效的投屏二维码");
            }
            return s.ok(s.find("screens", "pcId", code.substring(0, bar)));
        });
        s.route("/center/queryUserInfo", r -> {
            ObjectNode user = r.user.deepCopy();
            user.remove("password");
            user.remove("openId");
            return s.ok(user);
        });
        s.route("/center/updateUserInfo", r -> {
            if (r.get("sex") != null) {
                r.user.put("sex", (int) r.getLong("sex", 1));
            }
            if (r.get("birthday") != null) {
                r.user.put("birthday", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.get("birthday")).getTime());
            }
            for (String f : new String[]{"email", "headImage"}) {
                if (r.get(f) != null) {
                    r.user.put(f, r.get(f));
                }
            }
            return s.envelope(true, 0, "保存成功");
        });
        s.route("/center/changePassword", r -> {
            if (!r.user.get("password").asText().equals(r.get("oldPwd"))) {
                return s.fail("原密码错误");
            }
            r.user.put("password", r.get("newPwd"));
            return s.envelope(true, 0, "修改成功");
        });
        s.route("/center/updatePhone", r -> {
            String phone = r.get("phone");
            String code = AccountRoutes.SMS.get(String.valueOf(phone));
            if (!r.user.get("password").asText().equals(r.get("password"))) {
                return s.fail("密码错误");
            }
            if (code == null || !code.equals(r.get("code"))) {
                return s.fail("验证码错误");
            }
            r.user.put("phone", phone);
            AccountRoutes.SMS.remove(phone);
            return s.envelope(true, 0, "手机号修改成功");
        });
    }
}
