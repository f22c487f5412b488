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
        // The student's grades in a class: the teacher's statistics for the student (StatisticsRoutes), each part
        // weighed by the class's settings, with the share of sign-ins made, votes cast and the in-class tests' average.
        s.route("/app/myStudy/performance", r -> {
            ObjectNode m = null;
            for (ObjectNode row : TabRoutes.rows(s, "classStudents", "classId", r.get("classId"))) {
                m = row.path("studentId").asLong() == r.user.get("id").asLong() ? row : m;
            }
            if (m == null) {
                return s.fail("您不在该班级");
            }
            ObjectNode p = StatisticsRoutes.performance(s, m, r.user);
            ObjectNode obj = s.json.createObjectNode();
            String[][] parts = {{"homework", "homeworkPoint", "homeworkPointSet"}, {"interactive", "lanclassPoint", "lanclassPointSet"},
                    {"exam", "examPoint", "testPointSet"}, {"study", "studyPoint", "studyPointSet"}};
            for (String[] part : parts) {
                double point = p.get(part[1]).asDouble();
                obj.put(part[0] + "Point", point).put(part[0] + "Percent", p.get(part[2]).asInt() + "%")
                        .put(part[0] + "WeightPoint", StatisticsRoutes.round(point * p.get(part[2]).asInt() / 100));
            }
            int signs = 0, signed = 0, votes = 0, voted = 0;
            List<Double> tests = new java.util.ArrayList<>();
            String me = r.user.get("id").asText();
            for (ObjectNode l : TabRoutes.rows(s, "lanclasses", "teachingId", r.get("classId"))) {
                String lesson = l.get("id").asText();
                for (ObjectNode t : TabRoutes.rows(s, "signTasks", "lanclassId", lesson)) {
                    signs++;
                    signed += TabRoutes.rows(s, "signRecords", "signTaskId", t.get("id").asText()).stream()
                            .anyMatch(x -> x.path("userId").asText().equals(me)) ? 1 : 0;
                }
                for (ObjectNode t : TabRoutes.rows(s, "voteTasks", "lanclassId", lesson)) {
                    votes += t.path("state").asInt() == 1 ? 0 : 1;
                    voted += TabRoutes.rows(s, "voteAnswers", "voteTaskId", t.get("id").asText()).stream()
                            .anyMatch(x -> x.path("studentId").asText().equals(me)) ? 1 : 0;
                }
                for (ObjectNode t : TabRoutes.rows(s, "examTasks", "lanclassId", lesson)) {
                    for (ObjectNode a : TabRoutes.rows(s, "answers", "examTaskId", t.get("id").asText())) {
                        if (a.path("studentId").asText().equals(me)) {
                            tests.add(a.path("score").asDouble());
                        }
                    }
                }
            }
            String time = m.path("onlineStudyTime").asText("0分");
            int minutes = time.contains("小时") ? Integer.parseInt(time.substring(0, time.indexOf("小时"))) * 60 : 0;
            minutes += Integer.parseInt("0" + time.replaceAll(".*小时", "").replace("分", ""));
            return s.ok(obj.put("finalPoint", p.get("finalPoint").asDouble()).put("statisticsPoint", p.get("statisticsPoint").asDouble())
                    .put("videoTotalDuration", minutes).put("signPercent", StatisticsRoutes.percent(signed, signs) + "%")
                    .put("votePercent", StatisticsRoutes.percent(voted, votes) + "%")
                    .put("testPoint", StatisticsRoutes.round(StatisticsRoutes.average(tests)))
                    .put("behavePoint", p.get("lanclassPoint").asDouble()).put("progressPercent", p.get("studyPoint").asDouble()));
        });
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
        // A download of a material: counted, and answered with the material; the file itself comes from the file port.
        s.route("/app/myStudy/downloadMaterial", r -> {
            ObjectNode m = s.find("materials", "id", r.get("materialId"));
            if (m == null) {
                return s.fail("资料不存在");
            }
            m.put("downloadCount", m.path("downloadCount").asInt() + 1);
            return s.ok(DiscoverRoutes.materialInfo(s, m, r)).put("msg", "开始下载");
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
