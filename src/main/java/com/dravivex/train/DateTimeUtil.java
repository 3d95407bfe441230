/*
 * Converts between epoch-millisecond timestamps and date strings, and measures gaps between two
 * timestamps in calendar units. Every method is static and builds its own SimpleDateFormat or
 * Calendar in the default time zone, so calls share no state. minuteDiff builds on hourDiff, which
 * builds on dayOfYearDiff, which calls yearsLength to add whole year lengths across year
 * boundaries. A zero timestamp means "no time": formatTime turns 0 into "", and parseToMillis
 * returns 0 when parsing fails.
 */
package com.dravivex.train;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 类描述：Date和String的转换
 */
public class DateTimeUtil {

    public static String DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";

    public static String DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";

    public static String DATE = "yyyy-MM-dd";

    public static String DATE_CHINESE = "yyyy年MM月dd日";

    public static String DATE_TIME_MINUTE_ALT = "yyyy-MM-dd HH:mm";

    public static String SHORT_DATE = "MM/dd";

    public static String TIME_SECOND = "HH:mm:ss";

    public static String TIME_MINUTE = "HH:mm";

    public static String DATE_SLASH = "yyyy/MM/dd";

    /**
     * Formats the Date Time String to expected formatting
     *
     * @param formatter   pattern
     * @param timeStamp timeStamp
     * @return The formatted String
     */
    public static String formatTime(String formatter, long timeStamp) {

        // Zero is treated as no time, so it formats to an empty string rather than the 1970 epoch.
        if (0 == timeStamp) {
            return "";
        }

        // A fresh formatter per call means no SimpleDateFormat is shared between threads; it
        // formats in the default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter);
        return simpleDateFormat.format(new Date(timeStamp));
    }

