/*
 * Serves the course screen from two sources. The constructor reads the seed properties once into
 * coursewares, punch points, practices, ceilings and plan ends; per-learner state lives in memory
 * under "mobile|id" keys. Play reports all go through play: videoPlay/play opens a Record under
 * the client's recordId, and update, pause and end test the record against elapsed time. They then
 * credit progress and study seconds and call notices, which sends socket messages. Random punches
 * go submit, then end, and only ending an open punch marks its punch point as punched for
 * getPunchPoints. Read routes such as detail, sectionList and progress derive percentages from the
 * progress and documents maps.
 */
package com.dravivex.train.server;

import com.dravivex.train.server.TrainServer.Call;
import com.dravivex.train.server.TrainServer.Fail;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The course screen's endpoints (CourseApi's course detail, sections, progress, punch points,
 * practice, exam token, buy status and plan joining, ApiService's random punch) over the courses of
 * TrainingApi and the coursewares, punch points, practice and study-time ceilings of the seed.
 * Progress accumulates per user and courseware; the learner's notices go out over NoticeSocket.
 * Every call needs a login.
 */
final class CourseDetailApi {
    /** An open play record is refused when it reports more seconds than passed, plus this slack. */
    static final long SLACK_SECONDS = 10;

    /**
     * Built from a seed entry "courseware.<id>" = courseId | name | fileType | length | required |
     * section. length and required are seconds, measured against the learner's progress. section
     * names a parent courseware for childList, or is empty. An empty length or required makes
     * parseLong throw.
     */
    static final class Courseware {
        final String id, courseId, name, fileType, section;
        final long length, required;

        Courseware(String id, String[] f) {
            this.id = id;
            courseId = f[0];
            name = f[1];
            fileType = f[2];
            length = Long.parseLong(f[3]);
            required = Long.parseLong(f[4]);
            section = f[5];
        }
    }

    /**
     * Built from a seed entry "punch.<no>" = coursewareId | second | type | face | pushed. face is
     * set only by the exact word yes, and pushed only by push.
     */
    static final class PunchPoint {
        final String no, coursewareId;
        final int second, type;
        final boolean face, pushed;

        PunchPoint(String no, String[] f) {
            this.no = no;
            coursewareId = f[0];
            second = Integer.parseInt(f[1]);
            type = Integer.parseInt(f[2]);
            face = f[3].equals("yes");
            pushed = f[4].equals("push");
        }
    }

    /** A play record: opened by videoPlay/play, moved on by update, closed by end. */
    static final class Record {
        final String mobile, courseId, coursewareId;
        /**
         * position is the last reported second and reportedAt the client's timestamp (ms) of that
         * report; together they bound what the next report may claim.
         */
        long position, reportedAt;

        Record(String mobile, String courseId, String coursewareId, long position, long reportedAt) {
            this.mobile = mobile;
            this.courseId = courseId;
            this.coursewareId = coursewareId;
            this.position = position;
            this.reportedAt = reportedAt;
        }
    }

    private final TrainServer server;
    final Map<String, Courseware> coursewares = new LinkedHashMap<>();
    final Map<String, PunchPoint> punchPoints = new LinkedHashMap<>();
    /** course id -> {practice title, exam title, paper id}. */
    final Map<String, String[]> practices = new LinkedHashMap<>();
    /** course id -> the study seconds a learner may spend on it a day. */
    final Map<String, Long> ceilings = new LinkedHashMap<>();
    /** plan id -> when the plan ends (ms). */
    final Map<String, Long> planEnds = new LinkedHashMap<>();
    /** "mobile|course id" of the courses a learner joined. */
    final Set<String> joined = new LinkedHashSet<>();
    /** "mobile|courseware id" -> the furthest second learnt (the effective duration). */
    final Map<String, Long> progress = new HashMap<>();
    /** "mobile|courseware id" -> the read percentage of a document. */
    final Map<String, Integer> documents = new HashMap<>();
    /** "mobile|course id" -> the study seconds reported today. */
    final Map<String, Long> studied = new HashMap<>();
    /**
     * Maps the client-chosen recordId to its open record. One map serves every learner, so later
     * reports check the record's mobile against the caller's.
     */
    final Map<Long, Record> records = new HashMap<>();
    /** The reports as they came: each play, update, pause and end body. */
    final List<Map<?, ?>> reports = new ArrayList<>();
    /** runchNo -> the punch's state: "open", "missed" or "done". */
    final Map<String, String> punches = new LinkedHashMap<>();
    /** runchNo -> "mobile|punch point no" of a punch at a punch point. */
    private final Map<String, String> punchAt = new HashMap<>();
    /** "mobile|punch point no" of the punch points a learner has punched. */
    final Set<String> punched = new LinkedHashSet<>();
    /** "mobile|punch no" of the pushed punch points already sent. */
    private final Set<String> pushed = new LinkedHashSet<>();
    final NoticeSocket socket;

