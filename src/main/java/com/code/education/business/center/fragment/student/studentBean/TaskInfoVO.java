package com.code.education.business.center.fragment.student.studentBean;

import java.io.Serializable;

/**
 * A task of a student.
 */
public class TaskInfoVO implements Serializable {
}
