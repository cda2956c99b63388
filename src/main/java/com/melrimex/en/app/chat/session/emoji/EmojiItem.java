/*
 * Plain emoji record holding ID, Tag and File; EmojiAdapter treats a null ID as the delete cell,
 * and SmallEmojiSupport looks items up by Tag.
 */
package com.melrimex.en.app.chat.session.emoji;

public class EmojiItem {
    private String ID;
    private String Tag;
    private String File;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String file) {
        File = file;
    }

}
