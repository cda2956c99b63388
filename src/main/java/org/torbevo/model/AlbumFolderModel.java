/*
 * Plain data holder for one photo album folder: its cover image path, full path, type, image
 * count, name and selection flag.
 */
package org.torbevo.model;

public class AlbumFolderModel {
    /**
     * 该相册第一张图片路径
     */
    public String firstImgPath;
    /**
     * 该相册的完整路径
     */
    public String dir;
    /**
     * 相册的类型
     */
    public int type;
    /**
     * 该相册下面有多少张图片
     */
    public int size;
    /**
     * 该相册名字
     */
    public String dirName;

    public boolean isSelected;
}
