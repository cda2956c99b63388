/*
 * A comment record tied to a post id, carrying its text along with the author's uid, avatar and
 * nickname, with accessors generated by Lombok.
 */
package com.melrimex.en.model;

import lombok.Data;

/***
 * 评论数据模型
 */
@Data
public class CommentModel {
    private long id;
    private String uid;
    private long pid;
    private long postId;
    private String content;
    private String avatar;
    private String nickName;
}
