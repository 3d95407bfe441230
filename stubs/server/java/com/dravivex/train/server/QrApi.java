package com.dravivex.train.server;

import com.dravivex.train.server.TrainServer.Call;
import com.dravivex.train.server.TrainServer.Fail;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The QR sign-in endpoints and the live lessons lists: the mini program's QR codes (UserApi's
 * miniprogram_qrcode_info, one per scene of the seed: a company's sign-in, training plan, exam or
 * live lesson), the subsidy check of their targets, the offline sessions of a training plan with
 * their sign-in and sign-out (CourseApi's signUp/sceneInfo and signUp/signed) and the live plans
 * of TrainingApi in progress or ended (livePlan/list). A session is signed in once, from its
 * sign-in window's start, late after that window; it is signed out once, after the sign-in only,
 * early before its sign-out window, and not after that window. Every call needs a login.
 */
final class QrApi {
    /** A training plan's offline session: a course of the plan with its sign-in and sign-out windows (minutes). */
    static final class Session {
        final String id, planId, courseName;
        final long start, end;
        final int inBefore, inAfter, outBefore, outAfter;
        final boolean signOut;

        Session(String id, String[] f, long now) {
            this.id = id;
            planId = f[0];
            courseName = f[1];
            start = now + Long.parseLong(f[2]) * TrainingApi.MINUTE;
            end = start + Long.parseLong(f[3]) * TrainingApi.MINUTE;
            inBefore = Integer.parseInt(f[4]);
            inAfter = Integer.parseInt(f[5]);
            outBefore = Integer.parseInt(f[6]);
            outAfter = Integer.parseInt(f[7]);
            signOut = f[8].equals("yes");
        }
    }

    /** A learner's sign-in or sign-out: when, and its status (1 on time, 3 late or early). */
    static final class Signed {
        final long time;
        final int status;

        Signed(long time, int status) {
            this.time = time;
            this.status = status;
        }
    }

    /** The QR code types of the subsidy check. */
    static final Map<String, Integer> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("sign-in", 1);
        TYPES.put("plan", 2);
        TYPES.put("exam", 3);
        TYPES.put("live", 4);
    }

    final TrainServer server;
    /** scene -> company_no | kind | id. */
    final Map<String, String[]> codes = new LinkedHashMap<>();
    /** "type|id" of the targets that are subsidised trainings. */
    final List<String> subsidised = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** "mobile|session id" -> the sign-in, and the sign-out. */
    final Map<String, Signed> signIns = new LinkedHashMap<>(), signOuts = new LinkedHashMap<>();

    QrApi(TrainServer server) {
        this.server = server;
        long now = System.currentTimeMillis();
        Properties seed = server.store.seed;
        for (String key : new TreeSet<>(seed.stringPropertyNames())) {
            String[] k = key.split("\\.", 2);
            String[] f = seed.getProperty(key).split("\\s*\\|\\s*", -1);
            if (k[0].equals("qrcode")) {
                codes.put(k[1], f);
                if (f[3].equals("yes")) subsidised.add(TYPES.get(f[1]) + "|" + f[2]);
            } else if (k[0].equals("session")) {
                sessions.put(k[1], new Session(k[1], f, now));
            }
        }
        server.on("person_ucenter/api/wechat_mini_program/miniprogram_qrcode_info", call -> {
            call.session();
            String[] code = codes.get(call.required("scene"));
            if (code == null) throw new Fail(400, "二维码已失效");
            String[] target = target(call, code[1], code[2]);
            return TrainServer.map("target", encode(target[0]), "share_id", server.store.companies.get(code[0]).shareId,
                    "app_target", encode(target[1]), "subsidy", null);
        });
        server.on("training/person/signUp/qrcode/checkSubsidy", call -> {
            call.session();
            String type = call.required("qrCodeType").replaceAll("\\.0$", "");
            return TrainServer.map("subsidy", subsidised.contains(type + "|" + call.required("id")));
        });
        for (String plan : new TreeSet<>(plans())) {
            server.on("training/person/signUp/sceneInfo/" + plan, call -> {
                String mobile = call.user().mobile;
                List<Object> list = new ArrayList<>();
                for (Session s : sessions.values()) if (s.planId.equals(plan)) list.add(info(mobile, s));
                if (list.isEmpty()) throw new Fail(146, "今日暂无签到课程");
                return list;
            });
        }
        server.on("training/person/signUp/signed", call -> {
            String mobile = call.user().mobile;
            Session s = sessions.get(call.required("trainCourseId"));
            if (s == null) throw new Fail(400, "no session " + call.param("trainCourseId"));
            long time = System.currentTimeMillis();
            String key = mobile + "|" + s.id;
            if (call.required("signInState").replaceAll("\\.0$", "").equals("1")) {
                if (signIns.containsKey(key)) throw new Fail(400, "已签到，请勿重复签到");
                if (time < s.start - s.inBefore * TrainingApi.MINUTE) throw new Fail(400, "签到未开始");
                signIns.put(key, new Signed(time, time > s.start + s.inAfter * TrainingApi.MINUTE ? 3 : 1));
            } else {
                if (!s.signOut) throw new Fail(400, "该课程无需签退");
                if (!signIns.containsKey(key)) throw new Fail(400, "请先签到");
                if (signOuts.containsKey(key)) throw new Fail(400, "已签退，请勿重复签退");
                if (time > s.end + s.outAfter * TrainingApi.MINUTE) throw new Fail(400, "签退已结束");
                signOuts.put(key, new Signed(time, time < s.end - s.outBefore * TrainingApi.MINUTE ? 3 : 1));
            }
            return TrainServer.map("data", true);
        });
        server.on("training/person/livePlan/list", call -> {
            call.session();
            boolean ended = "2".equals(call.required("planStatus"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> live : server.training.lives) {
                if (((int) live.get("status") == 4) != ended) continue;
                TrainingApi.Course course = server.training.courses.get((String) live.get("courseId"));
                Map<String, Object> plan = new LinkedHashMap<>(live);
                plan.put("gxRecord", course != null && course.gxRecord);
                plan.put("courseName", course == null ? null : course.name);
                plan.put("coverUrl", "");
                plan.put("introduce", "");
                plan.put("classHour", 1);
                list.add(plan);
            }
            return TrainingApi.page(call, list);
        });
    }

    /** The training plans that have sessions. */
    private List<String> plans() {
        List<String> plans = new ArrayList<>();
        for (Session s : sessions.values()) plans.add(s.planId);
        return plans;
    }

    /** A code's target: the mini program's page, and the app's (a route or an H5 page on this server). */
    private String[] target(Call call, String kind, String id) {
        String h5 = "http://" + call.headers.getFirst("Host") + "/browser/";
        switch (kind) {
            case "sign-in":
                return new String[]{"pages/sign-in/index?id=" + id, "ehr://plan/sign-in?id=" + id};
            case "exam":
                return new String[]{"pages/exam/index?channelId=" + id, "ehr://plan/exam?channelId=" + id + "&channelType=1"};
            case "plan":
                return new String[]{"pages/train-plan-detail/index?id=" + id, h5 + "static-training-h5.html#/train-plan-detail/" + id + "/schedule"};
            default:
                for (Map<String, Object> live : server.training.lives) {
                    if (!live.get("planId").equals(id)) continue;
                    TrainingApi.Course course = server.training.courses.get((String) live.get("courseId"));
                    return new String[]{"pages/live/index?channelId=" + live.get("channelId"), h5 + "static-training-live.html?channelId=" + live.get("channelId")
                            + "&courseId=" + live.get("courseId") + "&planId=" + id + "&gxRecord=" + (course != null && course.gxRecord)};
                }
                throw new Fail(400, "no live plan " + id);
        }
    }

    /** SceneClockInInfoBean of a session for the learner. */
    private Map<String, Object> info(String mobile, Session s) {
        Signed in = signIns.get(mobile + "|" + s.id), out = signOuts.get(mobile + "|" + s.id);
        return TrainServer.map("id", s.id, "courseName", s.courseName, "courseStartTime", s.start, "courseEndTime", s.end,
                "inSignedStartTime", s.inBefore, "inSignedEndTime", s.inAfter, "outSignedStartTime", s.outBefore,
                "outSignedEndTime", s.outAfter, "signed", in != null, "signInTime", in == null ? null : in.time,
                "signOffTime", out == null ? null : out.time, "openOutSigned", s.signOut,
                "inSignedStatusEnum", status(in), "outSignedStatusEnum", status(out));
    }

    /** A StatusEnum: the sign-in's or sign-out's status, 2 when there is none. */
    private static Map<String, Object> status(Signed signed) {
        int value = signed == null ? 2 : signed.status;
        return TrainServer.map("displayName", value == 2 ? "未签" : value == 1 ? "正常" : "异常", "value", value);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
