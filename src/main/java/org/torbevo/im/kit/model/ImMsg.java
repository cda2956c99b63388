package org.torbevo.im.kit.model;

import lombok.Data;

/**
 * One chat message as it travels over the IM channel (JSON). type: 0 text, 1 audio, 2 image,
 * 3 video, 4 recall, 5 big emoji, 21-26 call signalling, 31 gift; above 1000 raw only.
 */
@Data
public class ImMsg {
    private String id;
    private String uid;
    private String toUid;
    private String content;
    private String mediaUrl;
    private int type;
    /** Preview text for push and the conversation list. */
    private String pushContent;
}
