package com.dravivex.train.server;

import com.dravivex.train.server.Store.User;
import com.dravivex.train.server.TrainServer.Fail;
import java.util.Arrays;

/** The endpoints of the "my" tab: learning counts, the face check test, and the log upload. */
final class MyApi {

    MyApi(TrainServer server) {
        Store store = server.store;
        // LearnInfoBean: type 2 counts the courses learnt, type 3 the minutes
        server.on("training/person/course/countMyCourse", call -> {
            User user = call.user();
            return Arrays.asList(TrainServer.map("type", 2, "text", "已学课程", "count", user.courses),
                    TrainServer.map("type", 3, "text", "学习时长(分钟)", "count", user.minutes));
        });
        // ManualMathFaceResultsBean: the test needs a portrait on file (else tip 2) and is not
        // needed once passed (tip 1)
        server.on("employee_api/employee_base_info/face_check_info", call -> {
            User user = call.user();
            return TrainServer.map("can_face_check", user.portrait && !user.faceChecked,
                    "tip_code", !user.portrait ? 2 : user.faceChecked ? 1 : 0);
        });
        server.on("employee_api/employee_base_info/update_face_check", call -> {
            User user = call.user();
            if (!user.portrait) throw new Fail(100, "no portrait on file");
            user.faceChecked |= Boolean.parseBoolean(call.required("is_success"));
            return TrainServer.map();
        });
        // The body is the log file of the day named in the fileDate header
        server.on("logan/upload.json", call -> {
            call.session();
            String fileDate = call.headers.getFirst("fileDate");
            if (fileDate == null || call.payload.length == 0) throw new Fail(400, "fileDate or the log file is missing");
            store.logUploads.add(new Store.LogUpload(call.headers.getFirst("empId"), call.headers.getFirst("mobile"), fileDate, call.payload));
            return TrainServer.map();
        });
    }
}
