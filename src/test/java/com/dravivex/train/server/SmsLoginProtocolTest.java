package com.dravivex.train.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Scanner;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Test;

public class SmsLoginProtocolTest {
    private final TrainServer server;
    private final String base;

    public SmsLoginProtocolTest() throws IOException {
        server = new TrainServer();
        base = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void captchaThenSmsCodeThenTokenUnlocksTheUserStatus() throws Exception {
        Map<?, ?> puzzle = data(call("captcha/anonymous/get", "{\"captchaType\":\"blockPuzzle\",\"appId\":\"app\"}", null));
        String token = (String) puzzle.get("token");
        assertFalse(((String) puzzle.get("jigsawImageBase64")).isEmpty());
        // The answer is built from the server's own puzzle state: the puzzle's x plus 3, with y
        // 5.0, written as JSON. It is AES-encrypted under the secretKey that the captcha handed
        // out, then Base64-encoded. The check accepts this point, so an offset of 3 from x passes.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(((String) puzzle.get("secretKey")).getBytes(StandardCharsets.UTF_8), "AES"));
        String point = Base64.getEncoder().encodeToString(cipher.doFinal(
                ("{\"x\":" + (server.captcha.puzzles.get(token).x + 3) + ".0,\"y\":5.0}").getBytes(StandardCharsets.UTF_8)));
        String check = "{\"captchaType\":\"blockPuzzle\",\"pointJson\":\"" + point + "\",\"token\":\"" + token + "\"}";
        String verification = (String) data(call("captcha/anonymous/check", check, null)).get("captchaVerification");
        // Sending the same check again is refused, because a captcha token verifies only once.
        assertEquals(false, call("captcha/anonymous/check", check, null).get("result"));

        String codeUrl = "person_ucenter_auth/mobile_login/get_checkcode/?mobile=13800000001&voice=0&token=" + verification;
        // The server prints the SMS code to standard output instead of sending it. The test
        // captures System.out for this one call and restores it in finally, so a failing call does
        // not leave the output redirected.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            data(call(codeUrl, null, null));
        } finally {
            System.setOut(console);
        }
        // The greedy pattern drops everything up to the last ": " on the printed line. For
        // example, a line ending in ": 123456" leaves "123456".
        String code = printed.toString().trim().replaceAll(".*: ", "");
        // A second code request with the same captcha verification is refused.
        assertEquals(false, call(codeUrl, null, null).get("result"));

        String login = "person_ucenter_auth/mobile_login/get_token/?mobile=13800000001&code=" + code;
        String accessToken = (String) data(call(login, null, null)).get("accesstoken");
        // Once exchanged for a token, the code is spent.
        assertEquals(false, call(login, null, null).get("result"));
        Map<?, ?> status = data(call("person_ucenter_auth/miniprogram_login/get_user_status/", null, accessToken));
        assertEquals("E1001", status.get("emp_id"));
        assertEquals(true, status.get("is_binding"));
        // Without the accesstoken header, the refusal arrives in a successful HTTP response, with
        // 401 inside the envelope; an HTTP error status would make getInputStream throw. The
        // parser gives numbers as doubles, hence 401.0.
        Map<?, ?> refused = call("person_ucenter_auth/miniprogram_login/get_user_status/", null, null);
        assertEquals(401.0, refused.get("resultcode"));
        assertEquals(false, refused.get("result"));
    }

    /**
     * Fails with the whole envelope as the message when result is false. A missing result unboxes
     * null and throws a NullPointerException.
     */
    private static Map<?, ?> data(Map<?, ?> envelope) {
        assertTrue(String.valueOf(envelope), (Boolean) envelope.get("result"));
        return (Map<?, ?>) envelope.get("data");
    }

    /** GET without a body, else POST; the envelope. */
    private Map<?, ?> call(String path, String body, String accessToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        if (accessToken != null) connection.setRequestProperty("accesstoken", accessToken);
        if (body != null) {
            // setDoOutput(true) makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\A" delimiter makes the whole response body a single token.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return (Map<?, ?>) Json.parse(scanner.useDelimiter("\\A").next());
        }
    }
}
