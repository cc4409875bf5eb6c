/*
 * Part of the stand-in shop server (see ShopServer): the goods group: hot search words, the goods
 * search (filter, sort, pages), a goods' details (which records a footprint), collecting, the
 * collection list, the shipping methods and adding to the cart.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GoodsPaths {

    // goods on one page of the search
    static final int PAGE = 2;

    static void register(ShopServer server) {
        State state = server.state;
        // 热搜词
        server.route("goods/serch_keywords", params -> {
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("keywords", state.keywords);
            return answer;
        });
        // 搜索商品：关键字（名称、简介）、分类、父分类、价格区间（最低价规格）、新品、热销；
        // order_con：inte 综合，down 价格从高到低，up 价格从低到高，sales 销量；p 页码
        server.route("goods/serch_goods", params -> {
            String keywords = params.getOrDefault("keywords", "");
            String cate_id = params.getOrDefault("cate_id", "");
            String p_cate_id = params.getOrDefault("p_cate_id", "");
            String low = params.getOrDefault("lowprice", "");
            String high = params.getOrDefault("highprice", "");
            List<State.Goods> found = new ArrayList<>();
            for (State.Goods g : state.goods) {
                State.GoodsInfo info = state.goods_info.get(g.goods_id);
                State.Category category = state.category(g.cat_id);
                double price = Double.parseDouble(min(g).price);
                if (g.is_on_sale.equals("1")
                        && (g.goods_name.contains(keywords) || g.goods_remark.contains(keywords))
                        && (cate_id.isEmpty() || g.cat_id.equals(cate_id))
                        && (p_cate_id.isEmpty() || category != null && category.parent_id.equals(p_cate_id))
                        && (low.isEmpty() || price >= Double.parseDouble(low))
                        && (high.isEmpty() || price <= Double.parseDouble(high))
                        && (!"1".equals(params.get("is_new")) || info.is_new.equals("1"))
                        && (!"1".equals(params.get("is_hot")) || info.is_hot.equals("1"))) {
                    found.add(g);
                }
            }
            Comparator<State.Goods> byPrice = Comparator.comparingDouble(g -> Double.parseDouble(min(g).price));
            switch (params.getOrDefault("order_con", "inte")) {
                case "down":
                    found.sort(byPrice.reversed());
                    break;
                case "up":
                    found.sort(byPrice);
                    break;
                case "sales":
                    found.sort(Comparator.comparingInt((State.Goods g) -> Integer.parseInt(g.sales)).reversed());
                    break;
                default:
                    break;
            }
            State.User user = server.signedIn(params);
            int p = Integer.parseInt(params.getOrDefault("p", "1"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Goods g : found.subList(Math.min((p - 1) * PAGE, found.size()), Math.min(p * PAGE, found.size()))) {
                list.add(item(state, g, user));
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("totalpage", (found.size() + PAGE - 1) / PAGE);
            answer.put("goods_list", list);
            return answer;
        });
        // 商品详情：商品、是否收藏、评价统计和最新一条评价、规格、图片、详情图、推荐商品；
        // 登录用户看过的商品记进足迹（同一商品只留最近一次）
        server.route("goods/goods_info", params -> {
            State.Goods g = state.goods(params.get("goods_id"));
            if (g == null) {
                return ShopServer.answer(0, "商品不存在");
            }
            State.User user = server.signedIn(params);
            State.GoodsInfo info = state.goods_info.get(g.goods_id);
            if (user != null) {
                state.prints.removeIf(print -> print.user_id == user.userid && print.goods_id.equals(g.goods_id));
                State.Print print = new State.Print();
                print.user_id = user.userid;
                print.visit_id = String.valueOf(state.prints.stream().mapToInt(v -> Integer.parseInt(v.visit_id)).max().orElse(0) + 1);
                print.goods_id = g.goods_id;
                print.visittime = State.now();
                state.prints.add(print);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("goods_id", g.goods_id);
            data.put("goods_name", g.goods_name);
            data.put("goods_remark", g.goods_remark);
            data.put("original_img", g.original_img);
            data.put("sales", g.sales);
            data.put("store_count", g.store_count);
            State.Comment newest = null;
            for (State.Comment comment : state.comments) {
                if (comment.goods_id.equals(g.goods_id) && (newest == null || comment.add_time.compareTo(newest.add_time) > 0)) {
                    newest = comment;
                }
            }
            List<Map<String, Object>> images = new ArrayList<>();
            for (String url : info.images) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("image_url", url);
                images.add(image);
            }
            List<Map<String, Object>> recommend = new ArrayList<>();
            for (State.Goods other : state.goods) {
                if (other != g && other.is_on_sale.equals("1")) {
                    recommend.add(item(state, other, user));
                }
            }
            Map<String, Object> filter = new LinkedHashMap<>();
            filter.put("weight", g.specs);
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("collect", collected(state, user).contains(g.goods_id) ? "1" : "0");
            answer.put("data", data);
            answer.put("commentStatistics", EvaluatePaths.statistics(state, g.goods_id));
            answer.put("goods_attr_list", new ArrayList<>());
            answer.put("filter_spec", filter);
            answer.put("goods_images_list", images);
            answer.put("recommend_goods", recommend);
            answer.put("goods_content", info.content);
            answer.put("newcomment", newest == null ? new ArrayList<>() : List.of(newest));
            return answer;
        });
        // 收藏（action 1）或取消收藏（action 0）
        server.route("goods/collect_goods", server.signedIn((user, params) -> {
            String goods_id = params.get("goods_id");
            if (state.goods(goods_id) == null) {
                return ShopServer.answer(0, "商品不存在");
            }
            List<String> collects = state.collects.computeIfAbsent(user.userid, id -> new ArrayList<>());
            collects.remove(goods_id);
            if ("1".equals(params.get("action"))) {
                collects.add(goods_id);
                return ShopServer.answer(1, "收藏成功");
            }
            return ShopServer.answer(1, "取消收藏成功");
        }));
        // 收藏列表：名称、图片和最低价，新收藏的在前
        server.route("user/user_collect", server.signedIn((user, params) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String goods_id : collected(state, user)) {
                State.Goods g = state.goods(goods_id);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("goods_id", g.goods_id);
                item.put("goods_name", g.goods_name);
                item.put("original_img", g.original_img);
                item.put("price", min(g).price);
                list.add(0, item);
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("data", list);
            return answer;
        }));
        // 配送方式
        server.route("cart/shipping_methods", params -> {
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("shipping", state.shipping);
            return answer;
        });
        // 加入购物车：同一商品同一规格的行加数量，否则加一行；不能超过该规格的库存
        server.route("cart/addcart", server.signedIn((user, params) -> {
            State.Goods g = state.goods(params.get("goods_id"));
            if (g == null || !g.is_on_sale.equals("1")) {
                return ShopServer.answer(0, "商品已下架");
            }
            State.Spec spec = g.spec(params.getOrDefault("goods_spec", ""));
            if (spec == null) {
                return ShopServer.answer(0, "请选择规格");
            }
            int num = Integer.parseInt(params.get("goods_num"));
            List<State.CartLine> lines = state.carts.computeIfAbsent(String.valueOf(user.userid), id -> new ArrayList<>());
            State.CartLine line = null;
            for (State.CartLine l : lines) {
                if (l.goods_id.equals(g.goods_id) && l.spec_key.equals(spec.item_id)) {
                    line = l;
                }
            }
            int total = num + (line == null ? 0 : Integer.parseInt(line.goods_num));
            if (num < 1 || total > Integer.parseInt(spec.store_count)) {
                return ShopServer.answer(0, "商品库存不足");
            }
            if (line == null) {
                line = new State.CartLine();
                line.id = String.valueOf(state.carts.values().stream().flatMap(List::stream)
                        .mapToInt(l -> Integer.parseInt(l.id)).max().orElse(0) + 1);
                line.goods_id = g.goods_id;
                line.spec_key = spec.item_id;
                lines.add(line);
            }
            line.goods_num = String.valueOf(total);
            return ShopServer.answer(1, "加入购物车成功");
        }));
    }

    /** The goods' cheapest spec. */
    static State.Spec min(State.Goods g) {
        State.Spec min = g.specs.get(0);
        for (State.Spec spec : g.specs) {
            if (Double.parseDouble(spec.price) < Double.parseDouble(min.price)) {
                min = spec;
            }
        }
        return min;
    }

    private static List<String> collected(State state, State.User user) {
        return user == null ? new ArrayList<>() : state.collects.getOrDefault(user.userid, new ArrayList<>());
    }

    /** The goods' cheapest spec as goods lists show it. */
    static Map<String, Object> specmin(State.Goods g) {
        State.Spec min = min(g);
        Map<String, Object> specmin = new LinkedHashMap<>();
        specmin.put("price", min.price);
        specmin.put("item", min.item);
        specmin.put("key", min.item_id);
        return specmin;
    }

    /** A goods as a goods list shows it: with its cheapest spec and whether the user collected it. */
    static Map<String, Object> item(State state, State.Goods g, State.User user) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goods_id", g.goods_id);
        item.put("goods_name", g.goods_name);
        item.put("goods_remark", g.goods_remark);
        item.put("original_img", g.original_img);
        item.put("collect", collected(state, user).contains(g.goods_id) ? "1" : "0");
        item.put("sales", g.sales);
        item.put("specmin", specmin(g));
        return item;
    }
}
