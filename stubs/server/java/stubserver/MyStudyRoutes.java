/*
 * Part of the backend stand-in (see StubServer): what a user studies (/app/myStudy/...): a material's
 * download, a knowledge point's material.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class MyStudyRoutes {

    static void register(StubServer s) {
        // The material of a knowledge point in a course's chapter tree.
        s.route("/app/myStudy/queryCourseMaterial", r -> {
            ObjectNode k = s.find("catalog", "id", r.get("knowledgeId"));
            ObjectNode m = k == null ? null : s.find("materials", "id", k.path("materialId").asText());
            return m == null ? s.fail("该知识点暂无资料") : s.ok(DiscoverRoutes.materialInfo(s, m, r));
        });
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
