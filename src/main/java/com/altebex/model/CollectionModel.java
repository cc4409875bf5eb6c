package com.altebex.model;

/*
收藏实体类
*/

/**
 * One entry of the collection list's "data" array. Only goods_id is read by the callers present:
 * it opens the details screen and is sent when a favourite is removed.
 */
public class CollectionModel {

    private String goods_id;

    public CollectionModel() {
    }

    public String getGoods_id() {
        return goods_id;
    }
}
