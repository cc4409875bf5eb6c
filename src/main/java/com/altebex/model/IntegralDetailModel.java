/*
 * Carries one points-goods item and its specifications between screens. Only the list has a
 * setter, so it is attached after the object is built.
 */
package com.altebex.model;

import java.io.Serializable;
import java.util.List;

/*
积分商品详情实体类
 */

/**
 * A points-exchange goods item as its detail screen hands it to IntegralOrderActivity in an
 * Intent, hence Serializable. Each entry of specificationsModelList is one specification; its
 * point (a whole number) and price (a decimal) are the cost of one unit.
 */
public class IntegralDetailModel implements Serializable{

    private String goods_id;
    private String goods_name;
    private String original_img;
    /**
     * Its elements are serialized along with this object when it goes into an Intent, so
     * SpecificationsModel must be serializable too.
     */
    private List<SpecificationsModel> specificationsModelList;

    public IntegralDetailModel() {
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

    public List<SpecificationsModel> getSpecificationsModelList() {
        return specificationsModelList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show here.
     */
    public void setSpecificationsModelList(List<SpecificationsModel> specificationsModelList) {
        this.specificationsModelList = specificationsModelList;
    }
}
