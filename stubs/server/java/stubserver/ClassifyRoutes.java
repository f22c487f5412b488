/*
 * Part of the backend stand-in (see StubServer): a course's page (/app/classify/...): its details with
 * the chapter tree and the teaching classes, likes, collections, joining a class, and the comments.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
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
            ObjectNode vo = TabRoutes.pick(s, c, "id", "courseName", "description", "preimage", "createTime");
            ObjectNode creator = s.find("users", "id", c.path("creatorId").asText());
            vo.put("creatorName", creator == null ? null : creator.get("name").asText());
            vo.put("courseStudyNum", HomePageRoutes.learners(s, c));
            vo.put("praiseCount", rows(s, "courseLikes", "courseId", c.get("id").asText()).size());
            vo.put("praise", mine(s, "courseLikes", c, r.user) != null);
            vo.put("collect", mine(s, "courseCollects", c, r.user) != null);
            vo.put("principal", TabRoutes.contains(c.path("teacherIds"), r.user.get("id")));
            vo.put("commentScore", score(s, c));
            vo.set("coursePrincipalVOList", TabRoutes.principals(s, c));
            ArrayNode tree = tree(s, c.get("id").asText(), 0, r.user);
            vo.set("courseCatalogZtreeList", tree.size() == 0 ? null : tree);
            ArrayNode classes = vo.putArray("teachingClassList");
            for (ObjectNode cls : rows(s, "classes", "courseId", c.get("id").asText())) {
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
        s.route("/app/classify/applike", r -> add(s, "courseLikes", s.find("courses", "id", r.get("id")), r.user,
                "点赞成功", "您已点过赞"));
        s.route("/app/classify/appCancelLike", r -> remove(s, "courseLikes", s.find("courses", "id", r.get("id")), r.user)
                ? s.envelope(true, 0, "已取消点赞") : s.fail("您还没有点赞"));
        s.route("/app/classify/appCourseCollect", r -> add(s, "courseCollects", s.find("courses", "id", r.get("courseId")),
                r.user, "收藏成功", "您已收藏过该课程"));
        s.route("/app/classify/appCourseCancelCollect", r -> remove(s, "courseCollects", s.find("courses", "id", r.get("id")), r.user)
                ? s.envelope(true, 0, "已取消收藏") : s.fail("您还没有收藏该课程"));
        s.route("/app/classify/joinTeachingClass", r -> HomePageRoutes.join(s, r, "obj"));
        // A course's comments, newest first, one page of them.
        s.route("/app/classify/appCourseCommentList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : rows(s, "courseComments", "courseId", r.get("courseId"))) {
                ObjectNode user = s.find("users", "id", m.get("userId").asText());
                ObjectNode vo = TabRoutes.pick(s, m, "id", "comment", "commentRank", "image");
                vo.put("commentUserName", user.get("name").asText());
                vo.put("commentUserHeadImage", user.path("headImage").asText(null));
                vo.put("commentTimeStr", ago(m.get("commentTime").asText()));
                vo.put("time", m.get("commentTime").asText());
                list.add(vo);
            }
            list.sort(Comparator.comparing((ObjectNode m) -> m.get("time").asText()).reversed());
            return s.ok(TabRoutes.page(s, r, list));
        });
        s.route("/app/classify/appCourseComment", r -> {
            ObjectNode c = s.find("courses", "id", r.get("courseId"));
            String comment = r.get("comment");
            if (c == null || comment == null || comment.trim().isEmpty()) {
                return s.fail("请输入评论内容");
            }
            ObjectNode m = s.table("courseComments").addObject();
            m.put("id", s.nextId("courseComments"));
            m.put("courseId", c.get("id").asLong());
            m.put("userId", r.user.get("id").asLong());
            m.put("comment", comment);
            m.put("commentRank", (int) r.getLong("commentRank", 10));
            m.put("image", r.get("image"));
            m.put("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return s.envelope(true, 0, "评论成功");
        });
    }

    /** The user's row for the course in a table of likes or collections, or null. */
    static ObjectNode mine(StubServer s, String table, ObjectNode course, ObjectNode user) {
        for (ObjectNode row : rows(s, table, "courseId", course.get("id").asText())) {
            if (row.get("userId").asLong() == user.get("id").asLong()) {
                return row;
            }
        }
        return null;
    }

    /** Adds the user's like or collection of the course, unless there is one. */
    static ObjectNode add(StubServer s, String table, ObjectNode course, ObjectNode user, String done, String already) {
        if (course == null || mine(s, table, course, user) != null) {
            return s.fail(course == null ? "课程不存在" : already);
        }
        ObjectNode row = s.table(table).addObject();
        row.put("id", s.nextId(table));
        row.put("courseId", course.get("id").asLong());
        row.put("userId", user.get("id").asLong());
        row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return s.envelope(true, 0, done);
    }

    static boolean remove(StubServer s, String table, ObjectNode course, ObjectNode user) {
        ObjectNode row = course == null ? null : mine(s, table, course, user);
        for (int i = 0; row != null && i < s.table(table).size(); i++) {
            if (s.table(table).get(i) == row) {
                s.table(table).remove(i);
                return true;
            }
        }
        return false;
    }

    /** The mean of the course's comment ranks (out of 10), 0 without comments. */
    static int score(StubServer s, ObjectNode course) {
        List<ObjectNode> comments = rows(s, "courseComments", "courseId", course.get("id").asText());
        int sum = 0;
        for (ObjectNode m : comments) {
            sum += m.get("commentRank").asInt();
        }
        return comments.isEmpty() ? 0 : Math.round((float) sum / comments.size());
    }

    /** The chapters, sections and knowledge points under pId, each with its children, as the app's ZTreeItem. */
    static ArrayNode tree(StubServer s, String courseId, long pId, ObjectNode user) {
        ArrayNode list = s.json.createArrayNode();
        for (ObjectNode k : rows(s, "catalog", "courseId", courseId)) {
            if (k.get("pId").asLong() == pId) {
                ObjectNode item = TabRoutes.pick(s, k, "id", "pId", "name", "type", "level", "knowledgeType", "downloadable");
                boolean studied = false;
                for (ObjectNode rec : rows(s, "studyRecords", "knowledgeId", k.get("id").asText())) {
                    studied |= rec.get("userId").asLong() == user.get("id").asLong();
                }
                item.put("studyed", studied);
                ArrayNode children = tree(s, courseId, k.get("id").asLong(), user);
                if (children.size() > 0) {
                    item.set("childrenList", children);
                }
                list.add(item);
            }
        }
        return list;
    }

    /** How long ago the time was, as the app shows it before "前". */
    static String ago(String time) throws java.text.ParseException {
        long minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime()) / 60000;
        if (minutes < 60) {
            return Math.max(1, minutes) + "分钟";
        }
        if (minutes < 60 * 24) {
            return minutes / 60 + "小时";
        }
        if (minutes < 60 * 24 * 30) {
            return minutes / 60 / 24 + "天";
        }
        return minutes < 60 * 24 * 365 ? minutes / 60 / 24 / 30 + "个月" : minutes / 60 / 24 / 365 + "年";
    }
}
