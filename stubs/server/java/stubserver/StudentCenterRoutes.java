/*
 * Part of the backend stand-in (see StubServer): the student's Mine tab under /studentCenter: the courses
 * of the classes the student is in, and the homework or exams given to the student there, enabled and not
 * handed in yet (none, or sent back to do again), on the tables of PaperRoutes.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class StudentCenterRoutes {

    static void register(StubServer s) {
        s.route("/studentCenter/studentCourseList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (ObjectNode m : TabRoutes.joined(s, r.user)) {
                String courseId = s.find("classes", "id", m.get("classId").asText()).get("courseId").asText();
                if (!seen.contains(courseId)) {
                    seen.add(courseId);
                    list.add(pick(s, s.find("courses", "id", courseId), "id", "courseName", "preimage"));
                }
            }
            return s.ok(list);
        });
        // kind 2 homework, 1 exam; courseIds "1,3".
        s.route("/studentCenter/studentPaperList", r -> {
            List<String> courseIds = Arrays.asList(String.valueOf(r.get("courseIds")).split(","));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : TabRoutes.joined(s, r.user)) {
                ObjectNode cls = s.find("classes", "id", m.get("classId").asText());
                for (ObjectNode pub : rows(s, "publishes", "classId", cls.get("id").asText())) {
                    ObjectNode p = s.find("papers", "id", pub.get("paperId").asText());
                    if (p.get("kind").asText().equals(r.get("kind")) && courseIds.contains(p.get("courseId").asText())
                            && PaperRoutes.toDo(s, pub, r.user)) {
                        list.add(PaperRoutes.publishVO(s, pub).put("className", cls.get("name").asText()));
                    }
                }
            }
            list.sort(Comparator.comparing((ObjectNode v) -> v.path("startTime").asLong()).reversed());
            return s.ok(page(s, r, list));
        });
    }
}
