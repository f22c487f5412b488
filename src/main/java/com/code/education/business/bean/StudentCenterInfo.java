/*
 * Groups a UserInfoVO with two int counts, testCount and homeworkCount, as the payload that
 * StudentCenterResult returns. The counts default to 0, so an unset count reads the same as a real
 * zero.
 */
package com.code.education.business.bean;

public class StudentCenterInfo {

	private UserInfoVO userInfo;
	private int testCount;
	private int homeworkCount;

	public UserInfoVO getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoVO userInfo) {
		this.userInfo = userInfo;
	}

	public int getHomeworkCount() {
		return homeworkCount;
	}

	public void setHomeworkCount(int homeworkCount) {
		this.homeworkCount = homeworkCount;
	}

	public int getTestCount() {
		return testCount;
	}

	public void setTestCount(int testCount) {
		this.testCount = testCount;
	}

}
