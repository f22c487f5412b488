/*
 * Part of the backend stand-in (see StubServer): a course or micro-course and what a user does with it
 * (/app/classify/...): its detail (with a course's chapter tree and teaching classes), a micro-course's
 * materials, like, collect, start studying, join a course's class, its comments. Likes, collections,
 * micro-course learners and comments are rows of "likes", "courseCollects", "mcourseStudents" and
 * "courseComments"; the chapters, sections and knowledge points of "catalog".
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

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
            // A micro-course reports its stored learningCount, which startStudy raises. Any other
            // course counts its class students through TabRoutes.studentsOf.
            vo.put("courseStudyNum", c.get("isMcourse").asBoolean() ? c.path("learningCount").asInt() : TabRoutes.studentsOf(s, id));
            vo.put("praiseCount", rows(s, "likes", "courseId", id).size());
            // praise, collect and join are each the current user's own state. They are read from
            // likes, courseCollects and mcourseStudents.
            vo.put("praise", mine(s, "likes", "courseId", id, r) != null);
            vo.put("collect", mine(s, "courseCollects", "courseId", id, r) != null);
            vo.put("join", learner(s, id, r) != null);
            vo.put("commentScore", score(s, id));
            vo.set("coursePrincipalVOList", TabRoutes.principals(s, c));
            // The tree starts at the catalog rows whose pId is 0. A course with no catalog sends
            // null instead of an empty list.
            ArrayNode tree = tree(s, id, 0, r.user);
            vo.set("courseCatalogZtreeList", tree.size() == 0 ? null : tree);
            ArrayNode classes = vo.putArray("teachingClassList");
            for (ObjectNode cls : rows(s, "classes", "courseId", id)) {
                // m is the user's membership row in this class, or null when there is none.
                ObjectNode m = HomePageRoutes.membership(s, cls, r.user);
                ObjectNode cv = TabRoutes.pick(s, cls, "id", "name", "courseId", "semesterName", "createTime", "inviteQrCodeText");
                cv.put("courseName", c.get("courseName").asText());
                cv.put("preimage", c.get("preimage").asText());
                if (m != null) {
                    // 1: studying in it; 3: waiting for the teacher.
                    cv.put("studyState", m.get("state").asInt() == 2 ? 1 : 3);
                }
                classes.add(cv);
            }
            return s.ok(vo);
        });
        // A micro-course's parts: materials, rich texts, tests (with the user's answer, if handed in).
        s.route("/app/classify/queryMcourseDetail", r -> {
            ArrayNode list = s.json.createArrayNode();
            for (ObjectNode m : rows(s, "mcourseMaterials", "courseId", r.get("courseId"))) {
                ObjectNode vo = m.deepCopy();
                if (m.has("testId")) {
                    ObjectNode answer = null;
                    // The loop keeps the last matching answer row, so if the user handed the test
                    // in twice, the later row wins.
                    for (ObjectNode a : rows(s, "answers", "paperId", m.get("testId").asText())) {
                        answer = a.path("studentId").asLong() == r.user.get("id").asLong() ? a : answer;
                    }
                    vo.put("commitTest", answer != null);
                    if (answer != null) {
                        vo.put("paperStudentId", answer.get("id").asLong());
                        // score is copied as the stored JSON value, whatever its type.
                        vo.set("score", answer.get("score"));
                    }
                }
                list.add(vo);
            }
            return s.ok(list);
        });
        // Liking and both cancels take the course id from the parameter "id". Collecting takes it
        // from "courseId".
        s.route("/app/classify/applike", r -> toggle(s, "likes", r.get("id"), r, true, "点赞成功"));
        s.route("/app/classify/appCancelLike", r -> toggle(s, "likes", r.get("id"), r, false, "已取消点赞"));
        s.route("/app/classify/appCourseCollect", r -> toggle(s, "courseCollects", r.get("courseId"), r, true, "收藏成功"));
        s.route("/app/classify/appCourseCancelCollect", r -> toggle(s, "courseCollects", r.get("id"), r, false, "已取消收藏"));
        s.route("/app/classify/joinTeachingClass", r -> HomePageRoutes.join(s, r, "obj"));
        // A course's comments, newest first, one page of them.
        s.route("/app/classify/appCourseCommentList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : rows(s, "courseComments", "courseId", r.get("courseId"))) {
                ObjectNode user = s.find("users", "id", m.get("userId").asText());
                ObjectNode vo = TabRoutes.pick(s, m, "id", "comment", "commentRank", "image", "commentTime");
                vo.put("commentUserName", user.get("name").asText());
                vo.put("commentUserHeadImage", user.path("headImage").asText(null));
                vo.put("commentTimeStr", DiscoverRoutes.ago(System.currentTimeMillis() - vo.get("commentTime").asLong()));
                list.add(vo);
            }
            list.sort(Comparator.comparingLong((ObjectNode m) -> m.get("commentTime").asLong()).reversed());
            // A course without comments has no list.
            return s.ok(list.isEmpty() ? s.json.createObjectNode().putNull("list") : TabRoutes.page(s, r, list));
        });
        s.route("/app/classify/appCourseComment", r -> {
            ObjectNode c = s.find("courses", "id", r.get("courseId"));
            // A missing course gives the same message as an empty comment. The comment is trimmed
            // first, so one made only of spaces is refused.
            if (c == null || r.get("comment") == null || r.get("comment").trim().isEmpty()) {
                return s.fail("评论内容不能为空");
            }
            // commentRank defaults to 10, the top of the scale that score averages.
            s.table("courseComments").addObject().put("id", s.nextId("courseComments")).put("courseId", c.get("id").asLong())
                    .put("userId", r.user.get("id").asLong()).put("comment", r.get("comment"))
                    .put("commentRank", r.getLong("commentRank", 10)).put("image", r.get("image")).put("commentTime", now());
            return s.envelope(true, 0, "评论成功");
        });
        // A student starts studying a micro-course: a learner more.
        s.route("/app/classify/startStudy", r -> {
            ObjectNode c = s.find("courses", "id", r.get("courseId"));
            // Starting twice is refused, so each user counts once in learningCount.
            if (c == null || learner(s, c.get("id").asText(), r) != null) {
                return s.fail(c == null ? "课程不存在" : "已加入学习");
            }
            s.table("mcourseStudents").addObject().put("id", s.nextId("mcourseStudents")).put("courseId", c.get("id").asLong())
                    .put("studentId", r.user.get("id").asLong()).put("startTime", now());
            // path reads a missing count as 0, so the first learner sets it to 1.
            c.put("learningCount", c.path("learningCount").asInt() + 1);
            return s.ok(true).put("msg", "加入学习成功");
        });
    }

    /** Adds (on) or removes the user's row for the course in the table; a second add is refused. */
    static ObjectNode toggle(StubServer s, String table, String courseId, StubServer.Request r, boolean on, String msg) {
        ObjectNode row = mine(s, table, "courseId", courseId, r);
        // on == (row != null) refuses an add when the row already exists and a removal when it
        // does not. For example, on=true with an existing row gives true == true and fails. An
        // unknown course is also refused.
        if (s.find("courses", "id", courseId) == null || on == (row != null)) {
            return s.fail(on ? "操作失败，已经存在" : "操作失败，不存在");
        }
        if (on) {
            s.table(table).addObject().put("id", s.nextId(table)).put("courseId", Long.parseLong(courseId))
                    .put("userId", r.user.get("id").asLong()).put("createTime", now());
        } else {
            // The row's index in the full row list of the table is used as its position in the
            // table.
            s.table(table).remove(TabRoutes.rows(s, table, null, null).indexOf(row));
        }
        return s.ok(true).put("msg", msg);
    }

    /** The logged-in user's row of the table whose field has the value, or null. */
    static ObjectNode mine(StubServer s, String table, String field, String value, StubServer.Request r) {
        for (ObjectNode row : rows(s, table, field, value)) {
            // Rows are matched on userId as a number. A row without userId reads as 0.
            if (row.path("userId").asLong() == r.user.get("id").asLong()) {
                return row;
            }
        }
        return null;
    }

    /**
     * The logged-in user's learner row for the micro-course, matched on studentId rather than
     * userId, or null.
     */
    static ObjectNode learner(StubServer s, String courseId, StubServer.Request r) {
        for (ObjectNode row : rows(s, "mcourseStudents", "courseId", courseId)) {
            if (row.path("studentId").asLong() == r.user.get("id").asLong()) {
                return row;
            }
        }
        return null;
    }

    /** The mean of the course's comment ranks (out of 10), 0 without comments. */
    static int score(StubServer s, String courseId) {
        List<ObjectNode> comments = rows(s, "courseComments", "courseId", courseId);
        int sum = 0;
        for (ObjectNode m : comments) {
            sum += m.get("commentRank").asInt();
        }
        // The mean is rounded half up. Ranks 10, 9 and 8 give 27/3 = 9, and ranks 10 and 9 give
        // 9.5, which rounds to 10.
        return comments.isEmpty() ? 0 : Math.round((float) sum / comments.size());
    }

    /** The chapters, sections and knowledge points under pId, each with its children, as the app's ZTreeItem. */
    static ArrayNode tree(StubServer s, String courseId, long pId, ObjectNode user) {
        // Each call scans every catalog row of the course and recurses into the children of each
        // match, one level per call.
        ArrayNode list = s.json.createArrayNode();
        for (ObjectNode k : rows(s, "catalog", "courseId", courseId)) {
            if (k.get("pId").asLong() == pId) {
                ObjectNode item = TabRoutes.pick(s, k, "id", "pId", "name", "type", "level", "knowledgeType", "downloadable");
                boolean studied = false;
                for (ObjectNode rec : rows(s, "studyRecords", "knowledgeId", k.get("id").asText())) {
                    // The item counts as studied when any studyRecords row for it belongs to the
                    // user.
                    studied |= rec.path("userId").asLong() == user.get("id").asLong();
                }
                item.put("studyed", studied);
                ArrayNode children = tree(s, courseId, k.get("id").asLong(), user);
                // A leaf gets no childrenList field, rather than an empty one.
                if (children.size() > 0) {
                    item.set("childrenList", children);
                }
                list.add(item);
            }
        }
        return list;
    }

    static String now() {
        // Times are written to the minute, for example "2024-03-05 14:07", and each call makes a
        // new formatter.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
