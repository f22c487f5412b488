package com.code.education.business.bean;

import java.io.Serializable;

/**
 * Data part of CourseCommentListResult.
 */
public class CourseCommentListData implements Serializable {
}
