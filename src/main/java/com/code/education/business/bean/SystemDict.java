/*
 * Serializable label-to-value pair; the value is a boxed Byte, so it holds null or a number from
 * -128 to 127.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * An entry of a system dictionary.
 */
public class SystemDict implements Serializable {

    private String label;
    private Byte value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Byte getValue() {
        return value;
    }

    public void setValue(Byte value) {
        this.value = value;
    }
}
