/*
 * Part of the stand-in shop server (see ShopServer): the account paths: register, the bound phone,
 * the user's info, feedback, the daily check-in, the agreement and about texts, the messages.
 */
package shopserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountPaths {

    static void register(ShopServer server) {
        State state = server.state;
        // 注册
        server.route("login/registerc", params -> {
            String mobile = params.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return ShopServer.answer(0, "手机号格式不正确");
            }
            if (state.user(mobile) != null) {
                return ShopServer.answer(0, "该手机号已注册");
            }
            String password = params.get("password");
            if (password == null || password.isEmpty() || !password.equals(params.get("password2"))) {
                return ShopServer.answer(0, "两次密码不一致");
            }
            if (!server.checkCode(mobile, params.get("code"))) {
                return ShopServer.answer(0, "验证码错误");
            }
            state.addUser(mobile, password, params.get("nickname"));
            return ShopServer.answer(1, "注册成功");
        });
        // 修改绑定手机：登录密码与发到新手机号的验证码
        server.route("login/updatemobile", server.signedIn((user, params) -> {
            String mobile = params.get("newmobile");
            if (!user.password.equals(params.get("password"))) {
                return ShopServer.answer(0, "密码错误");
            }
            if (state.user(mobile) != null) {
                return ShopServer.answer(0, "该手机号已注册");
            }
            if (!server.checkCode(mobile, params.get("code"))) {
                return ShopServer.answer(0, "验证码错误");
            }
            user.mobile = mobile;
            return ShopServer.answer(1, "绑定手机已修改");
        }));
        // 个人信息
        server.route("user/user_info", server.signedIn((user, params) -> {
            State.Profile profile = state.profile(user.userid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", profile.nickname);
            info.put("head_pic", profile.head_pic);
            info.put("sex", profile.sex);
            info.put("level", profile.level);
            info.put("growth_value", profile.growth_value);
            info.put("upgrade", profile.upgrade);
            // the bound third-party accounts' nicknames: qqnickname, wxnickname
            for (State.ThirdLogin login : state.third_logins) {
                if (login.user_id == user.userid) {
                    info.put(login.oauth + "nickname", login.nickname);
                }
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("user_info", info);
            return answer;
        }));
        // 编辑用户：昵称与性别，或上传的头像
        server.route("user/update_info", server.signedIn((user, params) -> {
            State.Profile profile = state.profile(user.userid);
            if (params.containsKey("headpic")) {
                profile.head_pic = params.get("headpic");
                return ShopServer.answer(1, "头像已更新");
            }
            profile.nickname = params.get("nickname");
            profile.sex = params.get("sex");
            return ShopServer.answer(1, "修改成功");
        }));
        // 意见反馈
        server.route("user/feedback", server.signedIn((user, params) -> {
            State.Feedback feedback = new State.Feedback();
            feedback.userid = user.userid;
            feedback.title = params.get("msg_title");
            feedback.content = params.get("msg_content");
            state.feedbacks.add(feedback);
            return ShopServer.answer(1, "感谢您的反馈");
        }));
        // 获取是否签到
        server.route("user/user_checkin_info", server.signedIn((user, params) -> {
            State.Profile profile = state.profile(user.userid);
            LocalDate today = LocalDate.now();
            boolean checked = profile.checkins.contains(today.toString());
            int streak = streak(profile, checked ? today : today.minusDays(1));
            int day = checked ? streak : streak + 1;
            int month = 0;
            for (String checkin : profile.checkins) {
                month += checkin.startsWith(today.toString().substring(0, 8)) ? 1 : 0;
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("month_checkin_count", String.valueOf(month));
            answer.put("holdpoints", String.valueOf(state.points(user)));
            answer.put("pay_point", String.valueOf(reward(day)));
            answer.put("next_pay_point", String.valueOf(reward(day + 1)));
            answer.put("continue_checkin", String.valueOf(streak));
            answer.put("todaycheckin", checked ? "1" : "0");
            return answer;
        }));
        // 签到：连续第 n 天得 reward(n) 点
        server.route("user/user_checkin", server.signedIn((user, params) -> {
            State.Profile profile = state.profile(user.userid);
            LocalDate today = LocalDate.now();
            if (profile.checkins.contains(today.toString())) {
                return ShopServer.answer(0, "今日已签到");
            }
            int points = reward(streak(profile, today.minusDays(1)) + 1);
            profile.checkins.add(today.toString());
            state.changePoints(user, points, "签到");
            return ShopServer.answer(1, "签到成功，获得 " + points + " 点零花钱");
        }));
        // 用户协议、关于我们
        server.route("user/agreement", params -> text(state.agreement));
        server.route("goods/about_merchant", params -> text(state.about));
        // 消息列表
        server.route("news/message_list", server.signedIn((user, params) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Message message : state.messages) {
                if (message.userid == user.userid) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("msg_id", String.valueOf(message.msg_id));
                    item.put("title", message.title);
                    item.put("add_time", message.add_time);
                    item.put("is_look", message.look ? "1" : "0");
                    list.add(item);
                }
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("list", list);
            return answer;
        }));
        // 查看消息：标为已读，答出它的页面
        server.route("news/look_message", server.signedIn((user, params) -> {
            State.Message message = message(state, user, params);
            if (message == null) {
                return ShopServer.answer(0, "消息不存在");
            }
            message.look = true;
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("title", message.title);
            answer.put("link", message.link);
            return answer;
        }));
        // 删除消息
        server.route("news/del_message", server.signedIn((user, params) -> {
            State.Message message = message(state, user, params);
            if (message == null) {
                return ShopServer.answer(0, "消息不存在");
            }
            state.messages.remove(message);
            return ShopServer.answer(1, "删除成功");
        }));
    }

    /** The user's message that msg_id names, or null. */
    private static State.Message message(State state, State.User user, Map<String, String> params) {
        for (State.Message message : state.messages) {
            if (message.userid == user.userid && String.valueOf(message.msg_id).equals(params.get("msg_id"))) {
                return message;
            }
        }
        return null;
    }

    /** Days checked in one after another, ending on the day. */
    private static int streak(State.Profile profile, LocalDate day) {
        int streak = 0;
        while (profile.checkins.contains(day.minusDays(streak).toString())) {
            streak++;
        }
        return streak;
    }

    /** The points the n-th day in a row earns: 5 more each day, at most 35. */
    private static int reward(int day) {
        return Math.min(day, 7) * 5;
    }

    private static Map<String, Object> text(String content) {
        Map<String, Object> answer = ShopServer.answer(1, "获取成功");
        answer.put("content", content);
        return answer;
    }
}
