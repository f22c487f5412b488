/*
 * Serializable PageInfo subclass that adds nothing but a fixed serialVersionUID of 1.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;

public class CommonC extends PageInfo implements Serializable{

	private static final long serialVersionUID = 1L;
}
