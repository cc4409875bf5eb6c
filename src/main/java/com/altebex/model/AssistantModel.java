/*
 * Holds one record of five string values, each with a getter and setter. The empty constructor
 * lets callers fill fields one setter at a time, while the five-argument one sets them all in
 * declaration order.
 */
package com.altebex.model;

public class AssistantModel {

    /**
     * total is kept as text, so a caller that needs a number must parse it and handle a null or
     * non-numeric value.
     */
    private String total;
    private String mc_img;
    private String mc_name;
    private String mc_code;
    private String mc_id;

    public AssistantModel() {
    }

    public AssistantModel(String total, String mc_img, String mc_name, String mc_code, String mc_id) {
        this.total = total;
        this.mc_img = mc_img;
        this.mc_name = mc_name;
        this.mc_code = mc_code;
        this.mc_id = mc_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMc_img() {
        return mc_img;
    }

    public void setMc_img(String mc_img) {
        this.mc_img = mc_img;
    }

    public String getMc_name() {
        return mc_name;
    }

    public void setMc_name(String mc_name) {
        this.mc_name = mc_name;
    }

    public String getMc_code() {
        return mc_code;
    }

    public void setMc_code(String mc_code) {
        this.mc_code = mc_code;
    }

    public String getMc_id() {
        return mc_id;
    }

    public void setMc_id(String mc_id) {
        this.mc_id = mc_id;
    }

    @Override
    public String toString() {
        // Each value is quoted, so a null field prints as 'null' and looks the same as the text
        // "null".
        return "AssistantModel{" +
                "total='" + total + '\'' +
                ", mc_img='" + mc_img + '\'' +
                ", mc_name='" + mc_name + '\'' +
                ", mc_code='" + mc_code + '\'' +
                ", mc_id='" + mc_id + '\'' +
                '}';
    }
}
