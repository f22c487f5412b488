/*
 * Part of the backend stand-in (see StubServer): a student answers a paper (/app/studentPaperAndQuestion/...),
 * on the tables that PaperRoutes describes: a paper's "questionIds" in "questions", a handed-in paper in
 * "answers" with its "items". A micro-course test is marked as it comes in (state 2).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static stubserver.TabRoutes.rows;

public class StudentPaperRoutes {

    static void register(StubServer s) {
        // The paper and its questions, as the student sees them before answering.
        s.route("/app/studentPaperAndQuestion/queryNoAnswerPaperList", r -> {
            ObjectNode paper = s.find("papers", "id", r.get("paperId"));
            if (paper == null) {
                return s.fail("试卷不存在");
            }
            ObjectNode obj = s.json.createObjectNode();
            ObjectNode paperInfo = obj.putObject("paperInfo").put("id", paper.get("id").asLong()).put("title", paper.get("title").asText());
            // The in-class exam counts down from duration, a class's test (TestDetailActivity) from durationTime.
            paperInfo.set("duration", paper.get("duration"));
            paperInfo.set("durationTime", paper.get("duration"));
            ArrayNode list = obj.putArray("paperQuestionVOList");
            for (ObjectNode q : questions(s, paper)) {
                ObjectNode info = TabRoutes.pick(s, q, "id", "type", "point", "stem", "analysis", "questionAnswer");
                info.set("questionDetailList", q.get("details"));
                list.addObject().put("questionId", q.get("id").asLong()).put("questionType", q.get("type").asInt())
                        .set("point", q.get("point"));
                ((ObjectNode) list.get(list.size() - 1)).set("questionInfoVO", info);
            }
            return s.ok(obj);
        });
        // A micro-course test handed in: marked question by question and kept; once a student.
        s.route("/app/studentPaperAndQuestion/commitMcourseTest", r -> {
            ObjectNode paper = s.find("papers", "id", r.get("paperId"));
            if (paper == null || r.body == null) {
                return s.fail("试卷不存在");
            }
            for (ObjectNode a : rows(s, "answers", "paperId", paper.get("id").asText())) {
                if (a.path("studentId").asLong() == r.user.get("id").asLong()) {
                    return s.fail("已经提交过了");
                }
            }
            ObjectNode answer = s.table("answers").addObject().put("id", s.nextId("answers")).put("paperId", paper.get("id").asLong())
                    .put("studentId", r.user.get("id").asLong()).put("state", 2).put("useTime", r.body.path("useTime").asInt())
                    .put("commitTime", ClassifyRoutes.now());
            double score = mark(s, paper, r.body, answer);
            answer.put("score", score);
            return s.ok(true).put("msg", "提交成功，得分" + java.math.BigDecimal.valueOf(score).stripTrailingZeros().toPlainString());
        });
        // The student's homework (kind 2) or exams (kind 1) published to the class, each with the student's state:
        // 4 not handed in, 3 sent back for redo, 1 handed in, 2 marked.
        s.route("/app/studentPaperAndQuestion/queryCommitPaperList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode pub : rows(s, "publishes", "classId", r.get("classId"))) {
                ObjectNode paper = s.find("papers", "id", pub.get("paperId").asText());
                if (pub.path("state").asBoolean() && paper.path("kind").asText().equals(r.get("kind"))
                        && PaperRoutes.targets(s, pub).contains(r.user)) {
                    ObjectNode a = mine(s, paper, r.get("classId"), r.user);
                    ObjectNode vo = PaperRoutes.publishVO(s, pub).put("studentAnswerState", a == null ? 4 : a.get("state").asInt())
                            .put("questionNumber", paper.path("questionIds").size());
                    if (a != null) {
                        vo.set("stuScore", a.get("score"));
                        vo.set("stuPaperAnswerId", a.get("id"));
                    }
                    list.add(0, vo);
                }
            }
            return s.ok(TabRoutes.page(s, r, list));
        });
        // The course's exercises (kind 5), each with whether and how the student answered it.
        s.route("/app/studentPaperAndQuestion/queryPracticeList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode paper : rows(s, "papers", "courseId", r.get("courseId"))) {
                if (paper.path("kind").asInt() == 5) {
                    ObjectNode a = mine(s, paper, r.get("classId"), r.user);
                    ObjectNode vo = TabRoutes.pick(s, paper, "id", "title", "kind", "courseId", "createTime")
                            .put("studentIsAnswer", a != null).put("paperCount", paper.path("questionIds").size());
                    if (a != null) {
                        vo.set("paperStudentId", a.get("id"));
                        vo.set("studentScore", a.get("score"));
                    }
                    list.add(vo);
                }
            }
            return s.ok(TabRoutes.page(s, r, list));
        });
        // A paper handed in: the objective questions marked as it comes in. An exercise is then marked (state 2); homework
        // and exams wait for the teacher (state 1). A paper sent back for redo is replaced; any other, once.
        s.route("/app/studentPaperAndQuestion/batchInsertAnswerInfo", r -> {
            ObjectNode paper = s.find("papers", "id", r.body.path("paperId").asText());
            if (paper == null) {
                return s.fail("试卷不存在");
            }
            String classId = r.body.path("classId").asText();
            ObjectNode answer = mine(s, paper, classId, r.user);
            if (answer != null && answer.path("state").asInt() != 3) {
                return s.fail("已经提交过了");
            }
            if (answer == null) {
                answer = s.table("answers").addObject().put("id", s.nextId("answers")).put("paperId", paper.get("id").asLong())
                        .put("classId", Long.parseLong(classId)).put("studentId", r.user.get("id").asLong());
                ObjectNode pub = PaperRoutes.publishOf(s, paper.get("id").asText(), classId);
                if (pub != null) {
                    answer.set("publishId", pub.get("id"));
                }
            }
            answer.put("state", paper.path("kind").asInt() == 5 ? 2 : 1).put("useTime", r.body.path("useTime").asInt())
                    .put("createTime", ClassifyRoutes.now());
            answer.put("score", mark(s, paper, r.body, answer));
            return s.envelope(true, 0, "提交成功");
        });
    }

    /** The user's paper handed in for the paper in the class, or null. */
    private static ObjectNode mine(StubServer s, ObjectNode paper, String classId, ObjectNode user) {
        for (ObjectNode a : rows(s, "answers", "paperId", paper.get("id").asText())) {
            if (a.path("studentId").asLong() == user.get("id").asLong() && a.path("classId").asText().equals(classId)) {
                return a;
            }
        }
        return null;
    }

    /** Marks the answers in the body question by question into the answer's items; returns the score. */
    static double mark(StubServer s, ObjectNode paper, JsonNode body, ObjectNode answer) {
        double score = 0;
        ArrayNode marked = answer.putArray("items");
        List<ObjectNode> questions = questions(s, paper);
        for (int i = 0; i < questions.size(); i++) {
            ObjectNode q = questions.get(i);
            ArrayNode given = s.json.createArrayNode();
            for (JsonNode p : body.path("paperStudentQuestionParamList")) {
                if (p.path("questionId").asLong() == q.get("id").asLong()) {
                    given = (ArrayNode) p.path("paperStudentAnswerList");
                }
            }
            // A true-or-false answer comes as its word alone: it is the detail of that word.
            for (JsonNode g : given) {
                for (JsonNode d : q.get("details")) {
                    if (!g.hasNonNull("questionDetailId") && d.get("indexCode").asText().equals(g.path("indexCode").asText())) {
                        ((ObjectNode) g).put("questionDetailId", d.get("id").asLong());
                    }
                }
            }
            boolean right = right(q, given);
            // An in-class test's paper gives each question its points; other papers take the question's.
            double point = right ? paper.path("points").path(i).asDouble(q.get("point").asDouble()) : 0;
            score += point;
            marked.addObject().put("questionId", q.get("id").asLong()).put("isCorrect", right)
                    .put("score", point).set("answers", given);
        }
        return score;
    }

    /** Whether the student's answers to the question are right: the same options, the same verdict, every blank. */
    static boolean right(ObjectNode q, ArrayNode given) {
        if (q.get("type").asInt() == 4) {
            for (JsonNode d : q.get("details")) {
                String typed = null;
                for (JsonNode g : given) {
                    typed = g.path("questionDetailId").asLong() == d.get("id").asLong() ? g.path("studentAnswer").asText(null) : typed;
                }
                if (typed == null || !typed.trim().equals(d.path("answer").asText())) {
                    return false;
                }
            }
            return true;
        }
        TreeSet<String> chosen = new TreeSet<>();
        for (JsonNode g : given) {
            if (g.hasNonNull("indexCode")) {
                chosen.add(g.get("indexCode").asText());
            }
        }
        TreeSet<String> correct = new TreeSet<>();
        for (JsonNode d : q.get("details")) {
            if (d.path("isCorrect").asBoolean()) {
                correct.add(d.get("indexCode").asText());
            }
        }
        return !chosen.isEmpty() && chosen.equals(correct);
    }

    static List<ObjectNode> questions(StubServer s, ObjectNode paper) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode id : paper.path("questionIds")) {
            list.add(s.find("questions", "id", id.asText()));
        }
        return list;
    }
}
