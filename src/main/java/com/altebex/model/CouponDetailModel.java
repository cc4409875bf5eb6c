/*
 * Carries twelve string values describing one coupon, with a getter and setter for each and no
 * logic beyond storage and printing. Amounts, counts and times are all held as raw text, so every
 * check or calculation on them happens in the code that reads them.
 */
package com.altebex.model;

public class CouponDetailModel {

    private String id;
    private String name;
    /**
     * money, condition and need_paypoint are strings, not numbers. Comparing them as strings
     * orders "10" before "9", so parse them before any comparison or sum.
     */
    private String money;
    private String condition;
    private String need_paypoint;
    /**
     * The four time fields keep whatever text was set. No format is parsed or checked, and nothing
     * here ensures that a start comes before its end.
     */
    private String send_start_time;
    private String send_end_time;
    private String use_start_time;
    private String use_end_time;
    private String coupon_img;
    /**
     * coupon_count is text as well, so a null or empty value must be handled before parsing it to
     * an int.
     */
    private String coupon_count;
    private String coupon_desc;

    public CouponDetailModel() {
    }

    /**
     * All twelve parameters are String and purely positional, so swapping two of them still
     * compiles; the order matches the field declarations, with id first and coupon_desc last.
     */
    public CouponDetailModel(String id, String name, String money, String condition, String need_paypoint, String send_start_time, String send_end_time, String use_start_time, String use_end_time, String coupon_img, String coupon_count, String coupon_desc) {
        this.id = id;
        this.name = name;
        this.money = money;
        this.condition = condition;
        this.need_paypoint = need_paypoint;
        this.send_start_time = send_start_time;
        this.send_end_time = send_end_time;
        this.use_start_time = use_start_time;
        this.use_end_time = use_end_time;
        this.coupon_img = coupon_img;
        this.coupon_count = coupon_count;
        this.coupon_desc = coupon_desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCoupon_img() {
        return coupon_img;
    }

    public void setCoupon_img(String coupon_img) {
        this.coupon_img = coupon_img;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order, each in single quotes, so an empty string
        // shows as '' and null shows as 'null'.
        return "CouponDetailModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", money='" + money + '\'' +
                ", condition='" + condition + '\'' +
                ", need_paypoint='" + need_paypoint + '\'' +
                ", send_start_time='" + send_start_time + '\'' +
                ", send_end_time='" + send_end_time + '\'' +
                ", use_start_time='" + use_start_time + '\'' +
                ", use_end_time='" + use_end_time + '\'' +
                ", coupon_img='" + coupon_img + '\'' +
                ", coupon_count='" + coupon_count + '\'' +
                ", coupon_desc='" + coupon_desc + '\'' +
                '}';
    }
}
