/*
 * Holds one delivery address, with getters only. The no-argument constructor leaves every field
 * null until the object is filled from the server data.
 */
package com.altebex.model;

import java.io.Serializable;

/*
收货地址实体类
 */

/**
 * One delivery address as the server sends it. province, city, district and twon are region ids;
 * pname, cname, dname and tname are the matching names. is_default is "1" for the default address.
 * It is Serializable because the address list hands it to UpdateAddressActivity in an Intent.
 */
public class AddessModel implements Serializable{

    /**
     * Identifies the address record on the server. Unlike the region fields, it is an id of the
     * address itself.
     */
    private String address_id;
    private String consignee;
    private String mobile;
    /**
     * Each region id pairs with the name field of the same level: province with pname, city with
     * cname, district with dname and twon with tname.
     */
    private String province;
    private String city;
    private String district;
    private String twon;
    private String pname;
    private String cname;
    private String dname;
    private String tname;
    private String address;
    /**
     * Compared as text, so any value other than "1", null included, means not default.
     */
    private String is_default;

    public AddessModel() {
    }

    public String getAddress_id() {
        return address_id;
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

    public String getPname() {
        return pname;
    }

    public String getCname() {
        return cname;
    }

    public String getDname() {
        return dname;
    }

    public String getTname() {
        return tname;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }
}
