package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

/**
 * Envelope whose payload is read from data.
 */
public class RequestJson extends CommonResult {
}
