package com.app.core.model;

import lombok.Data;

@Data
public class Campus {
	private String campusNo;//校区ID.或者校区编号
	private String campusName;//校区名称
	private String description;//校区描述
	private String shortCode;//校区短名称
	/**
	 * Status is a String here but an int in CampusModel; convert when copying.
	 */
	private String status;//校区创建状态
	private String campusShortName;//校区简名;
	
}
