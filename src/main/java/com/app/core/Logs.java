/*
 * Sets up Logger with two adapters, one for logcat and one for disk through MyDiskLogAdapter. It
 * also offers tagged info and error helpers for common, HTTP, Glide and subject video messages.
 * Every helper goes through logI or logE, and both refuse to print a message of 1024 * 1024
 * characters or more. init adds the adapters the helpers print through, so calling it twice adds
 * each adapter again.
 */
package com.app.core;

import android.util.Log;

import com.app.core.log.MyCsvFormatStrategy;
import com.app.core.log.MyDiskLogAdapter;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class Logs {

    public static final String TAG_COMMON = "tag_common";
    public static final String TAG_HTTP = "tag_http";
    public static final String TAG_GLIDE = "tag_glide";

    public static void init(){
        Log.w("Qie", "初始化log");
        // Each logcat entry shows two method lines, skips one extra stack frame and uses the tag
        // Qie.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(2).methodOffset(1).tag("Qie").build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        MyCsvFormatStrategy build = MyCsvFormatStrategy.newBuilder().build();
        Logger.addLogAdapter(new MyDiskLogAdapter(build));
    }


    public static void logCommon(String msg, Object ... args){
        logI(TAG_COMMON, msg, args);
    }
    public static void logCommonError(Throwable throwable, String msg, Object ... args){
        logE(TAG_COMMON, throwable, msg, args);
    }

    public static void logHttp(String msg, Object ... args){
        logI(TAG_HTTP, msg, args);
    }
    public static void logHttpError(Throwable throwable, String msg, Object ... args){
        logE(TAG_HTTP, throwable, msg, args);
    }

    public static void logGlide(String msg, Object ... args){
        logI(TAG_GLIDE, msg, args);
    }
    public static void logGlideError(Throwable throwable, String msg, Object ... args){
        logE(TAG_GLIDE, throwable, msg, args);
    }

    private static void logI(String tag, String s, Object ... args){
        // The limit counts characters, not bytes: 1,048,576 or more are replaced by a placeholder.
        // A null message throws NullPointerException here.
        if(s.length() >= 1024 * 1024){
            Logger.t(tag).i("[logger: 日志大于1M，无法打印，可能oom]");
            return;
        }
        Logger.t(tag).i(s, args);
    }
    private static void logE(String tag, Throwable throwable, String msg, Object ... args){
        // Unlike logI, an oversized error is still logged. The placeholder replaces the message,
        // and args are emptied so they are not formatted into it.
        if(msg.length() >= 1024 * 1024){
            msg = "[logger: 日志大于1M，无法打印，可能oom]";
            args = new Object[]{};
        }

        // A null throwable picks the overload without a stack trace.
        if(throwable == null){
            Logger.t(tag).e(msg, args);
        }else{
            Logger.t(tag).e(throwable, msg, args);
        }
    }

    public static void logSubjectVideo(String msg, Object... args) {
        logI("subject_video", msg, args);
    }
}
