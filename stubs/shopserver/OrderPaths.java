/*
 * Part of the stand-in shop server (see ShopServer): deleting cart lines, and orders. An order is made from cart lines or one
 * goods (cartorder) or from points goods (paypoint_order), paid when Alipay's notice comes, listed
 * by state and moved on by the user's actions.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrderPaths {

    static void register(ShopServer server) {
        State state = server.state;
        // 删除购物车里 cart_id（逗号分隔）的各行
        server.route("cart/delcart", server.signedIn((user, params) -> {
            List<String> ids = List.of(params.getOrDefault("cart_id", "").split(","));
            boolean deleted = state.carts.getOrDefault(String.valueOf(user.userid), new ArrayList<>()).removeIf(line -> ids.contains(line.id));
            return deleted ? ShopServer.answer(1, "删除成功") : ShopServer.answer(0, "请选择要删除的商品");
        }));
        // 提交订单：settleorder 取购物车里 cart_id 的各行（下单后移出购物车），submitorder 取 goods_id、goods_spec、goods_num；
        // 价格取规格价，减去优惠券（coupon_id 是用户的券，用后标为已用）
        server.route("cart/cartorder", server.signedIn((user, params) -> {
            State.Address address = address(state, user, params.get("address_id"));
            if (address == null) {
                return ShopServer.answer(0, "请选择收货地址");
            }
            List<State.CartLine> cart = state.carts.computeIfAbsent(String.valueOf(user.userid), id -> new ArrayList<>());
            List<State.CartLine> lines = new ArrayList<>();
            if ("settleorder".equals(params.get("action"))) {
                for (String id : params.get("cart_id").split(",")) {
                    cart.stream().filter(line -> line.id.equals(id)).forEach(lines::add);
                }
            } else {
                State.CartLine line = new State.CartLine();
                line.goods_id = params.get("goods_id");
                line.spec_key = params.get("goods_spec");
                line.goods_num = params.get("goods_num");
                lines.add(line);
            }
            if (lines.isEmpty()) {
                return ShopServer.answer(0, "请选择商品");
            }
            List<State.OrderGoods> goods_list = new ArrayList<>();
            double total = 0;
            for (State.CartLine line : lines) {
                State.Goods goods = state.goods(line.goods_id);
                State.Spec spec = goods == null ? null : goods.spec(line.spec_key);
                if (spec == null) {
                    return ShopServer.answer(0, "商品规格不存在");
                }
                goods_list.add(line(goods.goods_id, goods.goods_name, goods.original_img, line.goods_num, spec.item, spec.price, "0"));
                total += Double.parseDouble(spec.price) * Integer.parseInt(line.goods_num);
            }
            State.UserCoupon coupon = null;
            double off = 0;
            if (params.get("coupon_id") != null && !params.get("coupon_id").isEmpty()) {
                for (State.UserCoupon mine : state.user_coupons.getOrDefault(user.userid, new ArrayList<>())) {
                    if (mine.id.equals(params.get("coupon_id")) && mine.status.equals("0")
                            && total >= Double.parseDouble(state.coupon(mine.coupon_id).condition)) {
                        coupon = mine;
                        off = Double.parseDouble(state.coupon(mine.coupon_id).money);
                    }
                }
                if (coupon == null) {
                    return ShopServer.answer(0, "优惠券不可用");
                }
                coupon.status = "1";
                coupon.use_time = State.now();
            }
            cart.removeAll(lines);
            State.Order order = order(state, user, address, total, total - off, 0, goods_list);
            Map<String, Object> answer = ShopServer.answer(1, "下单成功");
            answer.put("result", order.order_id);
            return answer;
        }));
        // 零花钱兑商品：扣零花钱；还要付钱时订单待付款，否则已付
        server.route("cart/paypoint_order", server.signedIn((user, params) -> {
            State.Address address = address(state, user, params.get("address_id"));
            if (address == null) {
                return ShopServer.answer(0, "请选择收货地址");
            }
            State.PaypointGoods goods = state.paypointGoods(params.get("goods_id"));
            State.PaypointSpec spec = null;
            for (State.PaypointSpec s : state.paypoint_specs.getOrDefault(params.get("goods_id"), new ArrayList<>())) {
                spec = s.item_id.equals(params.get("goods_spec")) ? s : spec;
            }
            if (goods == null || spec == null) {
                return ShopServer.answer(0, "商品规格不存在");
            }
            int num = Integer.parseInt(params.get("goods_num"));
            int points = Integer.parseInt(spec.point) * num;
            double price = Double.parseDouble(spec.price) * num;
            if (state.points(user) < points) {
                return ShopServer.answer(0, "零花钱不足，无法兑换");
            }
            if (points > 0) {
                state.changePoints(user, -points, "兑换商品：" + goods.goods_remark);
            }
            List<State.OrderGoods> goods_list = new ArrayList<>();
            goods_list.add(line(goods.goods_id, goods.goods_remark, goods.original_img, String.valueOf(num), spec.item, spec.price, spec.point));
            State.Order order = order(state, user, address, price, price, points, goods_list);
            if (price == 0) {
                paid(order);
            }
            Map<String, Object> answer = ShopServer.answer(1, "兑换成功");
            answer.put("result", order.order_id);
            return answer;
        }));
        // 订单列表：order_status 为空时全部，分页；没有订单时 status 0
        server.route("user/orderlist", server.signedIn((user, params) -> {
            List<State.Order> list = new ArrayList<>(state.orders.getOrDefault(user.userid, new ArrayList<>()));
            String code = params.getOrDefault("order_status", "");
            list.removeIf(order -> !code.isEmpty() && !order.order_status_code.equals(code));
            return list.isEmpty() ? ShopServer.answer(0, "暂无订单") : PointsPaths.page(params, "result", list);
        }));
        // 订单详情和它的操作记录
        server.route("user/order_detail", params -> {
            State.User user = server.signedIn(params);
            State.Order order = user == null ? null : find(state, user, params.get("order_id"), null);
            if (order == null) {
                return ShopServer.answer(0, "订单不存在");
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("order_info", order);
            answer.put("order_action", order.order_action);
            return answer;
        });
        // 订单操作：待付款的取消（退回零花钱），待收货的确认收货，已送达的确认完成，待评价、完成、取消的删除
        server.route("user/order_action", params -> {
            State.User user = server.signedIn(params);
            State.Order order = user == null ? null : find(state, user, null, params.get("order_sn"));
            if (order == null) {
                return ShopServer.answer(0, "订单不存在");
            }
            String code = order.order_status_code;
            switch (params.get("order_status_code")) {
                case "CANCEL":
                    if (code.equals("WAITPAY")) {
                        move(order, "CANCEL");
                        if (Integer.parseInt(order.integral) > 0) {
                            state.changePoints(user, Integer.parseInt(order.integral), "取消订单：" + order.order_sn);
                        }
                        return ShopServer.answer(1, "订单已取消");
                    }
                    break;
                case "RECEIVE":
                case "CONFIRME":
                    if (code.equals(params.get("order_status_code").equals("RECEIVE") ? "WAITRECEIVE" : "WAITCONFIRME")) {
                        move(order, "WAITCCOMMENT");
                        order.confirm_time = order.finish_time = State.now();
                        return ShopServer.answer(1, "确认收货成功");
                    }
                    break;
                case "DELETE":
                    if (code.equals("WAITCCOMMENT") || code.equals("FINISH") || code.equals("CANCEL")) {
                        state.orders.get(user.userid).remove(order);
                        return ShopServer.answer(1, "订单已删除");
                    }
                    break;
            }
            return ShopServer.answer(0, "该订单不能这样操作");
        });
        // 支付宝下单：带 notify_url 的订单串；付款后支付宝通知 notify_url
        server.route("user/apppay_order_ali", params -> {
            State.User user = server.signedIn(params);
            State.Order order = user == null ? null : find(state, user, params.get("order_id"), null);
            if (order == null || !order.order_status_code.equals("WAITPAY")) {
                return ShopServer.answer(0, "订单不存在或已支付");
            }
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", order.order_sn);
            biz.addProperty("total_amount", order.order_amount);
            biz.addProperty("subject", order.goods_list.get(0).goods_name);
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            // The order string here carries only app_id, method, notify_url and biz_content, with
            // a fixed app_id and no sign, sign_type, charset, timestamp or version. Alipay's app
            // payment expects a string signed with the merchant's key, so Alipay's own client
            // would not accept this one.
            answer.put("string", "app_id=stub&method=alipay.trade.app.pay&notify_url="
                    + URLEncoder.encode(server.website() + "/appc/pay/alipay_notify", StandardCharsets.UTF_8)
                    + "&biz_content=" + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8));
            return answer;
        });
        // 支付宝的付款通知（不验签）：订单已付
        server.route("pay/alipay_notify", params -> {
            for (List<State.Order> orders : state.orders.values()) {
                for (State.Order order : orders) {
                    if (order.order_sn.equals(params.get("out_trade_no")) && order.order_status_code.equals("WAITPAY")
                            && "TRADE_SUCCESS".equals(params.get("trade_status"))) {
                        paid(order);
                    }
                }
            }
            return ShopServer.answer(1, "success");
        });
        // 微信下单：调起微信支付的参数
        server.route("user/apppay_order_wx", params -> {
            State.User user = server.signedIn(params);
            State.Order order = user == null ? null : find(state, user, params.get("order_id"), null);
            if (order == null || !order.order_status_code.equals("WAITPAY")) {
                return ShopServer.answer(0, "订单不存在或已支付");
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            // These parameters are built locally. appid and partnerid are fixed values, and
            // prepayid is made from the order's sn rather than returned by a WeChat Pay unified
            // order. sign is a random token, while WeChat Pay expects a signature computed over
            // appid, partnerid, prepayid, package, noncestr and timestamp.
            answer.put("appid", "wxstub");
            answer.put("partnerid", "1900000109");
            answer.put("prepayid", "wx" + order.order_sn);
            answer.put("package", "Sign=WXPay");
            answer.put("noncestr", ShopServer.newToken());
            answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.put("sign", ShopServer.newToken());
            return answer;
        });
    }

    /** After an evaluation: an order awaiting them whose goods all have one is finished. */
    static void commented(State state, State.User user, String order_sn) {
        State.Order order = find(state, user, null, order_sn);
        if (order != null && order.order_status_code.equals("WAITCCOMMENT") && order.goods_list.stream().allMatch(goods ->
                state.comments.stream().anyMatch(c -> c.user_id == user.userid && order_sn.equals(c.order_sn) && c.goods_id.equals(goods.goods_id)))) {
            move(order, "FINISH");
        }
    }

    /** The user's order with the id, or with the sn when the id is null. */
    private static State.Order find(State state, State.User user, String order_id, String order_sn) {
        for (State.Order order : state.orders.getOrDefault(user.userid, new ArrayList<>())) {
            if (order_id == null ? order.order_sn.equals(order_sn) : order.order_id.equals(order_id)) {
                return order;
            }
        }
        return null;
    }

    private static State.Address address(State state, State.User user, String address_id) {
        for (State.Address address : state.addresses) {
            if (address.user_id == user.userid && address.address_id.equals(address_id)) {
                return address;
            }
        }
        return null;
    }

    private static State.OrderGoods line(String id, String name, String img, String num, String item, String price, String point) {
        State.OrderGoods line = new State.OrderGoods();
        line.goods_id = id;
        line.goods_name = name;
        line.original_img = img;
        line.goods_num = num;
        line.spec_item = item;
        line.goods_price = line.spec_price = price;
        line.spec_point = line.exchange_integral = point;
        return line;
    }

    /** A new order awaiting payment, to the address, first in the user's list. */
    private static State.Order order(State state, State.User user, State.Address address, double goods_price, double amount,
                                     int points, List<State.OrderGoods> goods_list) {
        int id = 0;
        for (List<State.Order> orders : state.orders.values()) {
            for (State.Order order : orders) {
                id = Math.max(id, Integer.parseInt(order.order_id));
            }
        }
        State.Order order = new State.Order();
        order.order_id = String.valueOf(id + 1);
        order.add_time = State.now();
        order.order_sn = order.add_time.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id + 1);
        order.consignee = address.consignee;
        order.mobile = address.mobile;
        order.province = AddressPaths.name(state, address.province);
        order.city = AddressPaths.name(state, address.city);
        order.district = AddressPaths.name(state, address.district);
        order.twon = AddressPaths.name(state, address.twon);
        order.address = address.address;
        order.goods_price = String.format("%.2f", goods_price);
        order.order_amount = String.format("%.2f", amount);
        order.integral = String.valueOf(points);
        order.goods_list = goods_list;
        move(order, "WAITPAY");
        state.orders.computeIfAbsent(user.userid, k -> new ArrayList<>()).add(0, order);
        return order;
    }

    private static void paid(State.Order order) {
        move(order, "WAITSEND");
        order.pay_time = State.now();
    }

    /** Moves the order on to the state, logging it with its time. */
    private static void move(State.Order order, String code) {
        State.OrderAction action = new State.OrderAction();
        action.order_status_code = order.order_status_code = code;
        action.log_time = State.now();
        order.order_action.add(action);
    }
}
