/*
 * Implements every ChatCallback method with an empty body, so a listener can extend it and
 * override only the events it cares about. ChatCenter stores and notifies listeners of this class
 * type, not the bare interface, so anything passed to ChatCenter.register must extend it. All
 * calls from ChatCenter arrive on the main thread, because each notification is posted through a
 * main-looper Handler.
 */
package org.torbevo.im.kit;

import org.torbevo.im.kit.model.ConversationModel;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbChatModel;

public class BaseChatCallback implements ChatCallback{

    /**
     * 收到原始消息的回调
     *
     * @param rawContent 消息原始数据
     */
    @Override
    public void onRawMsgReceived(String rawContent) {

    }

    /**
     * 会话更新了，包括删除、添加、未读数改变、最后一条消息改变等
     *
     * @param isNew        true=最后一条消息刷新了，false=有会话被删除了
     * @param isDelete     true=这个会话被删除了,false=没被删除
     * @param conversation 更新了的会话
     */
    @Override
    public void onConversationChanged(boolean isNew, boolean isDelete, ConversationModel conversation) {

    }

    /**
     * 未读消息数改变了
     *
     * @param uid    这个uid未读数被改变了
     */
    @Override
    public void onUnReadCountChanged(String uid, int unread) {

    }

    /**
     * 收到聊天消息
     */
    @Override
    public void onChatReceived(ImMsg msg, WxDbChatModel model) {

    }

    /**
     * reConnected is passed through unchanged from ImCenter's connection callback.
     */
    @Override
    public void onConnected(boolean reConnected) {

    }

    @Override
    public void onDisconnected(String reason) {

    }

    /**
     * ChatCenter always passes 0 for attempt, whatever attempt number ImCenter reported, so do not
     * rely on it for retry counting.
     */
    @Override
    public void onConnectFail(int attempt, String error) {

    }

    /**
     * 将要发送某个消息，配合onSend和onSendFail使用
     */
    @Override
    public void onSendBefore(ImMsg msg, WxDbChatModel model) {

    }

    /**
     * 已发送某个消息
     */
    @Override
    public void onSend(ImMsg msg, WxDbChatModel model) {

    }

    /**
     * 发送某个消息失败，可以根据这个方法的回调，把某个气泡重发、销毁等
     */
    @Override
    public void onSendFail(ImMsg msg, WxDbChatModel model, String error) {

    }
}
