/*
 * Part of the backend stand-in (see StubServer): the Mine tab's own calls under /center (about us).
 */
package stubserver;

public class CenterRoutes {

    static void register(StubServer s) {
        // About us: the text the server keeps for the app's about page.
        s.route("/center/queryUsAndHelp", r -> s.ok(s.db.get("aboutUs")));
    }
}
