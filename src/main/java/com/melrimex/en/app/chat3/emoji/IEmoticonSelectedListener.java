package com.melrimex.en.app.chat3.emoji;

/**
 * key is an emoji tag, or "/DEL" for the delete key.
 */
public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
