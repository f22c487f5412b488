/*
 * Extends LanclassDiscussSpeak with display-only values: the discussion's title and content, a
 * speak-time description, a speaker identifier and a teaching-class name. Nothing here derives
 * them; each is a plain holder, set and returned unchanged. speakTimeDesc is ready-made text, not
 * a date, so it cannot be sorted or compared as time. Any field not set stays null.
 */
package com.code.education.business.bean;

public class LanclassDiscussSpeakVO extends LanclassDiscussSpeak {

    /**
     * 课堂讨论名称
     */
    private String discussTitle;

    /**
     * 课堂讨论内容
     */
    private String discussContent;

    /**
     * 发言时间描述
     */
    private String speakTimeDesc;
    
    /**
     * 发言人
     */
    private String identifier;
    
    /**
     * 教学班名称
     */
    private String teachClassName;

	/**
	 * Setters store values as given, with no trimming or null handling.
	 */
	public String getDiscussTitle() {
		return discussTitle;
	}

	public void setDiscussTitle(String discussTitle) {
		this.discussTitle = discussTitle;
	}

	public String getDiscussContent() {
		return discussContent;
	}

	public void setDiscussContent(String discussContent) {
		this.discussContent = discussContent;
	}

	public String getSpeakTimeDesc() {
		return speakTimeDesc;
	}

	public void setSpeakTimeDesc(String speakTimeDesc) {
		this.speakTimeDesc = speakTimeDesc;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Stays null unless the caller sets it; nothing fills it from the inherited fields.
	 */
	public String getTeachClassName() {
		return teachClassName;
	}

	public void setTeachClassName(String teachClassName) {
		this.teachClassName = teachClassName;
	}
    
	
}
