/*
 * Part of the backend stand-in (see StubServer): /app/discussion/... , the questions that learners ask
 * on a knowledge point and the replies to them (a reply may answer another reply and names its author).
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class DiscussionRoutes {

    static void register(StubServer s) {
        s.route("/app/discussion/knowledgeQuestionList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode q : MyStudyRoutes.ofKnowledge(s, r, "knowledgeQuestions", "createTime")) {
                ObjectNode user = s.find("users", "id", q.get("userId").asText());
                list.add(pick(s, q, "id", "title", "attach", "createTime")
                        .put("fromUserName", user.get("name").asText())
                        .put("fromUserHeadImage", user.path("headImage").asText(null))
                        .put("replyCount", rows(s, "knowledgeReplies", "discussId", q.get("id").asText()).size()));
            }
            return s.ok(page(s, r, list));
        });
        s.route("/app/discussion/addKnowledgeQuestion", r -> {
            if (r.get("title") == null || r.get("title").trim().isEmpty()) {
                return s.fail("问题内容不能为空");
            }
            ObjectNode q = s.table("knowledgeQuestions").addObject().put("id", s.nextId("knowledgeQuestions"))
                    .put("knowledgeId", r.getLong("knowledgeId", 0)).put("courseId", r.getLong("courseId", 0))
                    .put("classId", r.getLong("classId", 0)).put("title", r.get("title")).put("attach", r.get("file"))
                    .put("createTime", MyStudyRoutes.now());
            q.set("userId", r.user.get("id"));
            return s.ok(q.get("id"));
        });
        // Only a teacher of the question's course deletes it, with its replies.
        s.route("/app/discussion/deleteDiscuss", r -> {
            ObjectNode q = s.find("knowledgeQuestions", "id", r.get("discussionId"));
            ObjectNode course = q == null ? null : s.find("courses", "id", q.get("courseId").asText());
            if (course == null || !TabRoutes.contains(course.path("teacherIds"), r.user.get("id"))) {
                return s.fail("无权删除该问题");
            }
            remove(s, "knowledgeQuestions", "id", q.get("id").asText());
            remove(s, "knowledgeReplies", "discussId", q.get("id").asText());
            return s.ok(null);
        });
        s.route("/app/discussion/knowledgeQuestionDetail", r -> {
            List<ObjectNode> list = new ArrayList<>();
            SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (ObjectNode reply : rows(s, "knowledgeReplies", "discussId", r.get("discussId"))) {
                ObjectNode from = s.find("users", "id", reply.get("fromUserId").asText());
                ObjectNode to = s.find("users", "id", reply.path("toUserId").asText());
                long ago = (System.currentTimeMillis() - minute.parse(reply.get("createTime").asText()).getTime()) / 60000;
                list.add(pick(s, reply, "id", "content", "attach", "fromUserId")
                        .put("fromUserName", from.get("name").asText())
                        .put("fromUserHeadimg", from.path("headImage").asText(null))
                        .put("toUserName", to == null ? null : to.get("name").asText())
                        .put("publishTime", ago < 60 ? ago + "分钟" : ago < 1440 ? ago / 60 + "小时" : ago / 1440 + "天"));
            }
            return s.ok(page(s, r, list));
        });
        s.route("/app/discussion/createDiscussReply", r -> {
            if (s.find("knowledgeQuestions", "id", r.get("discussId")) == null || r.get("content") == null || r.get("content").trim().isEmpty()) {
                return s.fail("回复失败");
            }
            ObjectNode reply = s.table("knowledgeReplies").addObject().put("id", s.nextId("knowledgeReplies"))
                    .put("discussId", r.getLong("discussId", 0)).put("content", r.get("content")).put("attach", r.get("fileId"))
                    .put("replyId", r.get("replyId")).put("toUserId", r.get("toUserId")).put("createTime", MyStudyRoutes.now());
            reply.set("fromUserId", r.user.get("id"));
            return s.ok(reply.get("id"));
        });
        // The author of a reply, or a teacher of the course, deletes it.
        s.route("/app/discussion/deleteDiscussReply", r -> {
            ObjectNode reply = s.find("knowledgeReplies", "id", r.get("id"));
            if (reply == null) {
                return s.fail("回复不存在");
            }
            ObjectNode q = s.find("knowledgeQuestions", "id", reply.get("discussId").asText());
            ObjectNode course = s.find("courses", "id", q.get("courseId").asText());
            if (!reply.get("fromUserId").equals(r.user.get("id")) && !TabRoutes.contains(course.path("teacherIds"), r.user.get("id"))) {
                return s.fail("无权删除该回复");
            }
            remove(s, "knowledgeReplies", "id", r.get("id"));
            return s.ok(null);
        });
    }

    static void remove(StubServer s, String table, String field, String value) {
        for (Iterator<?> it = s.table(table).iterator(); it.hasNext(); ) {
            if (((ObjectNode) it.next()).path(field).asText().equals(value)) {
                it.remove();
            }
        }
    }
}
