/*
 * Holds one selectable specification of a goods item: its id, name, price, stock and points cost,
 * all as text. toString prints every field.
 */
package com.altebex.model;

import java.io.Serializable;

/*
商品规格实体类
*/

/**
 * One entry of filter_spec.weight. It is Serializable because it goes into Intent extras, alone
 * and as a list, and is held by the Serializable ShoppCartModel.
 */
public class SpecificationsModel implements Serializable {

    //规格id，与购物车的 spec_key 对应
    private String item_id;
    //规格名称
    private String item;
    //价格，调用方用 parseFloat / parseDouble 解析
    private String price;
    //库存
    private String store_count;
    //所需积分（积分商品），调用方用 Integer.parseInt 解析
    private String point;

    public SpecificationsModel() {
    }

    /**
     * Matches ShoppCartModel.spec_key, which is how a cart line finds its chosen specification.
     */
    public String getItem_id() {
        return item_id;
    }

    public String getItem() {
        return item;
    }

    public String getPrice() {
        return price;
    }

    public String getStore_count() {
        return store_count;
    }

    public String getPoint() {
        return point;
    }

    /**
     * Each value is quoted, so a missing point prints as point='null'.
     */
    @Override
    public String toString() {
        return "SpecificationsModel{" +
                "item_id='" + item_id + '\'' +
                ", item='" + item + '\'' +
                ", price='" + price + '\'' +
                ", store_count='" + store_count + '\'' +
                ", point='" + point + '\'' +
                '}';
    }
}
