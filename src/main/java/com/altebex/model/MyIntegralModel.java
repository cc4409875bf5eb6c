/*
 * Carries one points-change record; with only getters, its values come from parsing the response,
 * where each field name is the JSON key.
 */
package com.altebex.model;

/*
零花钱（积分）变更记录实体类
 */

/**
 * One entry of user_paypoint's paypoint_list: the change as signed text ("+20", "-100"), its
 * reason and its time.
 */
public class MyIntegralModel {

    private String pay_points;
    private String desc;
    private String change_time;

    public MyIntegralModel() {
    }

    public String getPay_points() {
        return pay_points;
    }

    public String getDesc() {
        return desc;
    }

    public String getChange_time() {
        return change_time;
    }
}
