/*
 * Gives each order_action entry a type to parse into. With no fields and one empty constructor, it
 * carries nothing.
 */
package com.altebex.model;

/*
订单操作记录实体类
 */

/**
 * One entry of the order_action array that order_detail returns beside order_info.
 * DetailsOrderActivity parses and keeps these entries but reads nothing from them, so no field is
 * mapped; Gson skips the entry's keys.
 */
public class OrderOperationModel {

    public OrderOperationModel() {
    }
}
