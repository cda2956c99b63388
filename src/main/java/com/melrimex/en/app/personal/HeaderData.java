/*
 * Groups the data a personal header draws on: user summary, follow stats, album photos and topics.
 * It has package-private fields and no behavior.
 */
package com.melrimex.en.app.personal;

import com.melrimex.en.model.AlbumItemModel;
import com.melrimex.en.model.FollowStatModel;
import com.melrimex.en.model.TopicModel;
import com.app.core.model.UserInfoModel;

import java.util.List;

public class HeaderData {
    //用户概要信息
    UserInfoModel user;

    FollowStatModel follow;

    List<AlbumItemModel> photos;

    List<TopicModel> topics;
}
