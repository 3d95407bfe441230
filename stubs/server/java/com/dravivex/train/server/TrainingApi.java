package com.dravivex.train.server;

import com.dravivex.train.server.TrainServer.Call;
import com.dravivex.train.server.TrainServer.Fail;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * The training endpoints of the home tab and its plan lists (UserApi's proceed and plan lists, the offline training records,
 * ApiService's function switch, course route, regulatory user info, voucher check, log collection,
 * plan start and device statistics), over the courses, live lessons, training plans, vouchers and
 * switches of the seed (read in key order). The route sends a learner to the first course not
 * finished of an ordered plan; the voucher check also takes the regulatory platform's pass token
 * for the course's class. Every call needs a login.
 */
final class TrainingApi {
    static final long MINUTE = 60_000, DAY = 24 * 60 * MINUTE;

    static final class Course {
        final String id, name, planId, planName;
        final boolean gxRecord;
        /** 1 not started, 2 learning, 3 finished. */
        int progress;

        Course(String id, String[] f) {
            this.id = id;
            name = f[0];
            planId = f[1];
            planName = f[2];
            progress = Integer.parseInt(f[3]);
            gxRecord = Boolean.parseBoolean(f[4]);
        }
    }

    final Map<String, Course> courses = new LinkedHashMap<>();
    final List<Map<String, Object>> lives = new ArrayList<>();
    final List<Map<String, Object>> trainPlans = new ArrayList<>();
    /** The offline training records (OfflineRecord) of each mobile. */
    final Map<String, List<Object>> offlineRecords = new LinkedHashMap<>();
    /** voucherNo -> "courseId|planId" it is valid for. */
    final Map<String, String> vouchers = new LinkedHashMap<>();
    /** serialNo -> the switch's desc. */
    final Map<String, String> switches = new LinkedHashMap<>();
    /** The plans whose courses are learnt in the order of their ids. */
    final Set<String> orderedPlans = new LinkedHashSet<>();
    /** What the app reported: the log collection and the device statistics. */
    final List<Object> logs = new ArrayList<>(), devices = new ArrayList<>();

