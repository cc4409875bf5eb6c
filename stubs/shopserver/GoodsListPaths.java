/*
 * Part of the stand-in shop server (see ShopServer): the footprints (goods the user viewed) and the
 * cart's list, where the cart's lines are also changed.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GoodsListPaths {

    static void register(ShopServer server) {
        State state = server.state;
        // 浏览过的商品：按日期分组，新的在前
        server.route("user/user_goods_prints", server.signedIn((user, params) -> {
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            List<State.Print> prints = new ArrayList<>(state.prints);
            Collections.reverse(prints);
            for (State.Print print : prints) {
                State.Goods goods = state.goods(print.goods_id);
                if (print.user_id != user.userid || goods == null) {
                    continue;
                }
                JsonObject visit = server.gson.toJsonTree(goods).getAsJsonObject();
                visit.remove("specs");
                visit.addProperty("visit_id", print.visit_id);
                visit.addProperty("visittime", print.visittime);
                visit.add("specmin", server.gson.toJsonTree(GoodsPaths.specmin(goods)));
                days.computeIfAbsent(print.visittime.substring(0, 10), day -> new ArrayList<>()).add(visit);
            }
            List<Map<String, Object>> visitlist = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("visit_time", day.getKey());
                group.put("visit_list", day.getValue());
                visitlist.add(group);
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("visitlist", visitlist);
            return answer;
        }));
        // 购物车列表；带 cartjson（[{id, goods_id, goods_num, spec_key}]）时改这些行的数量和规格
        server.route("cart/ajaxcartlist", server.signedIn((user, params) -> {
            List<State.CartLine> lines = state.carts.computeIfAbsent(String.valueOf(user.userid), id -> new ArrayList<>());
            if (params.containsKey("cartjson")) {
                for (JsonElement element : JsonParser.parseString(params.get("cartjson")).getAsJsonArray()) {
                    JsonObject change = element.getAsJsonObject();
                    for (State.CartLine line : lines) {
                        if (line.id.equals(change.get("id").getAsString())) {
                            String spec = change.get("spec_key").getAsString();
                            if (state.goods(line.goods_id).spec(spec) == null) {
                                return ShopServer.answer(0, "规格不存在");
                            }
                            line.spec_key = spec;
                            line.goods_num = change.get("goods_num").getAsString();
                        }
                    }
                }
                return ShopServer.answer(1, "修改成功");
            }
            JsonArray cartList = new JsonArray();
            for (State.CartLine line : lines) {
                State.Goods goods = state.goods(line.goods_id);
                JsonObject json = server.gson.toJsonTree(line).getAsJsonObject();
                json.addProperty("goods_name", goods.goods_name);
                json.addProperty("original_img", goods.original_img);
                json.addProperty("item", goods.spec(line.spec_key).item);
                json.addProperty("is_on_sale", goods.is_on_sale);
                JsonObject filter = new JsonObject();
                filter.add("weight", server.gson.toJsonTree(goods.specs));
                json.add("filter_spec", filter);
                cartList.add(json);
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("cartList", cartList);
            return answer;
        }));
    }
}
