/*
 * Part of the backend stand-in (see StubServer): /lanclass/..., a teaching class's lessons ("lanclasses",
 * teachingId = the class).
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;

import static stubserver.TabRoutes.rows;

public class LanclassRoutes {

    static void register(StubServer s) {
        // The class home's calendar: each day from startTime to endTime, and whether the class has a lesson.
        s.route("/lanclass/lanclassCalender", r -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long end = day.parse(r.get("endTime")).getTime();
            ArrayNode obj = s.json.createArrayNode();
            for (long d = day.parse(r.get("startTime")).getTime(); d <= end; d = d + 86400000L) {
                boolean lesson = false;
                for (ObjectNode l : rows(s, "lanclasses", "teachingId", r.get("classId"))) {
                    lesson |= l.path("classBegins").asText().startsWith(day.format(d));
                }
                obj.addObject().put("time", d).put("haveLanclass", lesson);
            }
            return s.ok(obj);
        });
    }
}
