package com.melrimex.en.model;

import lombok.Data;

/**
 * 相册里的一张图片或一段视频. selected and enableEditMode are list UI state.
 */
@Data
public class AlbumItemModel {
    private long id;
    private long albumId;
    private String url;
    private boolean vague;

    private boolean selected;
    private boolean enableEditMode;
}
