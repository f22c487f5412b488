package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A question of a student's paper as it is corrected.
 */
public class PaperCorrectingModel implements Serializable {
}