    CourseDetailApi(TrainServer server) {
        this.server = server;
        socket = new NoticeSocket();
        Properties seed = server.store.seed;
        for (String key : seed.stringPropertyNames()) {
            // The key splits at its first dot into a kind and an id, e.g. "courseware.w1" into
            // courseware and w1; keys of other kinds are skipped.
            String[] k = key.split("\\.", 2);
            // The padding and the -1 limit give at least six fields, trimmed of surrounding
            // spaces. Short lines therefore read their missing fields as empty: "c1 | Intro |
            // video | 600 | 300" gives section "" in f[5].
            String[] f = (seed.getProperty(key) + "|||||").split("\\s*\\|\\s*", -1);
            if (k[0].equals("courseware")) coursewares.put(k[1], new Courseware(k[1], f));
            else if (k[0].equals("punch")) punchPoints.put(k[1], new PunchPoint(k[1], f));
            else if (k[0].equals("practice")) practices.put(k[1], f);
            else if (k[0].equals("ceiling")) ceilings.put(k[1], Long.parseLong(f[0]));
            else if (k[0].equals("planend")) planEnds.put(k[1], System.currentTimeMillis() + Long.parseLong(f[0]) * TrainingApi.MINUTE);
        }
        server.on("training/person/signUp/plan/course/introduct", this::detail);
        server.on("training/person/exCourse/introduct", this::detail);
        // The course and exCourse routes share one set of handlers and the same data.
        for (String type : new String[] {"course", "exCourse"}) {
            server.on("training/person/" + type + "/sectionList", call -> page(call, coursewares(call, false)));
            server.on("training/person/" + type + "/docList", call -> page(call, coursewares(call, true)));
            server.on("training/person/" + type + "/childList", call -> {
                Courseware w = courseware(call.required("coursewareId"));
                List<Object> list = new ArrayList<>();
                // Children are the coursewares whose section is this id; a courseware with none is
                // listed as its own only child.
                for (Courseware d : coursewares.values()) if (d.section.equals(w.id)) list.add(bean(call, d));
                return page(call, list.isEmpty() ? new ArrayList<>(List.of(bean(call, w))) : list);
            });
            server.on("training/person/" + type + "/toAudio", call -> {
                Courseware w = courseware(call.required("coursewareId"));
                Map<String, Object> bean = bean(call, w);
                // Only a video gets an audio link, to <id>.mp3; other types get an empty audioUrl.
                bean.put("audioUrl", w.fileType.equals("video") ? file(call, w.id + ".mp3") : "");
                return bean;
            });
            server.on("training/person/" + type + "/practice", call -> practice(call, 1));
            server.on("training/person/" + type + "/practice/real", call -> practice(call, 2));
            server.on("training/person/" + type + "/infoList", call -> {
                call.session();
                return page(call, new ArrayList<>());
            });
        }
        server.on("training/person/signUp/courseware/progress", call -> {
            String mobile = call.user().mobile;
            Courseware w = courseware(call.required("coursewareId"));
            // currentDuration is the furthest credited second, 0 before any report.
            return TrainServer.map("percentage", percentage(mobile, w), "canDownload", 0, "canJump", 0,
                    "currentDuration", progress.getOrDefault(mobile + "|" + w.id, 0L), "coursewareId", w.id);
        });
        server.on("training/person/randomPunchPoint/getPunchPoints", call -> {
            String courseId = call.required("courseId");
            String mobile = call.user().mobile;
            List<Object> list = new ArrayList<>();
            for (PunchPoint p : punchPoints.values()) {
                // Pushed points are left out, since they arrive over the socket, and so are points
                // of other courses. Every punch point's courseware must be seeded for this lookup
                // to succeed.
                if (p.pushed || !coursewares.get(p.coursewareId).courseId.equals(courseId)) continue;
                list.add(TrainServer.map("coursewareId", p.coursewareId, "duration", p.second, "gxPunchPoint", p.second,
                        "hasFace", p.face, "hasPunch", true, "hasPunchSuccess", punched.contains(mobile + "|" + p.no), "punchNo", p.no, "punchPoint", p.second,
                        "punchType", TrainServer.map("displayName", p.type == 2 ? "slider" : "countdown", "value", p.type)));
            }
            return list;
        });
        server.on("training/person/paper/getToken", call -> {
            call.session();
            // channelId is a course id here, looked up in the practice seed; the token is random
            // and not stored.
            String[] practice = practices.get(call.required("channelId"));
            if (practice == null) throw new Fail(400, "no paper for " + call.param("channelId"));
            return TrainServer.map("paperId", practice[2], "tokenUuid", TrainServer.randomHex(16), "matchCondition", "",
                    "examId", "", "makeupExam", "", "examStartTime", 0, "examEndTime", 0, "examCondition", null, "examStatus", null);
        });
        server.on("training/person/videoPlay/play", call -> play(call, "play"));
        server.on("training/person/videoPlay/update", call -> play(call, "update"));
        // The end route passes the body's action (pause or end); play treats any action other than
        // play or update as closing the record.
        server.on("training/person/videoPlay/end", call -> play(call, call.param("action")));
        server.on("training/person/signUp/file/save", call -> {
            String mobile = call.user().mobile;
            Courseware w = courseware(call.required("coursewareId"));
            // A percentage may arrive as "55.0", so the trailing .0 is cut before parsing. Merging
            // with max keeps the highest share read: a later 40 leaves 55.
            documents.merge(mobile + "|" + w.id, Integer.parseInt(call.required("percentage").replaceAll("\\.0$", "")), Math::max);
            return TrainServer.map();
        });
        server.on("training/person/websocket/onlineTopic", call -> {
            String mobile = call.user().mobile;
            return TrainServer.map("onlineTopic", socket.topic(mobile, course(call.required("courseId")).id));
        });
        server.on("training/person/randomPunch/submit", call -> {
            String mobile = call.user().mobile;
            String no = TrainServer.randomHex(8);
            // A runchType of 1 (or 1.0) opens the punch; any other value records it as missed,
            // which end then refuses.
            punches.put(no, "1".equals(call.required("runchType").replaceAll("\\.0$", "")) ? "open" : "missed");
            // Only a runchNo naming a seeded punch point ties the new punch to that point; other
            // punches can still end but mark nothing.
            if (punchPoints.containsKey(call.param("runchNo"))) punchAt.put(no, mobile + "|" + call.param("runchNo"));
            return TrainServer.map("data", no);
        });
        server.on("training/person/randomPunch/end", call -> {
            call.session();
            String no = call.required("runchNo");
            // A punch ends once: a second end finds it done and fails with 400.
            if (!"open".equals(punches.get(no))) throw new Fail(400, "no open punch " + no);
            punches.put(no, "done");
            if (punchAt.containsKey(no)) punched.add(punchAt.get(no));
            return TrainServer.map();
        });
        // Registers one pair of routes for each course known now and each n from 1 to 3; courses
        // added later get none.
        for (String courseId : server.training.courses.keySet()) {
            for (int n = 1; n <= 3; n++) {
                server.on("training/person/learning/plan/course/buy/status/" + courseId + "/" + n, call -> {
                    TrainingApi.Course c = course(courseId);
                    // A record exists when the course's progress is above 1 or the caller joined
                    // it; data is then the plan id.
                    boolean record = c.progress > 1 || joined.contains(call.user().mobile + "|" + c.id);
                    return TrainServer.map("record", record, "data", record ? c.planId : null);
                });
                server.on("training/person/learning/plan/join/" + courseId + "/" + n, call -> {
                    TrainingApi.Course c = course(courseId);
                    join(call.user().mobile, c.id);
                    return TrainServer.map("record", true, "data", c.planId);
                });
            }
        }
    }

