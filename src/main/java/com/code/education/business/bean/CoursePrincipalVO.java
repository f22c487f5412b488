/*
 * Serializable record that holds only the display name of one course principal, null until the
 * setter assigns it.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A teacher in charge of a course.
 */
public class CoursePrincipalVO implements Serializable {

    private String principalName;

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }
}
