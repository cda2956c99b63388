/*
 * Abstraction for broadcasting an event named by a type string with an arbitrary payload.
 */
package com.github.dralarel.support;

/**
 * 事件总线
 */
public interface EventBusSupport {
    void post(String type, Object data);
}
