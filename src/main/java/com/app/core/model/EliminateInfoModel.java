package com.app.core.model;

import lombok.Data;

/**
 * Offline origin course fields and the online courseCode are kept separately; setting one never
 * fills the other.
 */
@Data
public class EliminateInfoModel {
	private String desc;
	private String classNo;//淘汰班级编号
	private String className;//淘汰班级名称
	private String levelCode;//级次编码
	private String levelName;//级次名称
	private String originCourseCode;//线下课程编码
	private String originCourseName;//线下课程名称
	private String originCourseLessonCode;//线下课程课节编码
	private String originCourseLessonName;//线下课程课节名称
	private String courseCode;//线上课程编码
	private String campusNo;//校区编号
	private String operationUserId;//操作人id
	private String operationName;//操作人姓名

}
