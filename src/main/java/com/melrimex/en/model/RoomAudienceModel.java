/*
 * Lombok data holder for a live room's audience count and its user list.
 */
package com.melrimex.en.model;

import com.app.core.model.UserInfoModel;

import java.util.List;

import lombok.Data;

/**
 * @desc 直播间观众列表
 */
@Data
public class RoomAudienceModel {
    private int total;
    private List<UserInfoModel> userinfos;
}
