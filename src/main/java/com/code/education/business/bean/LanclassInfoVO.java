package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A lesson as the lesson lists show it.
 */
public class LanclassInfoVO extends LanclassInfo implements Serializable {
}
