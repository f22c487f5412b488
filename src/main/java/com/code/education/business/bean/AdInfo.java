package com.code.education.business.bean;

import java.io.Serializable;

/**
 * One advert of AdInfoResult.
 */
public class AdInfo implements Serializable {
}
