package org.torbevo.im.kit.model;

import org.litepal.LitePalSupport;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A stored chat message. status: 1 sending, 2 failed, 3 sent; isSend and read are 0/1.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class WxDbChatModel extends LitePalSupport {
    private long id;
    private String msgId;
    private String msgSvrId;
    private int type;
    private int status;
    private int isSend;
    private int read;
    private long flag;
    private long createTime;
    /** The other party's uid, and its nickname when known. */
    private String talkerId;
    private String talker;
    private String content;
    private String imgPath;
}
