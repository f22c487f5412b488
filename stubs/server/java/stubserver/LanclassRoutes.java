/*
 * Part of the backend stand-in (see StubServer): /lanclass/..., the lessons of a teaching class (table
 * lanclasses, teachingId = the class): the class home's calendar, the lessons of all days or one day,
 * created, edited and deleted by the teacher. Times are held as
 * "yyyy-MM-dd HH:mm" and go out as the milliseconds the app's Date fields read.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static stubserver.TabRoutes.date;
import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.rows;

public class LanclassRoutes {

    static final String[] FIELDS = {"name", "classBegins", "classEnd", "teachAddress", "section", "teachingId"};

    static void register(StubServer s) {
        // The class home's calendar: each day from startTime to endTime, and whether the class has a lesson.
        s.route("/lanclass/lanclassCalender", r -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long end = day.parse(r.get("endTime")).getTime();
            ArrayNode obj = s.json.createArrayNode();
            for (long d = day.parse(r.get("startTime")).getTime(); d <= end; d = d + 86400000L) {
                boolean lesson = false;
                for (ObjectNode l : rows(s, "lanclasses", "teachingId", r.get("classId"))) {
                    lesson |= l.path("classBegins").asText().startsWith(day.format(d));
                }
                obj.addObject().put("time", d).put("haveLanclass", lesson);
            }
            return s.ok(obj);
        });
        // All lessons of a class, earliest first.
        s.route("/lanclass/allLanclassList", r -> s.ok(page(s, r, lessons(s, r.get("classId"), ""))));
        // The student's lessons in every class joined, earliest first.
        s.route("/lanclass/studentLanclass/allList", r -> {
            List<ObjectNode> list = new java.util.ArrayList<>();
            for (ObjectNode m : TabRoutes.joined(s, r.user)) {
                list.addAll(lessons(s, m.get("classId").asText(), ""));
            }
            list.sort(Comparator.comparing((ObjectNode l) -> l.get("classBegins").asLong()));
            return s.ok(page(s, r, list));
        });
        // A lesson's running tasks of every kind, as the student's LanclassTask rows: each with whether the
        // student has done it (signed in, replied, picked or answered, handed in, voted).
        s.route("/lanclass/studentLanclass/allStartTask", r -> {
            String lesson = r.get("lanclassId");
            String me = r.user.get("id").asText();
            ArrayNode obj = s.json.createArrayNode();
            for (ObjectNode t : rows(s, "signTasks", "lanclassId", lesson)) {
                ObjectNode row = task(obj, t, 1, t.path("title").asText(), done(s, "signRecords", "signTaskId", t, "userId", me))
                        .put("signType", t.path("signType").asInt()).put("signSort", t.path("signSort").asText())
                        .put("signRadius", t.path("signRadius").asInt(300));
                row.set("latitude", t.get("latitude"));
                row.set("longitude", t.get("longitude"));
            }
            for (ObjectNode t : rows(s, "discusses", "lanclassId", lesson)) {
                task(obj, t, t.path("brainstorm").asBoolean() ? 3 : 2, t.path("title").asText(),
                        done(s, "discussReplies", "discussId", t, "fromUserId", me)).put("content", t.path("content").asText());
            }
            for (ObjectNode t : rows(s, "questionTasks", "lanclassId", lesson)) {
                task(obj, t, t.path("type").asInt() == 2 ? 5 : 4, t.path("title").asText(),
                        done(s, "questionStudents", "quesTaskId", t, "studentId", me)).put("content", t.path("content").asText());
            }
            for (ObjectNode t : rows(s, "examTasks", "lanclassId", lesson)) {
                ObjectNode paper = s.find("papers", "id", t.path("paperId").asText());
                task(obj, t, 6, paper == null ? "" : paper.path("title").asText(),
                        done(s, "answers", "examTaskId", t, "studentId", me)).put("paperId", t.path("paperId").asLong());
            }
            for (ObjectNode t : rows(s, "voteTasks", "lanclassId", lesson)) {
                task(obj, t, t.path("type").asInt() == 2 ? 8 : 7, t.path("title").asText(),
                        done(s, "voteAnswers", "voteTaskId", t, "studentId", me));
            }
            return s.ok(obj);
        });
        // The lessons of one day (dayTime "yyyy-MM-dd 00:00:00"); this answer carries the page in data.
        s.route("/lanclass/oneDayLanclassList", r -> {
            ObjectNode answer = s.envelope(true, 0, "操作成功");
            answer.set("data", page(s, r, lessons(s, r.get("classId"), new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd").parse(r.get("dayTime"))))));
            return answer;
        });
        s.route("/lanclass/teacherLanclass/addLanclass", r -> {
            if (!r.body.hasNonNull("name") || !r.body.hasNonNull("classBegins")) {
                return s.fail("请填写标题和时间");
            }
            ObjectNode cls = s.find("classes", "id", r.body.path("teachingId").asText());
            if (cls == null) {
                return s.fail("班级不存在");
            }
            ObjectNode lesson = s.table("lanclasses").addObject();
            lesson.put("id", s.nextId("lanclasses"));
            write(lesson, r.body);
            lesson.put("courseId", cls.get("courseId").asLong());
            lesson.put("teacherId", r.user.get("id").asLong());
            lesson.put("creatorId", r.user.get("id").asLong());
            lesson.put("creatTime", text(System.currentTimeMillis()));
            return answer(s, lesson, "添加成功");
        });
        s.route("/lanclass/teacherLanclass/editLanclass", r -> {
            ObjectNode lesson = s.find("lanclasses", "id", r.body.path("id").asText());
            if (lesson == null) {
                return s.fail("课堂教学不存在");
            }
            write(lesson, r.body);
            return answer(s, lesson, "修改成功");
        });
        // Deletes the lesson and the sign-ins and discussions held in it.
        s.route("/lanclass/teacherLanclass/delLanclass", r -> {
            String id = r.get("id");
            if (!remove(s, "lanclasses", "id", id)) {
                return s.fail("课堂教学不存在");
            }
            for (ObjectNode task : rows(s, "signTasks", "lanclassId", id)) {
                remove(s, "signRecords", "signTaskId", task.get("id").asText());
            }
            remove(s, "signTasks", "lanclassId", id);
            for (ObjectNode d : rows(s, "discusses", "lanclassId", id)) {
                remove(s, "discussReplies", "discussId", d.get("id").asText());
            }
            remove(s, "discusses", "lanclassId", id);
            return s.envelope(true, 0, "删除成功");
        });
    }

    /** The lessons of the class whose start begins with the day ("" for all), earliest first, as sent. */
    /** Adds a running task (state 2) as a LanclassTask row; returns it, or a detached row for a task not running. */
    private static ObjectNode task(ArrayNode into, ObjectNode t, int type, String title, boolean complete) {
        ObjectNode row = t.path("state").asInt() == 2 ? into.addObject() : into.objectNode();
        return row.put("taskId", t.get("id").asLong()).put("taskType", type).put("taskTitle", title)
                .put("taskState", 2).put("lanclassId", t.path("lanclassId").asLong()).put("complete", complete);
    }

    /** Whether the table holds a row of this task by this user. */
    private static boolean done(StubServer s, String table, String taskField, ObjectNode t, String userField, String user) {
        return TabRoutes.own(s, table, taskField, t.get("id").asText(), userField, user) != null;
    }

    static List<ObjectNode> lessons(StubServer s, String classId, String day) {
        List<ObjectNode> list = rows(s, "lanclasses", "teachingId", classId);
        list.removeIf(l -> !l.path("classBegins").asText().startsWith(day));
        list.sort(Comparator.comparing((ObjectNode l) -> l.path("classBegins").asText()));
        list.replaceAll(l -> date(l.deepCopy()));
        return list;
    }

    private static ObjectNode answer(StubServer s, ObjectNode lesson, String msg) {
        ObjectNode answer = s.envelope(true, 0, msg);
        answer.set("obj", date(lesson.deepCopy()));
        return answer;
    }

    /** Copies the lesson's fields from the app's LanclassInfo (dates in milliseconds). */
    private static void write(ObjectNode lesson, JsonNode body) {
        for (String f : FIELDS) {
            JsonNode v = body.get(f);
            if (v != null && !v.isNull()) {
                if (f.startsWith("class")) {
                    lesson.put(f, text(v.asLong()));
                } else {
                    lesson.set(f, v);
                }
            }
        }
    }

    static String text(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** Removes the rows whose field has the value; whether there was one. */
    static boolean remove(StubServer s, String table, String field, String value) {
        boolean removed = false;
        for (Iterator<JsonNode> it = s.table(table).elements(); it.hasNext(); ) {
            if (it.next().path(field).asText().equals(value)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