    TrainingApi(TrainServer server) {
        long now = System.currentTimeMillis();
        Properties seed = server.store.seed;
        for (String key : new TreeSet<>(seed.stringPropertyNames())) {
            String[] k = key.split("\\.", 2);
            String[] f = (seed.getProperty(key) + "||||").split("\\s*\\|\\s*", -1);
            if (k[0].equals("course")) {
                courses.put(k[1], new Course(k[1], f));
            } else if (k[0].equals("live")) {
                long start = now + Long.parseLong(f[4]) * MINUTE, end = start + Long.parseLong(f[5]) * MINUTE;
                lives.add(TrainServer.map("planId", k[1], "planName", f[0], "lecturerName", f[1], "lecturerImg", "",
                        "courseId", f[2], "channelId", f[3], "startTime", start, "endTime", end, "liveTime", start,
                        "status", now < start ? 1 : now < end ? 2 : 4, "gxRecord", false, "subsidy", false));
            } else if (k[0].equals("train")) {
                long start = now + Long.parseLong(f[4]) * DAY;
                trainPlans.add(TrainServer.map("trainPlanId", k[1], "trainPlanName", f[0], "type", Integer.parseInt(f[1]),
                        "address", f[2], "lecturerName", f[3], "trainPlanStartTime", start, "trainPlanEndTime", start + 8 * 60 * MINUTE,
                        "courseNum", 1, "classHour", 8.0, "signUpRequired", f[1].equals("1"), "examRequired", false,
                        "trainPlanstatus", Integer.parseInt(f[1]), "trainPlanstatusEnum", TrainServer.map("displayName", "", "value", Integer.parseInt(f[1]))));
            } else if (k[0].equals("record")) {
                long start = now - Long.parseLong(f[5]) * DAY;
                int exam = Integer.parseInt(f[6]);
                offlineRecords.computeIfAbsent(f[0], m -> new ArrayList<>()).add(TrainServer.map("trainCourseName", f[1], "trainPlanName", f[2],
                        "address", f[3], "lecturerName", f[4], "startTime", start, "endTime", start + 8 * 60 * MINUTE,
                        "examResultEnum", TrainServer.map("description", exam == 0 ? "" : exam == 1 ? "合格" : "不合格", "displayName", "", "value", exam)));
            } else if (k[0].equals("voucher")) {
                vouchers.put(k[1], f[0] + "|" + f[1]);
            } else if (k[0].equals("plan") && f[0].equals("ordered")) {
                orderedPlans.add(k[1]);
            } else if (k[0].equals("switch")) {
                switches.put(k[1], seed.getProperty(key));
            }
        }
        server.on("training/person/proceed/planingCount", call -> {
            call.session();
            long learning = courses.values().stream().filter(c -> c.progress != 3).count();
            long live = lives.stream().filter(l -> (int) l.get("status") != 4).count();
            long train = trainPlans.stream().filter(t -> (int) t.get("type") == 2).count();
            return TrainServer.map("learnCount", learning, "liveCount", live, "trainCount", train);
        });
        server.on("training/person/proceed/latelyArrange", call -> {
            call.session();
            Course learning = courses.values().stream().filter(c -> c.progress != 3).findFirst().orElse(null);
            return TrainServer.map("learnPlan", learning == null ? null : learnPlan(learning),
                    "livePlan", lives.isEmpty() ? null : lives.get(0), "trainPlan", null);
        });
        server.on("training/person/proceed/latelyLearning", call -> {
            call.session();
            return courses.values().stream().filter(c -> c.progress == 2).findFirst().map(this::learnPlan).orElse(null);
        });
        server.on("training/person/trainPlan/list", call -> {
            call.session();
            int type = Integer.parseInt(call.required("type"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> plan : trainPlans) if ((int) plan.get("type") == type) list.add(plan);
            return page(call, list);
        });
        server.on("training/person/learning/plan/team/list", call -> {
            call.session();
            boolean finished = "2".equals(call.required("planStatus"));
            Map<String, Object> plans = new LinkedHashMap<>();
            for (Course c : courses.values()) {
                boolean planFinished = courses.values().stream().filter(o -> o.planId.equals(c.planId)).allMatch(o -> o.progress == 3);
                if (planFinished != finished || plans.containsKey(c.planId)) continue;
                int progress = courses.values().stream().filter(o -> o.planId.equals(c.planId)).mapToInt(o -> o.progress).max().orElse(1);
                long count = courses.values().stream().filter(o -> o.planId.equals(c.planId)).count();
                plans.put(c.planId, TrainServer.map("id", c.planId, "planName", c.planName, "courseNum", String.valueOf(count),
                        "allClassHourse", count * 1.5, "progressEnum", TrainServer.map("displayName", "", "value", progress),
                        "planStatusEnum", TrainServer.map("displayName", "", "value", finished ? 2 : 1)));
            }
            return page(call, new ArrayList<>(plans.values()));
        });
        server.on("training/person/signUp/record/list", call ->
                page(call, offlineRecords.getOrDefault(server.store.mobile(call.session()), new ArrayList<>())));
        server.on("training/person/learning/plan/start", call -> {
            call.session();
            String plan = call.required("id");
            for (Course c : courses.values()) if (c.planId.equals(plan) && c.progress == 1) c.progress = 2;
            return TrainServer.map("p", 1, "totalpage", 1);
        });
        server.on("training/person/functionSwitch/detail", call -> {
            call.session();
            String serial = call.required("serialNo");
            return TrainServer.map("serial_no", serial, "name", serial, "status", 1, "desc", switches.get(serial));
        });
        server.on("training/person/course/route", call -> {
            call.session();
            Course c = course(call.required("courseId"));
            // in an ordered plan the learner is sent to its first course not finished
            Course to = !orderedPlans.contains(c.planId) ? c : courses.values().stream().filter(o -> o.planId.equals(c.planId) && o.progress != 3)
                    .min(Comparator.comparing((Course o) -> o.id)).orElse(c);
            return TrainServer.map("needRoute", to != c, "courseId", to.id, "learningPlanId", to.planId, "channelId", "",
                    "routeMess", to != c ? "Please finish " + to.name + " first." : null, "tabSource", 1, "courseType", 1,
                    "gxRecord", to.gxRecord, "studyStarted", to.progress > 1, "needMsg", to != c);
        });
        server.on("training/person/gx/userInfo", call -> {
            Store.User user = server.store.user(server.store.mobile(call.session()));
            Course c = course(call.required("courseId"));
            String voucher = "";
            for (Map.Entry<String, String> v : vouchers.entrySet()) if (v.getValue().equals(c.id + "|" + c.planId)) voucher = v.getKey();
            // the ID card on the regulatory platform's record (gx.person.<ID card> = name)
            String idCard = "";
            for (String key : server.store.seed.stringPropertyNames()) {
                if (key.startsWith("gx.person.") && server.store.seed.getProperty(key).trim().equals(user.name)) idCard = key.substring(10);
            }
            // the day's study time on the course, against its ceiling (CourseDetailApi)
            Long ceiling = server.course.ceilings.get(c.id);
            long spent = server.course.studied.getOrDefault(user.mobile + "|" + c.id, 0L);
            return TrainServer.map("voucherNo", voucher, "idCardNo", idCard, "gxCourseCode", "GX-" + c.id, "name", user.name,
                    "mobile", user.mobile, "authResult", false, "courseId", c.id, "planId", c.planId, "title", "Study time",
                    "content", "Today's study time for this course is used up.", "currentStudyTimeLength", ceiling == null ? null : spent,
                    "sumStudyTimeLength", ceiling, "gxRecordPer", c.gxRecord);
        });
        server.on("training/person/gx/checkVoucher", call -> {
            call.session();
            String voucherNo = call.required("voucherNo"), courseId = call.required("courseId"), valid = vouchers.get(voucherNo);
            // a seeded voucher of the course and plan, or the pass token the regulatory platform issued for the course's class
            boolean issued = server.regulatory.tokens.entrySet().stream()
                    .anyMatch(t -> t.getKey().endsWith("|GX-" + courseId) && t.getValue().equals(voucherNo));
            return TrainServer.map("data", issued || (valid != null && valid.equals(courseId + "|" + call.required("planId"))));
        });
        server.on("training/person/log/collect", call -> {
            call.session();
            logs.add(call.body);
            return TrainServer.map();
        });
        server.on("training/person/statistics/device", call -> {
            call.session();
            devices.add(call.body);
            return TrainServer.map();
        });
    }

    private Course course(String id) {
        Course c = courses.get(id);
        if (c == null) throw new Fail(400, "no course " + id);
        return c;
    }

    /** LatelyLearnPlanBean of a course. */
    private Map<String, Object> learnPlan(Course c) {
        return TrainServer.map("courseId", c.id, "courseName", c.name, "coverUrl", "", "planId", c.planId, "planName", c.planName,
                "subsidy", false, "progressEnum", c.progress, "courseChannel", 1, "courseType", 1, "channelType", 1,
                "channelId", "", "tabSource", 1, "curriculumType", "1", "gxRecord", c.gxRecord);
    }

    /** PageResp of page p (from 1) of limit items. */
    static Map<String, Object> page(Call call, List<Object> all) {
        int p = call.param("p") == null ? 1 : Integer.parseInt(call.param("p"));
        int limit = call.param("limit") == null ? 10 : Integer.parseInt(call.param("limit"));
        int from = Math.min(all.size(), (p - 1) * limit);
        return TrainServer.map("p", p, "totalpage", Math.max(1, (all.size() + limit - 1) / limit), "total_count", all.size(),
                "objects", all.subList(from, Math.min(all.size(), from + limit)));
    }
}
