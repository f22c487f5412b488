/*
 * Serializable holder of a new lesson test's settings: title, owning lesson id, manual-completion
 * flag, start time and the list of questions. It has only getters and setters and checks none of
 * its values, so any field may be null until it is set.
 */
package com.code.education.business.center.fragment.student.studentBean;

import com.code.education.business.bean.PaperQuestion;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A lesson test being created.
 */
public class PaperInfoParam implements Serializable {

    private String title;
    private Long lanclassId;
    /**
     * Boxed so it can be left unset; callers must handle null rather than unboxing it directly.
     */
    private Boolean isManualCompletion;
    private Date startTime;
    private List<PaperQuestion> paperQuestionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getLanclassId() {
        return lanclassId;
    }

    public void setLanclassId(Long lanclassId) {
        this.lanclassId = lanclassId;
    }

    public Boolean getIsManualCompletion() {
        return isManualCompletion;
    }

    public void setIsManualCompletion(Boolean isManualCompletion) {
        this.isManualCompletion = isManualCompletion;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public List<PaperQuestion> getPaperQuestionList() {
        return paperQuestionList;
    }

    public void setPaperQuestionList(List<PaperQuestion> paperQuestionList) {
        this.paperQuestionList = paperQuestionList;
    }
}
