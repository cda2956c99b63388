/*
 * Mutable data holder for one media item: image, audio, video or camera entry, with file details,
 * dimensions, rotation and selection flag.
 */
package org.torbevo.model;

/**
 * 各种图片、视频、音频、拍照等模型
 */

public class ThumbModel {
    public int id;
    public long duration;

    public String fileName;
    public int frameCount;
    public int height;
    public int width;
    public long size;
    public String path;
    public String thumb;
    public String videoType;
    /**
     * The MEDIA_* constants below give the values in use here.
     */
    public int type;
    public boolean compressed;
    public boolean remote;
    public int rotation;//0, 90, 180, 270
    public boolean select;

    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_AUDIO = 2;
    public static final int MEDIA_VIDEO = 3;
    public static final int MEDIA_UI_CAMARA = 4;

    /**
     * Only path is set; every other field keeps its Java default, so type stays 0 rather than
     * MEDIA_IMAGE.
     */
    public static ThumbModel newImage(String path){
        ThumbModel model = new ThumbModel();
        model.path = path;
        return model;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
