/*
 * Stores contacts, conversations and chat messages in the LitePal database and tells ChatCenter
 * when conversations or unread counts change. Each database method holds LitePalHelper's shared
 * lock for its whole body and releases it in a finally block. The lock is reentrant, so methods
 * that call one another while holding it do not deadlock, for example message insertion upserting
 * the contact and then recounting unread rows. An incoming ImMsg is turned into a WxDbChatModel by
 * parse and then written by insertMsg, which pushes the new unread total for that talker.
 * Conversation lists are read back with unread counts filled in from the message table.
 */
package org.torbevo.im.kit.db;

import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.model.ConversationModel;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.im.kit.model.WxDbContactModel;
import org.litepal.LitePal;

public class ImDB {

    // =================== 联系人 ==============

    public static void doSth(final ConversationModel oldConv){
        LitePalHelper.lock();
        try {
        } finally {
            LitePalHelper.unlock();
        }
    }

    /**
     * Upserts a contact keyed by uid. A new uid is inserted as is. For a known uid, the incoming
     * object takes over the stored row id and creation time, so the update rewrites that row and
     * keeps its original createTime.
     */
    public static void saveOrUpdate(final WxDbContactModel user){
        LitePalHelper.lock();
        try {
            WxDbContactModel oldUser = LitePal.select().where("uid = ?", user.getUid()).findFirst(WxDbContactModel.class);
            if(oldUser == null){
                user.save();
            }else{
                user.setId(oldUser.getId());
                user.setCreateTime(oldUser.getCreateTime());
                user.saveOrUpdate("id=?", oldUser.getId()+"");
            }
        } finally {
            LitePalHelper.unlock();
        }
    }

    /**
     * Changes only the type column of the matching contact rows and leaves every other column as
     * it was.
     */
    public static void updateContactType(int uid, int type){
        LitePalHelper.lock();
        try {
            ContentValues cv = new ContentValues();
            cv.put("type", type);
            // Rows are matched by the uid column, not the row id column.
            LitePal.updateAll(WxDbContactModel.class, cv, "uid = ?", String.valueOf(uid));

        } finally {
            LitePalHelper.unlock();
        }
    }

    public static WxDbContactModel getContactByUid(String uid){
        LitePalHelper.lock();
        try {
            return LitePal.select().where("uid = ?", uid).findFirst(WxDbContactModel.class);
        } finally {
            LitePalHelper.unlock();
        }
    }
    /**
     * Runs the same lookup as getContactByUid and reduces it to a presence check.
     */
    public static boolean hasContactInLocal(String uid){
        LitePalHelper.lock();
        try {
            WxDbContactModel user = LitePal.select().where("uid = ?", uid).findFirst(WxDbContactModel.class);
            return user != null;
        } finally {
            LitePalHelper.unlock();
        }
    }

    // ================== 会话 ========================



    /**
     * 保存或者更新会话
     */
    public static void saveOrUpdateConversationByUid(ConversationModel conv) {
        LitePalHelper.lock();
        try {
            // Conversations are unique by talkerId. When one exists, conv takes its row id so the
            // update overwrites that row; when none matches "id = ?", LitePal's saveOrUpdate
            // inserts conv instead.
            ConversationModel oldConv = LitePal.select().where("talkerId = ?", conv.getTalkerId()).findFirst(ConversationModel.class);
            if(oldConv != null){
                conv.setId(oldConv.getId());
            }
            conv.saveOrUpdate("id = ?", conv.getId() + "");
        } finally {
            LitePalHelper.unlock();
        }
    }

    /**
     * 删除会话
     * @param uid 会话对方id
     */
    public static void deleteConversationByUid(String uid){
        LitePalHelper.lock();
        try {
            ConversationModel conv = LitePal.select().where("talkerId = ?", uid).findFirst(ConversationModel.class);
            if(conv != null){
                conv.delete();
            }

            // Listeners are notified even when no row matched, and conv is null in that case.
            ChatCenter.getDefault().notifyConversationChanged(false, true, conv);

            // Messages are removed after the conversation row while the lock is still held;
            // deleteAllMsgByUid takes the reentrant lock again.
            deleteAllMsgByUid(uid);
        } finally {
            LitePalHelper.unlock();
        }
    }

    /**
     * 查询所有的会话
     */
    public static List<ConversationModel> getConversationList(){
        LitePalHelper.lock();
        try {
            // The where clause "1 = 1" selects every row, and the newest lastMsgTime comes first.
            List<ConversationModel> list = LitePal.select().where("1 = 1").order("lastMsgTime desc").find(ConversationModel.class);
            // A null result counts as zero rows, so the loop is skipped and that null is returned
            // unchanged.
            int count = list == null ? 0 : list.size();
            for (int i = 0; i < count; i++) {
                // The unread count is not stored with the conversation. It is recomputed from
                // message rows with read=0, using one query per conversation.
                list.get(i).setUnread(getUnreadCountByTalkerId(list.get(i).getTalkerId()));
            }
            return list;
        } finally {
            LitePalHelper.unlock();
        }
    }


    // ===================== 消息 =================

    /**
     * 删除所有的消息
     * @param uid 消息对方id
     */
    public static void deleteAllMsgByUid(String uid){
        LitePalHelper.lock();
        try {
            LitePal.deleteAll(WxDbChatModel.class, "talkerId=?", uid);
        } finally {
            LitePalHelper.unlock();
        }
    }

