/*
 * Holds one review entry made of nine string values and a list of image strings, each with a
 * getter and setter. The getters are declared in a different order from the fields, but every
 * field has a matching accessor and toString lists them all.
 */
package com.altebex.model;

import java.util.List;

public class EvaluationModel {

    private String head_pic;
    private String username;
    private String content;
    /**
     * goods_rank is text, so any numeric use of it requires parsing by the reader.
     */
    private String goods_rank;
    /**
     * is_anonymous is a String, not a boolean, so any test on it is a string comparison done by
     * the caller.
     */
    private String is_anonymous;
    private String add_time;
    private String order_id;
    private String spec_key;
    private String item;
    /**
     * The list reference is stored and returned as given, with no copy, so adding to the list
     * returned by getImg_str changes this object. It stays null after the empty constructor until
     * setImg_str is called.
     */
    private List<String> img_str;

    public EvaluationModel() {
    }

    /**
     * Takes ten positional parameters, nine String and then the list, in the same order as the
     * field declarations.
     */
    public EvaluationModel(String head_pic, String username, String content, String goods_rank, String is_anonymous, String add_time, String order_id, String spec_key, String item, List<String> img_str) {
        this.head_pic = head_pic;
        this.username = username;
        this.content = content;
        this.goods_rank = goods_rank;
        this.is_anonymous = is_anonymous;
        this.add_time = add_time;
        this.order_id = order_id;
        this.spec_key = spec_key;
        this.item = item;
        this.img_str = img_str;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoods_rank() {
        return goods_rank;
    }

    public void setGoods_rank(String goods_rank) {
        this.goods_rank = goods_rank;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public List<String> getImg_str() {
        return img_str;
    }

    public void setImg_str(List<String> img_str) {
        this.img_str = img_str;
    }

    @Override
    public String toString() {
        // img_str is printed through the list's own toString without quotes, for example [a.jpg,
        // b.jpg], or as null.
        return "EvaluationModel{" +
                "head_pic='" + head_pic + '\'' +
                ", username='" + username + '\'' +
                ", content='" + content + '\'' +
                ", goods_rank='" + goods_rank + '\'' +
                ", is_anonymous='" + is_anonymous + '\'' +
                ", add_time='" + add_time + '\'' +
                ", order_id='" + order_id + '\'' +
                ", spec_key='" + spec_key + '\'' +
                ", item='" + item + '\'' +
                ", img_str=" + img_str +
                '}';
    }
}
