/*
 * Stores seven string values for one merchant, with a getter and setter for each and no other
 * logic. The empty constructor leaves every field null until its setter runs.
 */
package com.altebex.model;

/*
商家基本信息实体类
 */

public class MerchantInfo {

    private String mc_id;
    private String mc_name;
    private String mc_photo;
    private String mc_code;
    private String mc_area;
    private String mc_place;
    /**
     * mc_phone is plain text, and no format is checked when it is set.
     */
    private String mc_phone;

    public MerchantInfo() {
    }

    /**
     * Takes seven positional String parameters in field declaration order, so swapping two of them
     * still compiles.
     */
    public MerchantInfo(String mc_id, String mc_name, String mc_photo, String mc_code, String mc_area, String mc_place, String mc_phone) {
        this.mc_id = mc_id;
        this.mc_name = mc_name;
        this.mc_photo = mc_photo;
        this.mc_code = mc_code;
        this.mc_area = mc_area;
        this.mc_place = mc_place;
        this.mc_phone = mc_phone;
    }

    public String getMc_name() {
        return mc_name;
    }

    public void setMc_name(String mc_name) {
        this.mc_name = mc_name;
    }

    public String getMc_id() {
        return mc_id;
    }

    public void setMc_id(String mc_id) {
        this.mc_id = mc_id;
    }

    public String getMc_photo() {
        return mc_photo;
    }

    public void setMc_photo(String mc_photo) {
        this.mc_photo = mc_photo;
    }

    public String getMc_code() {
        return mc_code;
    }

    public void setMc_code(String mc_code) {
        this.mc_code = mc_code;
    }

    public String getMc_area() {
        return mc_area;
    }

    public void setMc_area(String mc_area) {
        this.mc_area = mc_area;
    }

    public String getMc_place() {
        return mc_place;
    }

    public void setMc_place(String mc_place) {
        this.mc_place = mc_place;
    }

    public String getMc_phone() {
        return mc_phone;
    }

    public void setMc_phone(String mc_phone) {
        this.mc_phone = mc_phone;
    }

    @Override
    public String toString() {
        // Lists six of the seven fields in single quotes. mc_name is left out, so read it through
        // getMc_name when it is needed in output.
        return "MerchantInfo{" +
                "mc_id='" + mc_id + '\'' +
                ", mc_photo='" + mc_photo + '\'' +
                ", mc_code='" + mc_code + '\'' +
                ", mc_area='" + mc_area + '\'' +
                ", mc_place='" + mc_place + '\'' +
                ", mc_phone='" + mc_phone + '\'' +
                '}';
    }
}
