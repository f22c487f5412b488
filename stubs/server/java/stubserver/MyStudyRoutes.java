/*
 * Part of the backend stand-in (see StubServer): what a user studies (/app/myStudy/...): a material's
 * download.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class MyStudyRoutes {

    static void register(StubServer s) {
        // A download of a material: counted; the file itself comes from the file port.
        s.route("/app/myStudy/downloadMaterial", r -> {
            ObjectNode m = s.find("materials", "id", r.get("materialId"));
            if (m == null) {
                return s.fail("资料不存在");
            }
            m.put("downloadCount", m.path("downloadCount").asInt() + 1);
            return s.ok(s.fileUrl(m.get("file").asText())).put("msg", "开始下载");
        });
    }
}
