/*
 * Part of the backend stand-in (see StubServer): the course catalogue of the home page (/app/homePage/...):
 * courses or micro-courses, filtered by name and majors, ordered and paged; a teaching class found by its
 * invite code, which the user joins.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.rows;

public class HomePageRoutes {

    static void register(StubServer s) {
        // Courses (isMcourse=true: micro-courses) whose name holds `name` and whose major is one of
        // `hierarchy` (comma ids); orderType 1 most learnt first, 2 newest first; one page of them.
        s.route("/app/homePage/getCourseList", r -> {
            String name = r.get("name");
            String hierarchy = r.get("hierarchy");
            List<String> majors = hierarchy == null || hierarchy.isEmpty() ? null : Arrays.asList(hierarchy.split(","));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode c : rows(s, "courses", "isMcourse", String.valueOf("true".equals(r.get("isMcourse"))))) {
                if ((name == null || c.get("courseName").asText().contains(name))
                        && (majors == null || majors.contains(c.path("majorId").asText()))) {
                    ObjectNode vo = TabRoutes.pick(s, c, "id", "courseName", "preimage", "description", "createTime");
                    vo.put("studyNum", c.get("isMcourse").asBoolean() ? c.path("learningCount").asInt()
                            : TabRoutes.studentsOf(s, c.get("id").asText()));
                    vo.set("teacherList", TabRoutes.principals(s, c));
                    for (JsonNode t : vo.get("teacherList")) {
                        ((ObjectNode) t).set("name", ((ObjectNode) t).remove("principalName"));
                    }
                    list.add(vo);
                }
            }
            if ("1".equals(r.get("orderType"))) {
                list.sort(Comparator.comparingInt((ObjectNode c) -> c.get("studyNum").asInt()).reversed());
            } else if ("2".equals(r.get("orderType"))) {
                list.sort(Comparator.comparingLong((ObjectNode c) -> c.get("createTime").asLong()).reversed());
            }
            return s.ok(TabRoutes.page(s, r, list).get("list"));
        });
        // The class with the invite code, and where the user stands in it (joinState 1: not in it).
        s.route("/app/homePage/queryClassInfoByInviteCode", r -> {
            ObjectNode cls = s.find("classes", "inviteQrCodeText", r.get("inviteQrCodeText"));
            if (cls == null) {
                return s.fail("邀请码无效");
            }
            ObjectNode course = s.find("courses", "id", cls.get("courseId").asText());
            ObjectNode vo = TabRoutes.pick(s, cls, "id", "name", "courseId", "semesterName", "createTime", "inviteQrCodeText");
            vo.put("courseName", course.get("courseName").asText());
            vo.put("preimage", course.get("preimage").asText());
            vo.set("coursePrincipalVOList", TabRoutes.principals(s, course));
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
        boolean audit = cls.path("audit").asBoolean();
        s.table("classStudents").addObject().put("id", s.nextId("classStudents")).put("classId", cls.get("id").asLong())
                .put("studentId", r.user.get("id").asLong()).put("state", audit ? 3 : 2).put("studyPercentage", "0%")
                .put("joinTime", ClassifyRoutes.now());
        ObjectNode answer = s.envelope(true, 0, audit ? "已申请加入，请等待老师审核" : "加入成功");
        return answer.put(field, !audit);
    }
}
