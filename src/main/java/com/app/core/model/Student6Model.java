/*
 * Carries one student's course, class, attendance and performance data, with accessors and value
 * equality generated by Lombok.
 */
package com.app.core.model;

import lombok.Data;

@Data
public class Student6Model {
    private  String courseCode;
    private  String studentName;
    private  String classNo;
    private  String enName;
    private  String studentNo;
    private  String headPic;
    private  String attendance;
    private  int performanceCount;
    private  String isAssign;
    /**
     * Lombok names this primitive boolean's getter isSelected2(), not getSelected2().
     */
    private  boolean selected2;
}
