/*
 * Nested shape that SmallEmojiSupport parses its converted JSON into: PopoEmoticons, then Catalog,
 * whose Emoticon list holds the emoji items.
 */
package com.melrimex.en.app.chat.session.emoji;

import java.util.List;

public class EmojiItemWrapper {
    public PopoEmoticonsClass PopoEmoticons;

    public static final class PopoEmoticonsClass {
        public CatalogClss Catalog;
    }

    public static final class CatalogClss {
        public String Title;
        public List<EmojiItem> Emoticon;
    }
}
