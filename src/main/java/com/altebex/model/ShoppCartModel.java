/*
 * Holds one shopping-cart line: the goods, the chosen quantity and specification, the sale status,
 * and two local fields for the selection and the available specifications. Quantity and
 * specification have setters, so the screen can change a line in place. Set spec_key and item
 * together so the id still matches the name that is shown.
 */
package com.altebex.model;

import java.io.Serializable;
import java.util.List;

/*
购物车实体类
*/

/**
 * One entry of cartList. It is Serializable because it is passed in Intent extras, alone and as a
 * list. ischeck and specificationsModelList are not read from the entry by Gson: ischeck is the
 * local selection state and the list is filled by the caller from the entry's filter_spec.weight.
 */
public class ShoppCartModel implements Serializable {

    //购物车记录id
    private String id;
    private String goods_id;
    private String goods_name;
    private String original_img;
    //购买数量
    private String goods_num;
    //所选规格id，与 SpecificationsModel 的 item_id 对应
    private String spec_key;
    //所选规格名称
    private String item;
    //是否在售 0 已下架 1 在售
    private String is_on_sale;
    //是否选中
    private boolean ischeck;
    /**
     * Stays null until the caller sets it.
     */
    private List<SpecificationsModel> specificationsModelList;

    public ShoppCartModel() {
    }

    public String getId() {
        return id;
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

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getSpec_key() {
        return spec_key;
    }

    /**
     * Changing spec_key alone leaves item naming the previous specification, so set both from the
     * same SpecificationsModel.
     */
    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    /**
     * Boolean getter named after the field; a freshly parsed line starts unselected because a
     * boolean field defaults to false.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public List<SpecificationsModel> getSpecificationsModelList() {
        return specificationsModelList;
    }

    public void setSpecificationsModelList(List<SpecificationsModel> specificationsModelList) {
        this.specificationsModelList = specificationsModelList;
    }
}
