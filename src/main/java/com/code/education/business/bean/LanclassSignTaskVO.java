/*
 * Serializable record of a sign-in task: ids, the sign method and gesture string, a location as
 * latitude and longitude with a radius, the task state, a separate sign state and a start time.
 * All fields are nullable and reached through plain accessors.
 */
package com.code.education.business.bean;

import android.icu.math.BigDecimal;
import java.io.Serializable;
import java.util.Date;

/**
 * A sign-in task of a lesson; signType 1 tap, else gesture (signSort); signState 1 when signed.
 */
public class LanclassSignTaskVO implements Serializable {

    private Long id;
    private Long lanclassId;
    private Integer signType;
    /**
     * Holds the gesture sequence as a String; it only matters when signType is not 1.
     */
    private String signSort;
    /**
     * These coordinates use android.icu.math.BigDecimal, not java.math.BigDecimal; the two types
     * are not interchangeable, so java.math values must be converted before setLatitude or
     * setLongitude.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    /**
     * Boxed and unchecked; nothing in this class relates it to the coordinates, so any distance
     * check is left to the consumer.
     */
    private Integer signRadius;
    private Integer state;
    /**
     * Separate from state: state follows the task itself while this field holds the signed status,
     * and both may be null.
     */
    private Integer signState;
    /**
     * The Date is stored and returned as the same mutable object, not a copy.
     */
    private Date startTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLanclassId() {
        return lanclassId;
    }

    public void setLanclassId(Long lanclassId) {
        this.lanclassId = lanclassId;
    }

    public Integer getSignType() {
        return signType;
    }

    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public String getSignSort() {
        return signSort;
    }

    public void setSignSort(String signSort) {
        this.signSort = signSort;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public Integer getSignRadius() {
        return signRadius;
    }

    public void setSignRadius(Integer signRadius) {
        this.signRadius = signRadius;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getSignState() {
        return signState;
    }

    public void setSignState(Integer signState) {
        this.signState = signState;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
