package com.melrimex.en.model;

import lombok.Data;

/**
 * 关注统计
 */
@Data
public class FollowStatModel {

    /**
     * 关注总数
     */
    private int followTotal;
    /**
     * 粉丝总数
     */
    private int fanTotal;
    /**
     * 点赞/喜欢总数
     */
    private int likeTotal;

}
