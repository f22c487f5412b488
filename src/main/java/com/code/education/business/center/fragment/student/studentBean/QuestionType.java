/*
 * Holds, for each of five question categories (single choice, multiple choice, true/false,
 * fill-in-the-blank and subjective), how many questions there are and the score for that category,
 * on top of BaseModel's fields. Counts and scores are kept in separate fields that share a naming
 * pattern, so each category reads as one Num and Point pair.
 */
package com.code.education.business.center.fragment.student.studentBean;

import com.code.education.business.bean.BaseModel;

import java.math.BigDecimal;

public class QuestionType extends BaseModel {
	/**
	 * Counts are primitive ints, so an unset category reads as 0 questions and can never be null.
	 */
	private int singleSelectNum; //单选题数量
	/**
	 * Scores are BigDecimal, so a value such as 2.5 stays exact, but an unset score is null,
	 * unlike the counts, and any arithmetic on it must handle that.
	 */
	private BigDecimal singleSelectPoint; //单选题分值
	private int multipleSelectNum;  //多选题数量
	private BigDecimal multipleSelectPoint; //多选题分值
	private int judgeNum; //判断题数量
	private BigDecimal judgePoint; //判断题分值
	private int spaceNum; //填空题数量
	private BigDecimal spacePoint; //填空题分值
	/**
	 * Like the other counts, this defaults to 0 when the category is absent.
	 */
	private int subjectiveNum; //主观题数量
	private BigDecimal subjectivePoint; //主观题分值

	public int getSingleSelectNum() {
		return singleSelectNum;
	}

	public void setSingleSelectNum(int singleSelectNum) {
		this.singleSelectNum = singleSelectNum;
	}

	public BigDecimal getSingleSelectPoint() {
		return singleSelectPoint;
	}

	public void setSingleSelectPoint(BigDecimal singleSelectPoint) {
		this.singleSelectPoint = singleSelectPoint;
	}

	public int getMultipleSelectNum() {
		return multipleSelectNum;
	}

	public void setMultipleSelectNum(int multipleSelectNum) {
		this.multipleSelectNum = multipleSelectNum;
	}

	public BigDecimal getMultipleSelectPoint() {
		return multipleSelectPoint;
	}

	public void setMultipleSelectPoint(BigDecimal multipleSelectPoint) {
		this.multipleSelectPoint = multipleSelectPoint;
	}

	public int getJudgeNum() {
		return judgeNum;
	}

	public void setJudgeNum(int judgeNum) {
		this.judgeNum = judgeNum;
	}

	public BigDecimal getJudgePoint() {
		return judgePoint;
	}

	public void setJudgePoint(BigDecimal judgePoint) {
		this.judgePoint = judgePoint;
	}

	public int getSpaceNum() {
		return spaceNum;
	}

	public void setSpaceNum(int spaceNum) {
		this.spaceNum = spaceNum;
	}

	public BigDecimal getSpacePoint() {
		return spacePoint;
	}

	public void setSpacePoint(BigDecimal spacePoint) {
		this.spacePoint = spacePoint;
	}

	public int getSubjectiveNum() {
		return subjectiveNum;
	}

	public void setSubjectiveNum(int subjectiveNum) {
		this.subjectiveNum = subjectiveNum;
	}

	public BigDecimal getSubjectivePoint() {
		return subjectivePoint;
	}

	public void setSubjectivePoint(BigDecimal subjectivePoint) {
		this.subjectivePoint = subjectivePoint;
	}
}
