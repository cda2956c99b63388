/*
 * Requests emoji packs and their emojis: browsing packs by page and keyword, listing the user's
 * own packs, listing the emojis in one pack, and acquiring a free pack. Each call builds on
 * Httper.getRequest, so auth headers are already present. Results come back through a
 * MyHttpCallback typed to the expected model.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.EmojiModel;
import com.melrimex.en.model.EmojiPackModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.callback.BaseHttpCallback;

public class EmojiApi {
    /**
     * Pages hold 30 packs each; the keyword goes through Lang.snull with an empty-string default
     * before it is added to the query.
     */
    public static void getEmojiPackList(int page, String keyword, BaseHttpCallback<List<EmojiPackModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/common/emoji/album")
                .queryString("pageSize", "30")
                .queryString("pageNum", (page + ""))
                .queryString("keyword", Lang.snull(keyword, ""))
                .callback(new MyHttpCallback<List<EmojiPackModel>>(callback, new TypeReference<List<EmojiPackModel>>() {
                }, "表情包-包列表"))
        );
    }

    public static void getMyEmojiPackList(BaseHttpCallback<List<EmojiPackModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/common/emoji/have")
                .callback(new MyHttpCallback<List<EmojiPackModel>>(callback, new TypeReference<List<EmojiPackModel>>() {
                }, "表情包-我的包列表"))
        );
    }

    /**
     * albumId fills the {albumId} path segment and is also appended to the callback's label.
     */
    public static void getEmojiList(String albumId, int page, BaseHttpCallback<List<EmojiModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/common/emoji/{albumId}")
                .path("albumId", albumId)
                .callback(new MyHttpCallback<List<EmojiModel>>(callback, new TypeReference<List<EmojiModel>>() {
                }, "表情包-表情列表-" + albumId))
        );
    }

    /**
     * Posts {"albumId": ...} as JSON to the emoji endpoint; the caller gets the raw String result.
     */
    public static void buyFree(String emojiAlbumId, BaseHttpCallback<String> callback) {
        AssocArray array = AssocArray.array().add("albumId", emojiAlbumId);
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionPost()
                .url("https://api.example/common/emoji")
                .stringEntity(JsonUtils.toJson(array))
                .callback(new MyHttpCallback<String>(callback, String.class, "表情包-购买"))
        );
    }

}
