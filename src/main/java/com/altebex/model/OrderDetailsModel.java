/*
 * Holds the data of the order details screen: the order's identity and status, the consignee and
 * address parts, the amounts, the time of each stage and the goods lines. Every field except the
 * goods list is read from order_info by name and has only a getter. The goods list is the one
 * field set afterwards, through its setter.
 */
package com.altebex.model;

import java.util.List;

/*
订单详情实体类
 */

/**
 * The order_info object of order_detail. province, city, district and twon are shown one after
 * another as the delivery address, so they hold names. integral must be a whole number; at 0 the
 * screen shows order_amount in RMB. The time fields are shown as they come. The goods are read
 * from goods_list by hand and put in with setShoppOrderModelList.
 */
public class OrderDetailsModel {

    private String order_id;
    private String order_sn;
    private String order_status_code;
    private String consignee;
    private String mobile;
    /**
     * The four region names, then address, make up the delivery address in this order.
     */
    private String province;
    private String city;
    private String district;
    private String twon;
    private String address;
    private String goods_price;
    private String order_amount;
    private String integral;
    private String add_time;
    private String pay_time;
    private String shipping_time;
    private String confirm_time;
    private String finish_time;
    /**
     * Null until setShoppOrderModelList runs, because no key in order_info fills it.
     */
    private List<ShoppOrderModel> shoppOrderModelList;

    public OrderDetailsModel() {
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

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTwon() {
        return twon;
    }

    public String getAddress() {
        return address;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getIntegral() {
        return integral;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public List<ShoppOrderModel> getShoppOrderModelList() {
        return shoppOrderModelList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getShoppOrderModelList.
     */
    public void setShoppOrderModelList(List<ShoppOrderModel> shoppOrderModelList) {
        this.shoppOrderModelList = shoppOrderModelList;
    }
}
