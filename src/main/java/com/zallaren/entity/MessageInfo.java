/*
 * Holds one message for a user: title, body, image, link, type, id, creation and end times, a read
 * flag and a status. It is a plain mutable bean; the times are kept as text and never parsed here.
 */
package com.zallaren.entity;

public class MessageInfo {
	private String Body;
	private String CreateAt;
	private String Image;
	private String Link;
	private int MsgID;
	private String OverAt;
	/**
	 * A new object holds 0, so it counts as unread until filled.
	 */
	private int ReadState; // 1:已读 0:未读
	/**
	 * The Java default for a new object is 0, not the documented default 1, so an object built
	 * without setting this reads as deleted.
	 */
	private int State; // 信息状态 默认1 0已经删除
	private String Title;
	private int Type;
	private int UserID;
	public String getBody() {
		return Body;
	}
	public String getCreateAt() {
		return CreateAt;
	}
	public String getImage() {
		return Image;
	}
	public String getLink() {
		return Link;
	}
	public int getMsgID() {
		return MsgID;
	}
	public String getOverAt() {
		return OverAt;
	}
	public int getReadState() {
		return ReadState;
	}
	public int getState() {
		return State;
	}
	public String getTitle() {
		return Title;
	}
	public int getType() {
		return Type;
	}
	public int getUserID() {
		return UserID;
	}
	public void setBody(String body) {
		Body = body;
	}
	public void setCreateAt(String createAt) {
		CreateAt = createAt;
	}
	public void setImage(String image) {
		Image = image;
	}
	public void setLink(String link) {
		Link = link;
	}
	public void setMsgID(int msgID) {
		MsgID = msgID;
	}
	public void setOverAt(String overAt) {
		OverAt = overAt;
	}
	public void setReadState(int readState) {
		ReadState = readState;
	}
	public void setState(int state) {
		State = state;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setType(int type) {
		Type = type;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
}
