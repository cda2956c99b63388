/*
 * Single-method hook through which library code writes a log message.
 */
package com.github.dralarel.support;

/**
 * Log日志打印的支持
 */
public interface LogSupport {
    void log(String s);
}
