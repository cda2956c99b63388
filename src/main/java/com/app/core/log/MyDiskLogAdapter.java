/*
 * Adapts the Logger library to a FormatStrategy, so every priority and tag passes the filter and
 * each call is handed unchanged to the strategy chosen at construction.
 */
package com.app.core.log;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

public class MyDiskLogAdapter implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public MyDiskLogAdapter() {
        // The default strategy comes from MyCsvFormatStrategy's builder with no options set.
        this.formatStrategy = MyCsvFormatStrategy.newBuilder().build();
    }

    public MyDiskLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // No filtering happens here, so any level reaches log.
        return true;
    }
}
