/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.code.education.business.bean;

import java.io.Serializable;

public class QuestionTestInfo implements Serializable {
}
