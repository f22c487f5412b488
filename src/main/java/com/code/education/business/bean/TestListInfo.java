package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A test of a lesson.
 */
public class TestListInfo implements Serializable {
}
