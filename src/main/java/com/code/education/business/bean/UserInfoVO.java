/*
 * Serializable bean with the full set of user fields: identity and login token, profile data,
 * school, teacher audit state, student counters and a selection flag. Each field has one plain
 * getter and setter with no checks, so every boxed field may be null. GridAdapter reads headImage
 * and name from it to draw one teacher cell. Nothing enforces links between fields, such as
 * enterpriseId and enterpriseName.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A user; the logged-in one is kept in the preferences. userType 1 is a teacher.
 */
public class UserInfoVO implements Serializable {

    private Long id;
    /**
     * token is kept in the same object as the profile data, so any copy or serialized form of this
     * object carries it too.
     */
    private String token;
    private String account;
    private String name;
    private String identifier;
    /**
     * A relative string: GridAdapter prefixes it with WorkApplication.getGlobalImageurl() and
     * loads no picture when StringUtil.isNotNull rejects it.
     */
    private String headImage;
    /**
     * Boxed Byte: compare with equals or check for null first, because unboxing a null userType
     * throws NullPointerException.
     */
    private Byte userType;
    private Byte sex;
    /**
     * Mutable Date returned as stored, so a caller that changes it changes this object.
     */
    private Date birthday;
    private String phone;
    private String email;
    /**
     * enterpriseId and enterpriseName are set separately; nothing here keeps them in step.
     */
    private Long enterpriseId;
    private String enterpriseName;
    /**
     * Boxed Byte that may be null; this class stores any value without checking it against a set
     * of states.
     */
    private Byte registerTeacherAuditState;
    /**
     * stuState and stuCount are Integer wrappers and stay null until set, so unboxing them before
     * a null check throws.
     */
    private Integer stuState;
    private Integer stuCount;
    /**
     * Primitive boolean, so it starts false and cannot be null; a list can toggle it to mark a
     * chosen row.
     */
    private boolean choose;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public Byte getUserType() {
        return userType;
    }

    public void setUserType(Byte userType) {
        this.userType = userType;
    }

    public Byte getSex() {
        return sex;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public Byte getRegisterTeacherAuditState() {
        return registerTeacherAuditState;
    }

    public void setRegisterTeacherAuditState(Byte registerTeacherAuditState) {
        this.registerTeacherAuditState = registerTeacherAuditState;
    }

    public Integer getStuState() {
        return stuState;
    }

    public void setStuState(Integer stuState) {
        this.stuState = stuState;
    }

    public Integer getStuCount() {
        return stuCount;
    }

    public void setStuCount(Integer stuCount) {
        this.stuCount = stuCount;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
