package com.altebex.model;

/*
积分可兑换优惠券列表实体类
 */

/**
 * One entry of the points-exchange coupon list. The list screen only needs the id, which it passes
 * on to the coupon detail screen.
 */
public class CouponModel {

    private String id;

    public CouponModel() {
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "CouponModel{" +
                "id='" + id + '\'' +
                '}';
    }
}
