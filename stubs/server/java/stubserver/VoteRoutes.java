/*
 * Part of the backend stand-in (see StubServer): a lesson's votes and surveys (/lanclass/vote/... and
 * /lanclass/teacherVote/...). A task (table voteTasks: type 1 vote, 2 survey; state 1 not started, 2 running,
 * 3 ended) holds its "questions" (questionStem, type 1 right/wrong, 2 agree/oppose, 3 single, 4 multiple, image),
 * each with its "items" (indexCode A.., or the word of a right/wrong or agree/oppose option; content). What a
 * student chose is a row of voteAnswers (voteTaskId, studentId, itemIds); the counts are computed from those rows.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class VoteRoutes {

    static void register(StubServer s) {
        // Despite its name, the list of a lesson's votes (type 1) or surveys (type 2), newest first.
        s.route("/lanclass/vote/delTask", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode t : rows(s, "voteTasks", "lanclassId", r.get("lanclassId"))) {
                if (t.get("type").asText().equals(r.get("type")) && ("1".equals(r.get("isTeacher")) || t.get("state").asInt() != 1)) {
                    list.add(0, pick(s, t, "id", "lanclassId", "title", "type", "state", "startTime")
                            .put("stuIsJoin", mine(s, t.get("id").asText(), r.user.get("id").asText()) != null));
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route("/lanclass/teacherVote/delTask", r -> {
            QuestionRoutes.remove(s, "voteTasks", "id", r.get("voteId"));
            QuestionRoutes.remove(s, "voteAnswers", "voteTaskId", r.get("voteId"));
            return s.ok(null);
        });
        s.route("/lanclass/teacherVote/createVoteTask", r -> {
            ObjectNode t = s.table("voteTasks").addObject();
            t.put("id", s.nextId("voteTasks"));
            return s.ok(write(s, t, r.body).get("id"));
        });
        s.route("/lanclass/teacherVote/editVoteTask", r -> {
            ObjectNode t = s.find("voteTasks", "id", r.body.path("id").asText());
            return t == null ? s.fail("该任务不存在") : s.ok(write(s, t, r.body).get("id"));
        });
        s.route("/lanclass/teacherVote/voteTaskDetail", r -> {
            ObjectNode t = s.find("voteTasks", "id", r.get("taskId"));
            return t == null ? s.fail("该任务不存在") : s.ok(vo(s, t));
        });
        s.route("/lanclass/vote/voteResult", r -> {
            ObjectNode t = s.find("voteTasks", "id", r.get("voteTaskId"));
            return t == null ? s.fail("该任务不存在") : s.ok(vo(s, t));
        });
        // The student's side: the task to answer, the student's own choices, and handing them in (once, while it runs).
        s.route("/lanclass/vote/voteView", r -> {
            ObjectNode t = s.find("voteTasks", "id", r.get("voteTaskId"));
            return t == null ? s.fail("该任务不存在") : s.ok(vo(s, t));
        });
        s.route("/lanclass/vote/voteResultView", r -> {
            ObjectNode t = s.find("voteTasks", "id", r.get("voteTaskId"));
            if (t == null) {
                return s.fail("该任务不存在");
            }
            ObjectNode vo = vo(s, t);
            ObjectNode a = mine(s, t.get("id").asText(), r.get("userId") != null ? r.get("userId") : r.user.get("id").asText());
            for (JsonNode q : vo.path("lanclassVoteQuestionVOList")) {
                for (JsonNode item : q.path("lanclassVoteQueItemVOList")) {
                    ((ObjectNode) item).put("stuSelect", a != null && TabRoutes.contains(a.path("itemIds"), item.get("id")));
                }
            }
            return s.ok(vo);
        });
        s.route("/lanclass/studentVote/commitVoteTask", r -> {
            ObjectNode t = s.find("voteTasks", "id", r.body.path("voteId").asText());
            if (t == null || t.path("state").asInt() != 2) {
                return s.fail("投票已结束");
            }
            if (mine(s, t.get("id").asText(), r.user.get("id").asText()) != null) {
                return s.fail("您已提交过");
            }
            ObjectNode a = s.table("voteAnswers").addObject().put("id", s.nextId("voteAnswers")).put("voteTaskId", t.get("id").asLong());
            a.set("studentId", r.user.get("id"));
            ArrayNode items = a.putArray("itemIds");
            for (JsonNode q : r.body.path("recordItemVOList")) {
                for (JsonNode d : q.path("voteRecordItemdetails")) {
                    items.add(d.path("queItemId").asLong());
                }
            }
            return s.envelope(true, 0, "提交成功");
        });
        s.route("/lanclass/teacherVote/endTask", r -> {
            ObjectNode t = s.find("voteTasks", "id", r.get("id"));
            if (t == null) {
                return s.fail("该任务不存在");
            }
            t.put("state", 3);
            return s.ok(null);
        });
        s.route("/lanclass/teacherVote/queryCommitStu", r -> s.ok(page(s, r, students(s, r, true))));
        s.route("/lanclass/teacherVote/queryNoCommitStu", r -> s.ok(page(s, r, students(s, r, false))));
    }

    /** Sets the task from the form's JSON; its questions and their items are replaced and numbered. */
    private static ObjectNode write(StubServer s, ObjectNode t, JsonNode form) {
        t.put("lanclassId", form.path("lanclassId").asLong());
        t.put("title", form.path("title").asText());
        t.put("type", form.path("type").asInt());
        t.put("state", form.path("state").asInt(1));
        if (form.hasNonNull("startTime")) {
            t.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(form.get("startTime").asLong())));
        }
        ArrayNode questions = t.putArray("questions");
        long id = t.get("id").asLong() * 100;
        for (JsonNode q : form.path("lanclassVoteQuestionVOList")) {
            ObjectNode question = questions.addObject().put("id", ++id);
            question.set("questionStem", q.get("questionStem"));
            question.set("type", q.get("type"));
            question.set("image", q.get("image"));
            ArrayNode items = question.putArray("items");
            for (JsonNode item : q.path("lanclassVoteQueItemVOList")) {
                ObjectNode option = items.addObject().put("id", ++id).put("lcVoteQuesId", question.get("id").asLong());
                option.set("indexCode", item.get("indexCode"));
                option.set("content", item.get("content"));
            }
            // A right/wrong or agree/oppose question sent with no options gets its two, coded by their words.
            int type = q.path("type").asInt();
            if (items.size() == 0 && (type == 1 || type == 2)) {
                for (String word : type == 1 ? new String[]{"正确", "错误"} : new String[]{"赞成", "反对"}) {
                    items.addObject().put("id", ++id).put("lcVoteQuesId", question.get("id").asLong()).put("indexCode", word).put("content", word);
                }
            }
        }
        return t;
    }

    /** The task with its questions, the lesson's students, who took part, and how many chose each item. */
    private static ObjectNode vo(StubServer s, ObjectNode t) {
        List<ObjectNode> answers = rows(s, "voteAnswers", "voteTaskId", t.get("id").asText());
        ObjectNode vo = pick(s, t, "id", "lanclassId", "title", "type", "state", "startTime");
        vo.put("totalStuCount", SignRoutes.students(s, t.get("lanclassId").asText()).size());
        vo.put("joinStuCount", answers.size());
        ArrayNode questions = vo.putArray("lanclassVoteQuestionVOList");
        for (JsonNode q : t.path("questions")) {
            ObjectNode question = pick(s, (ObjectNode) q, "id", "questionStem", "type", "image");
            ArrayNode items = question.putArray("lanclassVoteQueItemVOList");
            int answered = 0;
            for (ObjectNode a : answers) {
                boolean any = false;
                for (JsonNode item : q.path("items")) {
                    any |= TabRoutes.contains(a.path("itemIds"), item.get("id"));
                }
                answered += any ? 1 : 0;
            }
            for (JsonNode item : q.path("items")) {
                int chosen = 0;
                for (ObjectNode a : answers) {
                    chosen += TabRoutes.contains(a.path("itemIds"), item.get("id")) ? 1 : 0;
                }
                items.add(((ObjectNode) item).deepCopy().put("stuCount", chosen));
            }
            question.put("stuCount", answered);
            questions.add(question);
        }
        return vo;
    }

    /** The student's answer to the task, or null. */
    private static ObjectNode mine(StubServer s, String taskId, String studentId) {
        return TabRoutes.own(s, "voteAnswers", "voteTaskId", taskId, "studentId", studentId);
    }

    /** The lesson's students who did (or did not) take part in the task. */
    private static List<ObjectNode> students(StubServer s, StubServer.Request r, boolean joined) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode u : SignRoutes.students(s, r.get("lanclassId"))) {
            boolean took = false;
            for (ObjectNode a : rows(s, "voteAnswers", "voteTaskId", r.get("id"))) {
                took |= a.get("studentId").asText().equals(u.get("id").asText());
            }
            if (took == joined) {
                list.add(PaperRoutes.userInfo(s, u));
            }
        }
        return list;
    }
}
