package com.dravivex.train.server;

import com.dravivex.train.server.TrainServer.Call;
import com.dravivex.train.server.TrainServer.Fail;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Stand-in for the regulatory (GX) training platform that the pingan regulatory SDK calls under
 * training/trsdk/: class rosters and the people on record come from the seed (gx.*), real-name
 * records (with their photo), failed attempts and the pass tokens are kept in memory. Every
 * request must carry the SDK's signature, md5(appId + timestamp + nonce) with the seeded app id.
 * The platform's face engine can't be had here: a posted photo that decodes as a picture counts
 * as the person's face, an empty or broken one does not. A face check also fails when the name is
 * not the one on record for the ID card (or, to compare, there is no real-name record); each
 * failure counts against the person's attempts in that class. Replies are the platform's own
 * {code, message, body}, code 200 for success.
 */
final class RegulatoryApi {

    static final int CODE_NO_PERSON = 10000, CODE_NOT_IN_CLASS = 10001, CODE_BAD_SIGN = 10003,
            CODE_AUTH_FAIL = 10004, CODE_NO_TOKEN = 10005, CODE_OUT_OF_TIMES = 10009;

    private final String appId;
    private final int checkTimes;
    /** ID card number -> name, from gx.person.* */
    private final Map<String, String> people = new ConcurrentHashMap<>();
    /** training class code -> ID card numbers, from gx.class.* */
    private final Map<String, Set<String>> classes = new ConcurrentHashMap<>();
    /** ID card number -> the real-name photo posted for it */
    final Map<String, byte[]> realNames = new ConcurrentHashMap<>();
    /** ID card number | class code -> failed face checks */
    final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** ID card number | class code -> the token issued when the check passed */
    final Map<String, String> tokens = new ConcurrentHashMap<>();

    RegulatoryApi(TrainServer server) {
        appId = server.store.seed.getProperty("gx.appId", "");
        checkTimes = Integer.parseInt(server.store.seed.getProperty("gx.checkTimes", "3"));
        for (String key : server.store.seed.stringPropertyNames()) {
            String value = server.store.seed.getProperty(key);
            if (key.startsWith("gx.person.")) people.put(key.substring(10), value.trim());
            if (key.startsWith("gx.class.")) classes.put(key.substring(9), new HashSet<>(Arrays.asList(value.trim().split("\\s*,\\s*"))));
        }
        server.on("training/trsdk/checkStudentInClass", call -> {
            String id = signed(call);
            return reply(200, "", TrainServer.map("checkResult", inClass(id, call.required("trainingClassCode"))));
        });
        server.on("training/trsdk/checkNameAndIdCardNum", call -> {
            String id = signed(call);
            return reply(200, "", TrainServer.map("checkResult", validIdCard(id) && call.required("name").equals(people.get(id))));
        });
        server.on("training/trsdk/checkRealNameAuth", call -> {
            String id = signed(call);
            String key = id + "|" + call.required("trainingClassCode");
            return reply(200, "", TrainServer.map("checkResult", realNames.containsKey(id),
                    "checkTimesMax", checkTimes, "checkTimesRest", rest(key)));
        });
        server.on("training/trsdk/getRealnameImgBase64", call -> {
            byte[] photo = realNames.get(signed(call));
            if (photo == null) return reply(CODE_AUTH_FAIL, "no real-name record", null);
            return reply(200, "", TrainServer.map("faceImgBase64", Base64.getEncoder().encodeToString(photo)));
        });
        // the first check of a mainland ID card: the photo becomes the person's real-name record
        server.on("training/trsdk/realNameAuth", call -> faceCheck(call, true));
        // the face collected for other card types
        server.on("training/trsdk/postFaceImgBase64", call -> faceCheck(call, true));
        // a face compared with the real-name record
        server.on("training/trsdk/authentication", call -> faceCheck(call, false));
        server.on("training/trsdk/getComesBackToken", call -> {
            String key = signed(call) + "|" + call.required("trainingClassCode"), token = tokens.get(key);
            if (token == null) return reply(CODE_NO_TOKEN, "the check has not been passed", null);
            return reply(200, "", TrainServer.map("comesBackToken", token, "checkTimesMax", checkTimes, "checkTimesRest", rest(key)));
        });
    }

    /** Checks the signature and returns the request's ID card number. */
    private String signed(Call call) {
        String expected = md5(appId + call.required("timestamp") + call.required("nonce"));
        if (!appId.equals(call.param("appId")) || !expected.equals(call.param("sign"))) throw new Fail(CODE_BAD_SIGN, "signature check failed");
        return call.required("idCardNum");
    }

    private boolean inClass(String id, String classCode) {
        return classes.getOrDefault(classCode, new HashSet<>()).contains(id);
    }

    private int rest(String key) {
        return Math.max(0, checkTimes - failures.getOrDefault(key, 0));
    }

    /** A face check of a person in the class with attempts left; record: keep the photo as the real-name record. */
    private Object faceCheck(Call call, boolean record) {
        String id = signed(call), classCode = call.required("trainingClassCode"), key = id + "|" + classCode;
        if (!people.containsKey(id)) return reply(CODE_NO_PERSON, "no such person", null);
        if (!inClass(id, classCode)) return reply(CODE_NOT_IN_CLASS, "not in this class", null);
        if (rest(key) == 0) return reply(CODE_OUT_OF_TIMES, "no attempts left", TrainServer.map("checkTimesMax", checkTimes, "checkTimesRest", 0));
        byte[] photo = picture(call.param("faceImgBase64"));
        if (photo == null || !call.required("name").equals(people.get(id)) || (!record && !realNames.containsKey(id))) {
            failures.merge(key, 1, Integer::sum);
            return reply(CODE_AUTH_FAIL, "the face or name does not match", TrainServer.map("checkTimesMax", checkTimes, "checkTimesRest", rest(key)));
        }
        if (record) realNames.put(id, photo);
        String token = "GX" + TrainServer.randomHex(12);
        tokens.put(key, token);
        return reply(200, "passed", TrainServer.map("comesBackToken", token, "checkTimesMax", checkTimes, "checkTimesRest", rest(key)));
    }

    /** The bytes of a Base64 text that decodes as a picture, else null. */
    static byte[] picture(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
            return bytes.length > 0 && ImageIO.read(new ByteArrayInputStream(bytes)) != null ? bytes : null;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** An 18-character mainland ID card number whose last character is its check digit. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static TrainServer.Whole reply(int code, String message, Object body) {
        TrainServer.Whole whole = new TrainServer.Whole();
        whole.put("code", code);
        whole.put("message", message);
        whole.put("body", body);
        return whole;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
