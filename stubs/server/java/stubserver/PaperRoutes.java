/*
 * Part of the backend stand-in (see StubServer): papers as marked (/myTeachingPaperAndExamination/...): a
 * handed-in paper question by question, with the student's answers, the marks and the right answers.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class PaperRoutes {

    static void register(StubServer s) {
        s.route("/myTeachingPaperAndExamination/modifiedPaperView", r -> {
            ObjectNode answer = s.find("answers", "id", r.get("paperStudentId"));
            if (answer == null || !answer.get("paperId").asText().equals(r.get("paperId"))) {
                return s.fail("答卷不存在");
            }
            ObjectNode obj = s.json.createObjectNode();
            obj.set("studentQuestionList", s.json.valueToTree(StudentPaperRoutes.review(s, answer)));
            obj.set("score", answer.get("score"));
            return s.ok(obj);
        });
    }
}
