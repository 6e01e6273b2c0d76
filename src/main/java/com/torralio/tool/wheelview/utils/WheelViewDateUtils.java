/*
 * Static helpers that turn millisecond timestamps into date and time strings or numeric parts,
 * parse date strings back into milliseconds, count the days in a month and do day arithmetic on
 * dates. Every method builds its own SimpleDateFormat or Calendar with Locale.CHINA, so no
 * formatter is shared between calls or threads. A parse failure is printed and replaced by a
 * fallback: 0, an empty string or false.
 */
package com.torralio.tool.wheelview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelViewDateUtils {

    public static String formatTimeSimple(long time) {
        // format(long) boxes the value as a Long, which DateFormat reads as milliseconds since the
        // epoch in the default time zone.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(time);
    }

    public static String formatDateAndTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time);
    }

    public static String formatDateAndTimeStyle2(long time) {
        return new SimpleDateFormat("yyyy/M/d HH:mm:ss", Locale.CHINA).format(time);
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /**
     * Parses date with the caller's pattern; a parse failure returns 0, which cannot be told apart
     * from the epoch itself.
     */
    public static long formatToLong(String date, String srcFormat) {
        SimpleDateFormat srcSdf = new SimpleDateFormat(srcFormat, Locale.CHINA);

        try {
            Date srcDate = srcSdf.parse(date);
            Calendar srcCal = Calendar.getInstance();
            srcCal.setTime(srcDate);
            return srcCal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int formatYear(long time) {
        return Integer.parseInt(new SimpleDateFormat("yyyy", Locale.CHINA).format(time));
    }

    public static int formatMonth(long time) {
        // Example: a July timestamp formats "MM" as "07", which parses to 7, so months are
        // 1-based.
        return Integer.parseInt(new SimpleDateFormat("MM", Locale.CHINA).format(time));
    }

    /**
     * month is 1-based. Setting the 1st and rolling DATE back by one wraps within the same month
     * to its last day, because roll does not change larger fields: month 2 of a leap year gives
     * 29, and month 4 gives 30.
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);    //获取年份
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;    //获取月份，0表示1月份
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);    //获取天数
    }

    /**
     * Parses yyyy-MM-dd, adds after days (a negative value goes back) and reformats in the
     * year-month-day pattern; Calendar.add carries across months, so the 30th of a 30-day month
     * plus 3 gives the 3rd of the next month. Returns "" on a parse failure.
     */
    public static String getDateAfterAdd(String date, int after) {
        SimpleDateFormat srcSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat dstSdf = new SimpleDateFormat("yyyy年MM月dd号", Locale.CHINA);

        try {
            Date startD = srcSdf.parse(date);
            Calendar startC = Calendar.getInstance();
            startC.setTime(startD);
            startC.add(Calendar.DAY_OF_MONTH, after);
            return dstSdf.format(startC.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true when sDate is on or before eDate, so equal dates give true; it returns false if
     * either string fails to parse.
     */
    public static boolean compareDate(String sDate, String eDate) {
        SimpleDateFormat srcSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date startD = srcSdf.parse(sDate);
            Date endD = srcSdf.parse(eDate);

            return !startD.after(endD);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
