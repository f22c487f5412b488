/*
 * Part of the backend stand-in (see StubServer): /center/... . verifyQRCode checks a casting code that a
 * classroom PC shows ("<pcId>|<appId>"): it is good when the PC is one the server knows.
 */
package stubserver;

public class CenterRoutes {

    static void register(StubServer s) {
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
