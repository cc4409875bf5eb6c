/*
 * Part of the stand-in shop server (see ShopServer): the service paths: the shop assistants'
 * stores and the binding of a user to one, and the invite page of the coupon sharing.
 */
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ServicePaths {

    static void register(ShopServer server) {
        State state = server.state;
        // 店铺信息
        server.route("goods/merchant_info", params -> {
            if (server.signedIn(params) == null) {
                return ShopServer.answer(0, "登录已失效，请重新登录");
            }
            State.Merchant merchant = state.merchant(params.get("mc_id"));
            if (merchant == null) {
                return ShopServer.answer(0, "没有这家店铺");
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("merchant_info", merchant);
            return answer;
        });
        // 是否已绑定顾问：已绑定时给出顾问的电话，否则给出平台的电话
        server.route("goods/exist_merchant", params -> {
            State.User user = server.signedIn(params);
            if (user == null) {
                return ShopServer.answer(0, "登录已失效，请重新登录");
            }
            String mc_id = state.bindings.get(user.userid);
            Map<String, Object> answer = mc_id == null ? ShopServer.answer(0, "还没有绑定顾问")
                    : ShopServer.answer(1, "您已绑定顾问");
            answer.put("mc_phone", mc_id == null ? state.platform_phone : state.merchant(mc_id).mc_phone);
            return answer;
        });
        // 绑定顾问
        server.route("goods/merchant_bind", params -> {
            State.User user = server.signedIn(params);
            if (user == null) {
                return ShopServer.answer(0, "登录已失效，请重新登录");
            }
            if (state.bindings.containsKey(user.userid)) {
                return ShopServer.answer(0, "您已绑定顾问");
            }
            if (state.merchant(params.get("mc_id")) == null) {
                return ShopServer.answer(0, "没有这家店铺");
            }
            state.bindings.put(user.userid, params.get("mc_id"));
            return ShopServer.answer(1, "绑定成功");
        });
        // 按店名或店铺编号找店铺；关键字为空时列出所有店铺。total 为已绑定的顾客数
        server.route("goods/search_merchant", params -> {
            if (server.signedIn(params) == null) {
                return ShopServer.answer(0, "登录已失效，请重新登录");
            }
            String keyword = params.getOrDefault("keyword", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Merchant merchant : state.merchants) {
                if (merchant.mc_name.contains(keyword) || merchant.mc_code.equalsIgnoreCase(keyword)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("mc_id", merchant.mc_id);
                    item.put("mc_name", merchant.mc_name);
                    item.put("mc_img", merchant.mc_photo);
                    item.put("mc_code", merchant.mc_code);
                    item.put("total", String.valueOf(state.bindings.values().stream().filter(merchant.mc_id::equals).count()));
                    list.add(item);
                }
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("merchant_list", list);
            return answer;
        });
        // 邀请好友：分享的标题和链接，每邀请一位好友得到的券额，已得到的券额和已邀请的人数
        server.route("index/invite_show", params -> {
            State.User user = server.signedIn(params);
            if (user == null) {
                return ShopServer.answer(0, "登录已失效，请重新登录");
            }
            int people = 0;
            for (State.Invitation invitation : state.invitations) {
                if (invitation.user_id == user.userid) {
                    people++;
                }
            }
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("title", state.invite.title);
            invite.put("link", state.invite.link + "?user_id=" + user.userid);
            invite.put("money", String.valueOf(state.invite.money));
            invite.put("money_sum", String.valueOf(state.invite.money * people));
            invite.put("people", String.valueOf(people));
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("invite", invite);
            return answer;
        });
    }
}
