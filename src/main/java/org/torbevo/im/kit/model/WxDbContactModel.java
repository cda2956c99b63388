package org.torbevo.im.kit.model;

import org.litepal.LitePalSupport;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A stored contact. type 1 is a plain contact (or oneself), 2 a lover.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class WxDbContactModel extends LitePalSupport {
    private long id;
    private String uid;
    private String nickname;
    private String headimg;
    private int gender;
    private int type;
    /** "yyyy-MM-dd HH:mm:ss" of the first save. */
    private String createTime;
    /** Epoch milliseconds of the last refresh. */
    private long updateTime;
}
