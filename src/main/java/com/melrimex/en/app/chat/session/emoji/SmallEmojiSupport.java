/*
 * init loads the bundled small-emoji set from the app's assets: it converts the XML catalogue to
 * JSON, parses that through EmojiItemWrapper, and rewrites each item's File into an android_asset
 * URI. Until init runs, getByType returns an empty list and findByTag returns null.
 */
package com.melrimex.en.app.chat.session.emoji;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.file.IO;
import org.torbevo.xml.XmlToJson;

/**
 * 小表情相关业务
 */
public class SmallEmojiSupport {
    private static final SmallEmojiSupport instance = new SmallEmojiSupport();

    List<EmojiItem> data = new ArrayList<>();

    public static SmallEmojiSupport getDefault() {
        return instance;
    }

    /**
     * 支持离线加载
     */
    public void init() {
        String json = new XmlToJson.Builder(IO.fromAssets("emoji/emoji.xml"), "utf-8").build().toJson().toString();
        Lang.file_put_content("/storage/emulated/0/http3/表情--本地.json", json);
        data = JsonUtils.parse(json, EmojiItemWrapper.class).PopoEmoticons.Catalog.Emoticon;
        for (EmojiItem item : data) {
            item.setFile("file:///android_asset/emoji/default/" + item.getFile());
        }
    }

    public List<EmojiItem> getByType() {
        return data;
    }

    public EmojiItem findByTag(String tag) {
        if(data == null ){
            return null;
        }
        for (EmojiItem item : data) {
            // This is a linear scan, so when tags repeat the earliest matching item wins.
            if (item.getTag().equals(tag)) {
                return item;
            }
        }
        return null;
    }
}