    /**
     * parse date string to timestamp
     *
     * @param formatter 日期字符串的格式形式，如yyyy-MM-dd HH:mm:ss
     * @param date2string 需要解析的日期字符串
     * @return 日期字符串对应的时间戳
     */
    public static long parseToMillis(String formatter, String date2string) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter);
        Date date1 = null;
        try {
            date1 = simpleDateFormat.parse(date2string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that doesn't match the pattern gives 0, as a zero timestamp formats to "".
        return date1 == null ? 0 : date1.getTime();
    }

    /**
     * 格式化一个时间段
     *
     * @param duration 一个时间
     * @return 该秒转化为具体格式的字符串
     */
    public static String formatDuration(long duration) {
        String value;

        // 小时
        int hh = (int) duration / 3600;

        // 分钟
        int mm;
        if (hh > 0) {
            // With whole hours present, minutes are what remains after the hours; e.g. 3725
            // seconds gives hh=1, mm=125/60=2 and ss=5, so "1小时2分钟5秒".
            mm = (int) (duration % 3600L / 60L);
            value = hh + "小时";
        } else {
            // Under an hour, every minute comes from the total; e.g. 125 seconds gives 2分钟5秒.
            mm = (int) (duration / 60L);
            value = "";
        }

        if (mm > 0) {
            value += mm + "分钟";
        }

        // 秒
        int ss = (int) (duration % 60L);

        if (ss > 0) {
            value += ss + "秒";
        }

        // Units that are zero add nothing, so an input of 0 leaves value empty and shows as 0秒.
        if (TextUtils.isEmpty(value)) {
            return "0秒";
        }

        return value;
    }

    /**
     * 获取两个时间的日期之差
     *
     * @param currentTimeStamp 当前时间
     * @param prevTimeStamp 需要比较的时间
     * @return 在两个时间内相隔的日期
     */
    public static int dayOfYearDiff(long currentTimeStamp, long prevTimeStamp) {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentTimeStamp);
        Calendar prev = Calendar.getInstance();
        prev.setTimeInMillis(prevTimeStamp);

        int currentYear = current.get(Calendar.YEAR);
        int prevYear = prev.get(Calendar.YEAR);
        int currentDay = current.get(Calendar.DAY_OF_YEAR);
        int prevDay = prev.get(Calendar.DAY_OF_YEAR);

        int diffYear = currentYear - prevYear;

        // Across year boundaries, add the length of each earlier year; e.g. Dec 31, 2023 (day 365) to
        // Jan 1, 2024 (day 1) gives 1 - 365 + 365 = 1.
        if (diffYear > 0) {
            // 如果相隔的年份大于0，则最大天数=相隔的天数+之前各年的最大天数
            return currentDay - prevDay + yearsLength(prev, diffYear);
        } else if (diffYear < 0) {
            // When current falls in an earlier year the result is negative: current Dec 31, 2023
            // (day 365) and prev Jan 1, 2024 (day 1) give 365 - 1 - 365 = -1.
            return currentDay - prevDay - yearsLength(current, -diffYear);
        }

        return currentDay - prevDay;
    }

    /**
     * Sums the actual day counts of the given number of consecutive years, starting with start's
     * year, so 2023 then 2024 gives 365 + 366. The clone leaves the caller's Calendar unchanged,
     * and moving to day 1 keeps each yearly add on Jan 1.
     */
    private static int yearsLength(Calendar start, int years) {
        Calendar year = (Calendar) start.clone();
        year.set(Calendar.DAY_OF_YEAR, 1);
        int days = 0;
        for (int i = 0; i < years; i++) {
            days += year.getActualMaximum(Calendar.DAY_OF_YEAR);
            year.add(Calendar.YEAR, 1);
        }
        return days;
    }

    /**
     * 获取两个时间间相隔的小时数
     *
     * @param currentTimeStamp 当前时间
     * @param prevTimeStamp 需要比较的时间
     * @return 在两个时间内相隔的小时
     */
    public static int hourDiff(long currentTimeStamp, long prevTimeStamp) {
        // Counts hour boundaries crossed and ignores minutes: 23:00 to 01:00 the next day gives 1
        // - 23 + 1*24 = 2, and 10:59 to 11:00 gives 1.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentTimeStamp);
        Calendar prev = Calendar.getInstance();
        prev.setTimeInMillis(prevTimeStamp);

        // 当前时间中的小时
        int currentHour = current.get(Calendar.HOUR_OF_DAY);
        // 需要比较时间中的小时
        int prevHour = prev.get(Calendar.HOUR_OF_DAY);
        // 相隔的小时 = 小时差 + 日期之差 * 24
        return currentHour - prevHour + (dayOfYearDiff(currentTimeStamp, prevTimeStamp) * 24);
    }

    /**
     * 获取两个时间间相隔的分钟个数
     *
     * @param currentTimeStamp 当前时间
     * @param prevTimeStamp 需要比较的时间
     * @return 在两个时间内相隔的分钟
     */
    public static int minuteDiff(long currentTimeStamp, long prevTimeStamp) {
        // Counts minute boundaries the same way and ignores seconds: 10:59 to 11:01 gives 1 - 59 +
        // 1*60 = 2.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentTimeStamp);
        Calendar prev = Calendar.getInstance();
        prev.setTimeInMillis(prevTimeStamp);

        int currentMinute = current.get(Calendar.MINUTE);
        int prevMinute = prev.get(Calendar.MINUTE);

        // 相隔的分钟 = 分钟差 + 小时之差 * 60
        return currentMinute - prevMinute + (hourDiff(currentTimeStamp, prevTimeStamp) * 60);
    }

    /**
     * 获取两个日期相隔的天数
     * @param target 需要比较的日期
     * @param current 当前的日期
     * @return 相隔的天数
     */
    public static int daysBetween(long target, Long current) {
        // Elapsed milliseconds are divided by one day and truncated toward zero, so 36 hours gives
        // 1 and a target later than current gives a negative count. A null current throws
        // NullPointerException when it is unboxed.
        Calendar calst = Calendar.getInstance();
        calst.setTimeInMillis(target);
        Calendar calend = Calendar.getInstance();
        calend.setTimeInMillis(current);
        return (int) ((calend.getTimeInMillis() - calst.getTimeInMillis()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 获取两个日期相隔的年数
     * @param target 需要比较的日期
     * @param current 当前的日期
     * @return 相隔的年
     */
    public static int yearDiff(long target, Long current) {
        Calendar calst = Calendar.getInstance();
        calst.setTimeInMillis(target);
        Calendar calend = Calendar.getInstance();
        calend.setTimeInMillis(current);
        // Only calendar years are compared, so Dec 31 to the next Jan 1 counts as 1.
        int startYear = calst.get(Calendar.YEAR);
        int endYear = calend.get(Calendar.YEAR);
        return endYear - startYear;
    }

    // 将日期转换成星期
    public static String weekdayName(long dateInMills) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(dateInMills));
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 maps Monday to 1 and
        // Sunday to 0, which falls to the default case.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekDay) {
            case 1:
                return "周一";

            case 2:
                return "周二";

            case 3:
                return "周三";

            case 4:
                return "周四";

            case 5:
                return "周五";

            case 6:
                return "周六";

            default:
                return "周日";
        }
    }

    /**
     * 判断一个日期是否是今天
     * @param targetTime 需要被判断的时间
     * @return 是否是今天
     */
    public static boolean isToday(long targetTime){
        Date target = new Date(targetTime);
        Date current = new Date();
        // Both dates are formatted with the same day pattern in the default time zone, so equal
        // strings mean the target is on today's calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDay = sdf.format(current);
        String lastDay = sdf.format(target);
        return nowDay.equals(lastDay);
    }
}
