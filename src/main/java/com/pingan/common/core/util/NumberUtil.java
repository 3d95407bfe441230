/*
 * Shortens large counts into compact display text with at most one decimal and no trailing .0.
 * Values below the threshold stay as plain digits; above it, en_US gets K, M and B, and any other
 * locale gets 万/萬 and 亿. formatAllNumber and numberFormat read the locale from the application
 * context through getContext on each call. numberFormat and numberFormat_EN scale by cutting
 * digits off the decimal string and rounding the rest with math. numberFormat falls back to
 * formatAllNumber when rounding reaches 10000万. isNumeric is a separate digits-only check.
 */
package com.pingan.common.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

    private static final int MILLION_COMMENT_MAX_NUM = 100000000;
    private static final int MILLION_COMMENT_MAX_NUM_EN = 1000000;

    public static final int BANNER_TYPE_MAX_NUM = 10000;
    public static final int BANNER_TYPE_MAX_HUNDRED_MILLION = 100000000;
    public static final int BANNER_TYPE_MAX_NUM_EN = BANNER_TYPE_MAX_NUM / 10;// 1000;
    public static final int BANNER_TYPE_MAX_BILLON_EN = BANNER_TYPE_MAX_HUNDRED_MILLION * 10;// 1000000000;


    /**
     *
     * 根据获取的值的规则。对于英文环境，需要放大10倍。需要取万情况下，其取万单位变成千，
     * 1w => 10k
     */
    public static String formatAllNumber(long value) {
        String tempStr = null;
        String language = getContext().getResources().getConfiguration().locale.toString();
        if (language != null && language.equals(Locale.US.toString())) {
            tempStr = formatAllNumber_EN(value);
        } else {
            if (value >= 10000 && value < MILLION_COMMENT_MAX_NUM) {
                tempStr = numberFormat(value).toString();
            } else if (value >= MILLION_COMMENT_MAX_NUM) {
                // For example, 123456789 gives 1.2 and then "1.2亿", while 200000000 gives "2.0",
                // whose .0 is cut to give "2亿". %.1f leaves exactly one decimal, so .0 can only be
                // that decimal.
                float num = value / (float) 1e8;
                tempStr = String.format(Locale.US, "%.1f", num);
                int indexOf = tempStr.indexOf(".0");
                if (indexOf != -1) {
                    tempStr = tempStr.substring(0, tempStr.length() - 2);
                }
                StringBuffer buffer = new StringBuffer(tempStr);
                buffer.append("亿");
                tempStr = buffer.toString();
            } else {
                tempStr = String.valueOf(value);
            }
        }
        return tempStr;
    }

    public static String formatAllNumber_EN(long value) {
        String tempStr = null;
        if (value >= 1000 && value < MILLION_COMMENT_MAX_NUM_EN) {
            tempStr = numberFormat_EN(value).toString();
        } else if (value >= MILLION_COMMENT_MAX_NUM_EN && value < 10e8) {
            float num = value / 10e5f;
            boolean flag = false;
            if (num/1000 >= 1) {
                flag = true;
                num = num / 1000;
            }
            tempStr = String.format("%.1f", num);
            int indexOf = tempStr.indexOf(".0");
            if (indexOf != -1) {
                tempStr = tempStr.substring(0, tempStr.length() - 2);
            }
            StringBuffer buffer = new StringBuffer(tempStr);
            if (flag) {
                buffer.append("B");
            } else {
                buffer.append("M");
            }
            tempStr = buffer.toString();
        } else if (value >= 10e8) {
            float num = value / 10e8f;
            tempStr = String.format("%.1f", num);
            int indexOf = tempStr.indexOf(".0");
            if (indexOf != -1) {
                tempStr = tempStr.substring(0, tempStr.length() - 2);
            }
            StringBuffer buffer = new StringBuffer(tempStr);
            buffer.append("B");
            tempStr = buffer.toString();
        } else {
            tempStr = String.valueOf(value);
        }
        return tempStr;
    }

    private static Context getContext() {
        return Utils.getApp().getApplicationContext();
    }

    /**
     * 判断是否为数字, return true 是 , return false 否
     *
     * @param content           String 被操作的对象
     * @param isCantBeStartWith0 boolean 是否可以为0打头
     */
    public static boolean isNumeric(String content, boolean isCantBeStartWith0) {
        // Only ASCII digits pass, so "-1" and "1.5" give false. When isCantBeStartWith0 is false a
        // leading 0 is rejected, as in "0123"; when it is true a leading 0 is accepted.
        if (TextUtils.isEmpty(content))
            return false;

        if (!isCantBeStartWith0 && content.startsWith("0")) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(content);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static double math(double value) {
        return math(value, 1);
    }

    public static StringBuffer numberFormat(long value) {
        String language = getContext().getResources().getConfiguration().locale.toString();
        if (language != null && language.equals(Locale.US.toString())) {
            return numberFormat_EN(value);
        }
        // Requires at least five digits, and formatAllNumber only calls it from 10000 up; shorter
        // input makes the insert index negative. Dropping two digits and inserting a point gives
        // value/10000 truncated to two decimals, and math rounds that to one: 123456 gives 12.34
        // and then "12.3万", and 20000 gives 2.00 and then "2万".
        StringBuffer result = new StringBuffer("" + value);
        int length = result.length();
        result.delete(length - 2, length);
        result.insert(result.length() - 2, ".");
        double num = math(Double.parseDouble(result.toString()));
        result.delete(0, result.length());
        result.append(num);
        int index = result.indexOf(".0");
        if (index != -1)
            result.delete(result.length() - 2, result.length());
        float s = Float.valueOf(new String(result));
        // Rounding can reach 10000, as with 99999999, which gives 9999.99 and then 10000.0; that
        // value is shown as "1亿" instead of "10000万".
        if (s >= 10000) {
            return new StringBuffer(formatAllNumber(MILLION_COMMENT_MAX_NUM)); // 四舍五入后达到一万万时按亿显示
        }
        // Locale.TAIWAN prints as zh_TW, and only that exact locale gets the traditional 萬.
        if (language != null && language.equals(Locale.TAIWAN.toString())) {
            result.append("萬");
        } else {
            result.append("万");
        }
        return result;
    }

    public static StringBuffer numberFormat_EN(long value) {
        // Cuts the units digit and inserts a point before the last two remaining digits, giving
        // value/1000 to two decimals. For example, 1234 gives 1.23 and then "1.2K"; 999999 gives
        // 999.99, which rounds to 1000.0 and becomes "1M".
        StringBuffer result = new StringBuffer("" + value);
        int length = result.length();
        result.delete(length - 1, result.length()); //去掉个位
        result.insert(result.length() - 2, "."); //百位、十位变成小数
        double s = Double.parseDouble(result.toString());
        s = math(s); //保留一位小数
        boolean flag = false;
        if (s/1000 >= 1) {
            s = s / 1000;
            flag = true;
        }
        result.delete(0, result.length());
        result.append(s);
        int index = result.indexOf(".0");
        if (index != -1)
            result.delete(result.length() - 2, result.length());
        if (flag) {
            result.append("M");
        } else {
            result.append("K");
        }
        return result;
    }

    public static double math(double value, int size) {
        // Going through Double.toString keeps the decimal as printed, so 2.35 rounds HALF_UP to
        // 2.4 rather than rounding the binary value just below it.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        return bigDecimal.setScale(size, RoundingMode.HALF_UP).doubleValue();
    }
}
