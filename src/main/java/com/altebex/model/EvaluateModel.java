/*
 * Holds the comment statistics, with getters only. Its toString lists every value for logging.
 */
package com.altebex.model;

/*
评价统计实体类
*/

/**
 * The commentStatistics object: comment counts and the good-rating rate. Every value is a String;
 * callers only show them as text.
 */
public class EvaluateModel {
    //全部评价数
    private String c0;
    //好评数
    private String c1;
    //中评数
    private String c2;
    //差评数
    private String c3;
    //好评率（百分比数字，不带 %）
    private String rate1;

    public EvaluateModel() {
    }

    public String getC0() {
        return c0;
    }

    public String getC1() {
        return c1;
    }

    public String getC2() {
        return c2;
    }

    public String getC3() {
        return c3;
    }

    public String getRate1() {
        return rate1;
    }

    @Override
    public String toString() {
        // Includes all five values, so one log line shows the whole object. For example, counts
        // 10, 7, 2 and 1 with rate 70 print as c0='10', c1='7', c2='2', c3='1', rate1='70'.
        return "EvaluateModel{" +
                "c0='" + c0 + '\'' +
                ", c1='" + c1 + '\'' +
                ", c2='" + c2 + '\'' +
                ", c3='" + c3 + '\'' +
                ", rate1='" + rate1 + '\'' +
                '}';
    }
}
