/*
 * Part of the stand-in shop server (see ShopServer): its in-memory state, read from seed.json.
 */
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class State {
    List<User> users;
    // goods with their specs, categories, regions, addresses, comments, footprints, carts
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
    // the shop assistants' stores; the platform's own service phone for users bound to none
    List<Merchant> merchants;
    String platform_phone;
    // a user's bound store: user id -> mc_id
    transient Map<Integer, String> bindings = new HashMap<>();
    // the sharing of coupons: what the invite page shows, and who brought in which friends
    Invite invite;
    List<Invitation> invitations;
    // the points mall (PointsPaths): goods and coupons to exchange for points; by userid, each
    // user's points, point changes (newest first) and coupons
    List<PaypointGoods> paypoint_goods;
    List<Coupon> paypoint_coupon;
    Map<Integer, Integer> pay_points = new HashMap<>();
    Map<Integer, List<PointChange>> paypoint_log = new HashMap<>();
    Map<Integer, List<UserCoupon>> user_coupons = new HashMap<>();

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

    /** A new user with the next user id, and a profile with the nickname. */
    User addUser(String mobile, String password, String nickname) {
        User user = new User();
        for (User other : users) {
            user.userid = Math.max(user.userid, other.userid);
        }
        user.userid++;
        user.mobile = mobile;
        user.password = password;
        users.add(user);
        profile(user.userid).nickname = nickname;
        return user;
    }

    static class PaypointGoods {
        String goods_id;
        String goods_remark;
        String original_img;
        String point;
        String price;
    }

    static class Coupon {
        String id;
        String name;
        String money;
        // the least order amount it can be used on
        String condition;
        int need_paypoint;
        String use_start_time;
        String use_end_time;
        String coupon_img;
        // how many are left to exchange
        int coupon_count;
        String coupon_desc;
    }

    /** A coupon a user holds; status "0" unused, "1" used. */
    static class UserCoupon {
        String id;
        String coupon_id;
        String code;
        String status;
        String send_time;
        String use_time;
        String add_time;
    }

    static class PointChange {
        String pay_points;
        String desc;
        String change_time;
    }

    Coupon coupon(String id) {
        for (Coupon coupon : paypoint_coupon) {
            if (coupon.id.equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    int points(User user) {
        return pay_points.getOrDefault(user.userid, 0);
    }

    /** Adds change (negative when spent) to the user's points and records it with its reason. */
    void changePoints(User user, int change, String desc) {
        pay_points.put(user.userid, points(user) + change);
        PointChange log = new PointChange();
        log.pay_points = (change > 0 ? "+" : "") + change;
        log.desc = desc;
        log.change_time = now();
        paypoint_log.computeIfAbsent(user.userid, k -> new ArrayList<>()).add(0, log);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static class Merchant {
        String mc_id;
        String mc_name;
        String mc_photo;
        String mc_code;
        String mc_area;
        String mc_place;
        String mc_phone;
    }

    Merchant merchant(String mc_id) {
        for (Merchant merchant : merchants) {
            if (merchant.mc_id.equals(mc_id)) {
                return merchant;
            }
        }
        return null;
    }

    static class Invite {
        String title;
        String link;
        int money;
    }

    static class Invitation {
        int user_id;
        int friend_id;
    }

    // the account group (AccountPaths): profiles, feedback, messages, the agreement and about texts
    List<Profile> profiles = new ArrayList<>();
    List<Feedback> feedbacks = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    String agreement;
    String about;

    static class Profile {
        int userid;
        String nickname = "";
        String sex = "0";
        String head_pic = "";
        // the member level, its growth value and the growth value of the next level
        String level = "1";
        String growth_value = "0";
        String upgrade = "100";
        // the days checked in on, yyyy-MM-dd
        List<String> checkins = new ArrayList<>();
    }

    static class Feedback {
        int userid;
        String title;
        String content;
    }

    static class Message {
        int msg_id;
        int userid;
        String title;
        String add_time;
        String link;
        boolean look;
    }

    /** The user's profile; a user without one gets an empty one. */
    Profile profile(int userid) {
        for (Profile profile : profiles) {
            if (profile.userid == userid) {
                return profile;
            }
        }
        Profile profile = new Profile();
        profile.userid = userid;
        profiles.add(profile);
        return profile;
    }

    // the main group (MainPaths): the home's carousel, the events, the points goods' specs by
    // goods_id, third-party accounts bound to users, and each user's collected goods ids
    List<Carousel> carousel;
    List<Event> events;
    Map<String, List<PaypointSpec>> paypoint_specs;
    List<ThirdLogin> third_logins;
    Map<Integer, List<String>> collects = new HashMap<>();

    static class Carousel {
        String img, goods_id;
    }

    static class Event {
        String id, title, content, start_time, end_time;
    }

    static class PaypointSpec {
        String item_id, item, point, price, store_count;
    }

    static class ThirdLogin {
        int user_id;
        String oauth, unionid;
        // the third-party account's nickname, which the account screen shows
        String nickname;
    }

    PaypointGoods paypointGoods(String goods_id) {
        for (PaypointGoods goods : paypoint_goods) {
            if (goods.goods_id.equals(goods_id)) {
                return goods;
            }
        }
        return null;
    }

    // the goods group (GoodsPaths): the hot search words, each goods' new and hot flags, pictures
    // and details pictures by goods_id, and the shipping methods
    List<String> keywords;
    Map<String, GoodsInfo> goods_info;
    List<Map<String, String>> shipping;

    static class GoodsInfo {
        String is_new, is_hot;
        List<String> images, content;
    }

    Category category(String id) {
        for (Category c : categories) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    // the orders group (OrderPaths): each user's orders, newest first. goods_price is the goods'
    // sum, order_amount what is to be paid after the coupon, integral the points spent; province,
    // city, district and twon are the names of the address's regions
    Map<Integer, List<Order>> orders = new HashMap<>();

    static class Order {
        String order_id, order_sn, order_status_code, consignee, mobile, province, city, district, twon, address;
        String goods_price, order_amount, integral = "0", add_time;
        String pay_time = "", shipping_time = "", confirm_time = "", finish_time = "";
        List<OrderGoods> goods_list = new ArrayList<>();
        List<OrderAction> order_action = new ArrayList<>();
    }

    /** A goods line of an order: prices of one unit; exchange_integral above 0 for points goods. */
    static class OrderGoods {
        String goods_id, goods_name, original_img, goods_num, goods_price, spec_item, spec_point = "0", spec_price, exchange_integral = "0";
    }

    static class OrderAction {
        String order_status_code, log_time;
    }
}
