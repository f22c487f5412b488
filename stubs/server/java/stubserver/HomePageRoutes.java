/*
 * Part of the backend stand-in (see StubServer): the course catalogue of the home page (/app/homePage/...):
 * courses or micro-courses, filtered by name and majors, ordered and paged.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.rows;

public class HomePageRoutes {

    static void register(StubServer s) {
        // Courses (isMcourse=true: micro-courses) whose name holds `name` and whose major is one of
        // `hierarchy` (comma ids); orderType 1 most learnt first, 2 newest first; one page of them.
        s.route("/app/homePage/getCourseList", r -> {
            String name = r.get("name");
            String hierarchy = r.get("hierarchy");
            List<String> majors = hierarchy == null || hierarchy.isEmpty() ? null : Arrays.asList(hierarchy.split(","));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode c : rows(s, "courses", "isMcourse", String.valueOf("true".equals(r.get("isMcourse"))))) {
                if ((name == null || c.get("courseName").asText().contains(name))
                        && (majors == null || majors.contains(c.path("majorId").asText()))) {
                    ObjectNode vo = TabRoutes.pick(s, c, "id", "courseName", "preimage", "description", "createTime");
                    vo.put("studyNum", c.get("isMcourse").asBoolean() ? c.path("learningCount").asInt()
                            : TabRoutes.studentsOf(s, c.get("id").asText()));
                    vo.set("teacherList", TabRoutes.principals(s, c));
                    for (JsonNode t : vo.get("teacherList")) {
                        ((ObjectNode) t).set("name", ((ObjectNode) t).remove("principalName"));
                    }
                    list.add(vo);
                }
            }
            if ("1".equals(r.get("orderType"))) {
                list.sort(Comparator.comparingInt((ObjectNode c) -> c.get("studyNum").asInt()).reversed());
            } else if ("2".equals(r.get("orderType"))) {
                list.sort(Comparator.comparingLong((ObjectNode c) -> c.get("createTime").asLong()).reversed());
            }
            return s.ok(TabRoutes.page(s, r, list).get("list"));
        });
    }
}
