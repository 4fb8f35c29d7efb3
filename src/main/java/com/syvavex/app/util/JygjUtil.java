package com.syvavex.app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dx168.patchsdk.utils.SPUtils;
import com.syvavex.app.app.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Formatters and small helpers shared by the screens. */
public class JygjUtil {
    public static final SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
    public static final SimpleDateFormat mmddFormatter = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat yymmddFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /** The bills' ctime as the server sends it, e.g. "2018年05月03日". */
    public static final SimpleDateFormat yymmddChineseFormatter = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat yyyyFormatter = new SimpleDateFormat("yyyy");

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String parerDoubleTwoPoint(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The day (at 00:00) of a bill's ctime. */
    public static Date itemToDate(String ctime) {
        try {
            synchronized (yymmddChineseFormatter) {
                return yymmddChineseFormatter.parse(ctime);
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad ctime " + ctime, e);
        }
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Whether the tab at index is visible in the stored map "tab_visible_model_tag": index i is
     * the key 1 << i (0 REBATE, 1 INVEST, 2 LIFE).
     */
    public static boolean getTabShowByIndex(int index) {
        String tags = SPUtils.get(App.getInstance(), "tab_visible_model_tag", "");
        if (TextUtils.isEmpty(tags)) {
            return false;
        }
        Map<Integer, Integer> map = JSON.parseObject(tags, new TypeReference<Map<Integer, Integer>>() {
        });
        return map != null && Integer.valueOf(1).equals(map.get(1 << index));
    }
}
