/*
 * Serializable row bean for user lists: id, name, identifier, avatar string and a selection flag,
 * all with plain accessors.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A user as the lists show it; choose marks a ticked row.
 */
public class UserInfo implements Serializable {

    private Long id;
    private String name;
    private String identifier;
    private String headImage;
    /**
     * Primitive boolean, so it starts false for every new instance and never holds null, unlike
     * the boxed fields.
     */
    private boolean choose;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
