package com.code.education.business.test.tree;

/**
 * A row of a plain tree; MyTeachingActivity only declares a list of them (its tree is built from
 * FileBean1).
 */
public class FileBean {
}
