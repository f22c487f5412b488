/*
 * Part of the backend stand-in (see StubServer): a course or micro-course and what a user does with it
 * (/app/classify/...): its detail, a micro-course's materials, like, collect, start studying. Likes,
 * collections and micro-course learners are rows of "likes", "courseCollects" and "mcourseStudents".
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.TabRoutes.rows;

public class ClassifyRoutes {

    static void register(StubServer s) {
        s.route("/app/classify/courseDetail", r -> {
            ObjectNode c = s.find("courses", "id", r.get("courseId"));
            if (c == null) {
                return s.fail("课程不存在");
            }
            String id = c.get("id").asText();
            ObjectNode vo = TabRoutes.pick(s, c, "id", "courseName", "description", "preimage", "createTime");
            ObjectNode creator = s.find("users", "id", c.path("creatorId").asText());
            vo.put("creatorName", creator == null ? null : creator.get("name").asText());
            vo.put("courseStudyNum", c.get("isMcourse").asBoolean() ? c.path("learningCount").asInt() : TabRoutes.studentsOf(s, id));
            vo.put("praiseCount", rows(s, "likes", "courseId", id).size());
            vo.put("praise", mine(s, "likes", "courseId", id, r) != null);
            vo.put("collect", mine(s, "courseCollects", "courseId", id, r) != null);
            vo.put("join", learner(s, id, r) != null);
            vo.put("commentScore", 0);
            vo.set("coursePrincipalVOList", TabRoutes.principals(s, c));
            return s.ok(vo);
        });
        // A micro-course's parts: materials, rich texts, tests (with the user's answer, if handed in).
        s.route("/app/classify/queryMcourseDetail", r -> {
            ArrayNode list = s.json.createArrayNode();
            for (ObjectNode m : rows(s, "mcourseMaterials", "courseId", r.get("courseId"))) {
                ObjectNode vo = m.deepCopy();
                if (m.has("testId")) {
                    ObjectNode answer = null;
                    for (ObjectNode a : rows(s, "answers", "paperId", m.get("testId").asText())) {
                        answer = a.path("studentId").asLong() == r.user.get("id").asLong() ? a : answer;
                    }
                    vo.put("commitTest", answer != null);
                    if (answer != null) {
                        vo.put("paperStudentId", answer.get("id").asLong());
                        vo.set("score", answer.get("score"));
                    }
                }
                list.add(vo);
            }
            return s.ok(list);
        });
        s.route("/app/classify/applike", r -> toggle(s, "likes", r.get("id"), r, true, "点赞成功"));
        s.route("/app/classify/appCancelLike", r -> toggle(s, "likes", r.get("id"), r, false, "已取消点赞"));
        s.route("/app/classify/appCourseCollect", r -> toggle(s, "courseCollects", r.get("courseId"), r, true, "收藏成功"));
        s.route("/app/classify/appCourseCancelCollect", r -> toggle(s, "courseCollects", r.get("id"), r, false, "已取消收藏"));
        // A student starts studying a micro-course: a learner more.
        s.route("/app/classify/startStudy", r -> {
            ObjectNode c = s.find("courses", "id", r.get("courseId"));
            if (c == null || learner(s, c.get("id").asText(), r) != null) {
                return s.fail(c == null ? "课程不存在" : "已加入学习");
            }
            s.table("mcourseStudents").addObject().put("id", s.nextId("mcourseStudents")).put("courseId", c.get("id").asLong())
                    .put("studentId", r.user.get("id").asLong()).put("startTime", now());
            c.put("learningCount", c.path("learningCount").asInt() + 1);
            return s.ok(true).put("msg", "加入学习成功");
        });
    }

    /** Adds (on) or removes the user's row for the course in the table; a second add is refused. */
    static ObjectNode toggle(StubServer s, String table, String courseId, StubServer.Request r, boolean on, String msg) {
        ObjectNode row = mine(s, table, "courseId", courseId, r);
        if (s.find("courses", "id", courseId) == null || on == (row != null)) {
            return s.fail(on ? "操作失败，已经存在" : "操作失败，不存在");
        }
        if (on) {
            s.table(table).addObject().put("id", s.nextId(table)).put("courseId", Long.parseLong(courseId))
                    .put("userId", r.user.get("id").asLong()).put("createTime", now());
        } else {
            s.table(table).remove(TabRoutes.rows(s, table, null, null).indexOf(row));
        }
        return s.ok(true).put("msg", msg);
    }

    /** The logged-in user's row of the table whose field has the value, or null. */
    static ObjectNode mine(StubServer s, String table, String field, String value, StubServer.Request r) {
        for (ObjectNode row : rows(s, table, field, value)) {
            if (row.path("userId").asLong() == r.user.get("id").asLong()) {
                return row;
            }
        }
        return null;
    }

    static ObjectNode learner(StubServer s, String courseId, StubServer.Request r) {
        for (ObjectNode row : rows(s, "mcourseStudents", "courseId", courseId)) {
            if (row.path("studentId").asLong() == r.user.get("id").asLong()) {
                return row;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
