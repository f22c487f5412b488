/*
 * Part of the backend stand-in (see StubServer): a lesson's in-class tests (/lanclass/teacherExam/... and
 * /lanclass/examTask/...). A test (table examTasks: lanclassId, paperId, state 1 saved, 2 running, 3 ended) gives
 * a paper of kind 3 (table papers, with "points" beside "questionIds") to the lesson's students; what a student
 * hands in is a row of "answers" with the test's examTaskId (score, useTime in minutes, "items" one a question
 * with its score and isCorrect). The question bank is the course's "questions", by "courseCatalogs".
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class ExamTaskRoutes {

    static final String T = "/lanclass/teacherExam/";

    static void register(StubServer s) {
        s.route("/lanclass/examTask/allLanclassList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode t : rows(s, "examTasks", "lanclassId", r.get("lanclassId"))) {
                if ("1".equals(r.get("isTeacher")) || t.path("state").asInt() != 1) {
                    ObjectNode vo = pick(s, t, "id", "lanclassId", "paperId", "state");
                    vo.put("paperTitle", s.find("papers", "id", t.get("paperId").asText()).get("title").asText());
                    list.add(0, vo);
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route(T + "delByTaskId", r -> {
            QuestionRoutes.remove(s, "examTasks", "id", r.get("examTaskId"));
            QuestionRoutes.remove(s, "answers", "examTaskId", r.get("examTaskId"));
            return s.ok(null);
        });
        // Papers for in-class tests (kind 3) of the lesson's course that the lesson hasn't given yet.
        s.route(T + "selectExam", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode p : rows(s, "papers", "courseId", course(s, r.get("lanclassId")))) {
                if (p.get("kind").asText().equals(r.get("kind")) && task(s, r.get("lanclassId"), p.get("id").asText()) == null) {
                    list.add(0, pick(s, p, "id", "title", "createTime", "duration"));
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route(T + "publishExam", r -> {
            for (String id : r.get("paperIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    newTask(s, r.getLong("lanclassId", 0), Long.parseLong(id.trim()), 2);
                }
            }
            return s.ok(null);
        });
        s.route(T + "courseCatalogList", r -> s.ok(rows(s, "courseCatalogs", "courseId", course(s, r.get("lanclassId")))));
        // The course's questions that a test can hold (single, multiple, true/false, blanks), not picked yet.
        s.route(T + "questionList", r -> {
            List<String> picked = java.util.Arrays.asList(String.valueOf(r.get("questionIds")).split(","));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode q : rows(s, "questions", "courseId", course(s, r.get("lanclassId")))) {
                int type = q.get("type").asInt();
                if (type <= 4 && !picked.contains(q.get("id").asText())
                        && (r.get("type") == null || r.get("type").equals(String.valueOf(type)))
                        && (r.get("courseCatalogId") == null || r.get("courseCatalogId").equals(q.path("courseCatalogId").asText()))) {
                    ObjectNode vo = pick(s, q, "id", "type", "courseId", "courseCatalogId", "stem", "point", "analysis");
                    vo.set("questionDetailList", q.get("details"));
                    ObjectNode catalog = s.find("courseCatalogs", "id", q.path("courseCatalogId").asText());
                    vo.put("courseCatalogTitle", catalog == null ? null : catalog.get("title").asText());
                    list.add(vo);
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route(T + "createExam", r -> s.ok(createExam(s, r, 1).get("id")));
        s.route(T + "startExam", r -> s.ok(createExam(s, r, 2).get("id")));
        s.route(T + "endExamTask", r -> {
            ObjectNode t = s.find("examTasks", "id", r.get("examTaskId"));
            if (t == null) {
                return s.fail("测验不存在");
            }
            t.put("state", 3);
            return s.envelope(true, 0, "测验已结束");
        });
        s.route(T + "statisticsExamTask", r -> {
            Map<String, Integer> obj = new LinkedHashMap<>();
            obj.put("submitStuNum", handedIn(s, r.get("examTaskId")).size());
            obj.put("noSubmitStuNum", notHandedIn(s, r.get("examTaskId")).size());
            return s.ok(obj);
        });
        s.route(T + "queryCommitStu", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode a : handedIn(s, r.get("examTaskId"))) {
                list.add(PaperRoutes.studentVO(s, a));
            }
            return s.ok(page(s, r, list));
        });
        s.route(T + "queryNoCommitStu", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode u : notHandedIn(s, r.get("examTaskId"))) {
                list.add(PaperRoutes.userInfo(s, u));
            }
            return s.ok(page(s, r, list));
        });
        // The average score and time (whole numbers) and how many students fall in each band.
        s.route(T + "examAnalysis", r -> {
            List<ObjectNode> answers = handedIn(s, r.get("examTaskId"));
            int[] bands = new int[4];
            double score = 0, time = 0;
            for (ObjectNode a : answers) {
                double p = a.get("score").asDouble();
                score += p;
                time += a.path("useTime").asDouble();
                bands[p < 60 ? 0 : p < 80 ? 1 : p < 90 ? 2 : 3]++;
            }
            Map<String, Integer> obj = new LinkedHashMap<>();
            obj.put("averageScore", answers.isEmpty() ? 0 : (int) Math.round(score / answers.size()));
            obj.put("averageUseTime", answers.isEmpty() ? 0 : (int) Math.round(time / answers.size()));
            obj.put("noJoinCount", notHandedIn(s, r.get("examTaskId")).size());
            obj.put("zeroCount", bands[0]);
            obj.put("sixtyCount", bands[1]);
            obj.put("eightyCount", bands[2]);
            obj.put("ninetyCount", bands[3]);
            return s.ok(obj);
        });
        s.route(T + "lanclassExamReport", r -> report(s, s.find("answers", "id", r.get("paperStudentId"))));
        // The student's side: the lesson's published tests with the student's state (1 handed in, 4 not).
        s.route("/lanclass/studentExam/examList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode t : rows(s, "examTasks", "lanclassId", r.get("lanclassId"))) {
                if (t.path("state").asInt() != 1) {
                    ObjectNode vo = pick(s, t, "id", "lanclassId", "paperId", "state", "startTime");
                    vo.put("paperTitle", s.find("papers", "id", t.get("paperId").asText()).get("title").asText());
                    ObjectNode a = mine(s, t.get("id").asText(), r.user);
                    vo.put("studentAnswerState", a == null ? 4 : 1);
                    if (a != null) {
                        vo.set("stuScore", a.get("score"));
                        vo.set("stuPaperAnswerId", a.get("id"));
                    }
                    list.add(0, vo);
                }
            }
            return s.ok(page(s, r, list));
        });
        s.route("/lanclass/studentExam/lanclassExamReport", r -> report(s, mine(s, r.get("examTaskId"), r.user)));
        // A test handed in while it runs, once: each question marked against the paper's points.
        s.route("/lanclass/studentExam/batchInsertAnswerInfo", r -> {
            ObjectNode t = task(s, r.body.path("lanclassId").asText(), r.body.path("paperId").asText());
            if (t == null || t.path("state").asInt() != 2) {
                return s.fail("测验已结束");
            }
            if (mine(s, t.get("id").asText(), r.user) != null) {
                return s.fail("已经提交过了");
            }
            ObjectNode paper = s.find("papers", "id", t.get("paperId").asText());
            ObjectNode answer = s.table("answers").addObject().put("id", s.nextId("answers")).put("paperId", paper.get("id").asLong())
                    .put("examTaskId", t.get("id").asLong()).put("studentId", r.user.get("id").asLong()).put("state", 2)
                    .put("useTime", r.body.path("useTime").asInt())
                    .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            answer.put("score", StudentPaperRoutes.mark(s, paper, r.body, answer));
            return s.envelope(true, 0, "提交成功");
        });
        // One handed-in test's questions as the result pages show them: the stem, the options with the student's
        // choices, the score and the analysis.
        s.route("/lanclass/examTask/answerQuestionDetail", r -> {
            ObjectNode a = s.find("answers", "id", r.get("paperStudentId"));
            if (a == null) {
                return s.fail("没有该学生的答卷");
            }
            JsonNode points = s.find("papers", "id", a.get("paperId").asText()).path("points");
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode item : PaperRoutes.items(a)) {
                ObjectNode q = s.find("questions", "id", item.get("questionId").asText());
                ObjectNode vo = pick(s, q, "stem", "analysis").put("questionType", q.get("type").asInt());
                // Full marks: the test paper's points for the question (items follow the paper's questions).
                vo.put("point", points.path(list.size()).asDouble(q.get("point").asDouble()));
                vo.set("score", item.get("score"));
                vo.set("isCorrect", item.get("isCorrect"));
                vo.put("answerVisible", true);
                for (JsonNode d : q.path("details")) {
                    ObjectNode detail = vo.withArray("questionDetail").addObject();
                    detail.setAll(pick(s, (ObjectNode) d, "indexCode", "content", "answer", "isCorrect"));
                    for (JsonNode g : item.path("answers")) {
                        if (g.path("indexCode").asText().equals(d.path("indexCode").asText())
                                || g.path("questionDetailId").asLong() == d.path("id").asLong()) {
                            detail.put("isStuSelect", true).put("stuIndexCode", d.path("indexCode").asText());
                            detail.set("stuAnswer", g.get("studentAnswer"));
                        }
                    }
                }
                list.add(vo);
            }
            return s.ok(list);
        });
    }

    /** The user's handed-in paper for the test, or null. */
    private static ObjectNode mine(StubServer s, String examTaskId, ObjectNode user) {
        return TabRoutes.own(s, "answers", "examTaskId", examTaskId, "studentId", user.get("id").asText());
    }

    /** One student's test: the score, the right and wrong answers, and each question's result. */
    private static ObjectNode report(StubServer s, ObjectNode a) {
        if (a == null) {
            return s.fail("没有该学生的答卷");
        }
        ObjectNode vo = PaperRoutes.studentVO(s, a);
        int right = 0;
        List<ObjectNode> questions = new ArrayList<>();
        for (ObjectNode item : PaperRoutes.items(a)) {
            ObjectNode q = pick(s, item, "id", "questionId", "score", "isCorrect", "teacherComment");
            q.set("paperStudentId", a.get("id"));
            questions.add(q);
            right += item.path("isCorrect").asBoolean() ? 1 : 0;
        }
        vo.put("rightCount", right).put("errorCount", questions.size() - right);
        vo.set("paperStudentQuestionList", s.json.valueToTree(questions));
        return s.ok(vo);
    }

    /** A new paper of kind 3 from the JSON form (title, paperQuestionList of questionId and point), given as a test. */
    private static ObjectNode createExam(StubServer s, StubServer.Request r, int state) {
        ObjectNode paper = s.table("papers").addObject();
        paper.put("id", s.nextId("papers"));
        paper.put("title", r.body.path("title").asText());
        paper.put("courseId", Long.parseLong(course(s, r.body.path("lanclassId").asText())));
        paper.put("kind", 3);
        for (JsonNode q : r.body.path("paperQuestionList")) {
            paper.withArray("questionIds").add(q.get("questionId").asLong());
            paper.withArray("points").add(q.get("point").decimalValue());
        }
        paper.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return newTask(s, r.body.path("lanclassId").asLong(), paper.get("id").asLong(), state);
    }

    private static ObjectNode newTask(StubServer s, long lanclassId, long paperId, int state) {
        ObjectNode t = s.table("examTasks").addObject();
        t.put("id", s.nextId("examTasks"));
        t.put("lanclassId", lanclassId);
        t.put("paperId", paperId);
        t.put("state", state);
        t.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return t;
    }

    static String course(StubServer s, String lanclassId) {
        ObjectNode lesson = s.find("lanclasses", "id", lanclassId);
        return lesson == null ? null : lesson.path("courseId").asText();
    }

    static ObjectNode task(StubServer s, String lanclassId, String paperId) {
        for (ObjectNode t : rows(s, "examTasks", "lanclassId", lanclassId)) {
            if (t.get("paperId").asText().equals(paperId)) {
                return t;
            }
        }
        return null;
    }

    static List<ObjectNode> handedIn(StubServer s, String examTaskId) {
        return rows(s, "answers", "examTaskId", examTaskId);
    }

    /** The lesson's students who handed in nothing for the test. */
    static List<ObjectNode> notHandedIn(StubServer s, String examTaskId) {
        List<ObjectNode> list = new ArrayList<>();
        ObjectNode t = s.find("examTasks", "id", examTaskId);
        if (t == null) {
            return list;
        }
        for (ObjectNode u : SignRoutes.students(s, t.get("lanclassId").asText())) {
            boolean handed = false;
            for (ObjectNode a : handedIn(s, examTaskId)) {
                handed |= a.get("studentId").asText().equals(u.get("id").asText());
            }
            if (!handed) {
                list.add(u);
            }
        }
        return list;
    }
}
