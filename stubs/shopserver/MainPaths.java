/*
 * Part of the stand-in shop server (see ShopServer): the main group: the home's city, carousel
 * and hot goods, the events, a points goods' details, and the third-party login check.
 */
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MainPaths {

    static void register(ShopServer server) {
        State state = server.state;
        // 所在城市：登录用户默认地址的城市，否则第一个城市
        server.route("index/index_city", params -> {
            State.User user = server.signedIn(params);
            State.Region city = null;
            for (State.Address address : state.addresses) {
                if (user != null && address.user_id == user.userid && "1".equals(address.is_default)) {
                    city = state.region(address.city);
                }
            }
            for (State.Region region : state.regions) {
                State.Region parent = state.region(region.parent_id);
                if (city == null && parent != null && parent.parent_id.equals("0")) {
                    city = region;
                }
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("city", city);
            return answer;
        });
        // 轮播图：图片和点开的商品
        server.route("index/index_carousel", params -> {
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("carousel", state.carousel);
            return answer;
        });
        // 热销商品：在售商品按销量排，带最低价规格和登录用户是否收藏
        ShopServer.Route hot = params -> {
            State.User user = server.signedIn(params);
            List<State.Goods> goods = new ArrayList<>(state.goods);
            goods.removeIf(g -> !g.is_on_sale.equals("1"));
            goods.sort((a, b) -> Integer.parseInt(b.sales) - Integer.parseInt(a.sales));
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Goods g : goods) {
                list.add(GoodsPaths.item(state, g, user));
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("hot_list", list);
            return answer;
        };
        server.route("index/index_hot", hot);
        // 推荐商品（没有订单时）：热销商品，列在 goods_list 下
        server.route("goods/recommend_goods", params -> {
            Map<String, Object> answer = hot.answer(params);
            answer.put("goods_list", answer.remove("hot_list"));
            return answer;
        });
        // 我的活动
        server.route("news/events_list", server.signedIn((user, params) -> {
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("events", state.events);
            return answer;
        }));
        // 可兑换商品详情：商品和它的规格（每件所需零花钱和金额）
        server.route("goods/paypoint_goodsinfo", params -> {
            State.PaypointGoods goods = state.paypointGoods(params.get("goods_id"));
            if (goods == null) {
                return ShopServer.answer(0, "商品不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("goods_id", goods.goods_id);
            info.put("goods_name", goods.goods_remark);
            info.put("original_img", goods.original_img);
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("goods_info", info);
            answer.put("spec", state.paypoint_specs.getOrDefault(goods.goods_id, new ArrayList<>()));
            return answer;
        });
        // 第三方登录验证：已绑定的账号直接登录（带手机号），否则 status 0 去绑定手机号
        server.route("login/thirdlogincheck", params -> {
            for (State.ThirdLogin login : state.third_logins) {
                if (login.oauth.equals(params.get("oauth")) && login.unionid.equals(params.get("unionid"))) {
                    for (State.User user : state.users) {
                        if (user.userid == login.user_id) {
                            Map<String, Object> answer = LoginPaths.signIn(user, "登录成功");
                            answer.put("mobile", user.mobile);
                            return answer;
                        }
                    }
                }
            }
            return ShopServer.answer(0, "请绑定手机号");
        });
    }
}
