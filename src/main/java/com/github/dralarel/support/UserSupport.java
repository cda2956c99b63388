/*
 * Exposes the current login state and user identity, either as separate id values or as a
 * SimpleUser snapshot.
 */
package com.github.dralarel.support;

/**
 * 用户支持类
 */
public interface UserSupport {
    boolean isLogin();

    SimpleUser getCurrentUser();

    int getId();

    String getUserId();

    /**
     * 简单用户Bean
     */
    final class SimpleUser {
        public long id;
        public String name;
        public String headImage;
        public int gender;
        public String uid;
    }
}
