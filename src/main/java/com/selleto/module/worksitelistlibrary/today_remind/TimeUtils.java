/*
 * Static date helpers built on Calendar, SimpleDateFormat and Date, all working in the device's
 * default time zone; each call creates its own formatter.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import com.selleto.lib.common.utils.CL;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    private String TAG = TimeUtils.class.getSimpleName();


    //当前日期，格式为 年-月-日（不补零）
    public static String dateToStampNoHour() {
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        // Calendar months start at zero, so one is added; the parts are then joined without zero
        // padding.
        int m = now.get(Calendar.MONTH) + 1;
        int d = now.get(Calendar.DAY_OF_MONTH);

        CL.e("TimeUtils", "y+\"-\"+m+\"-\"+d===" + y + "-" + m + "-" + d);
        return y + "-" + m + "-" + d;
    }

    public static int dateToInt(String s) {
        int res = 0;
        // A string without a dash yields 0; otherwise the dashes are removed and the digits
        // parsed, so 1-2-3 gives 123.
        if (s.contains("-")) {
            String result = s.replaceAll("-", "");
            res = Integer.parseInt(result);
        }
        return res;
    }

    public static long dateToStamp(String s) {
        long ts = 0;
        try {
            CL.e("LogR", "时间开始的时间===" + s);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(s);
            ts = date.getTime() ;
        } catch (Exception e) {
            CL.e("LogR", "时间转换异常===" + e);
        }
        // Stays 0 when parsing fails, so 0 also marks bad input; on success it holds local
        // midnight in milliseconds.
        return ts;
    }


    //毫秒时间戳转化为日期时间
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Throws NumberFormatException when the text is not a whole number.
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }


}
