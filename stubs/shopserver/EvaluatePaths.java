/*
 * Part of the stand-in shop server (see ShopServer): the goods' evaluations.
 */
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EvaluatePaths {

    static void register(ShopServer server) {
        State state = server.state;
        // 评论列表：goods_rank 为空取全部，5 好评（4、5 星），3 中评（2、3 星），1 差评（1 星）
        server.route("goods/comment_list", params -> {
            List<State.Comment> list = new ArrayList<>();
            for (State.Comment comment : state.comments) {
                if (comment.goods_id.equals(params.get("goods_id"))) {
                    String rank = params.get("goods_rank");
                    if (rank == null || rank.isEmpty() || kind(rank) == kind(comment.goods_rank)) {
                        list.add(comment);
                    }
                }
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("commentStatistics", statistics(state, params.get("goods_id")));
            answer.put("comment_list", list);
            return answer;
        });
        // 发表评价：图片以 img1、img2、img3 上传
        server.route("user/add_comment", server.signedIn((user, params) -> {
            if (state.goods(params.get("goods_id")) == null) {
                return ShopServer.answer(0, "商品不存在");
            }
            if (params.get("content") == null || params.get("content").isEmpty()) {
                return ShopServer.answer(0, "请填写评价内容");
            }
            State.Comment comment = new State.Comment();
            comment.user_id = user.userid;
            comment.goods_id = params.get("goods_id");
            comment.order_sn = params.get("order_sn");
            comment.content = params.get("content");
            comment.goods_rank = params.get("goods_rank");
            comment.is_anonymous = params.get("is_anonymous");
            comment.username = "1".equals(comment.is_anonymous) ? user.mobile.substring(0, 3) + "****" + user.mobile.substring(7) : user.mobile;
            comment.head_pic = "";
            comment.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            comment.img = new ArrayList<>();
            for (int i = 1; params.containsKey("img" + i); i++) {
                comment.img.add(params.get("img" + i));
            }
            state.comments.add(comment);
            OrderPaths.commented(state, user, comment.order_sn);
            return ShopServer.answer(1, "评价成功");
        }));
    }

    /** The goods' evaluations counted: c0 all, c1 good, c2 medium, c3 bad; rate1 the good ones' percent. */
    static Map<String, Object> statistics(State state, String goods_id) {
        int[] counts = new int[4];
        for (State.Comment comment : state.comments) {
            if (comment.goods_id.equals(goods_id)) {
                counts[0]++;
                counts[kind(comment.goods_rank)]++;
            }
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            statistics.put("c" + i, String.valueOf(counts[i]));
        }
        statistics.put("rate1", String.valueOf(counts[0] == 0 ? 100 : counts[1] * 100 / counts[0]));
        return statistics;
    }

    /** 1 good (4 or 5 stars), 2 medium (2 or 3), 3 bad (1). */
    private static int kind(String rank) {
        int stars = Integer.parseInt(rank);
        return stars >= 4 ? 1 : stars >= 2 ? 2 : 3;
    }
}
