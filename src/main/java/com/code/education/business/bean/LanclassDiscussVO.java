/*
 * Extends LanclassDiscuss with a state text and the list of speeches under the discussion.
 * parseState maps a state byte to text but does not store it; a caller must pass the result to
 * setStateDesc.
 */
package com.code.education.business.bean;

import java.util.List;

public class LanclassDiscussVO extends LanclassDiscuss
{

	/**
	 * 课堂讨论状态描述
	 */
	private String stateDesc;
	
	
	/**
	 * 课堂讨论发言列表
	 */
	private List<LanclassDiscussSpeakVO> discussSpeakList;
	
	/**
	 * 解析课堂讨论状态
	 */
	public String parseState(Byte discussState){
		String result = "";
		switch (discussState) {
		case 1:
			result = "未开始";
			break;
		case 2:
			result = "进行中";
			break;
		case 3:
			result = "已结束";
			break;
		}
		return result;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

	/**
	 * Returned as stored; null unless set, and not filled from the parent class.
	 */
	public List<LanclassDiscussSpeakVO> getDiscussSpeakList() {
		return discussSpeakList;
	}

	public void setDiscussSpeakList(List<LanclassDiscussSpeakVO> discussSpeakList) {
		this.discussSpeakList = discussSpeakList;
	}
	
}
