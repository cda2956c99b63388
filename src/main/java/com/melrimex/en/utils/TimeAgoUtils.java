/*
 * Turns a date into relative Chinese text by dividing the time since then by fixed unit lengths,
 * using the largest unit it exceeds; a null date yields null.
 */
package com.melrimex.en.utils;

import java.util.Date;

public class TimeAgoUtils {

    private static final long minute = 60*1000;
    private static final long hour = 60*minute;
    private static final long day = 24*hour;
    /**
     * A month is counted as 31 days, so a year is 372 days.
     */
    private static final long month = 31*day;
    private static final long year = 12*month;

    /**
     * 把时间转换成“多久之前”的文字
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();
        // Strict comparisons with integer division: 90 minutes gives 1 个小时前, exactly 60 minutes
        // gives 60分钟前, and future dates give 刚刚.
        if(diff > year){
            return (diff/year)+"年前";
        }else if(diff > month){
            return (diff/month)+"个月前";
        }else if(diff > day){
            return (diff/day)+"天前";
        }else if(diff > hour){
            return (diff/hour)+"个小时前";
        }else if(diff > minute){
            return (diff/minute)+"分钟前";
        }else{
            return "刚刚";
        }
    }
}
