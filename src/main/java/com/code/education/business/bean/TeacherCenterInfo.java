/*
 * Groups a UserInfo with three int counts, commitTestCount, aduitStudentNum and
 * commitHomeworkCount, as the payload that TeacherCenterResult returns.
 */
package com.code.education.business.bean;

public class TeacherCenterInfo {
	private UserInfo userInfo;
	/**
	 * All three counts are primitive ints that default to 0, so an unset count cannot be told
	 * apart from a real zero.
	 */
	private int commitTestCount;
	private int aduitStudentNum;
	private int commitHomeworkCount;
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public int getCommitTestCount() {
		return commitTestCount;
	}
	public void setCommitTestCount(int commitTestCount) {
		this.commitTestCount = commitTestCount;
	}
	public int getAduitStudentNum() {
		return aduitStudentNum;
	}
	public void setAduitStudentNum(int aduitStudentNum) {
		this.aduitStudentNum = aduitStudentNum;
	}
	public int getCommitHomeworkCount() {
		return commitHomeworkCount;
	}
	public void setCommitHomeworkCount(int commitHomeworkCount) {
		this.commitHomeworkCount = commitHomeworkCount;
	}
	

}
