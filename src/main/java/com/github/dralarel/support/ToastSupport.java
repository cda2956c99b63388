/*
 * Hook for showing a message to the user as a long-duration toast.
 */
package com.github.dralarel.support;

/**
 * Toast提示支持对象
 */
public interface ToastSupport {
    void toastLong(String msg);
}