    /** Whether a socket is open on a topic of mobile's study of the course. */
    boolean listening(String mobile, String courseId) {
        return socket.listening(mobile + "|" + courseId);
    }

    /** The learner takes the course up: it has a study record from now on. */
    void join(String mobile, String courseId) {
        joined.add(mobile + "|" + courseId);
    }

    private TrainingApi.Course course(String id) {
        TrainingApi.Course c = server.training.courses.get(id);
        // A removed course gives 149, unlike the 400 for other unknown ids.
        if (c == null) throw new Fail(149, "course " + id + " has been removed");
        return c;
    }

    private Courseware courseware(String id) {
        Courseware w = coursewares.get(id);
        if (w == null) throw new Fail(400, "no courseware " + id);
        return w;
    }

    private Object detail(Call call) {
        String mobile = call.user().mobile;
        TrainingApi.Course c = course(call.required("courseId"));
        List<Courseware> list = new ArrayList<>();
        for (Courseware w : coursewares.values()) if (w.courseId.equals(c.id)) list.add(w);
        // A course counts as doc only when it has coursewares and all of them are doc.
        boolean doc = !list.isEmpty() && list.stream().allMatch(w -> w.fileType.equals("doc"));
        // The course's percentage is the mean of its coursewares' percentages, truncated: 50 and
        // 75 give 62.
        int percentage = list.isEmpty() ? 0 : (int) list.stream().mapToInt(w -> percentage(mobile, w)).average().orElse(0);
        Long end = planEnds.get(c.planId);
        // classHour is half an hour per courseware, so 3 give 1.5. studyNum is the size of joined,
        // the learner-course pairs of every course. planStatus becomes 2 once the seeded plan end
        // has passed, and stays 1 with no end.
        return TrainServer.map("canDownload", 0, "channelId", c.id, "channelType", 4, "classHour", list.size() * 0.5,
                "courseChannel", 1, "curriculumType", doc ? "doc" : "audioAndVideo", "desc", "<p>" + c.name + "</p>",
                "fastForward", false, "id", c.id, "learnPlanCourseId", c.planId + "-" + c.id, "learnStartDate", System.currentTimeMillis(),
                "percentage", percentage, "randomPunch", punchPoints.values().stream().anyMatch(p -> coursewares.get(p.coursewareId).courseId.equals(c.id)),
                "resetStudy", false, "studyNum", joined.size(), "trainCourseName", c.name,
                "courseTotalDuration", list.stream().mapToLong(w -> w.length).sum(), "goBack", true, "multipleSpeed", false,
                "isOrder", false, "playAudio", true, "backgroundPlayback", false, "gxRecord", c.gxRecord,
                "planStatus", end != null && end < System.currentTimeMillis() ? 2 : 1);
    }

