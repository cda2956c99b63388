package com.app.core.model;

import lombok.Data;

@Data
public class CampusModel {
	private String campusNo;//校区ID
	private String campusName;//校区名称
	private String description;//校区描述
	private String campusShortName;//校区简称
	private String logo;//图标
	private String miniprogramQrode;//小程序码
	private String province;//省
	private String provinceCode;//省编号
	private String city;//市
	private String cityCode;//市编号
	private String county;//县
	private String countyCode;//县编号
	private String shortCode;//校区短编码
	/**
	 * Defaults to 0 when unset.
	 */
	private int status;//校区状态
	/**
	 * Replaces the Lombok toString so displays show only the name; yields null when campusName is
	 * unset.
	 */
	@Override
	public String toString() {
		return campusName;
	}

}
