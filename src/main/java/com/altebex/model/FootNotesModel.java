/*
 * Models a two-level structure: an outer object holds one visit_time string and a list of
 * visit_list entries. Each entry describes one item with eleven values, the last being a nested
 * Specmin of price, item and key. Both nested classes are static, so they can be built without an
 * outer instance, and every level exposes plain getters and setters. toString calls cascade from
 * the outer object through each list entry down to Specmin.
 */
package com.altebex.model;

import java.util.List;

/*
足迹  数据的实体类
 */

public class FootNotesModel {


    /**
     * One time string covers the whole group. Each entry also carries its own visittime, and
     * nothing keeps the two consistent.
     */
    private String visit_time;
    /**
     * This is null after the empty constructor. The list is stored by reference, so callers that
     * add entries through getVisit_list change this object.
     */
    private List<visit_list> visit_list;

    public FootNotesModel() {
    }

    public FootNotesModel(String visit_time, List<visit_list> visit_list) {
        this.visit_time = visit_time;
        this.visit_list = visit_list;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    /**
     * com.altebex.model.FootNotesModel.visit_list is the same nested type named in the field
     * above. The field and the class both use the name visit_list.
     */
    public List<com.altebex.model.FootNotesModel.visit_list> getVisit_list() {
        return visit_list;
    }

    public void setVisit_list(List<com.altebex.model.FootNotesModel.visit_list> visit_list) {
        this.visit_list = visit_list;
    }

    @Override
    public String toString() {
        return "FootNotesModel{" +
                "visit_time='" + visit_time + '\'' +
                ", visit_list=" + visit_list +
                '}';
    }

    /**
     * Because the class is static, it can be created as new FootNotesModel.visit_list() without an
     * enclosing object.
     */
    public static class visit_list {

        private String goods_id;
        private String goods_remark;
        private String goods_name;
        private String original_img;
        private String visit_id;
        /**
         * This per-entry time text is independent of the outer visit_time.
         */
        private String visittime;
        private String cat_id;
        /**
         * ordercount, collect and nice_rate are all strings, so callers must parse them before any
         * arithmetic or comparison.
         */
        private String ordercount;
        private String collect;
        private String nice_rate;
        /**
         * This is null after the empty constructor, so code that reads price through getSpecmin
         * must check for null first.
         */
        private Specmin specmin;

        public visit_list() {
        }

        /**
         * Takes eleven positional parameters, ten String and then Specmin, in field declaration
         * order.
         */
        public visit_list(String goods_id, String goods_remark, String goods_name, String original_img, String visit_id, String visittime, String cat_id, String ordercount, String collect, String nice_rate, Specmin specmin) {
            this.goods_id = goods_id;
            this.goods_remark = goods_remark;
            this.goods_name = goods_name;
            this.original_img = original_img;
            this.visit_id = visit_id;
            this.visittime = visittime;
            this.cat_id = cat_id;
            this.ordercount = ordercount;
            this.collect = collect;
            this.nice_rate = nice_rate;
            this.specmin = specmin;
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

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

        public String getVisit_id() {
            return visit_id;
        }

        public void setVisit_id(String visit_id) {
            this.visit_id = visit_id;
        }

        public String getVisittime() {
            return visittime;
        }

        public void setVisittime(String visittime) {
            this.visittime = visittime;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(String ordercount) {
            this.ordercount = ordercount;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getNice_rate() {
            return nice_rate;
        }

        public void setNice_rate(String nice_rate) {
            this.nice_rate = nice_rate;
        }

        public Specmin getSpecmin() {
            return specmin;
        }

        public void setSpecmin(Specmin specmin) {
            this.specmin = specmin;
        }

        @Override
        public String toString() {
            // The printed label is visit_list, not FootNotesModel, and specmin is nested through
            // its own toString.
            return "visit_list{" +
                    "goods_id='" + goods_id + '\'' +
                    ", goods_remark='" + goods_remark + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", original_img='" + original_img + '\'' +
                    ", visit_id='" + visit_id + '\'' +
                    ", visittime='" + visittime + '\'' +
                    ", cat_id='" + cat_id + '\'' +
                    ", ordercount='" + ordercount + '\'' +
                    ", collect='" + collect + '\'' +
                    ", nice_rate='" + nice_rate + '\'' +
                    ", specmin=" + specmin +
                    '}';
        }

        /**
         * This is a separate class from HotShoppModel.Specmin even though it has the same three
         * fields, so an instance of one cannot be used where the other is expected. Copying
         * between them means moving price, item and key by hand.
         */
        public static class Specmin {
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
                // Quotes each of the three values, so null prints as 'null'.
                return "Specmin{" +
                        "price='" + price + '\'' +
                        ", item='" + item + '\'' +
                        ", key='" + key + '\'' +
                        '}';
            }
        }
    }
}
