/*
 * Plain data holder for one student record with its campus, parents and courses; Lombok generates
 * the getters, setters, equals, hashCode and toString from the fields.
 */
package com.app.core.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hashing cover every field, including the selection flags, so changing a field
 * changes the hash of an instance already stored in a hash-based collection.
 */
@Data
@ToString
@EqualsAndHashCode
public class StudentModel {

    private String studentNo;
    private String studentName;
    private String enName;
    private String headPic;
    private String performanceCount;
    /**
     * An int, so it reads 0 when never set.
     */
    private int gender;
    private String birthday;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String county;
    private String countyCode;
    private String address;
    private String campusNo;
    private String id;
    private String userId;
    private int source;
    private String createTime;
    private String updateTime;
    private String loginMobile;
    /**
     * Unset lists stay null; nested elements take part in equality and toString.
     */
    private List<ParentModel> studentParentVOList;
    private List<StudentOriginCourseVO> studentOriginCourseVOList;
    private String  studentContractVOList;
    private String  studentOriginCourseCount;
    private String  studentPotentialVO;
    private CampusModel campus;
    /**
     * Starts at 0, independent of the boolean selected2, which defaults to false.
     */
    private int selected=0;
    private boolean selected2;
    private String isAssign;
    /**
     * 星级
     */
    private String rating;
    /**
     * 平均分
     */
    private String averageScore;
    /**
     * 状态
     */
    private String status;
    /**
     * 班级号
     */
    private String classNo;
    /**
     * 作业本编号
     */
    private String homeworkNo;
    /**
     * 年龄
     */
    private String age;
    /**
     * 评论
     */
    private Object comments;
}
