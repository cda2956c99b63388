/*
 * Lombok data holder for one teacher qualification record, with long timestamps and sort order.
 */
package com.app.core.model;

import lombok.Data;

@Data
public class TeacherQualificationVO {
    private String qualificationType;   //资质类型
    private String campusNo;    //校区名称
    private long createTime;
    private long updateTime;
    private int id;
    private int sort;
    private String teacherNo;
    /**
     * Lombok names these accessors isDel() and setDel(), dropping the is prefix.
     */
    private boolean isDel;
    private String qualificationUrl;
}
