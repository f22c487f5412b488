/*
 * Part of the backend stand-in (see StubServer): the teaching classes of a course, as the teacher's
 * course screen lists them and the new-class form makes them (/app/myTeaching/queryTeachingClassList,
 * and of /myTeachingPaperAndExamination/... the semesters, the teachers to pick and addTeachingClass).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class TeachingClassRoutes {

    static void register(StubServer s) {
        s.route("/app/myTeaching/queryTeachingClassList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode cls : rows(s, "classes", "courseId", r.get("courseId"))) {
                ObjectNode vo = pick(s, cls, "id", "name", "courseId", "semesterName", "createTime", "inviteQrCode", "inviteQrCodeText");
                ObjectNode course = s.find("courses", "id", cls.get("courseId").asText());
                vo.put("courseName", course.get("courseName").asText());
                vo.set("coursePrincipalVOList", TabRoutes.principals(s, cls.has("teacherIds") ? cls : course));
                int students = 0;
                for (ObjectNode m : rows(s, "classStudents", "classId", cls.get("id").asText())) {
                    students += m.path("state").asInt() == 2 ? 1 : 0;
                }
                vo.put("studentCount", students);
                list.add(vo);
            }
            return s.ok(page(s, r, list));
        });
        s.route("/myTeachingPaperAndExamination/querySemesterType", r -> s.ok(s.table("semesters")));
        // The teachers who may teach the class beside the user: not the user, none already picked,
        // found by name or number.
        s.route("/myTeachingPaperAndExamination/queryTeacherList", r -> {
            List<String> picked = Arrays.asList(String.valueOf(r.get("exitUserIds")).split(","));
            String key = r.get("key") == null ? "" : r.get("key");
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode u : rows(s, "users", "userType", "1")) {
                if (!u.get("id").equals(r.user.get("id")) && !picked.contains(u.get("id").asText())
                        && (u.get("name").asText().contains(key) || u.path("identifier").asText().contains(key))) {
                    list.add(pick(s, u, "id", "name", "identifier", "headImage"));
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route("/myTeachingPaperAndExamination/addTeachingClass", r -> {
            String name = r.get("name");
            ObjectNode course = s.find("courses", "id", r.get("courseId"));
            ObjectNode semester = s.find("semesters", "value", r.get("semester"));
            if (name == null || name.trim().isEmpty() || course == null || semester == null) {
                return s.fail("请填写班级名、课程和学期");
            }
            long id = s.nextId("classes");
            ObjectNode cls = s.table("classes").addObject().put("id", id).put("name", name.trim())
                    .put("courseId", course.get("id").asLong()).put("semesterName", semester.get("label").asText())
                    .put("inviteQrCodeText", "C" + (100000 + id)).put("createTime", MyStudyRoutes.now());
            inviteQr(s, cls);
            ArrayNode teachers = cls.putArray("teacherIds").add(r.user.get("id"));
            for (JsonNode t : r.body.path("teachingTeamList")) {
                teachers.add(t.get("userId").asLong());
            }
            return s.ok(id);
        });
    }

    /** Gives the class its invite QR: the picture of its code, served by the file port. */
    static void inviteQr(StubServer s, ObjectNode cls) throws java.io.IOException {
        String code = cls.get("inviteQrCodeText").asText();
        cls.put("inviteQrCode", "invite_" + code + ".png");
        s.store("invite_" + code + ".png", SeedFiles.qr(code));
    }
}
