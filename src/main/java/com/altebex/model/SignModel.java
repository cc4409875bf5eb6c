/*
 * Holds check-in and points figures as six String fields, filled either all at once by the
 * six-argument constructor or one by one through setters after the empty constructor. Nothing is
 * parsed or validated, so numbers stay as text and any field stays null until it is set.
 */
package com.altebex.model;

public class SignModel {
    //本月签到次数
    private String month_checkin_count;
    //当前等级
    private String holdpoints;
    //当前等级积分
    private String pay_point;
    //下一等级积分
    private String next_pay_point;
    //连续签到次数
    private String continue_checkin;
    //今日是否签到0 未签到 1签到
    private String todaycheckin;

    public SignModel() {

    }

    /**
     * All six parameters are Strings, so swapping two arguments still compiles and quietly stores
     * values in the wrong fields.
     */
    public SignModel(String month_checkin_count, String holdpoints, String pay_point, String next_pay_point, String continue_checkin,String todaycheckin) {
        this.month_checkin_count = month_checkin_count;
        this.holdpoints = holdpoints;
        this.pay_point = pay_point;
        this.next_pay_point = next_pay_point;
        this.continue_checkin = continue_checkin;
        this.todaycheckin =todaycheckin;
    }

    public String getMonth_checkin_count() {
        return month_checkin_count;
    }

    public void setMonth_checkin_count(String month_checkin_count) {
        this.month_checkin_count = month_checkin_count;
    }

    public String getHoldpoints() {
        return holdpoints;
    }

    public void setHoldpoints(String holdpoints) {
        this.holdpoints = holdpoints;
    }

    public String getPay_point() {
        return pay_point;
    }

    public void setPay_point(String pay_point) {
        this.pay_point = pay_point;
    }

    public String getNext_pay_point() {
        return next_pay_point;
    }

    public void setNext_pay_point(String next_pay_point) {
        this.next_pay_point = next_pay_point;
    }

    public String getContinue_checkin() {
        return continue_checkin;
    }

    public void setContinue_checkin(String continue_checkin) {
        this.continue_checkin = continue_checkin;
    }

    public String getTodaycheckin() {
        return todaycheckin;
    }

    /**
     * The field comment gives 0 for not checked in and 1 for checked in, but any string, including
     * null, is stored as given.
     */
    public void setTodaycheckin(String todaycheckin) {
        this.todaycheckin = todaycheckin;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' between the quotes, so it looks the same as the text null.
        return "SignModel{" +
                "month_checkin_count='" + month_checkin_count + '\'' +
                ", holdpoints='" + holdpoints + '\'' +
                ", pay_point='" + pay_point + '\'' +
                ", next_pay_point='" + next_pay_point + '\'' +
                ", continue_checkin='" + continue_checkin + '\'' +
                ", todaycheckin='" + todaycheckin + '\'' +
                '}';
    }
}
