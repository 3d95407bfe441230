/*
 * Both handlers take the learner's mobile from the session, walk TrainingApi's courses and page
 * them, and look up per-learner state under "mobile|id" keys. learningList drops finished courses
 * and any learnSource but empty or 1; myStudyRecord drops untouched courses of progress 1.
 */
package com.dravivex.train.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The learn tab's list of courses in progress (CourseApi's proceed/learningList) and the online
 * study records (UserApi's course/myStudyRecord), over TrainingApi's courses and the progress and
 * study time that CourseDetailApi keeps per learner. Both are paged; every call needs a login.
 */
final class LearnApi {
    private final TrainServer server;

    LearnApi(TrainServer server) {
        this.server = server;
        server.on("training/person/proceed/learningList", call -> {
            String mobile = server.store.mobile(call.session());
            String source = call.param("learnSource");
            List<Object> list = new ArrayList<>();
            for (TrainingApi.Course c : server.training.courses.values()) {
                if (c.progress == 3 || (source != null && !source.isEmpty() && !source.equals("1"))) continue;
                list.add(TrainServer.map("courseId", c.id, "courseName", c.name, "introduce", c.planName, "learnSource", 1,
                        "percentage", percentage(mobile, c), "planId", c.planId, "subsidy", c.gxRecord, "willEnd", false,
                        "coverUrl", "", "gxRecord", c.gxRecord, "courseType", 3, "tabSource", 1, "channelId", "",
                        "curriculumType", "audioAndVideo", "courseSectionNum", coursewares(c).size()));
            }
            return TrainingApi.page(call, list);
        });
        server.on("training/person/course/myStudyRecord", call -> {
            String mobile = server.store.mobile(call.session());
            List<Object> list = new ArrayList<>();
            for (TrainingApi.Course c : server.training.courses.values()) {
                long seconds = server.course.studied.getOrDefault(mobile + "|" + c.id, 0L);
                if (c.progress == 1 && seconds == 0 && !server.course.joined.contains(mobile + "|" + c.id)) continue;
                Map<String, Object> image = TrainServer.map("small", "", "middle", "", "big", "", "src", "");
                list.add(TrainServer.map("achievement", "", "chapterNum", coursewares(c).size(), "courseChannel", 1,
                        "courseId", c.id, "courseImgBase", image, "courseImgUrl", "", "courseName", c.name,
                        "courseRecordId", mobile + "-" + c.id, "courseType", 3,
                        "courseTypeEnum", TrainServer.map("displayName", "", "value", 3), "credit", 0.0,
                        "curriculumType", "audioAndVideo", "examResultEnum", null, "learningDuration", seconds / 60,
                        "learningPlanId", c.planId, "learningPlanName", c.planName, "percentage", percentage(mobile, c),
                        "planTypeEnum", TrainServer.map("displayName", "", "value", 2), "startLearnTime", System.currentTimeMillis(),
                        "studyNum", 1, "tabSource", 1, "gxRecord", c.gxRecord));
            }
            return TrainingApi.page(call, list);
        });
    }

    private List<CourseDetailApi.Courseware> coursewares(TrainingApi.Course c) {
        List<CourseDetailApi.Courseware> list = new ArrayList<>();
        for (CourseDetailApi.Courseware w : server.course.coursewares.values()) if (w.courseId.equals(c.id)) list.add(w);
        return list;
    }

    /** The share of the course's length that the learner has played, in percent; a finished course is 100. */
    private int percentage(String mobile, TrainingApi.Course c) {
        if (c.progress == 3) return 100;
        long length = 0, learnt = 0;
        for (CourseDetailApi.Courseware w : coursewares(c)) {
            length += w.length;
            // Progress counts only up to each courseware's length: lengths 100 and 300 with
            // progress 150 and 60 give 160 of 400, so 40.
            learnt += Math.min(w.length, server.course.progress.getOrDefault(mobile + "|" + w.id, 0L));
        }
        return length == 0 ? 0 : (int) (learnt * 100 / length);
    }
}
