package com.code.education.business.center.fragment.teacher.addressbook;

import cn.ittiger.indexlist.entity.BaseEntity;

/**
 * A plain name and phone entry for a header or footer row of the roster, indexed by name.
 */
public class UserEntity implements BaseEntity {
    private String name;
    private String mobile;

    public UserEntity(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    @Override
    public String getIndexField() {
        return name;
    }

    public String getName() {
        return name;
    }
}
