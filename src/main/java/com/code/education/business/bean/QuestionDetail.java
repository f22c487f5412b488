/*
 * Holds one detail row linked to a question by questionId, pairing its index code, content and
 * answer with the matching student fields. Setters for indexCode, content and answer trim
 * surrounding whitespace, while the student fields are stored exactly as given.
 */
package com.code.education.business.bean;

public class QuestionDetail extends BaseModel{
	private Long id;

	private Long questionId;

	private String indexCode;

	private String content;

	private String answer;

	private Boolean isCorrect;

	private Boolean isStuSelect;

	private String stuIndexCode;

	private String stuAnswer;

	private String stuAnswerDoc;


	public String getStuAnswerDoc() {
		return stuAnswerDoc;
	}

	public void setStuAnswerDoc(String stuAnswerDoc) {
		this.stuAnswerDoc = stuAnswerDoc;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		// A null argument stays null instead of throwing; otherwise " B " is stored as "B".
		// setContent and setAnswer follow the same rule.
		this.indexCode = indexCode == null ? null : indexCode.trim();
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content == null ? null : content.trim();
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer == null ? null : answer.trim();
	}

	public Boolean getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(Boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	/**
	 * A second accessor pair over the same isCorrect field, so a value set through setCorrect is
	 * returned by getIsCorrect and the reverse; bean tools see two properties, isCorrect and
	 * correct.
	 */
	public Boolean getCorrect() {
		return isCorrect;
	}

	public void setCorrect(Boolean correct) {
		isCorrect = correct;
	}

	public Boolean getStuSelect() {
		return isStuSelect;
	}

	public void setStuSelect(Boolean stuSelect) {
		isStuSelect = stuSelect;
	}

	public String getStuIndexCode() {
		return stuIndexCode;
	}

	/**
	 * Unlike setIndexCode, this does no trimming, so " B " is kept with its spaces.
	 */
	public void setStuIndexCode(String stuIndexCode) {
		this.stuIndexCode = stuIndexCode;
	}

	public String getStuAnswer() {
		return stuAnswer;
	}

	public void setStuAnswer(String stuAnswer) {
		this.stuAnswer = stuAnswer;
	}
}
