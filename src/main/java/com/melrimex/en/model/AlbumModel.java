package com.melrimex.en.model;

import lombok.Data;

/**
 * 相册. id 0 marks the local "add album" cell; selected and enableEditMode are list UI state.
 */
@Data
public class AlbumModel {
    private long id;
    private String name;
    private String photoUrl;
    private int total;
    private boolean vague;

    private boolean selected;
    private boolean enableEditMode;
}
