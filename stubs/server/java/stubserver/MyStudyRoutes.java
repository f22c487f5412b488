/*
 * Part of the backend stand-in (see StubServer): studying a course (/app/myStudy/...): the material of a
 * knowledge point in a course's chapter tree.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class MyStudyRoutes {

    static void register(StubServer s) {
        s.route("/app/myStudy/queryCourseMaterial", r -> {
            ObjectNode k = s.find("catalog", "id", r.get("knowledgeId"));
            ObjectNode m = k == null ? null : s.find("materials", "id", k.path("materialId").asText());
            return m == null ? s.fail("该知识点暂无资料") : s.ok(materialInfo(s, m));
        });
    }

    /**
     * A material as the app's MaterialInfoVO reads it. Its files are on the file port under names made
     * from its id: a video in two code rates (3: 720P, 5: 360P), a document as page images, a picture,
     * an audio; file and fileId are full URLs, as the app uses them unprefixed.
     */
    static ObjectNode materialInfo(StubServer s, ObjectNode m) {
        ObjectNode vo = TabRoutes.pick(s, m, "id", "mediaType", "createTime", "browseCount", "downloadCount");
        ObjectNode creator = s.find("users", "id", m.path("creatorId").asText("1"));
        vo.put("name", m.get("materialName").asText());
        vo.put("author", creator.get("name").asText());
        vo.put("creatorName", creator.get("name").asText());
        vo.put("breviaryImage", m.path("preimage").asText());
        vo.put("fileSize", m.path("fileSize").asLong(2048));
        String base = "material_" + m.get("id").asText();
        int type = m.get("mediaType").asInt();
        ArrayNode details = vo.putArray("materialDetailList");
        if (type == 3) {
            details.addObject().put("fileId", fileUrl(base + "_720.mp4")).put("codeRateType", 3);
            details.addObject().put("fileId", fileUrl(base + "_360.mp4")).put("codeRateType", 5);
            vo.put("file", fileUrl(base + "_360.mp4"));
        } else if (type >= 6 && type <= 8) {
            for (int page = 1; page <= 2; page++) {
                details.addObject().put("fileId", fileUrl(base + "_p" + page + ".png")).put("codeRateType", 0);
            }
            vo.put("file", fileUrl(base + "_p1.png"));
        } else {
            vo.put("file", fileUrl(base + (type == 5 ? ".wav" : ".png")));
        }
        return vo;
    }

    /** The URL of a file on the file port, as the app fetches it. */
    static String fileUrl(String name) {
        return "http://" + System.getProperty("education.host", "127.0.0.1") + ":" + StubServer.FILE_PORT + "/file/normal/" + name;
    }
}
