/*
 * Holds the details of an app version offered for update: display name, numeric code, download
 * location, change log, a force-update flag and a platform. Lombok @Data generates the getters,
 * toString, equals and hashCode, and the explicit setters below only assign their field.
 */
package com.melrimex.en.app.version;

import lombok.Data;

@Data
public class VersionModel {
    /**
     * 版本名称
     */
    private String versionName;
    /**
     * 版本号
     */
    private int versionCode;
    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 升级日志
     */
    private String changeLog;

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The force-update flag is kept as text, so callers must interpret its value themselves.
     */
    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 是否强制升级
     */
    private String forceUpdate;
    /**
     * 平台
     */
    private String platform;
}
