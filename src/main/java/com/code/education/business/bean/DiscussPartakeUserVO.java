package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A student of a discussion's participant list.
 */
public class DiscussPartakeUserVO implements Serializable {
}
