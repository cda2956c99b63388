/*
 * Creates a comment on a post, optionally as a reply to another comment, and fetches a post's
 * comment list, both asynchronously through Httper and MyHttpCallback.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.CommentModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class CommentApi {

    public static void createComment(long dynamicId, long parentCommentId, String content, BaseHttpCallback<String> callback) {
        String url = "https://api.example/post/comment";
        AssocArray params = AssocArray.array();
        params.add("postId", "" + dynamicId);
        // pid is added only for a positive parent id. A parent id of 0 posts a top-level comment
        // with no pid in the body, while 17 adds pid "17". All ids are sent as strings.
        if (parentCommentId > 0) {
            params.add("pid", "" + parentCommentId);
        }
        params.add("content", content);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class))
        );

    }

    /**
     * The post id fills the {id} path placeholder, and the response is parsed into a list of
     * CommentModel.
     */
    public static void getCommentList(long dynamicId, BaseHttpCallback<List<CommentModel>> callback) {
        String url = "https://api.example/post/comment/{id}";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .path("id", "" + dynamicId)
                        .callback(new MyHttpCallback(callback, new TypeReference<List<CommentModel>>() {
                        }, "动态-评论列表"))
        );
    }
}
