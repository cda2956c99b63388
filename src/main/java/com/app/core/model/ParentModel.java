/*
 * Holds a parent's profile plus the linked student's name and campus, with accessors, equals,
 * hashCode and toString generated by Lombok.
 */
package com.app.core.model;

import lombok.Data;

@Data
public class ParentModel {

    private String userId;
    private String weixinNumber;
    private String nickName;
    private String birthday;
    /**
     * An int, so an unset gender reads as 0, not null; familyRelation below behaves the same.
     */
    private int gender;
    private String headPic;
    private String studentName;
    private String parentName;
    private String parentMobile;
    private String campusNo;
    private String campusName;
    private int familyRelation;
    private String province;
    private String city;

}
