/*
 * Describes one released app version: a display name, an integer version code, an app type, a
 * forced-update flag, description text, a download address and a creation time. It is a plain bean
 * with no logic that does not implement Serializable.
 */
package com.zallaren.entity;

/**
 * 版本信息
 *
 */
public class VersionInfo {
	
	private int Id;
	private String VersionName;
	/**
	 * VersionCode and VersionName are stored separately, and nothing here keeps them consistent.
	 */
	private int VersionCode;
	private int AppType;
	/**
	 * Forced is an int flag rather than a boolean; its values are not checked here.
	 */
	private int Forced;
	private String Description;
	private String Download;
	private String CreateTime;
	public int getAppType() {
		return AppType;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getDescription() {
		return Description;
	}
	public String getDownload() {
		return Download;
	}
	public int getForced() {
		return Forced;
	}
	public int getId() {
		return Id;
	}
	public int getVersionCode() {
		return VersionCode;
	}
	public String getVersionName() {
		return VersionName;
	}
	public void setAppType(int appType) {
		AppType = appType;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setDownload(String download) {
		Download = download;
	}
	public void setForced(int forced) {
		Forced = forced;
	}
	public void setId(int id) {
		Id = id;
	}
	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}
	public void setVersionName(String versionName) {
		VersionName = versionName;
	}
}
