/*
 * Despite its Result suffix it extends PageInfo, not CommonResult; it is the paged payload held
 * inside EvaluateListResult.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class EvaluateListPGResult extends PageInfo implements Serializable {
    
    private List<CourseKnowledgeEvaluationVO> list;

	public List<CourseKnowledgeEvaluationVO> getList() {
		return list;
	}

	public void setList(List<CourseKnowledgeEvaluationVO> list) {
		this.list = list;
	}

   
    
}
