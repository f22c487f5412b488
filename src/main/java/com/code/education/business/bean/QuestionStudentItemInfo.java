package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A student of a question's result lists.
 */
public class QuestionStudentItemInfo implements Serializable {
}
