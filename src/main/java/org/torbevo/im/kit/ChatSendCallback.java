/*
 * Reports one send's outcome; chatModel is null when the recipient's profile lookup failed.
 */
package org.torbevo.im.kit;

import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbChatModel;

public interface ChatSendCallback {
    void onSendFinish(boolean isSuccess, ImMsg m, WxDbChatModel chatModel, String error);
}
