/*
 * Declares the events ChatCenter delivers to listeners: connection state, raw and parsed incoming
 * messages, conversation updates and the life of an outgoing message. For an outgoing message that
 * reaches the socket, onSendBefore comes first, then onSend or onSendFail depending on the result
 * ImCenter reports.
 */
package org.torbevo.im.kit;

import org.torbevo.im.kit.model.ConversationModel;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbChatModel;

public interface ChatCallback {

    /**
     * 收到原始消息的回调
     *
     * @param rawContent 消息原始数据
     */
    void onRawMsgReceived(String rawContent);

    /**
     * 会话更新了，包括删除、添加、未读数改变、最后一条消息改变等
     *
     * @param isNew        true=最后一条消息刷新了，false=有会话被删除了
     * @param isDelete     true=这个会话被删除了,false=没被删除
     * @param conversation 更新了的会话
     */
    void onConversationChanged(boolean isNew, boolean isDelete, ConversationModel conversation);

    /**
     * 未读消息数改变了
     *
     * @param uid    这个uid未读数被改变了
     */
    void onUnReadCountChanged(String uid, int unread);

    /**
     * 收到聊天消息
     */
    void onChatReceived(ImMsg msg, WxDbChatModel model);

    /**
     * Fired after the socket connects; reConnected separates a reconnect from the first
     * connection.
     */
    void onConnected(boolean reConnected);

    /**
     * reason is the text ImCenter gave when the connection dropped.
     */
    void onDisconnected(String reason);

    /**
     * error carries ImCenter's failure text; see ChatCenter for the attempt value.
     */
    void onConnectFail(int attempt, String error);

    /**
     * 将要发送某个消息，配合onSend和onSendFail使用
     */
    void onSendBefore(ImMsg msg, WxDbChatModel model);

    /**
     * 已发送某个消息
     */
    void onSend(ImMsg msg, WxDbChatModel model);

    /**
     * 发送某个消息失败，可以根据这个方法的回调，把某个气泡重发、销毁等
     */
    void onSendFail(ImMsg msg, WxDbChatModel model, String error);
}
