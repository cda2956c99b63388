/*
 * Holds the layout and picking settings for the media grid, with defaults of 3 columns, up to 9
 * items and an add button placed last.
 */
package com.melrimex.en.app.sns.support;

import org.torbevo.core.Lang;

import lombok.Data;

@Data
public class NineGridConfig {
    private int column = 3;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int rowSpace = 0;
    private int columnSpace = 0;
    private int maxCount = 9;
    private boolean addButtoAtLast = true;
    private boolean showAddButton = true;
    private int totalWidth = Lang.screenWidth();
    private int pickType = PICK_ALL;
    public static final int PICK_ALL = 1;
    public static final int PICK_VIDEO = 2;
    public static final int PICK_PHOTO = 3;

    /**
     * Only the column gaps are subtracted, not the margins; e.g. width 1080, 3 columns and a gap
     * of 15 give (1080 - 30) / 3 = 350.
     */
    public int getCellWidth() {
        return (totalWidth - (column-1)*columnSpace)/column;
    }
}
