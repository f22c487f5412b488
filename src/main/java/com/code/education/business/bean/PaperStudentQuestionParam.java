/*
 * Extends PaperStudentQuestion with the student's answer entries plus a class id and paper id. It
 * offers two checks over those entries: one finds an entry with an option code, the other finds an
 * entry with typed text. Both checks read paperStudentAnswerList, so setPaperStudentAnswerList
 * must run before either one is called.
 */
package com.code.education.business.bean;

import java.util.List;

public class PaperStudentQuestionParam extends PaperStudentQuestion {

    private List<PaperStudentAnswer> paperStudentAnswerList;

    public List<PaperStudentAnswer> getPaperStudentAnswerList() {
        return paperStudentAnswerList;
    }

    public void setPaperStudentAnswerList(List<PaperStudentAnswer> paperStudentAnswerList) {
        this.paperStudentAnswerList = paperStudentAnswerList;
    }

    /** Whether any entry holds a picked option's index code. */
    public boolean hasCheckedOption() {
        // Returns on the first entry with a non-null index code, and an empty list gives false. A
        // null list makes the for-each throw NullPointerException, and so does a null entry.
        for (PaperStudentAnswer answer : paperStudentAnswerList) {
            if (answer.getIndexCode() != null) {
                return true;
            }
        }
        return false;
    }

    /** Whether any entry holds typed text. */
    public boolean hasFilledBlank() {
        for (PaperStudentAnswer answer : paperStudentAnswerList) {
            // Both null and "" count as unfilled. Since setStudentAnswer trims, an answer of "   "
            // arrives here as "" and is also unfilled.
            if (answer.getStudentAnswer() != null && !answer.getStudentAnswer().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stored as given; these two checks never read classId or paperId.
     */
    private Long classId;
    private Long paperId;

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }
}
