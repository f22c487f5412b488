package com.code.education.business.bean;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseModel implements Serializable {
}
