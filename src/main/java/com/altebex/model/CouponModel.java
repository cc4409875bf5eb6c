/*
 * Holds one exchangeable coupon, with getters only. All values stay as the server's strings.
 */
package com.altebex.model;

/*
积分可兑换优惠券列表实体类
 */

/**
 * One entry of the points-exchange coupon list. The list screen passes the id on to the coupon
 * detail screen; CouponAdapter shows the name, money, condition and the points it costs.
 */
public class CouponModel {

    private String id;
    private String name;
    private String money;
    private String condition;
    /**
     * Points needed to exchange the coupon, kept as text and not parsed here.
     */
    private String need_paypoint;

    public CouponModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCondition() {
        return condition;
    }

    public String getNeed_paypoint() {
        return need_paypoint;
    }

    /**
     * Prints only the id, which tells entries apart in logs. The other fields are left out.
     */
    @Override
    public String toString() {
        return "CouponModel{" +
                "id='" + id + '\'' +
                '}';
    }
}
