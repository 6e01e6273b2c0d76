/*
 * Static helpers convert between yyyy-MM-dd style strings, millisecond timestamps and calendar
 * fields. Each call builds its own SimpleDateFormat or Calendar, so no formatter state is shared
 * between calls or threads. Parsing methods catch ParseException, print the stack trace and return
 * a fallback ("", 0 or true) instead of throwing. All formatting and field extraction use the
 * default time zone. getDays builds on formatToLong, and secToTime relies on unitFormat for
 * two-digit padding.
 */
package com.selleto.lib.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatDate2Simple (String dateValue) {
        if (StringUtils.isEmpty(dateValue)) {
            return "";
        }
        String result = "";
        // Parsing and formatting with the same pattern normalises the input; the default lenient
        // parser accepts "2020-1-5" and yields "2020-01-05". An unparseable value gives "".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(dateValue);
            result = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDate (String dateValue) {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        try {
            Date date = formatter.parse(dateValue);
            // Produces unpadded Chinese year/month/day text, e.g. "2020-03-07" becomes 2020年3月7日,
            // because month is zero-based and the year is stored offset by 1900.
            result = (date.getYear() + 1900) + "年";
            result += (date.getMonth() + 1 ) + "月";
            result += date.getDate() + "日";

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatTimeSimple(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // format(Object) takes the boxed long as epoch milliseconds.
        return format.format(time);
    }

    /**
     * @param ts 时间戳
     * @return 格式为"HH:mm:ss"格式的字符串
     */
    public static String formatTime(long ts){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return format.format(ts);
    }

    /**
     * @param ts 时间戳
     * @return 格式为"yyyy-MM-dd HH:mm:ss"格式的字符串
     */
    public static String formatDateAndTime(long ts) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(ts);
    }

    /**
     * @param ts 时间戳
     * @return 格式为"yyyy/M/d HH:mm:ss"格式的字符串
     */
    public static String formatDateAndTimeStyle2(long ts) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d HH:mm:ss", Locale.CHINA);
        return format.format(ts);
    }

    /**
     * @param ts 时间戳
     * @return 格式为"yyyy-MM-dd"格式的字符串
     */
    public static String formatDate(long ts) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(ts);
    }

    /**
     * @param time 格式化好的日期
     * @param format 时间格式
     * @return 时间戳
     */
    public static long formatToLong(String time, String format) {
        if (StringUtils.isEmpty(time)) {
            return 0;
        }
        // The pattern comes from the caller and is interpreted in the default time zone. The
        // result is 0 both for empty input and when parsing fails.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        long t = 0;
        try {
            Date date = dateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            t = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static int formatYear(long ts) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.CHINA);
        String year = format.format(ts);
        // The digits are formatted and then parsed back, so a zero-padded "03" from the MM and dd
        // patterns below becomes 3.
        return Integer.parseInt(year);
    }

    public static int formatMonth(long ts) {
        SimpleDateFormat format = new SimpleDateFormat("MM", Locale.CHINA);
        String month = format.format(ts);
        return Integer.parseInt(month);
    }

    public static int formatDay(long ts) {
        SimpleDateFormat format = new SimpleDateFormat("dd", Locale.CHINA);
        String day = format.format(ts);
        return Integer.parseInt(day);
    }

    /**
     * @param year 年
     * @param month 月
     * @return 月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        // roll changes only the day field and wraps within the month, so stepping back from day 1
        // lands on the last day without changing the month. For example, a leap-year February
        // gives 29.
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to return 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param start 起始日期 格式为yyyy-MM-dd
     * @param end 结束日期 格式为yyyy-MM-dd
     * @return 相差的天数
     */
    public static int getDays(String start, String end) {
        int day = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Calendar st = Calendar.getInstance();
            st.setTime(format.parse(start));
            int sd = st.get(Calendar.DAY_OF_YEAR);
            st.setTime(format.parse(end));
            int ed = st.get(Calendar.DAY_OF_YEAR);
            // 这里的时间戳得到的是毫秒数
            long a = DateUtils.formatToLong(start, "yyyy-MM-dd");
            long b = DateUtils.formatToLong(end, "yyyy-MM-dd");
            // The millisecond difference is divided by 86,400,000 and rounded to the nearest whole
            // day. The result is negative when end is before start, and 0 when either string fails
            // to parse.
            long temp = b - a;
            day = (int) Math.round(temp / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    public static String getCurrentDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Calendar cl = Calendar.getInstance();
        return sdf.format(cl.getTime());
    }

    /**
     * The input must be yyyy-MM-dd, while the output uses the caller's pattern. add carries past
     * month and year ends, and a negative addSum moves backwards. Parse failure returns "".
     */
    public static String getDateAfterAdd(String oldDate, int addSum, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        String date = "";
        try {
            Date d = simpleDateFormat.parse(oldDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            calendar.add(Calendar.DATE, addSum);
            date = dateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean compareDate(String s, String e) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Returns true when s is on or before e. If either string fails to parse, the
            // exception is caught and true is returned as well.
            if(sdf.parse(s).after(sdf.parse(e))) {
                return false;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public static String getYearAfterAdd(String oldDate, int addSum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String date = "";
        try {
            Date d = simpleDateFormat.parse(oldDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            calendar.add(Calendar.YEAR, addSum);
            // Only the year is parsed and kept, so "2020" with addSum 3 gives "2023".
            date = simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String secToTime(int timer) {
        String result;
        int hour;
        int minute;
        int temp;
        // Zero or negative seconds give "00:00". Under an hour the result is mm:ss; otherwise it
        // is HH:mm:ss. For example, 125 gives "02:05" and 3725 gives "01:02:05".
        if (timer <= 0) {
            result = "00:00";
        } else {
            temp = timer / 60;
            if (temp < 60) {
                minute = temp;
                timer = timer % 60;
                result = unitFormat(minute) + ":" + unitFormat(timer);
            } else {
                hour = temp / 60;
                // Hours above 99 (timer of 360000 seconds or more) are capped at "99:59:59" so the
                // hour field stays two digits.
                if(hour > 99){
                    result = "99:59:59";
                    return result;
                }
                minute = temp % 60;
                // The remaining seconds are what is left after whole hours and minutes are
                // removed: 3725 − 3600 − 120 = 5.
                temp = timer - hour * 3600 - minute * 60;
                result = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(temp);
            }
        }
        return result;
    }

    public static String unitFormat(int i) {
        String retStr;
        // Only 0 to 9 get a leading zero; negatives and values of 10 or more are returned
        // unchanged.
        if(i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
