/*
 * Part of the backend stand-in (see StubServer): the home page's calls (/app/homePage/...): the course
 * search and lists (courses or micro-courses, by name and majors, ordered), and a teaching class found by
 * its invite code, which the user joins.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.principals;
import static stubserver.TabRoutes.rows;

public class HomePageRoutes {

    static void register(StubServer s) {
        // Courses (or micro-courses) whose name holds the given text, of the given majors (comma ids),
        // in orderType's order: 0 as entered, 1 most learnt first, 2 newest first; one page of them.
        s.route("/app/homePage/getCourseList", r -> {
            String name = r.get("name") == null ? "" : r.get("name");
            List<String> majors = r.get("hierarchy") == null || r.get("hierarchy").isEmpty()
                    ? null : Arrays.asList(r.get("hierarchy").split(","));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode c : rows(s, "courses", "isMcourse", String.valueOf(Boolean.parseBoolean(r.get("isMcourse"))))) {
                if (c.get("courseName").asText().contains(name)
                        && (majors == null || majors.contains(c.path("majorId").asText()))) {
                    ObjectNode vo = TabRoutes.pick(s, c, "id", "courseName", "preimage", "description", "createTime");
                    vo.put("studyNum", learners(s, c));
                    ArrayNode teachers = vo.putArray("teacherList");
                    for (JsonNode t : principals(s, c)) {
                        teachers.addObject().put("name", t.get("principalName").asText());
                    }
                    list.add(vo);
                }
            }
            String order = r.get("orderType");
            if ("1".equals(order)) {
                list.sort(Comparator.comparingLong((ObjectNode c) -> c.get("studyNum").asLong()).reversed());
            } else if ("2".equals(order)) {
                list.sort(Comparator.comparingLong((ObjectNode c) -> c.path("createTime").asLong()).reversed());
            }
            return s.ok(TabRoutes.page(s, r, list).get("list"));
        });
        // The class with the invite code, and where the user stands in it.
        s.route("/app/homePage/queryClassInfoByInviteCode", r -> {
            ObjectNode cls = s.find("classes", "inviteQrCodeText", r.get("inviteQrCodeText"));
            if (cls == null) {
                return s.fail("邀请码无效");
            }
            ObjectNode course = s.find("courses", "id", cls.get("courseId").asText());
            ObjectNode vo = TabRoutes.pick(s, cls, "id", "name", "courseId", "semesterName", "createTime", "inviteQrCodeText");
            vo.put("courseName", course.get("courseName").asText());
            vo.put("preimage", course.get("preimage").asText());
            vo.set("coursePrincipalVOList", principals(s, course));
            ObjectNode m = membership(s, cls, r.user);
            vo.put("joinState", m == null ? 1 : m.get("state").asInt());
            return s.ok(vo);
        });
        s.route("/app/homePage/joinTeachingClass", r -> join(s, r, "data"));
    }

    /** The user's membership of the class (state 2 joined, 3 waiting for the teacher), or null. */
    static ObjectNode membership(StubServer s, ObjectNode cls, ObjectNode user) {
        for (ObjectNode m : rows(s, "classStudents", "classId", cls.get("id").asText())) {
            if (m.get("studentId").asLong() == user.get("id").asLong()) {
                return m;
            }
        }
        return null;
    }

    /**
     * The user joins the class classId: at once, or waiting for the teacher where the class is audited.
     * The answer's field (data or obj) is true when the user is in the class now.
     */
    static ObjectNode join(StubServer s, StubServer.Request r, String field) {
        ObjectNode cls = s.find("classes", "id", r.get("classId"));
        if (cls == null) {
            return s.fail("班级不存在");
        }
        ObjectNode m = membership(s, cls, r.user);
        if (m != null) {
            return s.fail(m.get("state").asInt() == 2 ? "您已在该班级中" : "已申请加入，请等待老师审核");
        }
        m = s.table("classStudents").addObject();
        m.put("id", s.nextId("classStudents"));
        m.put("classId", cls.get("id").asLong());
        m.put("studentId", r.user.get("id").asLong());
        m.put("state", cls.path("audit").asBoolean() ? 3 : 2);
        m.put("studyPercentage", "0%");
        m.put("joinTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        ObjectNode answer = s.envelope(true, 0, m.get("state").asInt() == 2 ? "加入成功" : "已申请加入，请等待老师审核");
        answer.put(field, m.get("state").asInt() == 2);
        return answer;
    }

    /** How many have joined a class of the course, or started the micro-course. */
    static int learners(StubServer s, ObjectNode course) {
        return course.path("isMcourse").asBoolean() ? course.path("learningCount").asInt()
                : TabRoutes.studentsOf(s, course.get("id").asText());
    }
}
