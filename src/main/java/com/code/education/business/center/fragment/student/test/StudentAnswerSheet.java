package com.code.education.business.center.fragment.student.test;

import com.code.education.business.bean.PaperStudentQuestionParam;

import java.io.Serializable;
import java.util.List;

/**
 * A test left unfinished: the answers given so far, whose paper and user they belong to, and the
 * milliseconds left on its countdown. Kept as JSON in the shared settings.
 */
public class StudentAnswerSheet implements Serializable {

    private List<PaperStudentQuestionParam> paperStudentQuestionParam;
    private Long paperId;
    private Long userId;
    private Long useTime;

    public List<PaperStudentQuestionParam> getPaperStudentQuestionParam() {
        return paperStudentQuestionParam;
    }

    public void setPaperStudentQuestionParam(List<PaperStudentQuestionParam> paperStudentQuestionParam) {
        this.paperStudentQuestionParam = paperStudentQuestionParam;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUseTime() {
        return useTime;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }
}
