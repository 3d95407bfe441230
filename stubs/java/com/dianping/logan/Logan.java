// Stand-in for Logan (com.dianping.logan, native, not served): w appends one line per log to a file
// named for the day (yyyy-MM-dd) under the configured path, getAllFilesInfo lists those files with
// their sizes, and s hands each asked day's file (today's as a ".copy", as it is still written to)
// to the runnable on a background thread, or null where that day has no file.
package com.dianping.logan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Logan {

    private static File directory;

    public static void init(LoganConfig config) {
        directory = new File(config.path);
        directory.mkdirs();
    }

    public static synchronized void w(String log, int type) {
        if (directory == null) {
            return;
        }
        File file = new File(directory, today());
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(System.currentTimeMillis() + "\t" + type + "\t" + Thread.currentThread().getName() + "\t" + log + "\n");
        } catch (IOException e) {
            // A line that can't be written is lost, as logging must not break the caller.
        }
    }

    public static Map<String, Long> getAllFilesInfo() {
        Map<String, Long> info = new HashMap<>();
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().matches("\\d{4}-\\d{2}-\\d{2}")) {
                    info.put(file.getName(), file.length());
                }
            }
        }
        return info;
    }

    public static void s(String[] dates, SendLogRunnable runnable) {
        new Thread(() -> {
            for (String date : dates) {
                runnable.sendLog(fileToSend(date));
            }
        }, "logan-send").start();
    }

    private static synchronized File fileToSend(String date) {
        File file = directory == null ? null : new File(directory, date);
        if (file == null || !file.isFile()) {
            return null;
        }
        if (!date.equals(today())) {
            return file;
        }
        File copy = new File(directory, date + ".copy");
        try {
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy;
        } catch (IOException e) {
            return null;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
