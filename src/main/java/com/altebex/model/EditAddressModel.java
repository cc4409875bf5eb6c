/*
 * Mutable form object for adding or editing an address. Every field has a setter, so the activity
 * can fill it one input at a time and read it all back when building the request. All values are
 * Strings, ids included, and nothing is checked or converted here.
 */
package com.altebex.model;

/*
添加、修改地址提交的实体类
 */

/**
 * The address form as UpdateAddressActivity fills it before posting it to edit_address. The
 * region fields hold ids, not names. address_id is set only when an existing address is edited.
 */
public class EditAddressModel {

    private String address_id;
    private String consignee;
    private String mobile;
    /**
     * Holds ids for each region level, from province down to town. The display names are not kept
     * in this class, so a screen that shows them must hold them elsewhere.
     */
    private String province;
    private String city;
    private String district;
    private String twon;
    private String address;
    /**
     * Sent as text. This class puts no limit on the value.
     */
    private String is_default;

    public EditAddressModel() {
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTwon() {
        return twon;
    }

    public void setTwon(String twon) {
        this.twon = twon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
