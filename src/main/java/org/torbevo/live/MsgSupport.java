package org.torbevo.live;

/**
 * Signalling between the call screen and the IM channel: outgoing "end"/"reject" go through the
 * app's MsgSender; incoming reject/busy/quit come back through OnRemoteMsgCallback.
 */
public class MsgSupport {
    private static final MsgSupport INSTANCE = new MsgSupport();

    public interface MsgSender {
        /** type is "end" or "reject"; roomId is the call's channel, carried in the message body. */
        void send(String roomId, String targetId, String type);
    }

    public interface OnRemoteMsgCallback {
        void onReject();

        void onBusy();

        void onQuit();
    }

    private MsgSender msgSender;
    private OnRemoteMsgCallback onRemoteMsgCallback;

    private MsgSupport() {
    }

    public static MsgSupport getDefault() {
        return INSTANCE;
    }

    public MsgSender getMsgSender() {
        return msgSender;
    }

    public void setMsgSender(MsgSender msgSender) {
        this.msgSender = msgSender;
    }

    public OnRemoteMsgCallback getOnRemoteMsgCallback() {
        return onRemoteMsgCallback;
    }

    public void setOnRemoteMsgCallback(OnRemoteMsgCallback callback) {
        this.onRemoteMsgCallback = callback;
    }
}
