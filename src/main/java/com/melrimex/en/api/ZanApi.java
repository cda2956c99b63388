/*
 * Likes and unlikes a post by id: the same {id} path receives POST to add a like and DELETE to
 * remove it. Each call is submitted asynchronously and returns a plain string reply.
 */
package com.melrimex.en.api;

import org.torbevo.http.callback.BaseHttpCallback;

public class ZanApi {

    public static void zanSns(long snsId, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/post/like/{id}")
                .path("id", snsId + "")
                .callback(
                        new MyHttpCallback<>(callback, String.class)
                )
        );
    }

    public static void unzanSns(long snsId, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionDelete()
                .url("https://backend.example/post/like/{id}")
                .path("id", snsId + "")
                .callback(
                        new MyHttpCallback<>(callback, String.class)
                )
        );
    }
}
