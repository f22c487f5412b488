/*
 * Serializable record of one participant with a name, an identifier and a head image reference,
 * each a nullable string.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A student of a discussion's participant list.
 */
public class DiscussPartakeUserVO implements Serializable {

    private String name;
    /**
     * Kept as a String, so identifiers with leading zeros or letters survive unchanged.
     */
    private String identifier;
    private String headImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
