/*
 * A single shared ChatCenter sits between the ImCenter socket and the app's listeners. Each
 * incoming payload is read once for its type; types above 1000 only go out as raw text. Other
 * types are also parsed into an ImMsg, may wait for a profile lookup, are stored or parsed by ImDB
 * and may refresh a conversation. Sending runs the other way: a sendXxx helper builds an ImMsg,
 * sendMsg may fetch the recipient's profile, and send2 stores it, posts JSON to ImCenter and
 * reports the result. setImMsgFilter and setProfileSupport must be called before start or any
 * send, since both are used without null checks.
 */
package org.torbevo.im.kit;

import android.os.Handler;
import android.os.Looper;

import com.github.dralarel.support.AppSupport;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.torbevo.im.ImCallback;
import org.torbevo.im.ImCenter;
import org.torbevo.im.ImSendCallback;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.model.AudioMsgBody;
import org.torbevo.im.kit.model.CommonImMsg;
import org.torbevo.im.kit.model.ConversationModel;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.VideoMsgBody;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.im.kit.model.WxDbContactModel;

public class ChatCenter {
    /**
     * Bound to the main looper so every notification reaches listeners on the UI thread, whichever
     * thread ImCenter or the profile lookup calls back on.
     */
    private Handler mainHandler;
    /**
     * Keyed by the host's hashCode: registering the same host again replaces its listener, and two
     * hosts with equal hash codes overwrite each other. The concurrent map lets register and
     * unregister run on other threads while the main thread iterates over it, and the order in
     * which listeners are called is not defined.
     */
    private Map<Integer, BaseChatCallback> callbacks;
    private ProfileSupport profileSupport;
    private ImMsgFilter imMsgFilter;


    private CompositeDisposable compositeDisposable;

    /**
     * Private so the only instance is the one SingletonHolder creates.
     */
    private ChatCenter() {
        mainHandler = new Handler(Looper.getMainLooper());
        callbacks = new ConcurrentHashMap<>();
    }

    /**
     * The JVM initialises SingletonHolder once, on its first use, so this call creates the
     * instance the first time and returns the same one afterwards.
     */
    public static ChatCenter getDefault() {
        return SingletonHolder.instance;
    }

    public void setProfileSupport(ProfileSupport profileSupport) {
        this.profileSupport = profileSupport;
    }

    public ProfileSupport getProfileSupport() {
        return profileSupport;
    }

    /**
     * Only the host's hash code is kept, not the host itself; unregister needs the same host, or
     * one with an equal hashCode. A null host throws NullPointerException.
     */
    public void register(Object host, BaseChatCallback callback) {
        callbacks.put(host.hashCode(), callback);
    }

    public void unregister(Object host) {
        callbacks.remove(host.hashCode());
    }

    public ImMsgFilter getImMsgFilter() {
        return imMsgFilter;
    }

    public void setImMsgFilter(ImMsgFilter imMsgFilter) {
        this.imMsgFilter = imMsgFilter;
    }

