/*
 * Holds the header data of one goods details page: identity, text, main image, sales, stock and
 * favourite state. Everything except collect comes from the data object by name; collect is copied
 * in afterwards. toString lists every field.
 */
package com.altebex.model;

import java.io.Serializable;

/*
商品详情实体类
*/

/**
 * The "data" object of the goods details response. It is Serializable because it is passed in
 * Intent extras to the specification and order screens.
 */
public class ShoppDetailsModel implements Serializable {

    private String goods_id;
    private String goods_name;
    private String goods_remark;
    private String original_img;
    //已出售数量
    private String sales;
    //库存，调用方用 Integer.parseInt 解析
    private String store_count;
    //是否收藏 0 未收藏 1 已收藏，取自响应顶层的 collect
    private String collect;

    /**
     * Leaves every field null; the cart path of the order screen builds an empty one.
     */
    public ShoppDetailsModel() {
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getSales() {
        return sales;
    }

    /**
     * Returns the raw text; an empty or non-numeric value makes the callers' Integer.parseInt
     * throw NumberFormatException.
     */
    public String getStore_count() {
        return store_count;
    }

    public String getCollect() {
        return collect;
    }

    /**
     * collect is not inside "data"; the caller copies it in from the top level of the response.
     */
    public void setCollect(String collect) {
        this.collect = collect;
    }

    /**
     * Quotes each value, so a null field prints as the text null, e.g. collect='null' before
     * setCollect runs.
     */
    @Override
    public String toString() {
        return "ShoppDetailsModel{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_remark='" + goods_remark + '\'' +
                ", original_img='" + original_img + '\'' +
                ", sales='" + sales + '\'' +
                ", store_count='" + store_count + '\'' +
                ", collect='" + collect + '\'' +
                '}';
    }
}
