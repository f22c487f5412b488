package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A note on a knowledge point.
 */
public class CourseKnowledgeNoteVO implements Serializable {
}
