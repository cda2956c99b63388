/*
 * Extends UserInfoModel with one profile's photos, topics, posts, gifts, follow stats and like
 * total, with accessors generated by Lombok @Data.
 */
package com.melrimex.en.model;

import com.app.core.model.UserInfoModel;

import java.util.List;

import lombok.Data;

@Data
public class UserProfileModel2 extends UserInfoModel {

  private List<AlbumItemModel> photos;
  private List<TopicModel> themes;
  private List<SnsDetailModel> posts;
  private List<Gift2Model> gifts;
  private FollowStatModel follow;
  private int likeTotal;
  /**
   * Follow and VIP flags are Strings, not booleans.
   */
  private String isFollow;
  private String isVip;

}
