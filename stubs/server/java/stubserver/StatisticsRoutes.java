/*
 * Part of the backend stand-in (see StubServer): /statistics/teachStatistics/..., a teaching class's
 * statistics, computed from its lessons and their sign-ins (SignRoutes), publications, marked papers and students (see PaperRoutes).
 * A student's points: study = the share of the course learnt, interaction = the class's lanclassPoint for
 * the student, homework and test = the average mark of the marked papers in per cent; the total weighs them
 * by the class's point settings (studyPointSet ..., 20/20/30/30 when the class names none).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.rows;

public class StatisticsRoutes {

    static final String P = "/statistics/teachStatistics/";
    static final String[] BANDS = {"0-19", "20-39", "40-59", "60-79", "80-100"};

    static void register(StubServer s) {
        s.route(P + "teachStatisticsInfo", r -> {
            String classId = r.get("classId");
            List<ObjectNode> lessons = rows(s, "lanclasses", "teachingId", classId);
            int students = members(s, classId).size(), signs = 0, tasks = 0;
            for (ObjectNode l : lessons) {
                for (ObjectNode task : rows(s, "signTasks", "lanclassId", l.get("id").asText())) {
                    tasks++;
                    for (ObjectNode record : rows(s, "signRecords", "signTaskId", task.get("id").asText())) {
                        signs += record.path("state").asInt() % 2; // 1 signed, 3 late: there
                    }
                }
            }
            int passed = 0, marked = 0;
            for (int kind : new int[]{1, 2}) {
                for (double mark : marks(s, classId, kind, null)) {
                    passed += mark >= 60 ? 1 : 0;
                    marked++;
                }
            }
            ObjectNode obj = s.json.createObjectNode();
            obj.put("signRate", percent(signs, tasks * students)).put("lanclassCount", lessons.size())
                    .put("statePass", percent(passed, marked))
                    .put("homeworkCount", publishes(s, classId, 2)).put("homeworkAverge", round(average(marks(s, classId, 2, null))))
                    .put("examCount", publishes(s, classId, 1)).put("testAverge", round(average(marks(s, classId, 1, null))));
            return s.ok(obj);
        });
        // How many students stand in each band of the total, and of the share of the course learnt.
        s.route(P + "performanceAnalysis", r -> s.ok(bands(s, r.get("classId"), "statisticsPoint")));
        s.route(P + "progressAnalysis", r -> s.ok(bands(s, r.get("classId"), "studyPoint")));
        s.route(P + "queryPerformanceList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            String keyword = r.get("keyword") == null ? "" : r.get("keyword");
            for (ObjectNode m : members(s, r.get("classId"))) {
                ObjectNode user = s.find("users", "id", m.get("studentId").asText());
                if (PaperRoutes.matches(user, keyword)) {
                    list.add(performance(s, m, user));
                }
            }
            String key = "final_point".equals(r.get("orderKey")) ? "finalPoint"
                    : "statistics_point".equals(r.get("orderKey")) ? "statisticsPoint" : null;
            String text = "user_name".equals(r.get("orderKey")) ? "userName" : "identifier";
            Comparator<ObjectNode> order = key == null ? Comparator.comparing((ObjectNode p) -> p.get(text).asText())
                    : Comparator.comparingDouble((ObjectNode p) -> p.get(key).asDouble());
            list.sort("desc".equals(r.get("orderType")) ? order.reversed() : order);
            return s.ok(page(s, r, list));
        });
    }

    static List<ObjectNode> members(StubServer s, String classId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode m : rows(s, "classStudents", "classId", classId)) {
            if (m.path("state").asInt() == 2) {
                list.add(m);
            }
        }
        return list;
    }

    static int publishes(StubServer s, String classId, int kind) {
        int n = 0;
        for (ObjectNode pub : rows(s, "publishes", "classId", classId)) {
            n += s.find("papers", "id", pub.get("paperId").asText()).get("kind").asInt() == kind ? 1 : 0;
        }
        return n;
    }

    /** The marks in per cent of the marked papers of a kind in the class (of one student, or all). */
    static List<Double> marks(StubServer s, String classId, int kind, String studentId) {
        List<Double> list = new ArrayList<>();
        for (ObjectNode pub : rows(s, "publishes", "classId", classId)) {
            ObjectNode p = s.find("papers", "id", pub.get("paperId").asText());
            double total = 0;
            for (JsonNode id : p.path("questionIds")) {
                total += s.find("questions", "id", id.asText()).get("point").asDouble();
            }
            for (ObjectNode a : PaperRoutes.answers(s, p.get("id").asText(), classId)) {
                if (p.get("kind").asInt() == kind && a.get("state").asInt() == 2
                        && (studentId == null || a.get("studentId").asText().equals(studentId))) {
                    list.add(a.get("score").asDouble() * 100 / total);
                }
            }
        }
        return list;
    }

    static ObjectNode performance(StubServer s, ObjectNode m, ObjectNode user) {
        String classId = m.get("classId").asText();
        ObjectNode cls = s.find("classes", "id", classId);
        double study = Double.parseDouble(m.path("studyPercentage").asText("0%").replace("%", ""));
        double lanclass = m.path("lanclassPoint").asDouble();
        double homework = average(marks(s, classId, 2, user.get("id").asText()));
        double test = average(marks(s, classId, 1, user.get("id").asText()));
        int studySet = cls.path("studyPointSet").asInt(20), lanclassSet = cls.path("lanclassPointSet").asInt(20);
        int homeworkSet = cls.path("homeworkPointSet").asInt(30), testSet = cls.path("testPointSet").asInt(30);
        double total = round((study * studySet + lanclass * lanclassSet + homework * homeworkSet + test * testSet) / 100);
        ObjectNode vo = s.json.createObjectNode();
        return vo.put("classId", cls.get("id").asLong()).put("userId", user.get("id").asLong())
                .put("userName", user.get("name").asText()).put("identifier", user.path("identifier").asText())
                .put("videoTotalDurationStr", m.path("onlineStudyTime").asText("0分"))
                .put("studyPoint", round(study)).put("lanclassPoint", round(lanclass)).put("homeworkPoint", round(homework))
                .put("examPoint", round(test)).put("statisticsPoint", total).put("finalPoint", total)
                .put("studyPointSet", studySet).put("lanclassPointSet", lanclassSet)
                .put("homeworkPointSet", homeworkSet).put("testPointSet", testSet);
    }

    static ObjectNode bands(StubServer s, String classId, String field) {
        int[] counts = new int[BANDS.length];
        for (ObjectNode m : members(s, classId)) {
            double v = performance(s, m, s.find("users", "id", m.get("studentId").asText())).get(field).asDouble();
            counts[Math.min(BANDS.length - 1, (int) v / 20)]++;
        }
        ObjectNode obj = s.json.createObjectNode();
        for (int i = 0; i < BANDS.length; i++) {
            obj.put(BANDS[i], counts[i]);
        }
        return obj;
    }

    static double average(List<Double> values) {
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    static double percent(int part, int whole) {
        return whole == 0 ? 0 : round(part * 100.0 / whole);
    }

    static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
