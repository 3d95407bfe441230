/*
 * Detects a display notch and its height on phones from several vendors. It probes vendor or
 * hidden platform APIs through reflection, or checks a package-manager feature flag.
 * getNotchHeight and hasNotchScreen test the vendors in the same fixed order (Xiaomi, Huawei,
 * OPPO, vivo) and stop at the first match. Reflection failures are caught inside each reflective
 * probe and reported as no notch, so on a device lacking a vendor's API the check moves on. The
 * OPPO height is a fixed 80 with no density conversion.
 */
package com.pingan.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.SizeUtils;
import com.pingan.common.core.log.ZNLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 刘海屏工具类
 *
 */
@SuppressWarnings({"unused", "RedundantIfStatement"})
public class NotchScreenUtils {
    private static final String TAG = "NotchScreenUtils";
    private static final int VIVO_NOTCH = 0x00000020;// 是否有刘海

    // Reads an integer system property through the hidden android.os.SystemProperties.getInt with
    // default 0, but only when the manufacturer is Xiaomi. On other devices, or if reflection
    // fails, the result is 0. The class is passed as receiver, which a static method ignores.
    public static int getInt(String key, Activity activity) {
        int result = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("unchecked")
                Class<?>[] paramTypes = new Class<?>[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                @SuppressWarnings("unchecked")
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                params[1] = new Integer(0);
                result = (Integer) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                ZNLog.printStacktrace(e);
            } catch (NoSuchMethodException e) {
                ZNLog.printStacktrace(e);
            } catch (IllegalAccessException e) {
                ZNLog.printStacktrace(e);
            } catch (IllegalArgumentException e) {
                ZNLog.printStacktrace(e);
            } catch (InvocationTargetException e) {
                ZNLog.printStacktrace(e);
            }
        }
        if (result == 1) {
            ZNLog.i(TAG, "小米刘海屏");
        }
        return result;
    }

    // A Xiaomi notch (ro.miui.notch equal to 1) is sized as the status bar height. Returns 0 when
    // no vendor reports a notch.
    public static int getNotchHeight(Activity activity) {
        if (getInt("ro.miui.notch", activity) == 1) {
            return getStatusBarHeight(activity);
        }
        if (hasNotchAtHuawei(activity)) {
            return getNotchSizeAtHuawei(activity);
        }
        if (hasNotchAtOPPO(activity)) {
            return getNotchSizeAtOppo();
        }
        if (hasNotchAtVivo(activity)) {
            return getNotchSizeAtVivo(activity);
        }
        return 0;
    }

    /**
     * 获取华为刘海的高度
     *
     * @param context 上下文
     * @return 尺寸（px）
     */
    private static int getNotchSizeAtHuawei(Context context) {
        // Starts as {0, 0} so that a failed reflective call still yields 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The second element of the returned array is taken as the height.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            ZNLog.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            ZNLog.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            ZNLog.e("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * 获取OPPO刘海的尺寸：固定为80
     *
     * @return 尺寸
     */
    private static int getNotchSizeAtOppo() {
        return 80;
    }

    /**
     * 获取vivo刘海的尺寸：32dp
     *
     * @param context 上下文
     * @return 尺寸（px）
     */
    private static int getNotchSizeAtVivo(Context context) {
        // SizeUtils.dp2px scales by screen density, so with density 3.0 this is 96 px.
        return SizeUtils.dp2px(32.0F);
    }

    /**
     * 获取状态栏高度 -- 当做刘海的尺寸
     *
     * @param context 上下文
     * @return 高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's internal status_bar_height dimension id by reflection, then
        // lets the app's resources convert it to pixels; any failure gives 0.
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            ZNLog.printStacktrace(e);
        }
        return 0;
    }

    /**
     * 判断是否是华为手机带刘海
     *
     * @param context 上下文
     * @return 结果
     */
    private static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The class object is passed as receiver, which a static method ignores. The final
            // Throwable catch also silences errors such as linkage errors.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            if (ret) {
                ZNLog.i(TAG, "华为刘海屏");
            }
        } catch (ClassNotFoundException e) {
            ZNLog.e(TAG, "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            ZNLog.e(TAG, "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            ZNLog.e(TAG, "hasNotchAtHuawei Exception");
        } catch (Throwable ex) {
        }
        return ret;
    }

    /**
     * 判断是否是OPPO手机带刘海
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // No reflection here: the OPPO notch is announced as a system feature, and an unknown
        // feature name simply gives false.
        boolean ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (ret) {
            ZNLog.i(TAG, "OPPO刘海屏");
        }
        return ret;
    }

    /**
     * 判断是否是vivo手机带刘海
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            //参数类型
            @SuppressWarnings("unchecked")
            Class<?>[] types = new Class[1];
            types[0] = int.class;
            @SuppressWarnings("unchecked")
            Method get = FtFeature.getMethod("isFeatureSupport", types);
            //参数
            Object[] params = new Object[1];
            // Autoboxes to the Integer that the reflective isFeatureSupport(int) call expects.
            params[0] = VIVO_NOTCH;
            ret = (boolean) get.invoke(FtFeature, params);
            if (ret) {
                ZNLog.i(TAG, "vivo刘海屏");
            }
        } catch (ClassNotFoundException e) {
            ZNLog.e(TAG, "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            ZNLog.e(TAG, "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            ZNLog.e(TAG, "hasNotchAtVivo Exception");
        } catch (Throwable throwable) {
        }
        return ret;
    }

    public static boolean hasNotchScreen(Activity activity) {
        // The short-circuit order matches getNotchHeight, so later vendor probes run only when
        // earlier ones report no notch.
        return getInt("ro.miui.notch", activity) == 1 ||
                hasNotchAtHuawei(activity) ||
                hasNotchAtOPPO(activity)
                || hasNotchAtVivo(activity);
    }

    /**
     * 判断是否是小米手机
     *
     * @return 结果
     */
    public static boolean isXiaomi() {
        // Exact, case-sensitive match against Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }
}
