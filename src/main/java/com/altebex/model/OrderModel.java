/*
 * Holds one row of the order list: its identity, status code, price, points and the goods it
 * contains. The scalar fields are filled from the response by name. The goods list is built
 * separately and attached through the setter.
 */
package com.altebex.model;

import java.util.List;

/*
订单列表实体类
 */

/**
 * One order of the order list. order_status_code is one of WAITPAY, WAITSEND, WAITRECEIVE,
 * WAITCONFIRME, WAITCCOMMENT, FINISH, CANCEL, CANCELLED. integral must be a whole number; above 0
 * the order was paid with points. The goods are read from the order's goods_list by hand and put
 * in with setShoppOrderModelList, as no JSON key matches shoppOrderModelList.
 */
public class OrderModel {

    private String order_id;
    private String order_sn;
    private String order_status_code;
    private String goods_price;
    private String integral;
    /**
     * Null until setShoppOrderModelList is called.
     */
    private List<ShoppOrderModel> shoppOrderModelList;

    public OrderModel() {
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status_code() {
        return order_status_code;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getIntegral() {
        return integral;
    }

    public List<ShoppOrderModel> getShoppOrderModelList() {
        return shoppOrderModelList;
    }

    /**
     * Keeps the reference passed in; the list is not copied.
     */
    public void setShoppOrderModelList(List<ShoppOrderModel> shoppOrderModelList) {
        this.shoppOrderModelList = shoppOrderModelList;
    }
}
