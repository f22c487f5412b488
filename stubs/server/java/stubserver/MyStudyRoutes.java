/*
 * Part of the backend stand-in (see StubServer): /app/myStudy/... , a course's catalogue tree and what
 * hangs on its knowledge points: the material, the learner's study record, downloads, evaluations and
 * notes. A knowledge point holds its material (knowledgeType is the media type; file, pages and content
 * name what is shown); file names go out as the file server's URLs.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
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
        s.route("/app/myStudy/loadClassCatalogTree", r -> s.ok(children(s, r, r.get("courseId"), "0")));
        s.route("/app/myStudy/queryCourseMaterial", r -> {
            ObjectNode k = s.find("knowledge", "id", r.get("knowledgeId"));
            return k == null ? s.fail("资源不存在") : s.ok(material(s, k));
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
        s.route("/app/myStudy/downloadMaterial", r -> {
            ObjectNode k = s.find("knowledge", "id", r.get("materialId"));
            if (k == null) {
                return s.fail("资源不存在");
            }
            ObjectNode d = s.table("downloads").addObject().put("id", s.nextId("downloads"))
                    .put("knowledgeId", k.get("id").asLong()).put("time", now());
            d.set("userId", r.user.get("id"));
            return s.ok(material(s, k));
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

    /** The nodes of the course under the parent, each with its own children. */
    private static ArrayNode children(StubServer s, StubServer.Request r, String courseId, String parentId) {
        ArrayNode list = s.json.createArrayNode();
        for (ObjectNode k : rows(s, "knowledge", "courseId", courseId)) {
            if (k.path("pId").asText().equals(parentId)) {
                ObjectNode item = pick(s, k, "id", "pId", "name", "type", "level", "knowledgeType", "downloadable");
                item.put("studyed", studied(s, r, k.get("id").asText()));
                ArrayNode sub = children(s, r, courseId, k.get("id").asText());
                if (sub.size() > 0) {
                    item.set("childrenList", sub);
                }
                list.add(item);
            }
        }
        return list;
    }

    private static boolean studied(StubServer s, StubServer.Request r, String knowledgeId) {
        for (ObjectNode row : rows(s, "studyRecords", "knowledgeId", knowledgeId)) {
            if (row.path("classId").asText().equals(r.get("classId")) && row.get("userId").equals(r.user.get("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The material that the knowledge point holds, as MaterialInfoVO reads it. */
    static ObjectNode material(StubServer s, ObjectNode k) {
        ObjectNode m = s.json.createObjectNode();
        m.set("id", k.get("id"));
        m.set("name", k.get("name"));
        m.set("mediaType", k.get("knowledgeType"));
        m.put("file", url(k.path("file").asText(null)));
        m.put("content", k.path("content").asText(null));
        ArrayNode details = m.putArray("materialDetailList");
        int rate = 5;
        for (JsonNode page : k.path("pages")) {
            details.addObject().put("fileId", url(page.asText())).put("codeRateType", k.path("knowledgeType").asInt() == 3 ? rate-- : 0);
        }
        return m;
    }

    /** A held file's address on the file server. */
    static String url(String name) {
        return name == null ? null : "http://" + System.getProperty("education.host", "127.0.0.1") + ":" + StubServer.FILE_PORT
                + "/file/normal/" + name;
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
