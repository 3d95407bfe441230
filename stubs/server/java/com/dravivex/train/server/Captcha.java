/*
 * Issues and checks slider puzzles for the train server. issue draws a random background, copies a
 * square of it into a separate transparent strip, darkens the hole it came from, and files the
 * hole's x with a fresh key under a random token. check takes that token back exactly once,
 * decrypts the dropped point with the token's key and compares its x with the filed one; a pass
 * yields a verification string. redeem accepts that string once while it is unexpired. The puzzles
 * and verifications maps are the only state: issue and check fill them, and check and redeem drain
 * them.
 */
package com.dravivex.train.server;

import com.dravivex.train.server.TrainServer.Call;
import com.dravivex.train.server.TrainServer.Fail;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The slider captcha of CaptchaServerApi. get issues a puzzle: a background with a hole and the
 * piece cut from it (full height, transparent around the piece), with a token and an AES key.
 * check takes the drop point {x, y} as JSON, AES/ECB-encrypted with that key and base64-encoded;
 * x (the piece's left edge in background pixels) passes within TOLERANCE. Each token is checked
 * once; a pass hands out a captchaVerification that one get_checkcode call redeems.
 */
final class Captcha {
    /**
     * Sizes are in pixels, and the hole and piece are PIECE pixels square. TOLERANCE is how many
     * pixels either way the dropped x may miss the hole's x.
     */
    static final int WIDTH = 310, HEIGHT = 155, PIECE = 47, TOLERANCE = 5;
    /**
     * Two minutes in milliseconds; it serves both a puzzle and a passed check's verification.
     */
    static final long LIFETIME = 2 * 60 * 1000;

    static final class Puzzle {
        final int x;
        final String key;
        /**
         * The clock starts when issue makes the puzzle, not when it is first checked.
         */
        final long expires = System.currentTimeMillis() + LIFETIME;

        Puzzle(int x, String key) {
            this.x = x;
            this.key = key;
        }
    }

    /**
     * token -> puzzle; check removes the entry whether it passes or not, so each token gets one
     * attempt.
     */
    final Map<String, Puzzle> puzzles = new HashMap<>();
    /** captchaVerification -> when it expires. */
    private final Map<String, Long> verifications = new HashMap<>();

    Captcha(TrainServer server) {
        // Set before any image is drawn, so that AWT draws off screen where there is no display.
        System.setProperty("java.awt.headless", "true");
        // The captcha/ routes call session() first; the anonymous routes do the same work without
        // it.
        server.on("captcha/get", call -> {
            call.session();
            return issue();
        });
        server.on("captcha/check", call -> {
            call.session();
            return check(call);
        });
        server.on("captcha/anonymous/get", call -> issue());
        server.on("captcha/anonymous/check", this::check);
    }

    private Object issue() {
        // x lies in 47..262 (PIECE up to WIDTH-PIECE-1), so the hole fits whole inside the image
        // with at least a piece's width to its left. y lies in 0..107, so y + PIECE stays within
        // the 155 rows.
        int x = PIECE + TrainServer.RANDOM.nextInt(WIDTH - 2 * PIECE), y = TrainServer.RANDOM.nextInt(HEIGHT - PIECE);
        BufferedImage background = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = background.createGraphics();
        // The background is a random opaque corner-to-corner gradient, overlaid below with 15
        // translucent ovals, each 20 to 69 px across.
        graphics.setPaint(new GradientPaint(0, 0, randomColor(255), WIDTH, HEIGHT, randomColor(255)));
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < 15; i++) {
            graphics.setColor(randomColor(160));
            graphics.fillOval(TrainServer.RANDOM.nextInt(WIDTH), TrainServer.RANDOM.nextInt(HEIGHT), 20 + TrainServer.RANDOM.nextInt(50), 20 + TrainServer.RANDOM.nextInt(50));
        }
        // The piece image is full height and transparent, with the cut square drawn at row y so it
        // lines up with the hole when laid over the background.
        BufferedImage piece = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        piece.createGraphics().drawImage(background.getSubimage(x, y, PIECE, PIECE), 0, y, null);
        // The hole is darkened only after its square was copied into the piece, so the piece keeps
        // the undarkened pixels.
        graphics.setColor(new Color(0, 0, 0, 128));
        graphics.fillRect(x, y, PIECE, PIECE);
        // check uses the key string's UTF-8 bytes as the AES key, so its length must be one AES
        // accepts (16, 24 or 32 bytes).
        String token = TrainServer.randomHex(16), key = TrainServer.randomHex(8);
        puzzles.put(token, new Puzzle(x, key));
        return TrainServer.map("token", token, "secretKey", key,
                "originalImageBase64", png(background), "jigsawImageBase64", png(piece));
    }

    private Object check(Call call) {
        // Removing before any test means an expired, unreadable or failed attempt also spends the
        // token.
        Puzzle puzzle = puzzles.remove(call.required("token"));
        if (puzzle == null || puzzle.expires < System.currentTimeMillis()) throw new Fail(400, "captcha expired, load a new one");
        double x;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(puzzle.key.getBytes(StandardCharsets.UTF_8), "AES"));
            // The MIME decoder ignores line breaks in the base64 text.
            byte[] point = cipher.doFinal(Base64.getMimeDecoder().decode(call.required("pointJson")));
            x = ((Number) ((Map<?, ?>) Json.parse(new String(point, StandardCharsets.UTF_8))).get("x")).doubleValue();
        } catch (Exception e) {
            throw new Fail(400, "unreadable captcha point");
        }
        // Example: a hole at x = 120 passes a drop at 124.6 and fails one at 125.1. The point's y
        // is never read.
        if (Math.abs(x - puzzle.x) > TOLERANCE) throw new Fail(400, "captcha not passed");
        String verification = TrainServer.randomHex(16);
        verifications.put(verification, System.currentTimeMillis() + LIFETIME);
        return TrainServer.map("captchaVerification", verification);
    }

    /** True once for a captchaVerification that a passed check handed out and that has not expired. */
    boolean redeem(String verification) {
        // Removing the entry makes a second redeem of the same string false; an expired one is
        // dropped as well.
        Long expiry = verifications.remove(verification);
        return expiry != null && expiry >= System.currentTimeMillis();
    }

    private static Color randomColor(int alpha) {
        return new Color(TrainServer.RANDOM.nextInt(256), TrainServer.RANDOM.nextInt(256), TrainServer.RANDOM.nextInt(256), alpha);
    }

    /**
     * Returns the PNG as base64 text without line breaks; an IOException from ImageIO is rethrown
     * unchecked.
     */
    private static String png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
