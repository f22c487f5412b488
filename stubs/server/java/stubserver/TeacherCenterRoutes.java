/*
 * Part of the backend stand-in (see StubServer): the teacher's Mine tab under /teacherCenter: the courses
 * and classes to filter by, the published homework and exams of those classes with how many handed in
 * papers wait to be marked, the papers of one that wait, and the join requests of all the teacher's classes.
 * It reads the tables of PaperRoutes (papers, publishes, answers) and the class memberships. Also the teacher's
 * statistics of a course, and the user's collections of courses, materials and micro-courses (the rows of
 * courseCollects and materialCollects that the course and material screens write), each joined with what it names.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.TabRoutes.contains;
import static stubserver.TabRoutes.page;
import static stubserver.TabRoutes.pick;
import static stubserver.TabRoutes.rows;

public class TeacherCenterRoutes {

    static void register(StubServer s) {
        // The courses the teacher teaches.
        s.route("/teacherCenter/courseList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode c : courses(s, r.user)) {
                list.add(pick(s, c, "id", "courseName", "preimage"));
            }
            return s.ok(list);
        });
        // The classes of the given courses ("1,2").
        s.route("/teacherCenter/classList", r -> {
            List<String> courseIds = Arrays.asList(String.valueOf(r.get("courseIds")).split(","));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode cls : classes(s, r.user)) {
                if (courseIds.contains(cls.get("courseId").asText())) {
                    list.add(classVO(s, cls));
                }
            }
            return s.ok(list);
        });
        s.route("/teacherCenter/commitHomeworkList", r -> s.ok(page(s, r, published(s, r, 2))));
        s.route("/teacherCenter/commitTestList", r -> s.ok(page(s, r, published(s, r, 1))));
        // The handed in papers of one publication that wait to be marked (the list goes in "data").
        s.route("/teacherCenter/commitPaperList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode a : PaperRoutes.answers(s, r.get("paperId"), r.get("classId"))) {
                if (a.get("state").asInt() == 1) {
                    list.add(PaperRoutes.studentVO(s, a));
                }
            }
            ObjectNode answer = s.envelope(true, 0, "操作成功");
            answer.set("data", s.json.valueToTree(list));
            return answer;
        });
        // The requests to join any of the teacher's classes (state 3), newest first.
        s.route("/teacherCenter/stuList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode cls : classes(s, r.user)) {
                for (ObjectNode m : rows(s, "classStudents", "classId", cls.get("id").asText())) {
                    if (m.path("state").asInt() == 3) {
                        list.add(ClassMemberRoutes.requestVO(s, m, cls));
                    }
                }
            }
            list.sort(Comparator.comparing((ObjectNode m) -> m.path("auditTime").asLong()).reversed());
            return s.ok(page(s, r, list));
        });
        s.route("/teacherCenter/personalStatistics", r -> {
            ObjectNode course = s.find("courses", "id", r.get("courseId"));
            if (course == null) {
                return s.fail("课程不存在");
            }
            ObjectNode obj = s.json.createObjectNode();
            obj.put("courseId", course.get("id").asLong());
            obj.put("courseName", course.get("courseName").asText());
            long videos = 0, minutes = 0, others = 0;
            for (ObjectNode m : rows(s, "materials", "courseId", course.get("id").asText())) {
                boolean video = m.path("mediaType").asInt() == 3;
                videos += video ? 1 : 0;
                others += video ? 0 : 1;
                minutes += m.path("duration").asLong();
            }
            obj.put("videoNum", videos);
            obj.put("videoTime", minutes);
            obj.put("nonVideoResourceNum", others);
            obj.put("courseAnnounce", rows(s, "notices", "courseId", course.get("id").asText()).size());
            List<ObjectNode> posts = rows(s, "posts", "courseId", course.get("id").asText());
            Set<String> authors = new HashSet<>();
            long byTeachers = 0;
            for (ObjectNode p : posts) {
                authors.add(p.path("authorId").asText());
                byTeachers += contains(course.path("teacherIds"), p.path("authorId")) ? 1 : 0;
            }
            obj.put("invitationTotalNum", posts.size());
            obj.put("invitationTeacherNum", byTeachers);
            obj.put("interactNum", authors.size());
            papers(s, course, 2, obj, "examHomeworkNum", "practiceNum", "practiceJoinNum");
            papers(s, course, 1, obj, "examNum", "examQuestionNum", "examJoinNum");
            return s.ok(obj);
        });
        s.route("/teacherCenter/queryCourseCollectList", r -> s.ok(TabRoutes.page(s, r, collected(s, r, 1, (vo, c) -> {
            StringBuilder principals = new StringBuilder();
            for (JsonNode p : TabRoutes.principals(s, c)) {
                principals.append(principals.length() > 0 ? "、" : "").append(p.get("principalName").asText());
            }
            ObjectNode creator = s.find("users", "id", c.path("creatorId").asText());
            vo.put("courseId", c.get("id").asLong()).put("courseName", c.get("courseName").asText())
                    .put("preimage", c.path("preimage").asText(null)).put("coursePrincipalName", principals.toString())
                    .put("enterpriseName", creator == null ? null : creator.path("enterpriseName").asText());
        }))));
        s.route("/teacherCenter/queryMaterlCollectList", r -> s.ok(TabRoutes.page(s, r, collected(s, r, 2, (vo, m) -> {
            ObjectNode uploader = s.find("users", "id", m.path("creatorId").asText());
            vo.put("materialId", m.get("id").asLong()).put("materialName", m.get("materialName").asText())
                    .put("mediaType", m.path("mediaType").asInt()).put("breviaryImage", m.path("preimage").asText(null))
                    .put("browseNum", m.path("browseCount").asLong())
                    .put("department", uploader == null ? null : uploader.path("enterpriseName").asText());
        }))));
        s.route("/teacherCenter/queryMcourseCollectList", r -> s.ok(TabRoutes.page(s, r, collected(s, r, 3, (vo, c) -> {
            ObjectNode speaker = s.find("users", "id", c.path("creatorId").asText());
            vo.put("mcourseId", c.get("id").asLong()).put("courseName", c.get("courseName").asText())
                    .put("preimage", c.path("preimage").asText(null))
                    .put("speakerName", speaker == null ? null : speaker.path("name").asText());
        }))));
        s.route("/teacherCenter/cancelCollect", r -> "2".equals(r.get("type"))
                ? DiscoverRoutes.collect(s, r.get("targetId"), r, false)
                : ClassifyRoutes.toggle(s, "courseCollects", r.get("targetId"), r, false, "取消收藏成功"));
    }

    static List<ObjectNode> courses(StubServer s, ObjectNode teacher) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode c : rows(s, "courses", "isMcourse", "false")) {
            if (contains(c.path("teacherIds"), teacher.get("id"))) {
                list.add(c);
            }
        }
        return list;
    }

    static List<ObjectNode> classes(StubServer s, ObjectNode teacher) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode c : courses(s, teacher)) {
            list.addAll(rows(s, "classes", "courseId", c.get("id").asText()));
        }
        return list;
    }

    static ObjectNode classVO(StubServer s, ObjectNode cls) {
        return pick(s, cls, "id", "name", "courseId", "semesterName")
                .put("courseName", s.find("courses", "id", cls.get("courseId").asText()).get("courseName").asText());
    }

    /** The publications of papers of a kind (2 homework, 1 exam) in the given classes ("1,2"), newest first. */
    static List<ObjectNode> published(StubServer s, StubServer.Request r, int kind) {
        List<String> classIds = Arrays.asList(String.valueOf(r.get("classIds")).split(","));
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode pub : rows(s, "publishes", null, null)) {
            ObjectNode p = s.find("papers", "id", pub.get("paperId").asText());
            if (classIds.contains(pub.get("classId").asText()) && p.get("kind").asInt() == kind) {
                list.add(PaperRoutes.publishVO(s, pub)
                        .put("className", s.find("classes", "id", pub.get("classId").asText()).get("name").asText()));
            }
        }
        list.sort(Comparator.comparing((ObjectNode v) -> v.path("startTime").asLong()).reversed());
        return list;
    }
    /** How a collection's row is filled from the course or material it names. */
    interface Fill {
        void fill(ObjectNode vo, ObjectNode target);
    }

    /** The user's collections of this type, the newest first, each joined with its course or material. */
    private static List<ObjectNode> collected(StubServer s, StubServer.Request r, int type, Fill fill) {
        String table = type == 2 ? "materialCollects" : "courseCollects";
        String field = type == 2 ? "materialId" : "courseId";
        List<ObjectNode> mine = new ArrayList<>();
        for (ObjectNode c : rows(s, table, "userId", r.user.get("id").asText())) {
            ObjectNode target = s.find(type == 2 ? "materials" : "courses", "id", c.get(field).asText());
            if (type == 2 || target.path("isMcourse").asBoolean() == (type == 3)) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparing((ObjectNode c) -> c.path("createTime").asText()).reversed());
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode c : mine) {
            ObjectNode vo = s.json.createObjectNode();
            fill.fill(vo, s.find(type == 2 ? "materials" : "courses", "id", c.get(field).asText()));
            list.add(vo.put("collectNum", rows(s, table, field, c.get(field).asText()).size()));
        }
        return list;
    }

    /** Counts the course's papers of a kind (1 test, 2 homework) published to a class, their questions and who answered. */
    private static void papers(StubServer s, ObjectNode course, int kind, ObjectNode obj, String count, String questions,
                               String joined) {
        long n = 0, q = 0;
        Set<String> students = new HashSet<>();
        for (ObjectNode p : rows(s, "papers", "courseId", course.get("id").asText())) {
            if (p.path("kind").asInt() == kind && !rows(s, "publishes", "paperId", p.get("id").asText()).isEmpty()) {
                n++;
                q += p.path("questionIds").size();
                for (ObjectNode a : rows(s, "answers", "paperId", p.get("id").asText())) {
                    students.add(a.path("studentId").asText());
                }
            }
        }
        obj.put(count, n);
        obj.put(questions, q);
        obj.put(joined, students.size());
    }
}
