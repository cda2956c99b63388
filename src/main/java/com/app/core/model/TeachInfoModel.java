/*
 * Carries a teacher's profile, region codes, campus and qualification list; Lombok generates
 * accessors, equals, hashCode and toString from every field, so two instances are equal only when
 * all fields, including the nested campus and list, compare equal.
 */
package com.app.core.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * 老师信息实体
 * </p>
 */

@Data
@ToString
@EqualsAndHashCode
public class TeachInfoModel {

    private String birthday;

    private String gender;

    private String city;

    private String cityCode;

    /**
     * 老师资质信息
     */
    private List<com.app.core.model.TeacherQualificationVO> teacherQualificationVOList;

    private String county;


    private String description;

    private String province;

    private String enName;

    private int id;

    private String address;

    private String level;

    private String provinceCode;
    
    private Campus campus;

    private String mobile;

    private long updateTime;

    private String teacherNo;

    private String userId;

    private String headPic;

    private String uniqueMark;

    private String campusNo;

    private String countyCode;

    private long createTime;

    private String name;

    /**
     * Lombok drops the is prefix here, generating isDel() and setDel().
     */
    private boolean isDel;

    private String status;
}
