/*
 * Part of the backend stand-in (see StubServer): a student answers a paper (/app/studentPaperAndQuestion/...).
 * A paper's questions are rows of "questions" (paperId, type 1 single choice, 2 multiple choice, 3 true or
 * false, 4 fill in; point, stem, analysis, questionAnswer, details: the options with indexCode, content and
 * isCorrect, the true-or-false answer as the first detail's indexCode, or the blanks with their answer).
 * A handed-in paper is a row of "answers" (paperId, studentId, state 2 = marked, score, useTime,
 * questions: each question's answers, score and isCorrect), marked as it comes in.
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
            obj.putObject("paperInfo").put("id", paper.get("id").asLong()).put("title", paper.get("paperName").asText())
                    .set("duration", paper.get("duration"));
            ArrayNode list = obj.putArray("paperQuestionVOList");
            for (ObjectNode q : rows(s, "questions", "paperId", paper.get("id").asText())) {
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
            double score = 0;
            ArrayNode marked = answer.putArray("questions");
            for (ObjectNode q : rows(s, "questions", "paperId", paper.get("id").asText())) {
                ArrayNode given = s.json.createArrayNode();
                for (JsonNode p : r.body.path("paperStudentQuestionParamList")) {
                    if (p.path("questionId").asLong() == q.get("id").asLong()) {
                        given = (ArrayNode) p.path("paperStudentAnswerList");
                    }
                }
                boolean right = right(q, given);
                score += right ? q.get("point").asDouble() : 0;
                marked.addObject().put("questionId", q.get("id").asLong()).put("isCorrect", right)
                        .put("score", right ? q.get("point").asDouble() : 0).set("answers", given);
            }
            answer.put("score", score);
            return s.ok(true).put("msg", "提交成功，得分" + java.math.BigDecimal.valueOf(score).stripTrailingZeros().toPlainString());
        });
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

    /** The marked questions of a handed-in paper, as the student's review reads them. */
    static List<ObjectNode> review(StubServer s, ObjectNode answer) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode m : answer.path("questions")) {
            ObjectNode q = s.find("questions", "id", m.get("questionId").asText());
            ObjectNode vo = TabRoutes.pick(s, q, "stem", "analysis", "point");
            vo.put("questionType", q.get("type").asInt()).put("score", m.get("score").asDouble())
                    .put("isCorrect", m.get("isCorrect").asBoolean()).put("answerVisible", true);
            ArrayNode details = vo.putArray("questionDetail");
            for (JsonNode d : q.get("details")) {
                ObjectNode detail = ((ObjectNode) d).deepCopy();
                detail.put("isCorrect", d.path("isCorrect").asBoolean());
                detail.put("isStuSelect", false);
                for (JsonNode g : m.get("answers")) {
                    if (q.get("type").asInt() == 3) {
                        detail.set("stuIndexCode", g.get("indexCode"));
                    } else if (g.path("questionDetailId").asLong() == d.get("id").asLong()) {
                        detail.put("isStuSelect", g.hasNonNull("indexCode")).set("stuAnswer", g.get("studentAnswer"));
                    }
                }
                details.add(detail);
            }
            list.add(vo);
        }
        return list;
    }
}
