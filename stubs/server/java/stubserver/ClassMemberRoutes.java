/*
 * Part of the backend stand-in (see StubServer): /myTeachingPaperAndExamination/..., the members of a
 * teaching class ("classStudents": state 2 in the class, 3 asking to join, 5 refused): the join requests
 * of a class, the teacher's answer to them, and the students that the teacher may invite.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.PaperRoutes.P;
import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.rows;

public class ClassMemberRoutes {

    static void register(StubServer s) {
        // The requests to join one class, key matching the student's name.
        s.route(P + "waitToAuditList", r -> {
            ObjectNode cls = s.find("classes", "id", r.get("classId"));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : rows(s, "classStudents", "classId", r.get("classId"))) {
                ObjectNode vo = requestVO(s, m, cls);
                if (m.path("state").asInt() == 3 && vo.get("studentName").asText().contains(r.get("key") == null ? "" : r.get("key"))) {
                    list.add(vo);
                }
            }
            return s.ok(page(s, r, list));
        });
        // The teacher lets requests in (state 1) or refuses them (5): ids are the requests ("3,4,").
        // With a classId the ids are students that the teacher invites: they are in the class at once.
        s.route(P + "joinClassAudit", r -> {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            int n = 0;
            for (String id : String.valueOf(r.get("ids")).split(",")) {
                ObjectNode m = r.get("classId") == null ? s.find("classStudents", "id", id) : member(s, r.get("classId"), id);
                if (m == null && r.get("classId") != null && s.find("users", "id", id) != null) {
                    m = s.table("classStudents").addObject().put("id", s.nextId("classStudents"))
                            .put("classId", r.getLong("classId", 0)).put("studentId", Long.parseLong(id))
                            .put("studyPercentage", "0%").put("joinTime", now);
                }
                if (m != null) {
                    m.put("state", "5".equals(r.get("state")) ? 5 : 2).put("auditTime", now);
                    n++;
                }
            }
            return n == 0 ? s.fail("请选择学生") : s.ok(n).put("msg", "操作成功");
        });
        // The students not in the class nor asking to join it, key matching the name or the phone.
        s.route(P + "queryStudentList", r -> {
            String key = r.get("key") == null ? "" : r.get("key");
            List<ObjectNode> list = new ArrayList<>();
            for (JsonNode u : s.table("users")) {
                ObjectNode m = member(s, r.get("classId"), u.get("id").asText());
                boolean in = m != null && (m.get("state").asInt() == 2 || m.get("state").asInt() == 3);
                if (u.get("userType").asInt() == 2 && !in
                        && (u.get("name").asText().contains(key) || u.path("phone").asText().contains(key))) {
                    list.add(TabRoutes.pick(s, (ObjectNode) u, "id", "name", "phone", "headImage"));
                }
            }
            return s.ok(page(s, r, list));
        });
    }

    static ObjectNode member(StubServer s, String classId, String studentId) {
        for (ObjectNode m : rows(s, "classStudents", "classId", classId)) {
            if (m.get("studentId").asText().equals(studentId)) {
                return m;
            }
        }
        return null;
    }

    /** A join request as the audit lists read it (TeachingClassStudentVO): the time asked is its auditTime. */
    static ObjectNode requestVO(StubServer s, ObjectNode m, ObjectNode cls) {
        ObjectNode vo = PaperRoutes.classStudentVO(s, m, s.find("users", "id", m.get("studentId").asText()));
        vo.put("teachingClassName", cls.get("name").asText()).put("courseId", cls.get("courseId").asLong());
        if (!vo.hasNonNull("auditTime")) {
            vo.set("auditTime", vo.get("joinTime"));
        }
        return vo;
    }
}
