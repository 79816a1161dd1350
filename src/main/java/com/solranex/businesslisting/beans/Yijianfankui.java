/*
 * Carries one feedback entry as a set of mutable serializable fields: an integer id, an audio
 * path, a time kept as a string, an integer reply flag, the speaker, the message type and a
 * duration. Each field has a plain getter and setter with no checks.
 */
package com.solranex.businesslisting.beans;

import java.io.Serializable;

public class Yijianfankui implements Serializable {
	/**
	 * Fixing the id keeps serialized instances readable after recompiling; changing it makes
	 * previously serialized entries fail to load.
	 */
	private static final long serialVersionUID = -5934600135749877249L;
	private int FeedBackID; // 编号

	private String AudioPath;// 语音地址
	private String FeedBackTime; //时间

	private int IsReply; // 是否有新的回复
	
	private String Speaker;//发言人
	private String MessageType;//消息类型
	
	private int duration;//语音时长

	public String getSpeaker() {
		return Speaker;
	}

	public void setSpeaker(String speaker) {
		Speaker = speaker;
	}

	public String getMessageType() {
		return MessageType;
	}

	public void setMessageType(String messageType) {
		MessageType = messageType;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getFeedBackID() {
		return FeedBackID;
	}

	public void setFeedBackID(int feedBackID) {
		FeedBackID = feedBackID;
	}

	public String getAudioPath() {
		return AudioPath;
	}

	public void setAudioPath(String audioPath) {
		AudioPath = audioPath;
	}

	public String getFeedBackTime() {
		return FeedBackTime;
	}

	public void setFeedBackTime(String feedBackTime) {
		FeedBackTime = feedBackTime;
	}

	public int getIsReply() {
		return IsReply;
	}

	public void setIsReply(int isReply) {
		IsReply = isReply;
	}

	/**
	 * Static, so the constant can be read without an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
