/*
 * Part of the backend stand-in (see StubServer): the calls under /center: the Mine tab's own (about us),
 * and verifyQRCode, which checks a casting code that a classroom PC shows ("<pcId>|<appId>"): it is good
 * when the PC is one the server knows.
 */
package stubserver;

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
    }
}
