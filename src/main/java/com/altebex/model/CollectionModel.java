/*
 * Holds one favourite goods entry, with getters only. The fields stay null until the object is
 * filled from the list response.
 */
package com.altebex.model;

/*
收藏实体类
*/

/**
 * One entry of the collection list's "data" array. goods_id opens the details screen and is sent when
 * a favourite is removed; the adapter shows the name, picture and lowest price.
 */
public class CollectionModel {

    private String goods_id;
    private String goods_name;
    private String original_img;
    // 最低规格的价格
    private String price;

    public CollectionModel() {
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

    /**
     * Kept as the server's string, so no number formatting happens in this class.
     */
    public String getPrice() {
        return price;
    }
}
