/*
 * Serializable type whose only state is the private string field account.
 */
package com.code.education.business.bean;

import java.io.Serializable;

public class RegisterInfo implements Serializable {

    private String account;
}
