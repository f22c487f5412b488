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
            obj.putObject("paperInfo").put("id", paper.get("id").asLong()).put("title", paper.get("title").asText())
                    .set("duration", paper.get("duration"));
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
            double score = 0;
            ArrayNode marked = answer.putArray("items");
            for (ObjectNode q : questions(s, paper)) {
                ArrayNode given = s.json.createArrayNode();
                for (JsonNode p : r.body.path("paperStudentQuestionParamList")) {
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

    static List<ObjectNode> questions(StubServer s, ObjectNode paper) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode id : paper.path("questionIds")) {
            list.add(s.find("questions", "id", id.asText()));
        }
        return list;
    }
}
