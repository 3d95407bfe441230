package com.dravivex.train.server;

import com.dravivex.train.server.TrainServer.Call;
import com.dravivex.train.server.TrainServer.Fail;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The course library's endpoints (CourseApi's course/* and exCourse/* group lists, group course
 * lists with their name search, recommended groups and new courses) over the library groups of the
 * seed. A group holds the courses of TrainingApi that it names, by their ids or their plans' ids, in
 * that order. course/* serves the company's own groups, exCourse/* the external ones. Every call
 * needs a login.
 */
final class LibraryApi {
    /** How many courses a recommended group shows. */
    static final int SHOWN = 4;

    final class Group {
        final String id, name;
        final String[] members;

        Group(String id, String name, String[] members) {
            this.id = id;
            this.name = name;
            this.members = members;
        }

        List<TrainingApi.Course> courses() {
            List<TrainingApi.Course> list = new ArrayList<>();
            for (String member : members) {
                for (TrainingApi.Course c : new TreeMap<>(server.training.courses).values()) {
                    if ((c.id.equals(member) || c.planId.equals(member)) && !list.contains(c)) list.add(c);
                }
            }
            return list;
        }
    }

    final TrainServer server;

    /** "course" or "exCourse" -> its groups, in the order of their ids. */
    final Map<String, List<Group>> groups = new LinkedHashMap<>();

    LibraryApi(TrainServer server) {
        this.server = server;
        groups.put("course", new ArrayList<>());
        groups.put("exCourse", new ArrayList<>());
        Properties seed = server.store.seed;
        for (String key : new TreeSet<>(seed.stringPropertyNames())) {
            if (!key.startsWith("library.")) continue;
            String[] f = seed.getProperty(key).split("\\s*\\|\\s*");
            groups.get(f[0].equals("external") ? "exCourse" : "course").add(new Group(key.substring(8), f[1], f[2].split("\\s*,\\s*")));
        }
        for (String kind : groups.keySet()) {
            server.on("training/person/" + kind + "/groupList", call -> {
                call.session();
                List<Object> list = new ArrayList<>();
                for (Group g : groups.get(kind)) list.add(TrainServer.map("id", g.id, "name", g.name));
                return list;
            });
            server.on("training/person/" + kind + "/groupCourseList", call -> {
                call.session();
                // an empty group id is the whole library of this kind
                String groupId = call.param("groupId") == null ? "" : call.param("groupId"), name = call.param("courseName");
                List<Object> list = new ArrayList<>();
                for (Group g : groups.get(kind)) {
                    if (!groupId.isEmpty() && !g.id.equals(groupId)) continue;
                    for (TrainingApi.Course c : g.courses()) {
                        if (name == null || c.name.toLowerCase().contains(name.toLowerCase())) list.add(course(server, c));
                    }
                }
                if (!groupId.isEmpty() && groups.get(kind).stream().noneMatch(g -> g.id.equals(groupId))) throw new Fail(400, "no group " + groupId);
                return page(call, list, list.size());
            });
            server.on("training/person/" + kind + "/groupCourseRecommend", call -> {
                call.session();
                List<Object> list = new ArrayList<>();
                int total = 0;
                for (Group g : groups.get(kind)) {
                    List<TrainingApi.Course> courses = g.courses();
                    List<Object> shown = new ArrayList<>();
                    for (TrainingApi.Course c : courses.subList(0, Math.min(SHOWN, courses.size()))) shown.add(course(server, c));
                    list.add(TrainServer.map("groupId", g.id, "groupName", g.name, "courseNum", courses.size(), "courseList", shown));
                    total += courses.size();
                }
                return page(call, list, total);
            });
        }
        // the newest courses of the company's library: the last ids first
        server.on("training/person/course/recommend", call -> {
            call.session();
            TreeMap<String, TrainingApi.Course> courses = new TreeMap<>();
            for (Group g : groups.get("course")) for (TrainingApi.Course c : g.courses()) courses.put(c.id, c);
            List<Object> list = new ArrayList<>();
            for (TrainingApi.Course c : courses.descendingMap().values()) if (list.size() < SHOWN) list.add(course(server, c));
            return list;
        });
    }

    /** Course of the library: the chapters are its coursewares. */
    private static Map<String, Object> course(TrainServer server, TrainingApi.Course c) {
        long chapters = server.course.coursewares.values().stream().filter(w -> w.courseId.equals(c.id)).count();
        return TrainServer.map("courseId", c.id, "courseName", c.name, "courseImgUrl", "", "chapterNum", chapters, "studyNum", 0,
                "courseType", 1, "tabSource", 1, "curriculumType", "1", "learningPlanId", null);
    }

    /** PageResp of page p (from 1) of limit items, with the library's course count. */
    private static Map<String, Object> page(Call call, List<Object> all, int courses) {
        int p = call.param("p") == null ? 1 : Integer.parseInt(call.param("p"));
        int limit = call.param("limit") == null ? 10 : Integer.parseInt(call.param("limit"));
        int from = Math.min(all.size(), (p - 1) * limit);
        return TrainServer.map("courseTotalNum", courses, "p", p, "totalpage", Math.max(1, (all.size() + limit - 1) / limit),
                "total_count", all.size(), "objects", all.subList(from, Math.min(all.size(), from + limit)));
    }
}
