package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A knowledge point of a course.
 */
public class CourseKnowledgeVO implements Serializable {
}
