/*
 * Holds one student's original course lesson record with its contract, campus and class, plus
 * elimination details; Lombok's @Data generates accessors, equals, hashCode and toString over
 * every field, so all of them take part in equality.
 */
package com.app.core.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * 学生原始课程VO
 * </p>
 */
@Data
@ToString
@EqualsAndHashCode
public class StudentOriginCourseVO {

    private String id;
    private String studentNo;
    private String levelCode;
    private String originCourseCode;
    private String originCourseLessonCode;
    private String originCourseLessonName;
    private String contractNo;
    private String campusNo;
    private String classNo;
    private String className;
    /**
     * Primitive boolean defaults to false when unset, and Lombok names its getter isEliminate.
     */
    private boolean eliminate;
    private String operationType;
    private String eliminateTime;

    /**
     * 扩展信息
     */
    private String extInfo;

    /**
     * 原始课程级别名称
     */
    private String levelName;

    /**
     * 原始课程名称
     */
    private String originCourseName;

    /**
     * 一周的第几天describe
     */
    private String dayOfWeekStr;

    /**
     * 被淘汰信息
     */
    private EliminateInfoModel eliminateInfo;
}