    /**
     * 插入消息
     */
    public static WxDbChatModel insertMsg(ImMsg msg, @Nullable WxDbContactModel talker, boolean isRead){
        // The returned model is the same object that was converted and saved.
        WxDbChatModel model = parse(msg, isRead);
        insertMsg(model, talker);

        return model;
    }

    /**
     * 插入消息
     * @param model
     */
    private static WxDbChatModel insertMsg(WxDbChatModel model, @Nullable WxDbContactModel talker){
        LitePalHelper.lock();
        try {
            // The contact is upserted before the message row is written.
            if(talker != null){
                saveOrUpdate(talker);
            }

            Log.w("im_core" , "插入聊天：" + model.getMsgId());
            // Messages are keyed by the msgid column, so a repeated msgId updates the existing row
            // instead of adding a second one.
            model.saveOrUpdate("msgid=?", model.getMsgId());
            // The count is taken after the write and under the same lock, so the pushed total
            // includes this message when it is unread.
            ChatCenter.getDefault().notifyUnreadCountChanged(model.getTalkerId(), getUnreadCountByTalkerId(model.getTalkerId()));
        } finally {
            LitePalHelper.unlock();
        }

        return model;
    }

    /**
     * Builds an unsaved chat row and takes no lock itself; only the contact lookup locks.
     */
    public static WxDbChatModel parse(ImMsg msg, boolean read) {
        WxDbChatModel info = new WxDbChatModel();
        info.setContent(msg.getContent());
        info.setCreateTime(System.currentTimeMillis());
        info.setFlag(1L);
        info.setImgPath(msg.getMediaUrl());
        // isSend is 1 when the sender uid belongs to the current user's profile.
        info.setIsSend( ChatCenter.getDefault().getProfileSupport().isMe(msg.getUid()) ? 1 : 0);
        info.setMsgId(msg.getId());
        info.setMsgSvrId(msg.getId());
        info.setType(msg.getType());
        info.setStatus(1);
        info.setRead(read ? 1 : 0);
        // talkerId is always the other party. If the current user is A, a message from A to B
        // gives isSend 1 and talkerId B, and a message from B to A gives isSend 0 and talkerId B.
        info.setTalkerId(info.getIsSend() == 1 ? msg.getToUid() : msg.getUid());
        WxDbContactModel contact = getContactByUid(info.getIsSend() == 1 ? msg.getToUid() : msg.getUid());
        // The talker nickname stays unset when the other party is not stored as a local contact.
        if(contact != null){
            info.setTalker(contact.getNickname());
        }
        return info;
    }

    public static void deleteMsg(String id){
        LitePalHelper.lock();
        try {
            // Matches the msgid column, not the row id.
            LitePal.deleteAll(WxDbChatModel.class, "msgid=?", id);
        } finally {
            LitePalHelper.unlock();
        }
    }

    public static void updateMsgStatus(final long id, int status){
        LitePalHelper.lock();
        try {
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            // Unlike deleteMsg, this targets the LitePal row id, not msgid.
            LitePal.update(WxDbChatModel.class, cv, id);
        } finally {
            LitePalHelper.unlock();
        }
    }

    /**
     * 所有的聊天记录
     */
    public static List<WxDbChatModel> getMsgList(){
        LitePalHelper.lock();
        try {
            return LitePal.select().where("1 = 1").order("createTime desc").find(WxDbChatModel.class);
        } finally {
            LitePalHelper.unlock();
        }
    }

    /**
     * 获取指定id之前的30条聊天记录，按创建时间正序返回
     */
    public static List<WxDbChatModel> getMsgListReverseById(String uid, long msgId) {
        LitePalHelper.lock();
        try {
            // Takes this talker's 30 rows with row id below msgId, newest createTime first, then
            // reverses them. For example, if createTime rises with id, rows 1 to 100 and msgId 71
            // yield rows 70 down to 41, which are returned as 41 up to 70.
            List<WxDbChatModel> pageItems = LitePal.select().where("id < ? and talkerId = ?", String.valueOf(msgId), uid).order("createTime desc").offset(0).limit(30).find(WxDbChatModel.class);
            // A null result becomes an empty list, so this method never returns null.
            if(pageItems == null){
                pageItems = new ArrayList<>();
            }
            Collections.reverse(pageItems);
            return pageItems;
        } finally {
            LitePalHelper.unlock();
        }
    }

    /**
     * 获取会话的未读消息数
     */
    public static int getUnreadCountByTalkerId(String talkerId){
        LitePalHelper.lock();
        try {
            // Counts by loading every unread row for the talker and taking the list size.
            List<WxDbChatModel> list = LitePal.select().where("talkerId = ? and read=0", talkerId).find(WxDbChatModel.class);
            return list == null ? 0 : list.size();
        } finally {
            LitePalHelper.unlock();
        }
    }

    public static void setAllReadByTalkerId(String talkerId){
        LitePalHelper.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            LitePal.updateAll(WxDbChatModel.class, values, "talkerId = ?", talkerId);
        }finally {
            LitePalHelper.unlock();
        }
        // Sent after the lock is released, and the count is reported as 0 without querying again.
        ChatCenter.getDefault().notifyUnreadCountChanged(talkerId, 0);//通知该会话未读消息数为0

    }

}
