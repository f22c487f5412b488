/*
 * Part of the backend stand-in (see StubServer): what a user studies (/app/myStudy/...): a material's
 * download, a course's chapter tree, a knowledge point's material, and what hangs on a knowledge point:
 * the learner's study record in a class, evaluations and notes.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class MyStudyRoutes {

    static void register(StubServer s) {
        // The catalogue of a course: chapters (type 1) and their knowledge points (type 2), as a tree;
        // with a class, what the user has studied in it is marked.
        s.route("/app/myStudy/loadClassCatalogTree", r -> s.ok(ClassifyRoutes.tree(s, r.get("courseId"), 0, r.user)));
        // The material of a knowledge point in a course's chapter tree.
        s.route("/app/myStudy/queryCourseMaterial", r -> {
            ObjectNode k = s.find("catalog", "id", r.get("knowledgeId"));
            ObjectNode m = k == null ? null : s.find("materials", "id", k.path("materialId").asText());
            return m == null ? s.fail("该知识点暂无资料") : s.ok(DiscoverRoutes.materialInfo(s, m, r));
        });
        // The learner opens a knowledge point in a class: the record is made once, and tells where
        // playing stopped last time.
        s.route("/app/myStudy/insertStudyRecord", r -> {
            ObjectNode record = null;
            for (ObjectNode row : rows(s, "studyRecords", "knowledgeId", r.get("knowledgeId"))) {
                if (row.path("classId").asText().equals(r.get("techingClassId")) && row.get("userId").equals(r.user.get("id"))) {
                    record = row;
                }
            }
            if (record == null) {
                record = s.table("studyRecords").addObject().put("id", s.nextId("studyRecords"))
                        .put("knowledgeId", r.getLong("knowledgeId", 0)).put("classId", r.getLong("techingClassId", 0))
                        .put("lastPlayTime", 0);
                record.set("userId", r.user.get("id"));
            }
            return s.ok(pick(s, record, "id", "knowledgeId", "lastPlayTime"));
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
        s.route("/app/myStudy/courseKnowledgeEvaluationList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode e : ofKnowledge(s, r, "evaluations", "evaluationTime")) {
                ObjectNode user = s.find("users", "id", e.get("userId").asText());
                list.add(pick(s, e, "id", "content", "image", "score", "evaluationTime")
                        .put("commentUserName", user.get("name").asText())
                        .put("commentUserHeadImage", user.path("headImage").asText(null)));
            }
            return s.ok(page(s, r, list));
        });
        s.route("/app/myStudy/insertCourseKnowledgeEvaluation", r -> {
            if (r.get("content") == null || r.get("content").trim().isEmpty()) {
                return s.fail("评价内容不能为空");
            }
            ObjectNode e = s.table("evaluations").addObject().put("id", s.nextId("evaluations"))
                    .put("knowledgeId", r.getLong("knowledgeId", 0)).put("classId", r.getLong("classId", 0))
                    .put("content", r.get("content")).put("image", r.get("image"))
                    .put("score", r.getLong("score", 10)).put("evaluationTime", now());
            e.set("userId", r.user.get("id"));
            return s.ok(e.get("id"));
        });
        // Notes: the user's own, and the others' that are open (state 1) to all.
        s.route("/app/myStudy/courseKnowledgeNoteList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode n : ofKnowledge(s, r, "notes", "createTime")) {
                if (n.get("userId").equals(r.user.get("id")) || n.path("state").asInt() == 1) {
                    ObjectNode user = s.find("users", "id", n.get("userId").asText());
                    list.add(pick(s, n, "id", "content", "image", "state", "createTime")
                            .put("userName", user.get("name").asText())
                            .put("userHeadImage", user.path("headImage").asText(null)));
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route("/app/myStudy/insertCourseKnowledgeNote", r -> {
            if (r.get("content") == null || r.get("content").trim().isEmpty()) {
                return s.fail("笔记内容不能为空");
            }
            ObjectNode n = s.table("notes").addObject().put("id", s.nextId("notes"))
                    .put("knowledgeId", r.getLong("knowledgeId", 0)).put("classId", r.getLong("classId", 0))
                    .put("content", r.get("content")).put("image", r.get("image"))
                    .put("state", r.getLong("state", 1)).put("createTime", now());
            n.set("userId", r.user.get("id"));
            return s.ok(n.get("id"));
        });
    }

    /** The rows of the table on the request's knowledge point (in its class, when one is named), newest first. */
    static List<ObjectNode> ofKnowledge(StubServer s, StubServer.Request r, String table, String timeField) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode row : rows(s, table, "knowledgeId", r.get("knowledgeId"))) {
            if (r.get("classId") == null || row.path("classId").asText().equals(r.get("classId"))) {
                list.add(row);
            }
        }
        list.sort(Comparator.comparing((ObjectNode row) -> row.path(timeField).asText())
                .thenComparingLong(row -> row.get("id").asLong()).reversed());
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
