/*
 * Holds a discussion's participation summary: a state byte with its text, counts of taking part
 * and not taking part, and matching percentages. Nothing here derives one value from another. Each
 * setter stores independently, so counts and percentages agree only when the caller computes them
 * together. The counts are ints and read 0 when unset, while the state and percentages are
 * wrappers and read null.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;

public class LanclassDiscussStatisticsVO extends BaseModel
{

	/**
	 * 状态
	 */
	private Byte state;
	
	/**
	 * 状态描述
	 */
	private String stateDesc;
	
	/**
	 * 参与人数
	 */
	private int partakeCount;
	
	/**
	 * 未参与人数
	 */
	private int notPartakeCount;
	
	/**
	 * 参与百分比
	 */
	private BigDecimal partakePercent;
	
	/**
	 * 未参与百分比
	 */
	private BigDecimal notPartakePercent;

	public Byte getState() {
		return state;
	}

	public void setState(Byte state) {
		this.state = state;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

	public int getPartakeCount() {
		return partakeCount;
	}

	public void setPartakeCount(int partakeCount) {
		this.partakeCount = partakeCount;
	}

	public int getNotPartakeCount() {
		return notPartakeCount;
	}

	public void setNotPartakeCount(int notPartakeCount) {
		this.notPartakeCount = notPartakeCount;
	}

	public BigDecimal getPartakePercent() {
		return partakePercent;
	}

	public void setPartakePercent(BigDecimal partakePercent) {
		this.partakePercent = partakePercent;
	}

	public BigDecimal getNotPartakePercent() {
		return notPartakePercent;
	}

	public void setNotPartakePercent(BigDecimal notPartakePercent) {
		this.notPartakePercent = notPartakePercent;
	}
	
	
}