    /**
     * Every notify method posts one Runnable that reads the callback map when it runs, not when it
     * is posted. A listener registered between the post and the run still gets the event, and one
     * removed in that gap does not.
     */
    public void notifyRawMsgReceived(String rawContent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onRawMsgReceived(rawContent);
                }
            }
        });
    }

    public void notifyConversationChanged(final boolean isNew, final boolean isDelete, final ConversationModel conversationModel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onConversationChanged(isNew, isDelete, conversationModel);
                }
            }
        });
    }

    public void notifyUnreadCountChanged(String uid, int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onUnReadCountChanged(uid, count);
                }
            }
        });
    }

    public void notifyMsgReceived(final ImMsg msg, final WxDbChatModel chatModel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onChatReceived(msg, chatModel);
                }
            }
        });
    }

    private void notifyConnected(final boolean reconnect) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onConnected(reconnect);
                }
            }
        });
    }

    /**
     * The attempt number from ImCenter is not forwarded; listeners always receive 0.
     */
    private void notifyConnectFail(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onConnectFail(0, error);
                }
            }
        });
    }

    private void notifyConnectLost(final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onDisconnected(reason);
                }
            }
        });
    }

    private void notifySendOk(final ImMsg msg, final WxDbChatModel chatModel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onSend(msg, chatModel);
                }
            }
        });
    }

    private void notifySendBefore(final ImMsg msg, final WxDbChatModel chatModel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onSendBefore(msg, chatModel);
                }
            }
        });
    }

    /**
     * A Throwable becomes its message text, and an empty string when it is null. send2 wraps
     * ImCenter's error string in a RuntimeException, so listeners get that string back, which may
     * itself be null.
     */
    private void notifySendFail(final ImMsg msg, final WxDbChatModel chatModel, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseChatCallback callback : callbacks.values()) {
                    callback.onSendFail(msg, chatModel, e != null ? e.getMessage() : "");
                }
            }
        });
    }

    /**
     * If ImCenter is already running this returns without doing anything, so a second start with a
     * different URL has no effect until stop is called. The anonymous ImCallback maps socket
     * events onto the private notify methods. onReceived calls onMsgReceive directly, so parsing
     * and database work run on ImCenter's callback thread; only the listener calls are moved to
     * the main thread.
     */
    public void start(String wsUrl) {
        if (ImCenter.getDefault().isRunning()) {
            return;
        }
        ImCenter.getDefault().start(wsUrl, new ImCallback() {
            @Override
            public void onConnected(boolean reConnected) {
                notifyConnected(reConnected);
            }

            @Override
            public void onDisconnected(String reason) {
                notifyConnectLost(reason);
            }

            @Override
            public void onConnectFail(int attempt, String error) {
                notifyConnectFail(error);
            }

            @Override
            public void onReceived(String payload) {
                onMsgReceive(payload);
            }

            // Results for each message arrive through the ImSendCallback given in send2, not here.
            @Override
            public void onSend(String destination) {
                //消息推送出去
            }

            @Override
            public void onSendFail(String destination, String error) {
                //消息推送失败

            }
        });
    }

    public void subscribe(String topic) {
        ImCenter.getDefault().subscribe(topic);
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it later, so a new empty one
     * replaces it after disposal.
     */
    private void resetSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * The payload is parsed twice: first as CommonImMsg just to read its type, then as ImMsg for
     * the full fields.
     */
    private void onMsgReceive(final String rawMsg) {
        CommonImMsg commonImMsg = AppSupport.jsonSupport.parse(rawMsg, CommonImMsg.class);
        // Example: type 1001 goes only to onRawMsgReceived, while type 0 goes there first and then
        // through profile lookup, storage and onChatReceived.
        if (commonImMsg.type > 1000) {
            notifyRawMsgReceived(rawMsg);
        } else {
            notifyRawMsgReceived(rawMsg);

            //获取他的个人信息，如头像昵称，存到本地
            //既然收到消息，那一定要保存到数据库
            final ImMsg m = AppSupport.jsonSupport.parse(rawMsg, ImMsg.class);
            // The sender's profile is fetched only when the filter asks for it and ImDB has no
            // local contact for this uid. In every other case onReceive gets a null contact.
            if (imMsgFilter.shouldFetchProfile(m.getType())) {
                boolean existed = ImDB.hasContactInLocal(m.getUid());
                if (!existed) {
                    profileSupport.getProfile(m.getUid(), new ProfileCallback() {
                        @Override
                        public void onFinish(String uid, WxDbContactModel model) {
                            // When the lookup returns null, the message is neither stored nor
                            // passed to listeners as a chat; only a toast is shown.
                            if (model != null) {
                                onReceive(m, model);
                            } else {
                                AppSupport.toastSupport.toastLong("获取聊天消息失败");
                            }
                        }
                    });
                } else {
                    onReceive(m, null);
                }
            } else {
                onReceive(m, null);
            }
        }
    }

    /**
     * contact is null when the profile was already local or not needed. chatModel comes from the
     * DB insert or, for display-only types, from parsing without storing. HomeUI hands in the
     * messages fetched after being away the same way.
     */
    public void onReceive(ImMsg m, WxDbContactModel contact) {
        WxDbChatModel chatModel = null;
        // Both branches produce a chatModel and notify listeners before the conversation step,
        // which reads its talker id and create time. Incoming messages pass false to ImDB, while
        // send2 passes true for outgoing ones.
        if (imMsgFilter.shouldSaveToDB(m.getType())) {
            chatModel = ImDB.insertMsg(m, contact, false);
            notifyMsgReceived(m, chatModel);
        } else {
            //需要展示，但是不入库，这种消息需要有type，如”好友申请“。
            chatModel = ImDB.parse(m, false);
            notifyMsgReceived(m, chatModel);
        }

        // The model sent to ImDB carries unread 1 for this one message;
        // saveOrUpdateConversationByUid decides how that combines with any stored count.
        if (imMsgFilter.shouldRefreshConversation(m.getType())) {
            ConversationModel conversation = new ConversationModel();
            conversation.setTalkerId(chatModel.getTalkerId());
            conversation.setUnread(1);
            conversation.setLastMsg(imMsgFilter.getSimpleMsg(m));
            conversation.setLastMsgTime(chatModel.getCreateTime());
            ImDB.saveOrUpdateConversationByUid(conversation);
            notifyConversationChanged(true, false, conversation);
        }
    }

    /**
     * Works like the receive path, but the profile checked is the recipient's (toUid), not the
     * sender's.
     */
    public void sendMsg(final ImMsg msg, final ChatSendCallback callback) {

        if (imMsgFilter.shouldFetchProfile(msg.getType())) {

            boolean existed = ImDB.hasContactInLocal(msg.getToUid());

            // If the recipient's profile cannot be fetched, nothing is stored and no listener
            // event fires. The caller's callback gets false, a null chatModel and the error text.
            if (!existed) {
                profileSupport.getProfile(msg.getToUid(), new ProfileCallback() {
                    @Override
                    public void onFinish(String uid, WxDbContactModel model) {
                        if (model != null) {
                            send2(msg, model, callback);
                        } else {
                            AppSupport.toastSupport.toastLong("获取聊天消息失败");
                            callback.onSendFinish(false, msg, null, "获取聊天消息失败");
                            return;
                        }
                    }
                });
            } else {
                send2(msg, null, callback);
            }
        } else {
            send2(msg, null, callback);
        }
    }

    /**
     * The order is: set the push text, store or parse the message, fire onSendBefore, post the
     * JSON to ImCenter, then on the result fire onSend or onSendFail, refresh the conversation and
     * finally call the caller's callback.
     */
    private void send2(final ImMsg msg, WxDbContactModel contact, final ChatSendCallback callback) {

        // Any type not listed keeps the generic label. For example, type 0 pushes the text itself,
        // type 2 pushes the image label, and type 7 keeps the default.
        String pushContent = "消息";
        if (msg.getType() == 0) {
            pushContent = msg.getContent();
        } else if (msg.getType() == 1) {
            pushContent = "[语音]";
        } else if (msg.getType() == 2) {
            pushContent = "[图片]";
        } else if (msg.getType() == 3) {
            pushContent = "[视频]";
        } else if (msg.getType() == 4) {
            pushContent = "[消息撤回]";
        } else if (msg.getType() == 5) {
            pushContent = "[表情]";
        } else if (msg.getType() == 21) {
            pushContent = "[语音通话]";
        } else if (msg.getType() == 22) {
            pushContent = "[视频通话]";
        } else if (msg.getType() == 31) {
            pushContent = "[礼物]";
        }
        msg.setPushContent(pushContent);

        // Passing true tells ImDB that this is an outgoing message.
        WxDbChatModel chatModel = null;
        if (imMsgFilter.shouldSaveToDB(msg.getType())) {
            chatModel = ImDB.insertMsg(msg, contact, true);
            notifySendBefore(msg, chatModel);
        } else {
            //需要展示，但是不入库，这种消息需要有type，如”好友申请“。
            chatModel = ImDB.parse(msg, true);
            notifySendBefore(msg, chatModel);
        }


        // Copied into an effectively final local so the anonymous callback below can capture it.
        final WxDbChatModel finalM = chatModel;
        ImCenter.getDefault().sendMsg(AppSupport.jsonSupport.toJson(msg), new ImSendCallback() {
            @Override
            public void onSendFinish(boolean isSuccess, String dest, String error) {
                if (isSuccess) {
                    notifySendOk(msg, finalM);
                } else {
                    notifySendFail(msg, finalM, new RuntimeException(error));
                }
                // The conversation is refreshed whether the send succeeded or failed, with unread
                // 0 because the message is the user's own.
                if (imMsgFilter.shouldRefreshConversation(msg.getType())) {
                    ConversationModel conversation = new ConversationModel();
                    conversation.setTalkerId(finalM.getTalkerId());
                    conversation.setUnread(0);
                    conversation.setLastMsg(imMsgFilter.getSimpleMsg(msg));
                    conversation.setLastMsgTime(finalM.getCreateTime());
                    ImDB.saveOrUpdateConversationByUid(conversation);
                    notifyConversationChanged(true, false, conversation);
                }

                // The error argument is always null here; on failure, only the registered
                // listeners get the reason, through onSendFail.
                callback.onSendFinish(isSuccess, msg, finalM, null);
            }
        });
    }

    /**
     * Sends a type 4 message whose content is the id of the message being retracted.
     */
    public void sendRetrieveMsg(String myUid, String toUid, String srcMsgId, final ChatSendCallback callback) {
        ImMsg msg = new ImMsg();
        // A UUID with its hyphens removed leaves 32 hex characters, used as the client-side
        // message id.
        msg.setId(UUID.randomUUID().toString().replace("-", ""));
        msg.setToUid(toUid);
        msg.setUid(myUid);
        msg.setContent(srcMsgId);
        msg.setMediaUrl("");
        msg.setType(4);

        sendMsg(msg, callback);
    }

    public void sendTextMsg(String myUid, String toUid, String content, final ChatSendCallback callback) {
        ImMsg msg = new ImMsg();
        msg.setId(UUID.randomUUID().toString().replace("-", ""));
        msg.setToUid(toUid);
        msg.setUid(myUid);
        msg.setContent(content);
        msg.setMediaUrl("");
        msg.setType(0);


        sendMsg(msg, callback);
    }

    /**
     * The duration is wrapped in an AudioMsgBody and stored as JSON in content, while the file URL
     * goes in mediaUrl.
     */
    public void sendAudioMsg(String myUid, String toUid, String fileUrl, int duration, final ChatSendCallback callback) {
        ImMsg msg = new ImMsg();
        msg.setId(UUID.randomUUID().toString().replace("-", ""));
        msg.setToUid(toUid);
        msg.setUid(myUid);
        AudioMsgBody apiVoiceChatContentEntity = new AudioMsgBody();
        apiVoiceChatContentEntity.setDuration(duration);
        msg.setContent(AppSupport.jsonSupport.toJson(apiVoiceChatContentEntity));
        msg.setMediaUrl(fileUrl);
        msg.setType(1);
        sendMsg(msg, callback);
    }

    public void sendImageMsg(String myUid, String toUid, String mediaUrl, final ChatSendCallback callback) {
        ImMsg msg = new ImMsg();
        msg.setId(UUID.randomUUID().toString().replace("-", ""));
        msg.setToUid(toUid);
        msg.setUid(myUid);
        msg.setContent("");
        msg.setMediaUrl(mediaUrl);
        msg.setType(2);
        sendMsg(msg, callback);
    }

    /**
     * videoMsgBody is serialised to JSON as the content; the file itself is referenced by
     * mediaUrl.
     */
    public void sendVideoMsg(String myUid, String toUid, String fileUrl, VideoMsgBody videoMsgBody, final ChatSendCallback callback) {
        ImMsg msg = new ImMsg();
        msg.setId(UUID.randomUUID().toString().replace("-", ""));
        msg.setToUid(toUid);
        msg.setUid(myUid);
        msg.setContent(AppSupport.jsonSupport.toJson(videoMsgBody));
        msg.setMediaUrl(fileUrl);
        msg.setType(3);
        sendMsg(msg, callback);
    }

    /**
     * Only the socket is stopped; registered listeners stay in the map.
     */
    public void stop() {
        ImCenter.getDefault().stop();
    }

    /**
     * Appends the text as-is, with no newline added; null content is ignored. PrintWriter does not
     * throw on write errors, so a failed write passes silently. Closing pw also closes out, and
     * closing a FileOutputStream twice has no effect.
     */
    public static void file_append_content(String path, String content) {
        if (content == null) {
            return;
        }
        createFileIfNotExists(path);
        FileOutputStream out = null;
        PrintWriter pw = null;
        try {
            out = new FileOutputStream(path, true);
            pw = new PrintWriter(out);
            pw.append(content);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The do-while(false) acts as a block that break can leave early. The result is false when the
     * path has no parent, such as "log.txt", or when mkdirs fails. It is true whenever
     * createNewFile does not throw, including when the file already existed, because
     * createNewFile's own return value is ignored. A false result does not stop
     * file_append_content, whose FileOutputStream still creates a missing file in an existing
     * directory.
     */
    public static boolean createFileIfNotExists(String filename) {
        boolean ret = false;
        File file = new File(filename);
        File dir = file.getParentFile();
        do {
            if (dir == null) {
                break;
            }
            if (dir.exists() && dir.isDirectory()) {
                // 文件的目录已经存在
            } else {
                if (!dir.mkdirs()) {
                    break;
                }
            }
            try {
                file.createNewFile();
                //只有在确认已经创建了文件的情况下才返回true
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } while (false);
        return ret;
    }


    /**
     * Holder idiom: instance is built when this class is first loaded, which happens inside
     * getDefault.
     */
    private static final class SingletonHolder {
        private static final ChatCenter instance = new ChatCenter();
    }
}
