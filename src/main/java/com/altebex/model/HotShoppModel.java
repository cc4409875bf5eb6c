/*
 * Holds one item summary of six strings plus a nested Specmin with price, item and key. Both the
 * outer class and Specmin implement Serializable, so a whole instance, Specmin included, can be
 * written and read back with Java serialization.
 */
package com.altebex.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and older serialized copies then fail to read with
 * InvalidClassException.
 */
public class HotShoppModel implements Serializable{

    private String goods_id;
    private String goods_name;
    private String goods_remark;
    private String original_img;
    private String collect;
    private String sales;
    /**
     * This field is not transient, so its type must stay Serializable; otherwise writing an object
     * with a non-null specmin throws NotSerializableException.
     */
    private Specmin specmin;

    public HotShoppModel() {
    }

    /**
     * Takes seven positional parameters, six String and then Specmin, in field declaration order.
     */
    public HotShoppModel(String goods_id, String goods_name, String goods_remark, String original_img, String collect, String sales, Specmin specmin) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_remark = goods_remark;
        this.original_img = original_img;
        this.collect = collect;
        // sales and collect are text and must be parsed before any arithmetic.
        this.sales = sales;
        this.specmin = specmin;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public void setGoods_remark(String goods_remark) {
        this.goods_remark = goods_remark;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public Specmin getSpecmin() {
        return specmin;
    }

    public void setSpecmin(Specmin specmin) {
        this.specmin = specmin;
    }

    @Override
    public String toString() {
        // specmin is printed by its own toString, which gives nested braces, or as null.
        return "HotShoppModel{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_remark='" + goods_remark + '\'' +
                ", original_img='" + original_img + '\'' +
                ", collect='" + collect + '\'' +
                ", sales='" + sales + '\'' +
                ", specmin=" + specmin +
                '}';
    }

    /**
     * Because the class is static, it is created without an outer instance and serialized on its
     * own. It is not the same type as FootNotesModel's Specmin.
     */
    public static class Specmin implements Serializable{

        private String price;
        private String item;
        private String key;

        public Specmin() {
        }

        public Specmin(String price, String item, String key) {
            this.price = price;
            this.item = item;
            this.key = key;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "Specmin{" +
                    "price='" + price + '\'' +
                    ", item='" + item + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }
    }
}
