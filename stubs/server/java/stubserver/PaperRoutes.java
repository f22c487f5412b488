/*
 * Part of the backend stand-in (see StubServer): /myTeachingPaperAndExamination/..., a teaching class's
 * papers (kind 2 homework, 1 exam, 5 exercise), their publication to the class or a group, the students'
 * answers, their marking, and the class roster. The tables: "questions" (a course's questions with their
 * options or blanks in "details"), "papers" (a course's papers, "questionIds"), "publishes" (a paper given
 * to a class: times, state, answerVisible, isManualCompletion, objType 1 class / 2 group and objId),
 * "answers" (one student's paper: state 1 handed in, 2 marked, 3 sent back for redo; score; "items", one a
 * question, each with its "answers" as the app's PaperStudentAnswer), "groups" and "pushes" (what the push
 * server is asked to send: the user and the message).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import static stubserver.TabRoutes.contains;
import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class PaperRoutes {

    static final String P = "/myTeachingPaperAndExamination/";

    static void register(StubServer s) {
        // The papers of a class: the published homework or exams, or the course's exercises.
        s.route(P + "queryClassExaminationList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            String classId = r.get("classId");
            if ("5".equals(r.get("kind"))) {
                for (ObjectNode p : papers(s, r)) {
                    list.add(pick(s, p, "id", "title", "createTime", "duration")
                            .put("practiceCommitNum", answers(s, p.get("id").asText(), classId).size()));
                }
            } else {
                for (ObjectNode pub : rows(s, "publishes", "classId", classId)) {
                    ObjectNode p = s.find("papers", "id", pub.get("paperId").asText());
                    if (p.get("kind").asText().equals(r.get("kind"))) {
                        list.add(publishVO(s, pub));
                    }
                }
            }
            return s.ok(page(s, r, list));
        });
        // The course's papers of a kind that the class has not been given yet.
        s.route(P + "queryWaitToPublishList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode p : papers(s, r)) {
                if (publishOf(s, p.get("id").asText(), r.get("classId")) == null) {
                    list.add(pick(s, p, "id", "title", "createTime", "duration", "durationTime"));
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route(P + "queryGroupListByClassId", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode g : rows(s, "groups", "classId", r.get("classId"))) {
                list.add(pick(s, g, "id", "title"));
            }
            return s.ok(list);
        });
        s.route(P + "publishPaperInfo", r -> {
            if (publishOf(s, r.get("paperId"), r.get("classId")) != null) {
                return s.fail("该试卷已发布");
            }
            if (!times(r)) {
                return s.fail("时间格式不正确");
            }
            ObjectNode pub = s.table("publishes").addObject().put("id", s.nextId("publishes"))
                    .put("paperId", r.getLong("paperId", 0)).put("classId", r.getLong("classId", 0)).put("state", true);
            settings(r, pub);
            return s.ok(pub.get("id")).put("msg", "发布成功");
        });
        s.route(P + "updatePublishPaperInfo", r -> {
            ObjectNode pub = s.find("publishes", "id", r.get("id"));
            if (pub == null || !times(r)) {
                return s.fail(pub == null ? "发布记录不存在" : "时间格式不正确");
            }
            settings(r, pub.put("state", flag(r.get("state"))));
            return s.ok(pub.get("id")).put("msg", "修改成功");
        });
        // A paper with its questions, as the preview shows it.
        s.route(P + "queryPaperAndExaminationList", r -> {
            ObjectNode p = s.find("papers", "id", r.get("paperId"));
            if (p == null) {
                return s.fail("试卷不存在");
            }
            ArrayNode questions = s.json.createArrayNode();
            for (JsonNode id : p.path("questionIds")) {
                ObjectNode q = s.find("questions", "id", id.asText());
                ObjectNode info = pick(s, q, "id", "type", "courseId", "stem", "point", "analysis");
                info.set("questionDetailList", q.get("details"));
                questions.addObject().put("questionId", q.get("id").asLong()).put("point", q.get("point").asInt())
                        .put("questionType", q.get("type").asInt()).put("stem", q.get("stem").asText())
                        .set("questionInfoVO", info);
            }
            ObjectNode obj = s.json.createObjectNode();
            obj.set("paperInfo", pick(s, p, "id", "title", "createTime", "duration"));
            obj.set("paperQuestionVOList", questions);
            return s.ok(obj);
        });
        // The students of a paper in a class by state: 1 handed in, 2 marked, 4 not handed in; key
        // matches the name or the number.
        s.route(P + "paperStuList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            String key = r.get("key") == null ? "" : r.get("key");
            if ("4".equals(r.get("state"))) {
                ObjectNode pub = publishOf(s, r.get("paperId"), r.get("classId"));
                for (ObjectNode user : notHandedIn(s, pub)) {
                    if (matches(user, key)) {
                        ObjectNode vo = s.json.createObjectNode().put("paperId", r.getLong("paperId", 0))
                                .put("studentId", user.get("id").asLong());
                        list.add((ObjectNode) vo.set("userInfo", userInfo(s, user)));
                    }
                }
            } else {
                for (ObjectNode a : answers(s, r.get("paperId"), r.get("classId"))) {
                    if (a.get("state").asText().equals(r.get("state"))
                            && matches(s.find("users", "id", a.get("studentId").asText()), key)) {
                        list.add(studentVO(s, a));
                    }
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route(P + "noCommitStuList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode user : notHandedIn(s, publishOf(s, r.get("paperId"), r.get("classId")))) {
                if (matches(user, r.get("key") == null ? "" : r.get("key"))) {
                    list.add(userInfo(s, user));
                }
            }
            return s.ok(page(s, r, list));
        });
        // Reminds the students: one homework (type 3) or exam (type 5) reminder each through the push server.
        s.route(P + "pushPaper", r -> {
            ObjectNode p = s.find("papers", "id", r.get("paperId"));
            ObjectNode pub = publishOf(s, r.get("paperId"), r.get("classId"));
            ObjectNode course = s.find("courses", "id", p.get("courseId").asText());
            int n = 0;
            for (String id : r.get("userIds").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                ObjectNode msg = s.json.createObjectNode().put("type", p.get("kind").asInt() == 2 ? 3 : 5)
                        .put("name", p.get("title").asText()).put("content", "请尽快完成：" + p.get("title").asText())
                        .put("courseName", course.get("courseName").asText()).put("objectId", p.get("id").asLong())
                        .put("classId", pub.get("classId").asLong()).put("pushTime", System.currentTimeMillis());
                s.table("pushes").addObject().put("userId", Long.parseLong(id)).put("payload", msg.toString());
                n++;
            }
            return s.ok(n).put("msg", "提醒成功");
        });
        // Sends handed in or marked papers back to their students to do again.
        s.route(P + "examinationReturnTodo", r -> {
            int n = 0;
            for (String id : r.get("paperStudentIds").split(",")) {
                ObjectNode a = s.find("answers", "id", id);
                if (a != null) {
                    a.put("state", 3);
                    n++;
                }
            }
            return n == 0 ? s.fail("没有可退回的试卷") : s.ok(n).put("msg", "已退回" + n + "份");
        });
        // The questions of a handed in paper that the teacher marks: short answers, and blanks when
        // they are marked by hand.
        s.route(P + "commitPaperInfo", r -> {
            ObjectNode a = null;
            for (ObjectNode x : rows(s, "answers", "paperId", r.get("paperId"))) {
                if (x.get("studentId").asText().equals(r.get("stuId")) && x.get("state").asInt() == 1) {
                    a = x;
                }
            }
            if (a == null) {
                return s.fail("该学生没有待批改的试卷");
            }
            ArrayNode list = s.json.createArrayNode();
            for (ObjectNode item : items(a)) {
                ObjectNode q = s.find("questions", "id", item.get("questionId").asText());
                int type = q.get("type").asInt();
                if (type == 5 || type == 4 && "1".equals(r.get("isManualCompletion"))) {
                    ObjectNode vo = pick(s, item, "id", "questionId", "score", "isCorrect", "teacherComment", "teacherDocument")
                            .put("paperStudentId", a.get("id").asLong());
                    vo.putObject("paperQuestionVO").put("questionId", q.get("id").asLong()).put("point", q.get("point").asInt())
                            .put("questionType", type).put("stem", q.get("stem").asText());
                    vo.set("paperStudentAnswerList", item.path("answers"));
                    list.add(vo);
                }
            }
            return s.ok(list);
        });
        // The teacher's marks: each question's score and comment, the paper's total; the paper is marked.
        s.route(P + "paperAndExaminationCorrecting", r -> {
            ObjectNode a = s.find("answers", "id", r.get("id"));
            if (a == null || a.get("state").asInt() != 1) {
                return s.fail("该试卷不在待批改状态");
            }
            for (JsonNode param : r.body.path("paperStudentQuestionParamList")) {
                for (ObjectNode item : items(a)) {
                    if (item.get("id").asLong() == param.path("id").asLong()) {
                        for (String f : new String[]{"score", "isCorrect", "teacherComment", "teacherDocument"}) {
                            if (param.hasNonNull(f)) {
                                item.set(f, param.get(f));
                            }
                        }
                    }
                }
            }
            double score = 0;
            for (ObjectNode item : items(a)) {
                score += item.path("score").asDouble();
            }
            a.put("state", 2).put("score", score);
            return s.ok(a.get("id")).put("msg", "批改成功");
        });
        // One student's paper question by question: the options with the student's choice, the blanks
        // and answers, the scores and the teacher's comments.
        s.route(P + "modifiedPaperView", r -> {
            ObjectNode a = s.find("answers", "id", r.get("paperStudentId"));
            if (a == null) {
                return s.fail("答卷不存在");
            }
            ObjectNode pub = publishOf(s, a.get("paperId").asText(), a.path("classId").asText());
            ArrayNode list = s.json.createArrayNode();
            for (ObjectNode item : items(a)) {
                ObjectNode q = s.find("questions", "id", item.get("questionId").asText());
                ObjectNode sq = pick(s, item, "id", "teacherComment", "teacherDocument")
                        .put("questionType", q.get("type").asInt()).put("point", q.get("point").asInt())
                        .put("score", item.path("score").asDouble()).put("isCorrect", item.path("isCorrect").asBoolean())
                        .put("stem", q.get("stem").asText()).put("analysis", q.path("analysis").asText())
                        .put("answerVisible", pub == null || pub.path("answerVisible").asBoolean());
                ArrayNode details = sq.putArray("questionDetail");
                for (JsonNode d : q.get("details")) {
                    ObjectNode detail = ((ObjectNode) d.deepCopy()).put("isStuSelect", false);
                    for (JsonNode given : item.path("answers")) {
                        if (given.path("questionDetailId").asLong() == d.get("id").asLong()) {
                            detail.put("isStuSelect", true).put("stuIndexCode", given.path("indexCode").asText(null))
                                    .put("stuAnswer", given.path("studentAnswer").asText(null))
                                    .put("stuAnswerDoc", given.path("document").asText(null));
                        }
                    }
                    details.add(detail);
                }
                // True or false: each of the two rows carries the student's pick ("" for none).
                String pick = "";
                for (JsonNode d : details) {
                    pick = d.path("isStuSelect").asBoolean() ? d.path("stuIndexCode").asText("") : pick;
                }
                for (JsonNode d : details) {
                    if (q.get("type").asInt() == 3) {
                        ((ObjectNode) d).put("stuIndexCode", pick);
                    }
                }
                list.add(sq);
            }
            ObjectNode obj = s.json.createObjectNode().put("score", a.path("score").asDouble());
            obj.set("studentQuestionList", list);
            return s.ok(obj);
        });
        // An exercise's handed in papers in a class.
        s.route(P + "queryStudentCommitList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode a : answers(s, r.get("paperId"), r.get("classId"))) {
                list.add(studentVO(s, a));
            }
            return s.ok(page(s, r, list));
        });
        // The class roster (the students let in), key matching a name or number.
        s.route(P + "queryClassStudentList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : rows(s, "classStudents", "classId", r.get("classId"))) {
                ObjectNode user = s.find("users", "id", m.get("studentId").asText());
                if (m.path("state").asInt() == 2 && matches(user, r.get("key") == null ? "" : r.get("key"))) {
                    list.add(classStudentVO(s, m, user));
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route(P + "queryStudentDetail", r -> {
            for (ObjectNode m : rows(s, "classStudents", "classId", r.get("classId"))) {
                if (m.get("studentId").asText().equals(r.get("studentId"))) {
                    ObjectNode user = s.find("users", "id", r.get("studentId"));
                    int questions = 0;
                    for (ObjectNode q : rows(s, "knowledgeQuestions", "classId", r.get("classId"))) {
                        questions += q.get("userId").asText().equals(r.get("studentId")) ? 1 : 0;
                    }
                    return s.ok(classStudentVO(s, m, user).put("onlineStudyTime", m.path("onlineStudyTime").asText("0分"))
                            .put("numberOfQuestion", String.valueOf(questions)));
                }
            }
            return s.fail("该学生不在本班");
        });
    }

    /** The course's papers of the request's kind. */
    static List<ObjectNode> papers(StubServer s, StubServer.Request r) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode p : rows(s, "papers", "courseId", r.get("courseId"))) {
            if (p.get("kind").asText().equals(r.get("kind"))) {
                list.add(p);
            }
        }
        return list;
    }

    static ObjectNode publishOf(StubServer s, String paperId, String classId) {
        for (ObjectNode pub : rows(s, "publishes", "paperId", paperId)) {
            if (pub.get("classId").asText().equals(classId)) {
                return pub;
            }
        }
        return null;
    }

    /** The papers that the class's students handed in for a paper (any state). */
    static List<ObjectNode> answers(StubServer s, String paperId, String classId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode a : rows(s, "answers", "paperId", paperId)) {
            if (a.path("classId").asText().equals(classId)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The answer's items, each given an id (the answer's id × 100 + its place) if it has none. */
    static List<ObjectNode> items(ObjectNode answer) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode item : answer.withArray("items")) {
            if (!item.has("id")) {
                ((ObjectNode) item).put("id", answer.get("id").asLong() * 100 + list.size() + 1);
            }
            list.add((ObjectNode) item);
        }
        return list;
    }

    /** The students that a publication reaches (the class, or a group of it), in the class's order. */
    static List<ObjectNode> targets(StubServer s, ObjectNode pub) {
        List<ObjectNode> list = new ArrayList<>();
        ObjectNode group = pub.path("objType").asInt() == 2 ? s.find("groups", "id", pub.get("objId").asText()) : null;
        for (ObjectNode m : rows(s, "classStudents", "classId", pub.get("classId").asText())) {
            if (m.path("state").asInt() == 2 && (group == null || contains(group.get("studentIds"), m.get("studentId")))) {
                list.add(s.find("users", "id", m.get("studentId").asText()));
            }
        }
        return list;
    }

    /** Whether the publication is on the student's to-do list: switched on, and not handed in by the student. */
    static boolean toDo(StubServer s, ObjectNode pub, ObjectNode student) {
        return pub.path("state").asBoolean() && notHandedIn(s, pub).contains(student);
    }

    /** The reached students with no paper handed in or marked (one sent back counts as not handed in). */
    static List<ObjectNode> notHandedIn(StubServer s, ObjectNode pub) {
        List<ObjectNode> list = new ArrayList<>();
        if (pub == null) {
            return list;
        }
        for (ObjectNode user : targets(s, pub)) {
            boolean handedIn = false;
            for (ObjectNode a : answers(s, pub.get("paperId").asText(), pub.get("classId").asText())) {
                handedIn |= a.get("studentId").asText().equals(user.get("id").asText()) && a.get("state").asInt() != 3;
            }
            if (!handedIn) {
                list.add(user);
            }
        }
        return list;
    }

    static ObjectNode publishVO(StubServer s, ObjectNode pub) {
        ObjectNode p = s.find("papers", "id", pub.get("paperId").asText());
        ObjectNode vo = pick(s, pub, "id", "paperId", "classId", "objType", "objId", "state", "answerVisible",
                "isManualCompletion", "startTime", "endTime");
        vo.put("paperName", p.get("title").asText()).put("kind", p.get("kind").asInt()).put("courseId", p.get("courseId").asLong());
        vo.set("duration", p.get("duration"));
        int marked = 0, handedIn = 0;
        for (ObjectNode a : answers(s, pub.get("paperId").asText(), pub.get("classId").asText())) {
            marked += a.get("state").asInt() == 2 ? 1 : 0;
            handedIn += a.get("state").asInt() == 1 ? 1 : 0;
        }
        return vo.put("correctingNum", marked).put("notCorrectingNum", handedIn).put("noCommitNum", notHandedIn(s, pub).size());
    }

    static ObjectNode studentVO(StubServer s, ObjectNode a) {
        ObjectNode user = s.find("users", "id", a.get("studentId").asText());
        ObjectNode vo = pick(s, a, "id", "paperId", "studentId", "score", "useTime", "createTime");
        vo.put("studentUserId", user.get("id").asLong()).put("studentName", user.get("name").asText())
                .put("studentNum", user.path("identifier").asText()).put("headImage", user.path("headImage").asText(null))
                .put("paperTitle", s.find("papers", "id", a.get("paperId").asText()).get("title").asText());
        vo.set("userInfo", userInfo(s, user));
        return vo;
    }

    static ObjectNode userInfo(StubServer s, ObjectNode user) {
        return pick(s, user, "id", "name", "identifier", "headImage");
    }

    static ObjectNode classStudentVO(StubServer s, ObjectNode m, ObjectNode user) {
        ObjectNode vo = pick(s, m, "id", "joinTime", "auditTime");
        return vo.put("userId", user.get("id").asLong()).put("studentName", user.get("name").asText())
                .put("studentPhone", user.path("phone").asText(null)).put("studentEmail", user.path("email").asText(null))
                .put("studentNum", user.path("identifier").asText(null)).put("headImage", user.path("headImage").asText(null))
                .put("sex", user.path("sex").asInt()).put("enterpriseName", user.path("enterpriseName").asText(null))
                .put("account", user.path("account").asText());
    }

    static boolean matches(ObjectNode user, String key) {
        return user.get("name").asText().contains(key) || user.path("identifier").asText().contains(key);
    }

    /** The publication settings of the request (times as "yyyy-MM-dd HH:mm"; an empty end is none). */
    static void settings(StubServer.Request r, ObjectNode pub) {
        pub.put("startTime", minute(r.get("startTime"))).put("endTime", minute(r.get("endTime")))
                .put("answerVisible", flag(r.get("answerVisible"))).put("isManualCompletion", flag(r.get("isManualCompletion")))
                .put("objType", r.getLong("objType", 1)).put("objId", r.getLong("objId", pub.get("classId").asLong()));
    }

    /** Whether the start is a time, and the end a time or none. */
    static boolean times(StubServer.Request r) {
        String start = minute(r.get("startTime")), end = minute(r.get("endTime"));
        return start != null && start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") && (end == null || end.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    static String minute(String time) {
        return time == null || time.trim().isEmpty() ? null : time.trim().substring(0, Math.min(16, time.trim().length()));
    }

    static boolean flag(String v) {
        return "1".equals(v) || "true".equals(v);
    }
}
