/*
 * Part of the stand-in shop server (see ShopServer): the points mall, the user's points and coupons.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PointsPaths {

    static final int PAGE = 10;

    static void register(ShopServer server) {
        State state = server.state;
        // 可兑换商品列表，分页
        server.route("goods/paypoint_goods", params -> page(params, "paypoint_goods", state.paypoint_goods));
        // 可兑换优惠券列表，分页
        server.route("goods/paypoint_coupon", params -> page(params, "paypoint_coupon", state.paypoint_coupon));
        // 可兑换优惠券详情
        server.route("goods/paypoint_couponinfo", params -> {
            State.Coupon coupon = state.coupon(params.get("coupon_id"));
            if (coupon == null) {
                return ShopServer.answer(0, "优惠券不存在");
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("coupon_info", coupon);
            return answer;
        });
        // 零花钱兑优惠券：扣零花钱，优惠券进用户的券包
        server.route("cart/paypoint_coupon_order", server.signedIn((user, params) -> {
            State.Coupon coupon = state.coupon(params.get("coupon_id"));
            if (coupon == null) {
                return ShopServer.answer(0, "优惠券不存在");
            }
            if (coupon.coupon_count <= 0) {
                return ShopServer.answer(0, "优惠券已兑完");
            }
            if (state.points(user) < coupon.need_paypoint) {
                return ShopServer.answer(0, "零花钱不足，无法兑换");
            }
            state.changePoints(user, -coupon.need_paypoint, "兑换优惠券：" + coupon.name);
            coupon.coupon_count--;
            State.UserCoupon mine = new State.UserCoupon();
            int id = 0;
            for (List<State.UserCoupon> coupons : state.user_coupons.values()) {
                for (State.UserCoupon c : coupons) {
                    id = Math.max(id, Integer.parseInt(c.id));
                }
            }
            mine.id = String.valueOf(id + 1);
            mine.coupon_id = coupon.id;
            mine.code = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
            mine.status = "0";
            mine.send_time = mine.add_time = State.now();
            mine.use_time = "";
            state.user_coupons.computeIfAbsent(user.userid, k -> new ArrayList<>()).add(0, mine);
            return ShopServer.answer(1, "兑换成功");
        }));
        // 我的优惠券：券的内容加上用户这张券的 id、券码、状态和时间
        server.route("user/user_coupon", server.signedIn((user, params) -> {
            List<JsonObject> list = new ArrayList<>();
            for (State.UserCoupon mine : state.user_coupons.getOrDefault(user.userid, new ArrayList<>())) {
                JsonObject row = server.gson.toJsonTree(state.coupon(mine.coupon_id)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : server.gson.toJsonTree(mine).getAsJsonObject().entrySet()) {
                    row.add(e.getKey(), e.getValue());
                }
                list.add(row);
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("coupon_list", list);
            return answer;
        }));
        // 零花钱和它的变更记录
        server.route("user/user_paypoint", server.signedIn((user, params) -> {
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("pay_points", state.points(user));
            answer.put("paypoint_list", state.paypoint_log.getOrDefault(user.userid, new ArrayList<>()));
            return answer;
        }));
    }

    /** Page p (from 1) of the list under the given key, with the number of pages as totalpage. */
    static Map<String, Object> page(Map<String, String> params, String key, List<?> all) {
        int p = params.get("p") == null ? 1 : Integer.parseInt(params.get("p"));
        Map<String, Object> answer = ShopServer.answer(1, "获取成功");
        answer.put("totalpage", Math.max(1, (all.size() + PAGE - 1) / PAGE));
        answer.put(key, all.subList(Math.min(all.size(), (p - 1) * PAGE), Math.min(all.size(), p * PAGE)));
        return answer;
    }
}
