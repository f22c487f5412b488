/*
 * Part of the backend stand-in (see StubServer): the teacher's Mine tab under /teacherCenter: the courses
 * and classes to filter by, the published homework and exams of those classes with how many handed in
 * papers wait to be marked, the papers of one that wait, and the join requests of all the teacher's classes.
 * It reads the tables of PaperRoutes (papers, publishes, answers) and the class memberships.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.contains;
import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class TeacherCenterRoutes {

    static void register(StubServer s) {
        // The courses the teacher teaches.
        s.route("/teacherCenter/courseList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode c : courses(s, r.user)) {
                list.add(pick(s, c, "id", "courseName", "preimage"));
            }
            return s.ok(list);
        });
        // The classes of the given courses ("1,2").
        s.route("/teacherCenter/classList", r -> {
            List<String> courseIds = Arrays.asList(String.valueOf(r.get("courseIds")).split(","));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode cls : classes(s, r.user)) {
                if (courseIds.contains(cls.get("courseId").asText())) {
                    list.add(classVO(s, cls));
                }
            }
            return s.ok(list);
        });
        s.route("/teacherCenter/commitHomeworkList", r -> s.ok(page(s, r, published(s, r, 2))));
        s.route("/teacherCenter/commitTestList", r -> s.ok(page(s, r, published(s, r, 1))));
        // The handed in papers of one publication that wait to be marked (the list goes in "data").
        s.route("/teacherCenter/commitPaperList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode a : PaperRoutes.answers(s, r.get("paperId"), r.get("classId"))) {
                if (a.get("state").asInt() == 1) {
                    list.add(PaperRoutes.studentVO(s, a));
                }
            }
            ObjectNode answer = s.envelope(true, 0, "操作成功");
            answer.set("data", s.json.valueToTree(list));
            return answer;
        });
        // The requests to join any of the teacher's classes (state 3), newest first.
        s.route("/teacherCenter/stuList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode cls : classes(s, r.user)) {
                for (ObjectNode m : rows(s, "classStudents", "classId", cls.get("id").asText())) {
                    if (m.path("state").asInt() == 3) {
                        list.add(ClassMemberRoutes.requestVO(s, m, cls));
                    }
                }
            }
            list.sort(Comparator.comparing((ObjectNode m) -> m.path("auditTime").asLong()).reversed());
            return s.ok(page(s, r, list));
        });
    }

    static List<ObjectNode> courses(StubServer s, ObjectNode teacher) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode c : rows(s, "courses", "isMcourse", "false")) {
            if (contains(c.path("teacherIds"), teacher.get("id"))) {
                list.add(c);
            }
        }
        return list;
    }

    static List<ObjectNode> classes(StubServer s, ObjectNode teacher) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode c : courses(s, teacher)) {
            list.addAll(rows(s, "classes", "courseId", c.get("id").asText()));
        }
        return list;
    }

    static ObjectNode classVO(StubServer s, ObjectNode cls) {
        return pick(s, cls, "id", "name", "courseId", "semesterName")
                .put("courseName", s.find("courses", "id", cls.get("courseId").asText()).get("courseName").asText());
    }

    /** The publications of papers of a kind (2 homework, 1 exam) in the given classes ("1,2"), newest first. */
    static List<ObjectNode> published(StubServer s, StubServer.Request r, int kind) {
        List<String> classIds = Arrays.asList(String.valueOf(r.get("classIds")).split(","));
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode pub : rows(s, "publishes", null, null)) {
            ObjectNode p = s.find("papers", "id", pub.get("paperId").asText());
            if (classIds.contains(pub.get("classId").asText()) && p.get("kind").asInt() == kind) {
                list.add(PaperRoutes.publishVO(s, pub)
                        .put("className", s.find("classes", "id", pub.get("classId").asText()).get("name").asText()));
            }
        }
        list.sort(Comparator.comparing((ObjectNode v) -> v.path("startTime").asLong()).reversed());
        return list;
    }
}
