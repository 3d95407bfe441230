package com.dravivex.train

/**
 * Date texts of the home list: formats of a time in milliseconds, and same-day / same-year checks.
 */
object DateUtils {
    const val FORMAT_TIME = "HH:mm"
    const val FORMAT_FULL = "yyyy-MM-dd HH:mm"
    const val FORMAT_NO_YEAR = "MM-dd HH:mm"
    const val FORMAT_DATE = "yyyy-MM-dd"
    const val FORMAT_LIVE_START = "MM-dd HH:mm"

    fun format(format: String, millis: Long): String = DateTimeUtil.formatTime(format, millis)

    /** 0 when [start] and [end] fall on the same calendar day. */
    fun compareDay(start: Long, end: Long): Int = DateTimeUtil.dayOfYearDiff(end, start)

    /** 0 when [start] and [end] fall in the same year. */
    fun compareYear(start: Long, end: Long): Int = DateTimeUtil.yearDiff(start, end)

    fun getWeek(millis: Long): String = DateTimeUtil.weekdayName(millis)

    fun isToday(millis: Long): Boolean = DateTimeUtil.isToday(millis)
}
