/*
 * Holds one points-mall goods item, with getters only. Every value, costs included, stays as the
 * server's string.
 */
package com.altebex.model;

/*
积分商城商品实体类
*/

/**
 * One entry of paypoint_goods. point and price are Strings compared as text: point "0" means a
 * price-only item, price "0" or "0.00" a points-only item.
 */
public class IntegraMallModel {

    private String goods_id;
    private String goods_remark;
    private String original_img;
    //所需积分
    private String point;
    //所需金额
    private String price;

    public IntegraMallModel() {
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getOriginal_img() {
        return original_img;
    }

    /**
     * Kept as text so callers can compare it directly with "0". No parsing happens here.
     */
    public String getPoint() {
        return point;
    }

    public String getPrice() {
        return price;
    }
}
