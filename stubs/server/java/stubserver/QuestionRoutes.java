/*
 * Part of the backend stand-in (see StubServer): a lesson's questions (/lanclass/question/...). A question task
 * (table questionTasks: type 1 picked by hand, 2 rush answer, 3 picked by shaking; state 1 draft, 2 running,
 * 3 ended) and the students picked for it or who rushed to answer (table questionStudents, each with its point).
 * The teacher's and the student's screens read the same tables.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.rows;

public class QuestionRoutes {

    static void register(StubServer s) {
        s.route("/lanclass/question/queryQuestionList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode t : rows(s, "questionTasks", "lanclassId", r.get("lanclassId"))) {
                if ("1".equals(r.get("isTeacher")) || t.path("state").asInt() != 1) {
                    list.add(0, t.deepCopy().put("join", claim(s, t.get("id").asText(), r.user) != null));
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route("/lanclass/question/addQuestion", r -> {
            ObjectNode t = s.table("questionTasks").addObject();
            t.put("id", s.nextId("questionTasks"));
            t.put("lanclassId", r.getLong("lanclassId", 0));
            t.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return s.ok(write(t, r).get("id"));
        });
        s.route("/lanclass/question/updateQuestionState", r -> {
            ObjectNode t = s.find("questionTasks", "id", r.get("id"));
            return t == null ? s.fail("提问不存在") : s.ok(write(t, r).get("id"));
        });
        s.route("/lanclass/question/delQuestion", r -> {
            remove(s, "questionTasks", "id", r.get("quesTaskId"));
            remove(s, "questionStudents", "quesTaskId", r.get("quesTaskId"));
            return s.ok(null);
        });
        s.route("/lanclass/question/overQuestion", r -> {
            ObjectNode t = s.find("questionTasks", "id", r.get("id"));
            if (t == null) {
                return s.fail("提问不存在");
            }
            t.put("state", 3);
            return s.envelope(true, 0, "提问已结束");
        });
        // Picking by shaking: up to stuNum students of the lesson not picked yet, at random.
        s.route("/lanclass/question/shakeCandidates", r -> {
            List<ObjectNode> free = unpicked(s, r.get("quesTaskId"), r.get("lanclassId"), null);
            Collections.shuffle(free);
            List<ObjectNode> chosen = free.subList(0, (int) Math.min(free.size(), r.getLong("stuNum", 1)));
            for (ObjectNode u : chosen) {
                pickStudent(s, r.get("quesTaskId"), u.get("id").asText());
            }
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode u : chosen) {
                list.add(TabRoutes.pick(s, u, "id", "name", "identifier", "headImage"));
            }
            return s.ok(list);
        });
        // Picking by hand: the lesson's students not picked yet (by name), each with how often asked in the lesson.
        s.route("/lanclass/question/queryQuestionInfoList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode u : unpicked(s, r.get("quesTaskId"), r.get("lanclassId"), r.get("stuName"))) {
                ObjectNode vo = TabRoutes.pick(s, u, "id", "name", "identifier", "headImage");
                int asked = 0;
                for (ObjectNode t : rows(s, "questionTasks", "lanclassId", r.get("lanclassId"))) {
                    for (ObjectNode q : rows(s, "questionStudents", "quesTaskId", t.get("id").asText())) {
                        asked += q.path("studentId").asText().equals(u.get("id").asText()) ? 1 : 0;
                    }
                }
                vo.put("stuCount", asked);
                list.add(vo);
            }
            return s.ok(page(s, r, list));
        });
        s.route("/lanclass/question/batchChoose", r -> {
            for (String id : r.get("userIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    pickStudent(s, r.get("quesTaskId"), id.trim());
                }
            }
            return s.ok(null);
        });
        StubServer.Route personnel = r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode q : rows(s, "questionStudents", "quesTaskId", r.get("quesTaskId"))) {
                ObjectNode u = s.find("users", "id", q.get("studentId").asText());
                ObjectNode vo = s.json.createObjectNode();
                vo.set("id", q.get("id"));
                vo.set("studentName", u.get("name"));
                vo.set("studentIdentifier", u.get("identifier"));
                vo.set("stuHeadImage", u.get("headImage"));
                vo.set("point", q.get("point"));
                list.add(vo);
            }
            return s.ok(page(s, r, list));
        };
        s.route("/lanclass/question/queryPersonnelList", personnel);
        // The student's view of who took part: the same list.
        s.route("/lanclass/question/queryJoinQuestionInfoList", personnel);
        // A student rushes to answer: the first claim on a running rush answer wins, a later one is told.
        s.route("/lanclass/signStudent/addStuQusetion", r -> {
            ObjectNode task = s.find("questionTasks", "id", r.get("quesTaskId"));
            if (task == null || task.path("state").asInt() != 2) {
                return s.fail("抢答已结束");
            }
            if (!rows(s, "questionStudents", "quesTaskId", r.get("quesTaskId")).isEmpty()) {
                return s.fail(claim(s, r.get("quesTaskId"), r.user) != null ? "您已抢答" : "已被其他同学抢答");
            }
            ObjectNode q = s.table("questionStudents").addObject();
            q.put("id", s.nextId("questionStudents"));
            q.put("quesTaskId", task.get("id").asLong());
            q.set("studentId", r.user.get("id"));
            q.putNull("point");
            return s.envelope(true, 0, "抢答成功");
        });
        s.route("/lanclass/question/batchScoring", r -> {
            for (String id : r.get("ids").split(",")) {
                ObjectNode q = s.find("questionStudents", "id", id.trim());
                if (q != null) {
                    q.put("point", (int) r.getLong("point", 0));
                }
            }
            return s.ok(null);
        });
    }

    /** The user's row among those picked for or rushing to answer the question, or null. */
    private static ObjectNode claim(StubServer s, String taskId, ObjectNode user) {
        return TabRoutes.own(s, "questionStudents", "quesTaskId", taskId, "studentId", user.get("id").asText());
    }

    /** Sets what the add and edit forms send; a type or state the form leaves out stays as it was. */
    private static ObjectNode write(ObjectNode t, StubServer.Request r) {
        t.put("title", r.get("title"));
        t.put("content", r.get("content"));
        t.put("filterStudent", "1".equals(r.get("filterStudent")));
        if (r.get("type") != null) {
            t.put("type", (int) r.getLong("type", 1));
        }
        t.put("state", (int) r.getLong("state", t.path("state").asInt(1)));
        return t;
    }

    private static void pickStudent(StubServer s, String quesTaskId, String studentId) {
        ObjectNode q = s.table("questionStudents").addObject();
        q.put("id", s.nextId("questionStudents"));
        q.put("quesTaskId", Long.parseLong(quesTaskId));
        q.put("studentId", Long.parseLong(studentId));
        q.putNull("point");
    }

    /** The lesson's students not picked yet; only those present where the question lets no unsigned student take part. */
    private static List<ObjectNode> unpicked(StubServer s, String quesTaskId, String lanclassId, String name) {
        List<ObjectNode> list = new ArrayList<>();
        boolean unsignedToo = s.find("questionTasks", "id", quesTaskId).path("filterStudent").asBoolean();
        for (ObjectNode u : SignRoutes.students(s, lanclassId)) {
            boolean picked = false;
            for (ObjectNode q : rows(s, "questionStudents", "quesTaskId", quesTaskId)) {
                picked |= q.path("studentId").asText().equals(u.get("id").asText());
            }
            if (!picked && (unsignedToo || SignRoutes.present(s, lanclassId, u)) && (name == null || name.isEmpty() || u.path("name").asText().contains(name))) {
                list.add(u);
            }
        }
        return list;
    }


    static void remove(StubServer s, String table, String field, String value) {
        for (int i = s.table(table).size() - 1; i >= 0; i--) {
            if (s.table(table).get(i).path(field).asText().equals(value)) {
                s.table(table).remove(i);
            }
        }
    }
}
