/*
 * Part of the backend stand-in (see StubServer): the discussions and brainstorms of a lesson (table
 * discusses, brainstorm true or false; state 1 not started, 2 running, 3 ended) and their replies (table
 * discussReplies: a reply to the topic has no replyId, a reply to a reply names it and toUserId).
 * The same routes serve both kinds, under their own paths ("Discuss" and "Brainstorming").
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.rows;

public class DiscussRoutes {

    static void register(StubServer s) {
        register(s, "Discuss", false);
        register(s, "Brainstorming", true);
        // Discussions only: the replies to one reply, and replying.
        s.route("/lanclass/lanclassDiscuss/queryDiscussReplyDetailList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode reply : rows(s, "discussReplies", "replyId", r.get("replyId"))) {
                list.add(speak(s, reply));
            }
            return s.ok(page(s, r, list));
        });
        // A student's answer to a running brainstorm: one each, a second submission edits it.
        s.route("/lanclass/lanclassDiscuss/createBrainstormingReply", r -> {
            ObjectNode topic = s.find("discusses", "id", r.get("discussId"));
            if (topic == null || topic.path("state").asInt() != 2) {
                return s.fail("头脑风暴未在进行中");
            }
            if (blank(r.get("content"))) {
                return s.fail("请输入内容");
            }
            ObjectNode reply = TabRoutes.own(s, "discussReplies", "discussId", r.get("discussId"), "fromUserId", r.user.get("id").asText());
            if (reply == null) {
                reply = s.table("discussReplies").addObject();
                reply.put("id", s.nextId("discussReplies"));
                reply.put("discussId", topic.get("id").asLong());
                reply.set("fromUserId", r.user.get("id"));
            }
            reply.put("speakContent", r.get("content"));
            reply.put("speakFile", r.get("fileId"));
            reply.put("createTime", LanclassRoutes.text(System.currentTimeMillis()));
            return s.ok(speak(s, reply));
        });
        s.route("/lanclass/lanclassDiscuss/createDiscussReply", r -> {
            ObjectNode topic = s.find("discusses", "id", r.get("discussId"));
            if (topic == null || topic.path("state").asInt() != 2) {
                return s.fail("讨论未在进行中");
            }
            if (r.get("content") == null || r.get("content").trim().isEmpty()) {
                return s.fail("请输入内容");
            }
            ObjectNode reply = s.table("discussReplies").addObject();
            reply.put("id", s.nextId("discussReplies"));
            reply.put("discussId", topic.get("id").asLong());
            if (r.get("replyId") != null) {
                reply.put("replyId", r.getLong("replyId", 0));
                ObjectNode to = s.find("discussReplies", "id", r.get("replyId"));
                reply.put("toUserId", r.getLong("toUserId", to == null ? 0 : to.path("fromUserId").asLong()));
            }
            reply.set("fromUserId", r.user.get("id"));
            reply.put("speakContent", r.get("content"));
            reply.put("speakFile", r.get("fileId"));
            reply.put("createTime", LanclassRoutes.text(System.currentTimeMillis()));
            return s.ok(speak(s, reply));
        });
    }

    private static void register(StubServer s, String kind, boolean brainstorm) {
        // A lesson's topics of this kind, newest first.
        s.route("/lanclass/lanclassDiscuss/query" + kind + "List", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode topic : rows(s, "discusses", "lanclassId", r.get("lanclassId"))) {
                if (topic.path("brainstorm").asBoolean() == brainstorm) {
                    list.add(topic(s, topic));
                }
            }
            list.sort(Comparator.comparing((ObjectNode t) -> t.get("createTime").asLong()).reversed());
            return s.ok(page(s, r, list));
        });
        s.route("/lanclass/teacherLanclassDiscuss/create" + kind, r -> {
            if (s.find("lanclasses", "id", r.get("lanclassId")) == null) {
                return s.fail("课堂教学不存在");
            }
            if (blank(r.get("title")) || blank(r.get("content"))) {
                return s.fail("请输入标题和内容");
            }
            ObjectNode topic = s.table("discusses").addObject();
            topic.put("id", s.nextId("discusses"));
            topic.put("lanclassId", r.getLong("lanclassId", 0));
            topic.put("brainstorm", brainstorm);
            topic.set("creatorId", r.user.get("id"));
            topic.put("createTime", LanclassRoutes.text(System.currentTimeMillis()));
            write(topic, r);
            return s.ok(topic(s, topic));
        });
        // Saves (state 1), publishes (2) or ends (3) a topic; title, content and picture when sent.
        s.route("/lanclass/teacherLanclassDiscuss/update" + kind + "State", r -> {
            ObjectNode topic = s.find("discusses", "id", r.get("discussId"));
            if (topic == null) {
                return s.fail("该任务不存在");
            }
            write(topic, r);
            return s.envelope(true, 0, "操作成功");
        });
        s.route("/lanclass/teacherLanclassDiscuss/delete" + kind, r -> {
            if (!LanclassRoutes.remove(s, "discusses", "id", r.get("id"))) {
                return s.fail("该任务不存在");
            }
            LanclassRoutes.remove(s, "discussReplies", "discussId", r.get("id"));
            return s.envelope(true, 0, "删除成功");
        });
        // The replies to the topic itself, oldest first, each with its count of replies.
        s.route("/lanclass/lanclassDiscuss/query" + kind + "ReplyList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode reply : rows(s, "discussReplies", "discussId", r.get("discussId"))) {
                if (!reply.hasNonNull("replyId")) {
                    list.add(speak(s, reply));
                }
            }
            return s.ok(page(s, r, list));
        });
        // Deletes a reply and the replies to it.
        s.route("/lanclass/teacherLanclassDiscuss/delete" + kind + "Reply", r -> {
            if (!LanclassRoutes.remove(s, "discussReplies", "id", r.get("id"))) {
                return s.fail("回复不存在");
            }
            LanclassRoutes.remove(s, "discussReplies", "replyId", r.get("id"));
            return s.envelope(true, 0, "删除成功");
        });
        s.route("/lanclass/teacherLanclassDiscuss/query" + kind + "Statistics", r -> {
            ObjectNode topic = s.find("discusses", "id", r.get("discussId"));
            if (topic == null) {
                return s.fail("该任务不存在");
            }
            int done = partakers(s, topic, true).size();
            ObjectNode obj = s.json.createObjectNode();
            obj.set("state", topic.get("state"));
            obj.put("partakeCount", done);
            obj.put("notPartakeCount", partakers(s, topic, false).size());
            return s.ok(obj);
        });
        // The lesson's students who have (type 1) or have not (type 0) replied.
        s.route("/lanclass/teacherLanclassDiscuss/query" + kind + "PartakeInfoList", r -> {
            ObjectNode topic = s.find("discusses", "id", r.get("discussId"));
            if (topic == null) {
                return s.fail("该任务不存在");
            }
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode student : partakers(s, topic, "1".equals(r.get("type")))) {
                ObjectNode vo = s.json.createObjectNode();
                vo.set("name", student.get("name"));
                vo.set("identifier", student.get("identifier"));
                vo.set("headImage", student.get("headImage"));
                list.add(vo);
            }
            return s.ok(page(s, r, list));
        });
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static void write(ObjectNode topic, StubServer.Request r) {
        for (String f : new String[]{"title", "content"}) {
            if (!blank(r.get(f))) {
                topic.put(f, r.get(f));
            }
        }
        if (r.get("fileId") != null) {
            topic.put("fileOne", r.get("fileId"));
        }
        topic.put("state", r.getLong("state", topic.path("state").asLong(1)));
    }

    private static ObjectNode topic(StubServer s, ObjectNode topic) {
        ObjectNode vo = TabRoutes.pick(s, topic, "id", "lanclassId", "title", "content", "fileOne", "state", "createTime");
        vo.put("stateDesc", new String[]{"", "未开始", "进行中", "已结束"}[topic.path("state").asInt()]);
        return vo;
    }

    /** A reply as LanclassDiscussSpeakVO: who wrote it, to whom, how long ago, how many replies it has. */
    private static ObjectNode speak(StubServer s, ObjectNode reply) {
        ObjectNode vo = TabRoutes.pick(s, reply, "id", "discussId", "replyId", "fromUserId", "speakContent", "speakFile");
        ObjectNode from = s.find("users", "id", reply.path("fromUserId").asText());
        ObjectNode to = s.find("users", "id", reply.path("toUserId").asText());
        vo.put("fromUserName", from == null ? null : from.path("name").asText());
        vo.put("fromUserHeadimg", from == null ? null : from.path("headImage").asText(null));
        vo.put("identifier", from == null ? null : from.path("identifier").asText());
        vo.put("toUserName", to == null ? null : to.path("name").asText());
        vo.put("replyCount", rows(s, "discussReplies", "replyId", reply.get("id").asText()).size());
        vo.put("speakTimeDesc", ago(TabRoutes.date(reply.deepCopy()).get("createTime").asLong()));
        return vo;
    }

    /** How long ago: "5分钟", "3小时", "2天", "4个月", "8年". */
    static String ago(long millis) {
        long minutes = Math.max(1, (System.currentTimeMillis() - millis) / 60000);
        long[] steps = {60, 24, 30, 12};
        String[] units = {"分钟", "小时", "天", "个月", "年"};
        int i = 0;
        for (long n = minutes; i < steps.length && n >= steps[i]; i++) {
            n /= steps[i];
            minutes = n;
        }
        return minutes + units[i];
    }

    /** The students of the topic's lesson who have replied in it (done) or not. */
    private static List<ObjectNode> partakers(StubServer s, ObjectNode topic, boolean done) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode student : SignRoutes.students(s, topic.get("lanclassId").asText())) {
            boolean replied = false;
            for (ObjectNode reply : rows(s, "discussReplies", "discussId", topic.get("id").asText())) {
                replied |= reply.path("fromUserId").asLong() == student.get("id").asLong();
            }
            if (replied == done) {
                list.add(student);
            }
        }
        return list;
    }
}
