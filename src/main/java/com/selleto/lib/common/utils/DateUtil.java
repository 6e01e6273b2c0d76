/*
 * Formats and parses yyyy-MM-dd dates in the device's default time zone and derives day gaps from
 * the parsed millisecond values. Each call creates its own SimpleDateFormat, so no formatter
 * instance is shared between threads.
 */
package com.selleto.lib.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：日期（格式yyyy-MM-dd）
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private DateUtil() {
    }

    /**
     * 今天，如2017-08-09
     */
    public static String getCurrentTimeStr() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 日期当天0点的毫秒数，后面带时间的也只取日期部分，解析不了返回0
     */
    public static long getChooseDayTime(String date) {
        if (StringUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // Slashes become dashes first, so 2017/08/09 parses like 2017-08-09. parse reads from
            // the start and ignores trailing text, so a time written after the date is dropped.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date.trim().replace('/', '-')).getTime();
        } catch (ParseException e) {
            // An unparseable date gives 0, the epoch, so countTwoDateGap against it returns a very
            // large gap rather than an error.
            return 0;
        }
    }

    /**
     * 日期的毫秒数，用于再按年、月格式化
     */
    public static long getActiveTimelong(String date) {
        return getChooseDayTime(date);
    }

    /**
     * 两个日期相差的天数 date1 - date2，如("2017-08-12","2017-08-09")为"3"，在前面时为负数
     */
    public static String countTwoDateGap(String date1, String date2) {
        long t1 = getChooseDayTime(date1);
        long t2 = getChooseDayTime(date2);
        // Rounding instead of truncating absorbs the one-hour shift of a daylight saving change:
        // 71 hours is about 2.96 days, which rounds to 3.
        return String.valueOf(Math.round((t1 - t2) / (double) DAY));
    }
}