    private List<Object> coursewares(Call call, boolean doc) {
        // Requires a login before the course is looked up.
        call.user();
        String courseId = course(call.required("courseId")).id;
        List<Object> list = new ArrayList<>();
        for (Courseware w : coursewares.values()) {
            if (w.courseId.equals(courseId) && w.fileType.equals("doc") == doc) list.add(bean(call, w));
        }
        return list;
    }

    /** The link to file name in the file store (FileApi) of this server, at the address the call came in on. */
    private static String file(Call call, String name) {
        // Links point back at the Host the caller used, so they follow whatever address and port
        // reached this server.
        return "http://" + call.headers.getFirst("Host") + "/files/" + name;
    }

    /** CourseSelectBean of a courseware for the caller. */
    private Map<String, Object> bean(Call call, Courseware w) {
        String mobile = call.user().mobile;
        long learnt = progress.getOrDefault(mobile + "|" + w.id, 0L);
        // The extension follows the type: audio .mp3, doc .pdf, anything else .mp4. videoUrl and
        // audioUrl are filled only for video and audio, while downloadUrl always carries the link.
        String url = file(call, w.id + (w.fileType.equals("audio") ? ".mp3" : w.fileType.equals("doc") ? ".pdf" : ".mp4"));
        Map<String, Object> image = TrainServer.map("small", "", "middle", "", "big", "", "src", "");
        return TrainServer.map("id", w.id, "coursewareId", w.id, "coursewareName", w.name, "fileName", w.name, "fileType", w.fileType,
                "fileCategory", w.fileType.equals("doc") ? 2 : 1,
                "fileCategoryEnum", TrainServer.map("displayName", w.fileType, "value", w.fileType.equals("doc") ? 2 : 1),
                "videoUrl", w.fileType.equals("video") ? url : "", "audioUrl", w.fileType.equals("audio") ? url : "", "m3u8Url", "",
                "downloadUrl", url, "coursewareImg", "", "coursewareImgBase", image,
                "previewImages", w.fileType.equals("doc") ? List.of(image) : List.of(),
                "coursewarePercentage", percentage(mobile, w), "totalDuration", w.length, "currentDuration", learnt,
                "effectiveDuration", learnt, "requiredDuration", w.required);
    }

