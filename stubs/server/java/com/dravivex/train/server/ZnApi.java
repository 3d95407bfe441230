package com.dravivex.train.server;

import com.dravivex.train.server.Store.User;
import com.dravivex.train.server.TrainServer.Call;
import com.dravivex.train.server.TrainServer.Fail;
import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * The pingan SDK's ZN login and user endpoints (".do", answered in its own {code, message, data},
 * code 0 for success): the image captcha a user name asks for (a PNG; its text is kept for two
 * minutes and good for one try); the SMS code sent to a user of the seed once that captcha passes
 * (printed on the console, as a gateway would send it; the account also comes RSA-encrypted with
 * this server's key, which a run hands the app as train.rsa.key, and must match the one in clear);
 * the check of that code from the device that asked for it; and the upload of an identity
 * picture, which must decode as an image.
 */
final class ZnApi {
    static final long CAPTCHA_LIFETIME = 2 * 60 * 1000, CODE_LIFETIME = 5 * 60 * 1000;
    static final int CODE_NOT_REGISTERED = -2, CODE_WRONG_CAPTCHA = -13, CODE_REFUSED = 1;
    static final String IDENTITY_READ = "2300000", IDENTITY_UNREADABLE = "2300001";
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** A captcha picture, written as the whole response. */
    static final class Image {
        final byte[] png;

        Image(byte[] png) {
            this.png = png;
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        }
    }

    static final class Code {
        final String text, deviceId;
        final long expires;

        Code(String text, String deviceId, long lifetime) {
            this.text = text;
            this.deviceId = deviceId;
            this.expires = System.currentTimeMillis() + lifetime;
        }
    }

    private final Store store;
    private final KeyPair keys;
    /** The public key in Base64 (X.509), as the app's train.rsa.key takes it. */
    final String publicKey;
    /** user name -> the text of its last image captcha */
    final Map<String, Code> captchas = new ConcurrentHashMap<>();
    /** account -> the SMS code last sent to it */
    final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** path -> identity picture uploaded */
    final Map<String, byte[]> identityImages = new ConcurrentHashMap<>();

    ZnApi(TrainServer server) {
        store = server.store;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        System.out.println("[zn] train.rsa.key=" + publicKey);
        server.on("learn-login/getSafeImgCaptcha.do", call -> captchaImage(call.required("userName")));
        server.on("learn-login/sendVerCodeCaptcha.do", this::sendCode);
        server.on("learn-login/checkOpt.do", this::checkCode);
        server.on("learn/app/clientapi/user/verify/uploadIdentifyImage.do", this::uploadIdentity);
    }

    /** A new captcha for the user name, drawn as a PNG. */
    private Image captchaImage(String userName) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(CAPTCHA_LETTERS.charAt(TrainServer.RANDOM.nextInt(CAPTCHA_LETTERS.length())));
        captchas.put(userName, new Code(text.toString(), null, CAPTCHA_LIFETIME));
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xEEEEEE));
        graphics.fillRect(0, 0, 100, 40);
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        for (int i = 0; i < 4; i++) {
            graphics.setColor(new Color(TrainServer.RANDOM.nextInt(160), TrainServer.RANDOM.nextInt(160), TrainServer.RANDOM.nextInt(160)));
            graphics.drawString(String.valueOf(text.charAt(i)), 8 + 22 * i, 28 + TrainServer.RANDOM.nextInt(8) - 4);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Image(out.toByteArray());
    }

    /** Form {account, encryptedAccount, deviceId, captchaCode, bizType, appId}. */
    private Object sendCode(Call call) {
        Map<String, String> form = form(call);
        String account = required(form, "account"), deviceId = required(form, "deviceId");
        Code captcha = captchas.remove(account);
        if (captcha == null || captcha.expires < System.currentTimeMillis()
                || !captcha.text.equalsIgnoreCase(required(form, "captchaCode"))) {
            return reply(CODE_WRONG_CAPTCHA, "图形验证码错误或已过期，请刷新后重新输入", null);
        }
        if (!(account + deviceId).equals(decrypt(required(form, "encryptedAccount")))) {
            return reply(CODE_REFUSED, "账号校验失败", null);
        }
        User user = store.users.get(account);
        if (user == null || user.guest) return reply(CODE_NOT_REGISTERED, "该手机号未注册", null);
        String code = String.format("%06d", TrainServer.RANDOM.nextInt(1000000));
        codes.put(account, new Code(code, deviceId, CODE_LIFETIME));
        System.out.println("[sms gateway] text code for " + account + ": " + code);
        return reply(0, "", null);
    }

    /** Query {account, type 0 (SMS code), optValue, deviceId}: a right code passes once. */
    private Object checkCode(Call call) {
        String account = call.required("account");
        if (!"0".equals(call.param("type"))) throw new Fail(400, "type must be 0");
        Code code = codes.get(account);
        if (code == null || code.expires < System.currentTimeMillis() || !code.deviceId.equals(call.param("deviceId"))
                || !code.text.equals(call.param("optValue"))) {
            return reply(CODE_REFUSED, "验证码错误或已过期", null);
        }
        codes.remove(account);
        return reply(0, "", null);
    }

    /** Form {identifyImgBase64, phoneModel, imgType}: a picture that decodes is kept. */
    private Object uploadIdentity(Call call) {
        Map<String, String> form = form(call);
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(required(form, "identifyImgBase64"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (!decodes(image)) {
            return reply(0, "", TrainServer.map("code", IDENTITY_UNREADABLE, "message", "证件照片无法识别，请重新拍摄"));
        }
        String path = "identity/" + TrainServer.randomHex(8) + "." + required(form, "imgType").toLowerCase();
        identityImages.put(path, image);
        return reply(0, "", TrainServer.map("code", IDENTITY_READ, "message", "", "identifyImgPath", path));
    }

    private static boolean decodes(byte[] image) {
        try {
            return image.length > 0 && ImageIO.read(new ByteArrayInputStream(image)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    static TrainServer.Whole reply(int code, String message, Object data) {
        TrainServer.Whole whole = new TrainServer.Whole();
        whole.put("code", code);
        whole.put("message", message);
        if (data != null) whole.put("data", data);
        return whole;
    }

    /** The url-encoded form of a POST body. */
    static Map<String, String> form(Call call) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(call.payload, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) throw new Fail(400, name + " is missing");
        return value;
    }
}
