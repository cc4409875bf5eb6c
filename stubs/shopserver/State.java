/*
 * Part of the stand-in shop server (see ShopServer): its in-memory state, read from seed.json.
 */
package shopserver;

import java.util.List;
import java.util.Map;

class State {
    List<User> users;
    // shop_a: goods with their specs, categories, regions, addresses, comments, footprints, carts
    List<Goods> goods;
    List<Category> categories;
    List<Region> regions;
    List<Address> addresses;
    List<Comment> comments;
    List<Print> prints;
    // cart lines by user id
    Map<String, List<CartLine>> carts;

    static class Goods {
        String goods_id, goods_name, goods_remark, original_img, cat_id, sales, store_count, is_on_sale;
        List<Spec> specs;

        Spec spec(String item_id) {
            for (Spec spec : specs) {
                if (spec.item_id.equals(item_id)) {
                    return spec;
                }
            }
            return null;
        }
    }

    static class Spec {
        String item_id, item, price, store_count;
    }

    static class Category {
        String id, name, parent_id;
    }

    static class Region {
        String id, name, parent_id;
    }

    static class Address {
        int user_id;
        String address_id, consignee, mobile, province, city, district, twon, address, is_default;
    }

    static class Comment {
        int user_id;
        String goods_id, username, head_pic, content, goods_rank, is_anonymous, add_time, order_sn, spec_key, item;
        List<String> img;
    }

    static class Print {
        int user_id;
        String visit_id, goods_id, visittime;
    }

    static class CartLine {
        String id, goods_id, goods_num, spec_key;
    }

    Goods goods(String id) {
        for (Goods g : goods) {
            if (g.goods_id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    Region region(String id) {
        for (Region r : regions) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    static class User {
        int userid;
        String mobile;
        String password;
        // set by a login: the token for requests and the token for the next automatic login
        transient String apptoken;
        transient String auto_login;
    }

    User user(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }
}