    private int percentage(String mobile, Courseware w) {
        if (w.fileType.equals("doc")) return documents.getOrDefault(mobile + "|" + w.id, 0);
        // Progress over length as a whole percentage, capped at 100; max(1, length) stops a zero
        // length from dividing by zero. Example: 450 of 600 seconds gives 75.
        return (int) Math.min(100, progress.getOrDefault(mobile + "|" + w.id, 0L) * 100 / Math.max(1, w.length));
    }

    private Object practice(Call call, int kind) {
        call.session();
        // kind 1 takes the practice title (index 0) and kind 2 the exam title (index 1).
        String[] practice = practices.get(course(call.required("courseId")).id);
        if (practice == null) throw new Fail(400, "no practice");
        return TrainServer.map("coverUrl", "", "coverUrlBase", TrainServer.map("small", "", "middle", "", "big", ""),
                "latestPracticeScore", 0, "makeupExam", "", "paperId", practice[2], "paperResultState", 0,
                "paperResultStateEnum", TrainServer.map("displayName", "", "value", 0), "examResultEnum", null,
                "practiceCaseEnum", TrainServer.map("displayName", "", "value", 2), "remark", "",
                "score", null, "title", practice[kind - 1], "waitingReview", false, "paperRecordId", null);
    }

    private static long number(Call call, String name) {
        // Both "12.0" and "12.9" become 12.
        return (long) Double.parseDouble(call.required(name));
    }

