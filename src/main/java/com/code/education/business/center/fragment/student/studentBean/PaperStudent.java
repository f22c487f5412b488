package com.code.education.business.center.fragment.student.studentBean;

import java.io.Serializable;

/**
 * A student's copy of a paper.
 */
public class PaperStudent implements Serializable {
}
