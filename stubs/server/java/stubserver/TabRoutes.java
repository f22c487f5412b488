/*
 * Part of the backend stand-in (see StubServer): the first calls of the five main tabs, for the teacher
 * and the student (home, classification, centre, materials, mine). Each answers from the logged-in user
 * and the courses, classes, materials ... that the server holds; dates held as "yyyy-MM-dd HH:mm" go out
 * as the milliseconds the app's Date fields read.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TabRoutes {

    static void register(StubServer s) {
        // Home: the banner and the micro-courses most learnt.
        s.route("/app/homePage/getCourseAndPictureList", r -> {
            List<ObjectNode> mcourses = rows(s, "courses", "isMcourse", "true");
            mcourses.sort(Comparator.comparingLong((ObjectNode c) -> c.path("learningCount").asLong()).reversed());
            ArrayNode courseList = s.json.createArrayNode();
            for (ObjectNode c : mcourses) {
                ObjectNode creator = s.find("users", "id", c.path("creatorId").asText());
                ObjectNode vo = pick(s, c, "id", "courseName", "preimage", "learningCount");
                vo.put("creatorName", creator == null ? null : creator.path("name").asText());
                vo.put("unitName", creator == null ? null : creator.path("enterpriseName").asText());
                courseList.add(vo);
            }
            ObjectNode obj = s.json.createObjectNode();
            obj.set("pictureList", s.table("ads"));
            obj.set("courseList", courseList);
            return s.ok(obj);
        });
        // Classification: how many courses and schools, and the majors.
        s.route("/app/classify/staticStudentAndCourseNum", r -> {
            ObjectNode obj = s.json.createObjectNode();
            obj.put("courseNum", rows(s, "courses", "isMcourse", "false").size());
            obj.put("systemEnterpriseNum", s.table("enterprises").size());
            return s.ok(obj);
        });
        s.route("/app/classify/querySyetemMajorStructure", r -> s.ok(s.table("majors")));
        // Materials: the most collected, the recommended and the newest.
        s.route("/app/discover/queryMaterialList", r -> {
            List<ObjectNode> all = rows(s, "materials", null, null);
            List<ObjectNode> hot = new ArrayList<>(all);
            hot.sort(Comparator.comparingLong((ObjectNode m) -> m.path("collectCount").asLong()).reversed());
            List<ObjectNode> latest = new ArrayList<>(all);
            latest.sort(Comparator.comparing((ObjectNode m) -> m.path("createTime").asText()).reversed());
            ObjectNode obj = s.json.createObjectNode();
            obj.set("hotMaterialList", dated(s, hot.subList(0, Math.min(4, hot.size()))));
            obj.set("recommendMaterialList", dated(s, rows(s, "materials", "recommend", "true")));
            obj.set("newMaterialList", dated(s, latest));
            return s.ok(obj);
        });
        // Centre, teacher: the courses the user teaches.
        s.route("/app/myTeaching/myTeachingCourseList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode c : rows(s, "courses", "isMcourse", "false")) {
                if (contains(c.path("teacherIds"), r.user.get("id"))) {
                    ObjectNode vo = pick(s, c, "id", "courseName", "description", "preimage", "createTime");
                    vo.put("courseStudyNum", studentsOf(s, c.get("id").asText()));
                    vo.put("principal", true);
                    vo.set("coursePrincipalVOList", principals(s, c));
                    list.add(vo);
                }
            }
            return s.ok(page(s, r, list));
        });
        // Centre, teacher and student: the teaching classes the user has joined.
        s.route("/app/myStudy/myStudyCourseList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : joined(s, r.user)) {
                ObjectNode cls = s.find("classes", "id", m.get("classId").asText());
                ObjectNode course = s.find("courses", "id", cls.get("courseId").asText());
                ObjectNode vo = pick(s, cls, "id", "name", "courseId", "semesterName", "createTime", "inviteQrCodeText");
                vo.put("courseName", course.get("courseName").asText());
                vo.put("preimage", course.get("preimage").asText());
                vo.set("coursePrincipalVOList", principals(s, course));
                vo.put("studentCount", rows(s, "classStudents", "classId", cls.get("id").asText()).size());
                vo.put("studyPercentage", m.path("studyPercentage").asText(null));
                vo.put("joinState", 2);
                vo.put("studyState", 1);
                list.add(vo);
            }
            return s.ok(page(s, r, list));
        });
        // Centre, student: for each day from startTime to endTime, whether a class the student has
        // joined has a lesson that day.
        s.route("/lanclass/studentLanclass/oneDayLanclassCalender", r -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long end = day.parse(r.get("endTime")).getTime();
            ArrayNode obj = s.json.createArrayNode();
            for (long d = day.parse(r.get("startTime")).getTime(); d <= end; d += 86400000L) {
                String date = day.format(d);
                boolean lesson = false;
                for (ObjectNode m : joined(s, r.user)) {
                    for (ObjectNode l : rows(s, "lanclasses", "teachingId", m.get("classId").asText())) {
                        lesson |= l.path("classBegins").asText().startsWith(date);
                    }
                }
                obj.addObject().put(date, lesson);
            }
            return s.ok(obj);
        });
        // Centre, student: the lessons of that day in the classes the student has joined.
        s.route("/lanclass/studentLanclass/oneDayLanclassList", r -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            String date = day.format(day.parse(r.get("date")));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : joined(s, r.user)) {
                for (ObjectNode l : rows(s, "lanclasses", "teachingId", m.get("classId").asText())) {
                    if (l.path("classBegins").asText().startsWith(date)) {
                        list.add(pick(s, l, "id", "name", "classBegins", "classEnd", "teacherId", "teachingId", "courseId",
                                "teachAddress", "section"));
                    }
                }
            }
            list.sort(Comparator.comparing((ObjectNode l) -> l.get("classBegins").asLong()));
            return s.ok(page(s, r, list));
        });
        // Mine, teacher: answers waiting to be marked in the teacher's classes, and join requests
        // waiting for the teacher's audit.
        s.route("/teacherCenter/teacherCenter", r -> {
            int homework = 0, test = 0, audit = 0;
            for (ObjectNode cls : rows(s, "classes", null, null)) {
                ObjectNode course = s.find("courses", "id", cls.get("courseId").asText());
                if (!contains(course.path("teacherIds"), r.user.get("id"))) {
                    continue;
                }
                for (ObjectNode m : rows(s, "classStudents", "classId", cls.get("id").asText())) {
                    audit += m.path("state").asInt() == 3 ? 1 : 0;
                }
                for (ObjectNode pub : rows(s, "publishes", "classId", cls.get("id").asText())) {
                    ObjectNode p = s.find("papers", "id", pub.get("paperId").asText());
                    for (ObjectNode a : rows(s, "answers", "paperId", pub.get("paperId").asText())) {
                        if (a.path("state").asInt() == 1) {
                            homework += p.path("kind").asInt() == 2 ? 1 : 0;
                            test += p.path("kind").asInt() == 1 ? 1 : 0;
                        }
                    }
                }
            }
            ObjectNode obj = s.json.createObjectNode();
            obj.put("commitHomeworkCount", homework);
            obj.put("commitTestCount", test);
            obj.put("aduitStudentNum", audit);
            return s.ok(obj);
        });
        // Mine, student: the user, and the homework and tests of the joined classes that the lists show (enabled, not handed in).
        s.route("/studentCenter/studentCenter", r -> {
            int homework = 0, test = 0;
            for (ObjectNode m : joined(s, r.user)) {
                for (ObjectNode pub : rows(s, "publishes", "classId", m.get("classId").asText())) {
                    ObjectNode p = s.find("papers", "id", pub.get("paperId").asText());
                    if (PaperRoutes.toDo(s, pub, r.user)) {
                        homework += p.path("kind").asInt() == 2 ? 1 : 0;
                        test += p.path("kind").asInt() == 1 ? 1 : 0;
                    }
                }
            }
            ObjectNode user = r.user.deepCopy();
            user.remove("password");
            user.remove("openId");
            ObjectNode obj = s.json.createObjectNode();
            obj.set("userInfo", user);
            obj.put("homeworkCount", homework);
            obj.put("testCount", test);
            return s.ok(obj);
        });
    }

    /** The rows of a table whose field has the value (all rows when field is null), in order. */
    /** The user's row among a task's rows of the table (the record, answer or claim), or null. */
    static ObjectNode own(StubServer s, String table, String field, String value, String userField, String userId) {
        for (ObjectNode row : rows(s, table, field, value)) {
            if (row.path(userField).asText().equals(userId)) {
                return row;
            }
        }
        return null;
    }

    static List<ObjectNode> rows(StubServer s, String table, String field, String value) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode row : s.table(table)) {
            if (field == null || row.path(field).asText().equals(value)) {
                list.add((ObjectNode) row);
            }
        }
        return list;
    }

    /** The user's memberships of teaching classes that the teacher has let in (state 2). */
    static List<ObjectNode> joined(StubServer s, ObjectNode user) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode m : rows(s, "classStudents", "studentId", user.get("id").asText())) {
            if (m.path("state").asInt() == 2) {
                list.add(m);
            }
        }
        return list;
    }

    static int studentsOf(StubServer s, String courseId) {
        int n = 0;
        for (ObjectNode cls : rows(s, "classes", "courseId", courseId)) {
            for (ObjectNode m : rows(s, "classStudents", "classId", cls.get("id").asText())) {
                n += m.path("state").asInt() == 2 ? 1 : 0;
            }
        }
        return n;
    }

    static ArrayNode principals(StubServer s, ObjectNode course) {
        ArrayNode list = s.json.createArrayNode();
        for (JsonNode id : course.path("teacherIds")) {
            ObjectNode teacher = s.find("users", "id", id.asText());
            list.addObject().put("principalName", teacher.get("name").asText());
        }
        return list;
    }

    static boolean contains(JsonNode array, JsonNode value) {
        for (JsonNode v : array) {
            if (v.asLong() == value.asLong()) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the row with only the given fields, dates as milliseconds. */
    static ObjectNode pick(StubServer s, ObjectNode row, String... fields) {
        ObjectNode vo = s.json.createObjectNode();
        for (String f : fields) {
            if (row.has(f)) {
                vo.set(f, row.get(f));
            }
        }
        return date(vo);
    }

    static ArrayNode dated(StubServer s, List<ObjectNode> rows) {
        ArrayNode list = s.json.createArrayNode();
        for (ObjectNode row : rows) {
            list.add(date(row.deepCopy()));
        }
        return list;
    }

    /** Turns each "yyyy-MM-dd HH:mm" value of the row into milliseconds, as a Date goes out. */
    static ObjectNode date(ObjectNode row) {
        for (Iterator<Map.Entry<String, JsonNode>> it = row.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> f = it.next();
            if (f.getValue().isTextual() && f.getValue().asText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) {
                try {
                    f.setValue(row.numberNode(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(f.getValue().asText()).getTime()));
                } catch (java.text.ParseException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return row;
    }

    /** One page (page, limit; 1 and 10 by default, page 0 read as 1) of the list, as the app's PageInfo beans read it. */
    static ObjectNode page(StubServer s, StubServer.Request r, List<ObjectNode> all) {
        int page = Math.max(1, (int) r.getLong("page", 1));
        int limit = (int) r.getLong("limit", 10);
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        ObjectNode obj = s.json.createObjectNode();
        obj.set("list", s.json.valueToTree(all.subList(from, to)));
        obj.put("total", all.size());
        obj.put("pageNum", page);
        obj.put("hasNextPage", to < all.size());
        return obj;
    }
}