    /**
     * videoPlay/play opens a record at its position; update moves it on (refused, 616, when it
     * runs ahead of the clock); pause and end close it, credited no further than the clock allows. The learner's progress is the furthest
     * second reached. Updates past a pushed punch point, past the day's study-time ceiling or after
     * the plan's end send the notice over the socket.
     */
    private Object play(Call call, String action) {
        String mobile = call.user().mobile;
        Courseware w = courseware(call.required("coursewareId"));
        TrainingApi.Course c = course(w.courseId);
        long recordId = number(call, "recordId"), position = number(call, "currentDuration"), now = number(call, "timestamp");
        // Every body is kept, including those refused below.
        reports.add(call.body);
        String key = mobile + "|" + w.id;
        if (action.equals("play")) {
            // Opening only stores the start point, replacing any record with this id; it credits
            // no progress.
            records.put(recordId, new Record(mobile, c.id, w.id, position, now));
        } else {
            Record record = records.get(recordId);
            if (record == null || !record.mobile.equals(mobile)) throw new Fail(831, "no open study record, reload the progress");
            // at most the time passed since the last report counts (an end reports the full length)
            long reachable = record.position + (now - record.reportedAt) / 1000 + SLACK_SECONDS;
            if (action.equals("update") && position > reachable) {
                // The refused record is dropped, so further updates fail with 831 until a new play
                // opens one.
                records.remove(recordId);
                throw new Fail(616, "study progress runs ahead of the time spent");
            }
            // pause and end are never refused; they are credited up to reachable and the
            // courseware's length.
            long credited = Math.min(Math.min(position, reachable), w.length);
            // Study time counts only forward movement; a seek back adds 0.
            studied.merge(mobile + "|" + c.id, Math.max(0, credited - record.position), Long::sum);
            progress.merge(key, credited, Math::max);
            // The record takes the reported position, not the credited one, so the next report's
            // allowance counts from where the player says it is.
            record.position = position;
            record.reportedAt = now;
            if (!action.equals("update")) records.remove(recordId);
            // Notices use the reported position, so the claimed position is what reaches a pushed
            // punch point.
            notices(mobile, c, w, position);
        }
        long effective = progress.getOrDefault(key, 0L);
        boolean pass = effective >= w.required;
        // The course is finished once each of its coursewares has reached its required seconds.
        boolean finished = coursewares.values().stream().filter(o -> o.courseId.equals(c.id))
                .allMatch(o -> progress.getOrDefault(mobile + "|" + o.id, 0L) >= o.required);
        Long end = planEnds.get(c.planId);
        return TrainServer.map("coursewareId", w.id, "effectiveDuration", effective, "timestamp", System.currentTimeMillis(),
                "isPass", pass, "finished", finished, "planOver", end != null && end < System.currentTimeMillis());
    }

    private void notices(String mobile, TrainingApi.Course c, Courseware w, long position) {
        for (PunchPoint p : punchPoints.values()) {
            // pushed.add is false when this learner already got this point, so each pushed point
            // is sent once per learner.
            if (p.pushed && p.coursewareId.equals(w.id) && position >= p.second && pushed.add(mobile + "|" + p.no)) {
                socket.send(mobile, c.id, "punchTheClock", "true", TrainServer.map("hasFace", p.face, "punchType", p.type,
                        "title", "", "content", "", "recordId", null, "equipmentName", null));
            }
        }
        Long ceiling = ceilings.get(c.id);
        long spent = studied.getOrDefault(mobile + "|" + c.id, 0L);
        // Unlike a punch point, the ceiling notice goes out again on every later update, pause or
        // end once spent reaches the ceiling.
        if (ceiling != null && spent >= ceiling) {
            socket.send(mobile, c.id, "learning_length_ceiling_remind", "true", TrainServer.map("hasFace", false, "punchType", 1,
                    "title", "Study time", "content", "Today's study time for this course is used up.",
                    "currentStudyTimeLength", spent, "sumStudyTimeLength", ceiling, "recordId", null, "equipmentName", null));
        }
        Long end = planEnds.get(c.planId);
        // The plan-over notice is likewise resent on every report after the plan's end.
        if (end != null && end < System.currentTimeMillis()) {
            socket.send(mobile, c.id, "learning_plan_over_remind", "true", TrainServer.map("hasFace", false, "punchType", 1,
                    "title", "Plan over", "content", "The learning plan " + c.planName + " has ended.", "recordId", null, "equipmentName", null));
        }
    }

    /** A PageResp of all of list (one page). */
    private static Map<String, Object> page(Call call, List<Object> list) {
        // p and totalpage are always 1, whatever the list's size.
        return TrainServer.map("p", 1, "totalpage", 1, "total_count", list.size(), "objects", list);
    }
}
