/*
 * Extends LanclassExamTask with one student's view of the task: an answer-state byte, the score
 * and the id of the answer paper. All three are wrappers, so a student with no answer yet reads
 * null rather than 0.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;

public class LanclassExamTaskVO extends LanclassExamTask {

	
	/**
	 * 学生答题状态
	 */
	private Byte StudentAnswerState;
	
	/**
	 * 学生对应各考试得分
	 */
	private BigDecimal  stuScore;
	
	/**
	 * 学生答案id
	 */
	private Long stuPaperAnswerId;

	public Byte getStudentAnswerState() {
		return StudentAnswerState;
	}

	public void setStudentAnswerState(Byte studentAnswerState) {
		// The parameter differs from the field only in letter case, so this assignment reaches the
		// field without needing this.
		StudentAnswerState = studentAnswerState;
	}

	public BigDecimal getStuScore() {
		return stuScore;
	}

	public void setStuScore(BigDecimal stuScore) {
		this.stuScore = stuScore;
	}

	public Long getStuPaperAnswerId() {
		return stuPaperAnswerId;
	}

	public void setStuPaperAnswerId(Long stuPaperAnswerId) {
		this.stuPaperAnswerId = stuPaperAnswerId;
	}
	
	
}
