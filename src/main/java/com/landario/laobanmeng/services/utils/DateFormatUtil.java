/*
 * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and splits it into a month label and a day number.
 */
package com.landario.laobanmeng.services.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static String[] splitMonthDay(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月-dd");
        String[] monthDay = null;
        try {
            Date date = sdf.parse(dateStr);
            // The month pattern puts the 月 suffix before the hyphen, so a March 7 timestamp
            // formats as "03月-07" and splits into {"03月", "07"}. Text that does not match the
            // input pattern leaves null as the result.
            monthDay = monthDayFormat.format(date).split("-");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthDay;
    }
}
