/*
 * Part of the backend stand-in (see StubServer): the sign-in tasks of a lesson (table signTasks: state
 * 1 not started, 2 running, 3 ended; signType 1 one key, 2 gesture with signSort) and the students'
 * sign-in records (table signRecords: state 1 signed, 2 leave, 3 late or early; 0 or no record absent).
 * The students of a lesson are those let into its teaching class.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.date;
import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.rows;

public class SignRoutes {

    /** The requesting student's record on the sign-in, or null. */
    private static ObjectNode mine(StubServer s, String taskId, StubServer.Request r) {
        return TabRoutes.own(s, "signRecords", "signTaskId", taskId, "userId", r.user.get("id").asText());
    }

    static void register(StubServer s) {
        // The teacher's list of a lesson's sign-ins, newest first.
        s.route("/lanclass/sign/querySignList", r -> {
            List<ObjectNode> list = rows(s, "signTasks", "lanclassId", r.get("lanclassId"));
            list.sort(Comparator.comparingLong((ObjectNode t) -> t.get("id").asLong()).reversed());
            list.replaceAll(t -> date(t.deepCopy()));
            return s.ok(page(s, r, list));
        });
        // The student's list: the lesson's published sign-ins, newest first, each with whether the student signed in.
        s.route("/lanclass/signStudent/querySignList", r -> {
            List<ObjectNode> list = rows(s, "signTasks", "lanclassId", r.get("lanclassId"));
            list.removeIf(t -> t.path("state").asInt() == 1);
            list.sort(Comparator.comparingLong((ObjectNode t) -> t.get("id").asLong()).reversed());
            list.replaceAll(t -> date(t.deepCopy()).put("signState", mine(s, t.get("id").asText(), r) == null ? 0 : 1));
            return s.ok(page(s, r, list));
        });
        // How many records the student has on the sign-in (total 1 once signed in).
        s.route("/lanclass/signStudent/stuSignRecord", r -> {
            ObjectNode answer = s.envelope(true, 0, "操作成功");
            answer.put("total", mine(s, r.get("signTaskId"), r) == null ? 0 : 1);
            return answer;
        });
        // The student signs in: only while the sign-in runs, once, and with the teacher's gesture where it has one.
        s.route("/lanclass/signStudent/addStuSign", r -> {
            ObjectNode task = s.find("signTasks", "id", r.get("signTaskId"));
            if (task == null || task.path("state").asInt() != 2) {
                return s.fail("签到已结束");
            }
            if (mine(s, r.get("signTaskId"), r) != null) {
                return s.fail("您已签到");
            }
            if (task.path("signType").asInt() != 1 && !task.path("signSort").asText().equals(r.get("signSort"))) {
                return s.fail("手势错误");
            }
            ObjectNode record = s.table("signRecords").addObject();
            record.put("id", s.nextId("signRecords"));
            record.put("signTaskId", task.get("id").asLong());
            record.put("userId", r.user.get("id").asLong());
            record.put("state", 1);
            record.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            return s.envelope(true, 0, "签到成功");
        });
        s.route("/lanclass/signTeacher/addSign", r -> {
            if (s.find("lanclasses", "id", r.get("lanclassId")) == null) {
                return s.fail("课堂教学不存在");
            }
            boolean position = "1".equals(r.get("isPositionSign"));
            if (position && (r.get("latitude") == null || r.getLong("signRadius", 0) <= 0)) {
                return s.fail("请选择签到位置并填写签到范围");
            }
            ObjectNode task = s.table("signTasks").addObject();
            task.put("id", s.nextId("signTasks"));
            task.put("lanclassId", r.getLong("lanclassId", 0));
            task.put("title", r.get("title"));
            task.put("signType", r.getLong("signType", 1));
            task.put("signSort", r.get("signSort"));
            task.put("isPositionSign", position ? 1 : 0);
            if (position) {
                task.put("latitude", Double.parseDouble(r.get("latitude")));
                task.put("longitude", Double.parseDouble(r.get("longitude")));
                task.put("signRadius", r.getLong("signRadius", 0));
            }
            task.put("publishUserId", r.user.get("id").asLong());
            task.put("state", 1);
            if (r.getLong("state", 1) == 2) {
                start(task);
            }
            return s.ok(date(task.deepCopy()));
        });
        // Publishes a sign-in that was created not started.
        s.route("/lanclass/signTeacher/updateSignState", r -> {
            ObjectNode task = s.find("signTasks", "id", r.get("id"));
            if (task == null) {
                return s.fail("签到不存在");
            }
            start(task);
            return s.envelope(true, 0, "发布成功");
        });
        s.route("/lanclass/signTeacher/updateSignStateByOver", r -> {
            ObjectNode task = s.find("signTasks", "id", r.get("signTaskId"));
            if (task == null) {
                return s.fail("签到不存在");
            }
            task.put("state", 3);
            task.put("endTime", LanclassRoutes.text(System.currentTimeMillis()));
            return s.envelope(true, 0, "签到已结束");
        });
        s.route("/lanclass/signTeacher/delSign", r -> {
            if (!LanclassRoutes.remove(s, "signTasks", "id", r.get("signId"))) {
                return s.fail("签到不存在");
            }
            LanclassRoutes.remove(s, "signRecords", "signTaskId", r.get("signId"));
            return s.envelope(true, 0, "删除成功");
        });
        // Signed and not signed, as strings.
        s.route("/lanclass/signTeacher/signCountForStudent", r -> {
            int[] n = counts(s, r.get("signTaskId"), r.get("lanclassId"));
            ObjectNode obj = s.json.createObjectNode();
            obj.put("NumberOfRegisteredStudents", String.valueOf(n[1] + n[2] + n[3]));
            obj.put("NumberOfUnsignedPersons", String.valueOf(n[0]));
            return s.ok(obj);
        });
        s.route("/lanclass/signTeacher/signStatusCountForStudent", r -> {
            int[] n = counts(s, r.get("signTaskId"), r.get("lanclassId"));
            ObjectNode obj = s.json.createObjectNode();
            obj.put("AbsenceFromDuty", String.valueOf(n[0]));
            obj.put("Signing", String.valueOf(n[1]));
            obj.put("Leave", String.valueOf(n[2]));
            obj.put("LateAndEarlyDeparture", String.valueOf(n[3]));
            return s.ok(obj);
        });
        // The students of the lesson with no sign-in (or marked absent).
        s.route("/lanclass/signTeacher/noSignStuList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode student : students(s, r.get("lanclassId"))) {
                if (state(s, r.get("signTaskId"), student) == 0) {
                    ObjectNode vo = s.json.createObjectNode();
                    vo.set("id", student.get("id"));
                    vo.set("name", student.get("name"));
                    vo.set("identifier", student.get("identifier"));
                    vo.set("headImage", student.get("headImage"));
                    vo.put("stuState", 0);
                    list.add(vo);
                }
            }
            return s.ok(page(s, r, list));
        });
        // The records of the students who signed in, asked for leave or came late.
        s.route("/lanclass/signTeacher/querySignInfoList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode record : rows(s, "signRecords", "signTaskId", r.get("signTaskId"))) {
                ObjectNode student = s.find("users", "id", record.get("userId").asText());
                if (record.path("state").asInt() != 0 && student != null) {
                    ObjectNode vo = s.json.createObjectNode();
                    vo.set("userId", student.get("id"));
                    vo.set("studentName", student.get("name"));
                    vo.set("studentIdentifier", student.get("identifier"));
                    vo.set("stuHeadImage", student.get("headImage"));
                    vo.set("state", record.get("state"));
                    list.add(vo);
                }
            }
            return s.ok(page(s, r, list));
        });
        // The teacher sets a student's state on a sign-in.
        s.route("/lanclass/signTeacher/updateStuState", r -> {
            if (s.find("signTasks", "id", r.get("signTaskId")) == null) {
                return s.fail("签到不存在");
            }
            ObjectNode record = null;
            for (ObjectNode row : rows(s, "signRecords", "signTaskId", r.get("signTaskId"))) {
                record = row.path("userId").asText().equals(r.get("userId")) ? row : record;
            }
            if (record == null) {
                record = s.table("signRecords").addObject();
                record.put("id", s.nextId("signRecords"));
                record.put("signTaskId", r.getLong("signTaskId", 0));
                record.put("userId", r.getLong("userId", 0));
                record.put("createTime", LanclassRoutes.text(System.currentTimeMillis()));
            }
            record.put("state", r.getLong("state", 0));
            return s.envelope(true, 0, "修改成功");
        });
    }

    private static void start(ObjectNode task) {
        task.put("state", 2);
        task.put("startTime", LanclassRoutes.text(System.currentTimeMillis()));
    }

    /** The students let into the teaching class of the lesson. */
    static List<ObjectNode> students(StubServer s, String lanclassId) {
        List<ObjectNode> list = new ArrayList<>();
        ObjectNode lesson = s.find("lanclasses", "id", lanclassId);
        for (ObjectNode m : rows(s, "classStudents", "classId", lesson == null ? null : lesson.path("teachingId").asText())) {
            ObjectNode student = s.find("users", "id", m.get("studentId").asText());
            if (m.path("state").asInt() == 2 && student != null) {
                list.add(student);
            }
        }
        return list;
    }

    /** The student's state on the sign-in: 0 absent (no record), 1 signed, 2 leave, 3 late or early. */
    private static int state(StubServer s, String taskId, ObjectNode student) {
        int state = 0;
        for (ObjectNode record : rows(s, "signRecords", "signTaskId", taskId)) {
            if (record.get("userId").asLong() == student.get("id").asLong()) {
                state = record.path("state").asInt();
            }
        }
        return state;
    }

    /** Whether the lesson's sign-ins count the student as present: signed in, or late or early, on one of them. */
    static boolean present(StubServer s, String lanclassId, ObjectNode student) {
        for (ObjectNode task : rows(s, "signTasks", "lanclassId", lanclassId)) {
            int state = state(s, task.get("id").asText(), student);
            if (state == 1 || state == 3) {
                return true;
            }
        }
        return false;
    }

    /** How many students of the lesson are in each state (index = state). */
    private static int[] counts(StubServer s, String taskId, String lanclassId) {
        int[] n = new int[4];
        for (ObjectNode student : students(s, lanclassId)) {
            n[state(s, taskId, student)]++;
        }
        return n;
    }
}
