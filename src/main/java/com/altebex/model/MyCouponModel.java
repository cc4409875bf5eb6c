/*
 * Carries sixteen string values for one coupon record, with a getter and setter for each and no
 * logic beyond storage and printing. It repeats most of CouponDetailModel's values, adds use_time,
 * code, send_time, status and add_time, and lacks coupon_count. The two classes share no
 * supertype, so moving data between them means copying field by field.
 */
package com.altebex.model;

public class MyCouponModel {

    private String id;
    private String use_time;
    private String code;
    private String send_time;
    /**
     * status is text with no fixed set of values defined here. Any branching on it is done by the
     * caller with string comparison, and the null value left by the empty constructor must be
     * handled.
     */
    private String status;
    private String name;
    /**
     * money, condition and need_paypoint are strings, and string comparison orders "10" before
     * "9", so parse them before comparing or summing.
     */
    private String money;
    private String condition;
    private String need_paypoint;
    /**
     * As in CouponDetailModel, the send and use windows are raw text; nothing parses them or
     * checks that a start comes before its end.
     */
    private String send_start_time;
    private String send_end_time;
    private String use_start_time;
    private String use_end_time;
    /**
     * add_time, use_time and send_time are also unparsed text, kept alongside the four window
     * fields.
     */
    private String add_time;
    private String coupon_img;
    private String coupon_desc;

    /**
     * Leaves all sixteen fields null until their setters run.
     */
    public MyCouponModel() {
    }

    /**
     * Takes sixteen positional String parameters in field declaration order, with id first and
     * coupon_desc last, so swapping two of them still compiles.
     */
    public MyCouponModel(String id, String use_time, String code, String send_time, String status, String name, String money, String condition, String need_paypoint, String send_start_time, String send_end_time, String use_start_time, String use_end_time, String add_time, String coupon_img, String coupon_desc) {
        this.id = id;
        this.use_time = use_time;
        this.code = code;
        this.send_time = send_time;
        this.status = status;
        this.name = name;
        this.money = money;
        this.condition = condition;
        this.need_paypoint = need_paypoint;
        this.send_start_time = send_start_time;
        this.send_end_time = send_end_time;
        this.use_start_time = use_start_time;
        this.use_end_time = use_end_time;
        this.add_time = add_time;
        this.coupon_img = coupon_img;
        this.coupon_desc = coupon_desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getNeed_paypoint() {
        return need_paypoint;
    }

    public void setNeed_paypoint(String need_paypoint) {
        this.need_paypoint = need_paypoint;
    }

    public String getSend_start_time() {
        return send_start_time;
    }

    public void setSend_start_time(String send_start_time) {
        this.send_start_time = send_start_time;
    }

    public String getSend_end_time() {
        return send_end_time;
    }

    public void setSend_end_time(String send_end_time) {
        this.send_end_time = send_end_time;
    }

    public String getUse_start_time() {
        return use_start_time;
    }

    public void setUse_start_time(String use_start_time) {
        this.use_start_time = use_start_time;
    }

    public String getUse_end_time() {
        return use_end_time;
    }

    public void setUse_end_time(String use_end_time) {
        this.use_end_time = use_end_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCoupon_img() {
        return coupon_img;
    }

    public void setCoupon_img(String coupon_img) {
        this.coupon_img = coupon_img;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, each in single quotes, so null shows as
        // 'null' and an empty value shows as ''.
        return "MyCouponModel{" +
                "id='" + id + '\'' +
                ", use_time='" + use_time + '\'' +
                ", code='" + code + '\'' +
                ", send_time='" + send_time + '\'' +
                ", status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", money='" + money + '\'' +
                ", condition='" + condition + '\'' +
                ", need_paypoint='" + need_paypoint + '\'' +
                ", send_start_time='" + send_start_time + '\'' +
                ", send_end_time='" + send_end_time + '\'' +
                ", use_start_time='" + use_start_time + '\'' +
                ", use_end_time='" + use_end_time + '\'' +
                ", add_time='" + add_time + '\'' +
                ", coupon_img='" + coupon_img + '\'' +
                ", coupon_desc='" + coupon_desc + '\'' +
                '}';
    }
}
