package com.pingan.course.module.ai.face.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;

import com.pingan.ai.face.entity.PaFaceDetectFrame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Pictures of the face frames: a camera frame (NV21) as an upright bitmap, and as the Base64 JPEG
 * the face checks upload.
 */
public class FaceBitmapUtil {

    /**
     * The NV21 frame of width x height as a bitmap, turned upright by orientation degrees.
     */
    public static Bitmap getBitmap(int width, int height, byte[] nv21, int orientation) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int c = 1192 * Math.max(luma, 0);
                int r = clamp((c + 1634 * v) >> 10);
                int g = clamp((c - 833 * v - 400 * u) >> 10);
                int b = clamp((c + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (orientation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * The frame as a JPEG of at most maxBytes where the quality allows (lowered in steps of 10,
     * down to 10), in Base64 without line breaks.
     */
    public static String frameToBase64(PaFaceDetectFrame frame, long maxBytes) {
        Bitmap bitmap = getBitmap(frame.frmaeWidth, frame.frameHeight, frame.frame, frame.frmaeOri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } while (out.size() > maxBytes && quality > 10);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The text as UTF-8 (how the image's Base64 goes into the request body).
     */
    public static String getStringUtf_8(String text) {
        return text == null ? "" : new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    private static int clamp(int value) {
        return Math.min(255, Math.max(0, value));
    }
}
