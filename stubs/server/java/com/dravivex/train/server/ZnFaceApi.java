package com.dravivex.train.server;

import static com.dravivex.train.server.RegulatoryApi.picture;
import static com.dravivex.train.server.ZnApi.form;
import static com.dravivex.train.server.ZnApi.reply;
import static com.dravivex.train.server.ZnApi.required;

import com.dravivex.train.server.TrainServer.Call;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pingan SDK's ZN face endpoints (".do", answered in its own {code, message, data}, code 0 for
 * success). There is no face engine here: as the regulatory stand-in does, a face that decodes as
 * a picture matches, an empty or broken one does not. The ZN calls carry no session in this app,
 * so a device is known by its deviceId: the face collected on it (with the mobile of a user of
 * the seed) makes it that user's login phone. Entering the live home asks for a face check while
 * the device has no face collected or is not the login phone (zn.requireFaceLogin in the seed,
 * default on). The ID card check looks the card up among the people on record (gx.person.*) and
 * needs the card's picture uploaded before (ZnApi); applications for a manual check are kept for
 * review.
 */
final class ZnFaceApi {
    /** The ID card check's result codes, as the app reads them (the last two digits dropped). */
    static final String ID_MATCH = "2300000", ID_INFO_MISMATCH = "2340100", ID_NO_PICTURE = "2340300", ID_PHOTO_UNREADABLE = "2340500";
    static final int CODE_REFUSED = 1;

    private final Store store;
    private final TrainServer server;
    boolean requireFaceLogin;
    /** deviceId -> the mobile whose face was collected on it */
    final Map<String, String> collected = new ConcurrentHashMap<>();
    /** the devices that are their user's login phone */
    final Set<String> loginPhones = ConcurrentHashMap.newKeySet();
    /** mobile -> the face collected */
    final Map<String, byte[]> faces = new ConcurrentHashMap<>();
    /** ID card number -> the face that passed the ID card check */
    final Map<String, byte[]> verified = new ConcurrentHashMap<>();
    /** ID card number -> the face sent for a manual check */
    final Map<String, byte[]> reviews = new ConcurrentHashMap<>();

    ZnFaceApi(TrainServer server) {
        store = server.store;
        this.server = server;
        requireFaceLogin = Boolean.parseBoolean(store.seed.getProperty("zn.requireFaceLogin", "true"));
        server.on("learn-login/clientapi/user/uploadFaceImg.do", this::collect);
        server.on("learn-login/clientapi/user/verifyFace.do", call -> {
            boolean match = picture(required(form(call), "faceImgBase64")) != null;
            return reply(0, "", TrainServer.map("code", match ? 1 : 0, "msg", match ? "" : "人脸比对未通过"));
        });
        server.on("learn/app/clientapi/user/verify/idComparison.do", this::compareWithIdCard);
        server.on("learn/app/clientapi/user/verify/applyArtificialVerify.do", call -> {
            Map<String, String> form = form(call);
            required(form, "realName");
            reviews.put(required(form, "nationalId"), Base64.getMimeDecoder().decode(required(form, "faceImgBase64")));
            return reply(0, "", TrainServer.map());
        });
        server.on("learn/app/clientapi/live/school/homepage/canEnterNewHomePage.do", call -> {
            String deviceId = call.required("deviceId");
            return reply(0, "", TrainServer.map("isCollectFace", collected.containsKey(deviceId) ? 1 : 0,
                    "isLoginPhone", loginPhones.contains(deviceId) ? 1 : 0, "isRequireFaceLogin", requireFaceLogin ? 1 : 0));
        });
    }

    /**
     * Form {userId: the mobile, sessionId: the face (the capture screen posts its picture there),
     * token: the SMS code it passed, deviceId}: a face that decodes is kept as the user's.
     */
    private Object collect(Call call) {
        Map<String, String> form = form(call);
        String mobile = required(form, "userId"), deviceId = required(form, "deviceId");
        Store.User user = store.users.get(mobile);
        if (user == null || user.guest) return reply(CODE_REFUSED, "该手机号未注册", null);
        byte[] face = picture(form.get("sessionId"));
        TrainServer.Whole answer = reply(0, face == null ? "未检测到人脸，请重新采集" : "", null);
        answer.put("uploaded", face != null);
        if (face == null) return answer;
        faces.put(mobile, face);
        collected.put(deviceId, mobile);
        loginPhones.add(deviceId);
        return answer;
    }

    /**
     * Form {nationalId, name, faceImgBase64, identifyImgPath, ...}: the card's holder on record, the
     * card's picture uploaded before (ZnApi), then the face.
     */
    private Object compareWithIdCard(Call call) {
        Map<String, String> form = form(call);
        String id = required(form, "nationalId");
        if (!required(form, "name").equals(store.seed.getProperty("gx.person." + id))) {
            return reply(0, "", TrainServer.map("code", ID_INFO_MISMATCH, "message", "姓名与证件号码不一致"));
        }
        if (!server.zn.identityImages.containsKey(String.valueOf(form.get("identifyImgPath")))) {
            return reply(0, "", TrainServer.map("code", ID_NO_PICTURE, "message", "未找到证件照片"));
        }
        byte[] face = picture(form.get("faceImgBase64"));
        if (face == null) return reply(0, "", TrainServer.map("code", ID_PHOTO_UNREADABLE, "message", "照片不清晰，无法解析"));
        verified.put(id, face);
        return reply(0, "", TrainServer.map("code", ID_MATCH, "message", ""));
    }
}
