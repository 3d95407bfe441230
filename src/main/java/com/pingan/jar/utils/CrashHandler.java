/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies, it
 * gathers the app version and every Build field into a map, and writes them with the stack trace
 * chain to a timestamped log file on external storage. It then cancels notifications, finishes
 * tracked activities and kills the process. init must be called first, because it stores the
 * Context that the later steps read and saves the previous default handler. The deviceInfo map is
 * state shared between collectDeviceInfo, which fills it, and saveCrashInfoToFile, which reads it,
 * so handleException runs collection before saving.
 */
package com.pingan.jar.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.pingan.common.core.log.ZNLog;
import com.pingan.jar.base.PinganBaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 这是一个异常捕捉器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** CrashHandler实例 */
    private static CrashHandler instance = new CrashHandler();
    /** 程序的Context对象 */
    private Context appContext;
    /** 用来保存设备的信息 */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /** 用于格式化日期,作为日志文件名的一部分 */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        // Returns the single instance, which the static initializer creates when the class loads.
        return instance;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context context) {

        try {

            PackageManager pm = context.getPackageManager();
            // Only versionName and versionCode are taken from the PackageInfo; a null versionName
            // is stored as the text "null".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ZNLog.printStacktrace(e);
        }
        // Every declared field of Build is read by reflection and stored under its own name, such
        // as MODEL; these fields are static, so the object passed to get is ignored, and a failure
        // on one field is logged while the loop goes on.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException e) {
                ZNLog.printStacktrace(e);
            } catch (IllegalAccessException e) {
                ZNLog.printStacktrace(e);
            }
        }
        // Stored with an empty value so the key still appears in every crash log.
        deviceInfo.put("GIT_REVISION", "");
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        appContext = context;
        // The previous handler is read before this one is installed; in the reverse order the
        // saved fallback would be this object itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        // handleException returns false only for a null throwable, so the previous handler runs
        // only then; in every other case this method cleans up and ends the process itself.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }

        cancelNotifications(appContext);
        try {
            // Each activity in the application's shared list is finished; any exception from the
            // loop is logged so that the process is still killed afterwards.
            for (Activity activity : PinganBaseApplication.activities) {
                activity.finish();
            }
        }
        catch (Exception e){
            ZNLog.printStacktrace(e);
        }

        // 崩溃后自杀
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 取消通知
     */
    public void cancelNotifications(Context context) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, so none are left behind once
        // the process dies.
        nMgr.cancelAll();
    }

    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashInfoToFile(Throwable ex) {
        ZNLog.e("CrashHandler", "saveCrashInfo2File ");
        ex.printStackTrace();
        logThrowableDetails(ex);

        // Each map entry becomes a key=value line ending in CRLF, placed before the stack traces;
        // HashMap iteration means the key order is not fixed.
        StringBuffer stringBuf = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuf.append(key + "=" + value + "\r\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Walks the cause chain until getCause returns null, printing each cause's trace into the
        // same buffer.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        stringBuf.append(writer.toString());

        String time = dateFormat.format(new Date());
        // Names have one-second resolution and the stream is opened without append, so a second
        // crash saved in the same second overwrites the first file.
        String fileName = appContext.getPackageName() + "-" + time + ".log";
        // Nothing is written when external storage isn't mounted; the method then returns null,
        // just as it does after an I/O failure.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // getCrashDir has already tried to create this folder; the check below tries once
                // more with a single-level mkdir.
                File dir = new File(StorageUtils.getCrashDir());
                if (!dir.exists()) {
                    dir.mkdir();
                }
                FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
                fos.write(stringBuf.toString().getBytes());
                fos.close();

                return fileName;
            } catch (FileNotFoundException e) {
                ZNLog.printStacktrace(e);
            } catch (IOException e) {
                ZNLog.printStacktrace(e);
            }
        }
        return null;
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     * 
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Device info is collected again on every crash and needs appContext from init; the file
        // name from the save is discarded, and any non-null throwable counts as handled.
        collectDeviceInfo(appContext);
        saveCrashInfoToFile(ex);
        return true;
    }

    /**
     * Logs the cause, message and stack trace of a Throwable
     */
    private void logThrowableDetails(Throwable th) {
        ZNLog.e("CrashHandler", "getCause " +  th.getCause());
        th.getMessage();
        ZNLog.e("CrashHandler", "getMessage " + th.getMessage());

        // Each frame is logged as four separate entries: class, method, file and line.
        final StackTraceElement[] stack = th.getStackTrace();
        if (stack != null) {

            for (final StackTraceElement stackTraceElement : stack) {
                ZNLog.e("CrashHandler", "className " + stackTraceElement.getClassName());
                ZNLog.e("CrashHandler", "methodName " + stackTraceElement.getMethodName());
                ZNLog.e("CrashHandler", "fileName " + stackTraceElement.getFileName());
                ZNLog.e("CrashHandler", "line " + stackTraceElement.getLineNumber());
            }
        }
    }
}
