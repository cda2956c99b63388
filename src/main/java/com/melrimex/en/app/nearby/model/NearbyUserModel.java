/*
 * Lombok @Data bean carrying one nearby user's profile, city fields, coordinates and photo list,
 * with accessors, equals, hashCode and toString generated.
 */
package com.melrimex.en.app.nearby.model;

import com.melrimex.en.model.AlbumItemModel;

import java.util.List;

import lombok.Data;

@Data
public class NearbyUserModel {
    private String uid;
    private String nickName;
    private String avatar;
    private long birthday;
    private int sex;
    private String industry;
    private String province;
    private String city;
    private String area;
    private String isVip;
    private String isLive;
    private long nearbyTime;
    private String signature;
    private double lat;
    private double lon;
    private List<AlbumItemModel> photos;
}
