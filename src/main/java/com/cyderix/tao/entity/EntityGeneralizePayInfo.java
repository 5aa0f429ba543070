/*
 * Holds a set of string-valued fields with plain getters and setters, plus an
 * EntityGeneralizeCarInfo reference and one derived check, isEnoughMoney. Amounts, counts and
 * dates all stay as strings here, so any parsing or arithmetic happens in callers. Because the
 * class is Serializable, serializing an instance writes every non-static, non-transient field,
 * including the nested car object.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

public class EntityGeneralizePayInfo implements Serializable  {

    /**
     * Java serialization fails with NotSerializableException unless the object stored here is
     * itself serializable or the field is null.
     */
    private EntityGeneralizeCarInfo carinfo;
    private String Deduction;
    private String RealPay;
    private String RefreshCount;
    private String RemainingSum;
    private String ShouldPay;
    private String SetTopDates;
    private String Days;
    private String BeginTime;
    private String EndTime;
    private String WeekEnd;
    private String SetTopDays;
    private String ValidDate;
    private String Refreshtime;
    private String ReserveDays;
    private String endDate;
    /**
     * Has no getter or setter here; only isEnoughMoney reads it, so its value has to be filled by
     * other means, such as deserialization.
     */
    private String moneynotenough;

    public EntityGeneralizeCarInfo getCarinfo() {
        return carinfo;
    }

    public void setCarinfo(EntityGeneralizeCarInfo carinfo) {
        this.carinfo = carinfo;
    }

    public String getDeduction() {
        return Deduction;
    }

    public void setDeduction(String deduction) {
        Deduction = deduction;
    }

    public String getRealPay() {
        return RealPay;
    }

    public void setRealPay(String realPay) {
        RealPay = realPay;
    }

    public String getRefreshCount() {
        return RefreshCount;
    }

    public void setRefreshCount(String refreshCount) {
        RefreshCount = refreshCount;
    }

    public String getRemainingSum() {
        return RemainingSum;
    }

    public void setRemainingSum(String remainingSum) {
        RemainingSum = remainingSum;
    }

    public String getShouldPay() {
        return ShouldPay;
    }

    public void setShouldPay(String shouldPay) {
        ShouldPay = shouldPay;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getReserveDays() {
        return ReserveDays;
    }

    public void setReserveDays(String reserveDays) {
        ReserveDays = reserveDays;
    }

    public String getRefreshtime() {
        return Refreshtime;
    }

    public void setRefreshtime(String refreshtime) {
        Refreshtime = refreshtime;
    }

    public String getValidDate() {
        return ValidDate;
    }

    public void setValidDate(String validDate) {
        ValidDate = validDate;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * getSetTopDates and getSetTopDays read two separate fields.
     */
    public String getSetTopDates() {
        return SetTopDates;
    }

    public void setSetTopDates(String setTopDates) {
        this.SetTopDates = setTopDates;
    }

    public String getWeekEnd() {
        return WeekEnd;
    }

    public void setWeekEnd(String weekEnd) {
        WeekEnd = weekEnd;
    }

    public String getSetTopDays() {
        return SetTopDays;
    }

    public void setSetTopDays(String setTopDays) {
        SetTopDays = setTopDays;
    }

    /**
     * True only when moneynotenough is exactly the string "0". Null, "", "1" or " 0" all give
     * false, so an object whose flag was never filled returns false.
     */
    public boolean isEnoughMoney() {
        return "0".equals(moneynotenough);
    }

}
