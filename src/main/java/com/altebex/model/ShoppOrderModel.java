/*
 * Holds one goods line inside an order: the goods, its image, quantity, chosen specification, and
 * its money and points costs. All of these are kept as text exactly as received.
 */
package com.altebex.model;

/*
订单中商品实体类
 */

/**
 * One goods line of an order. exchange_integral must be a whole number; above 0 the line was
 * bought with points, and spec_point and spec_price give its cost ("0" or "0.00" meaning none).
 * Otherwise goods_price is shown in RMB.
 */
public class ShoppOrderModel {

    private String goods_id;
    private String goods_name;
    private String original_img;
    private String goods_num;
    private String goods_price;
    private String spec_item;
    /**
     * Kept as text, so a zero may arrive as "0" or "0.00", and a string comparison must allow for
     * both.
     */
    private String spec_point;
    private String spec_price;
    private String exchange_integral;

    public ShoppOrderModel() {
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getSpec_item() {
        return spec_item;
    }

    public String getSpec_point() {
        return spec_point;
    }

    public String getSpec_price() {
        return spec_price;
    }

    public String getExchange_integral() {
        return exchange_integral;
    }
}
