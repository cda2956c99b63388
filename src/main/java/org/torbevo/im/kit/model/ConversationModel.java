package org.torbevo.im.kit.model;

import org.litepal.LitePalSupport;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One conversation row, keyed by talkerId. unread is recounted from the messages when listed.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ConversationModel extends LitePalSupport {
    private long id;
    private String talkerId;
    private String lastMsg;
    private long lastMsgTime;
    private int unread;
}
