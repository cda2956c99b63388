/*
 * Lets the app decide, per message type, what ChatCenter stores, refreshes or fetches, and
 * supplies conversation preview text.
 */
package org.torbevo.im.kit;

import org.torbevo.im.kit.model.ImMsg;

//这个类专门处理某些消息
public interface ImMsgFilter {
    //是否要刷新会话列表。
    boolean shouldRefreshConversation(int msgType);

    //是否要保存到数据库。
    boolean shouldSaveToDB(int msgType);

    //是否要获取这个人的信息。
    boolean shouldFetchProfile(int msgType);

    String getSimpleMsg(ImMsg msg);
}
