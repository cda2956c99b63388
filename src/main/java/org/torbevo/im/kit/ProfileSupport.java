/*
 * Supplies user profiles; ChatCenter calls getProfile only for contacts ImDB lacks locally.
 */
package org.torbevo.im.kit;

//个人信息的提供者
public interface ProfileSupport {
    //获取这个人的个人资料
    void getProfile(String uid, ProfileCallback callback);

    boolean isMe(String uid);

    boolean isLogin();

    String getCurrentUid();
}
