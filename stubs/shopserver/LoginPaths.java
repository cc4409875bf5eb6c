/*
 * Part of the stand-in shop server (see ShopServer): the login paths.
 */
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

class LoginPaths {

    static void register(ShopServer server) {
        // 发送短信验证码
        server.route("login/sendverifycodec", params -> {
            String mobile = params.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return ShopServer.answer(0, "手机号格式不正确");
            }
            server.sendCode(mobile);
            return ShopServer.answer(1, "验证码已发送");
        });
        // 手机加密码登录
        server.route("login/clientloginc", params -> {
            State.User user = server.state.user(params.get("mobile"));
            if (user == null) {
                return ShopServer.answer(0, "该手机号未注册");
            }
            if (!user.password.equals(params.get("password"))) {
                return ShopServer.answer(0, "密码错误");
            }
            return signIn(user, "登录成功");
        });
        // 自动登录：手机号与上次登录给出的 auto_login 相符；auto_login 不变
        server.route("login/auto_login", params -> {
            State.User user = server.state.user(params.get("mobile"));
            if (user == null || user.auto_login == null || !user.auto_login.equals(params.get("autologin"))) {
                return ShopServer.answer(0, "登录已失效，请重新登录");
            }
            return session(user, "登录成功");
        });
        // 手机加验证码登录
        server.route("login/smsloginc", params -> {
            State.User user = server.state.user(params.get("mobile"));
            if (user == null) {
                return ShopServer.answer(0, "该手机号未注册");
            }
            if (!server.checkCode(user.mobile, params.get("code"))) {
                return ShopServer.answer(0, "验证码错误");
            }
            return signIn(user, "登录成功");
        });
        // 忘记密码：发到手机的验证码与两次相同的新密码
        server.route("login/resetpassc", params -> {
            State.User user = server.state.user(params.get("mobile"));
            if (user == null) {
                return ShopServer.answer(0, "该手机号未注册");
            }
            String password = params.get("password");
            if (password == null || password.isEmpty() || !password.equals(params.get("password2"))) {
                return ShopServer.answer(0, "两次密码不一致");
            }
            if (!server.checkCode(user.mobile, params.get("code"))) {
                return ShopServer.answer(0, "验证码错误");
            }
            user.password = password;
            return ShopServer.answer(1, "密码已重置，请重新登录");
        });
        // 修改密码：原密码与两次相同的新密码
        server.route("login/updatepassc", params -> {
            State.User user = null;
            for (State.User one : server.state.users) {
                if (String.valueOf(one.userid).equals(params.get("user_id"))) {
                    user = one;
                }
            }
            if (user == null || !user.password.equals(params.get("old_password"))) {
                return ShopServer.answer(0, "原密码错误");
            }
            String password = params.get("new_password");
            if (password == null || password.isEmpty() || !password.equals(params.get("confirm_password"))) {
                return ShopServer.answer(0, "两次密码不一致");
            }
            user.password = password;
            return ShopServer.answer(1, "密码已修改，请重新登录");
        });
        // 第三方账号绑定手机号并登录：QQ 以 openid、微信以 unionid 认账号；手机号未注册的新建用户
        server.route("login/thirdlogin", params -> {
            String mobile = params.get("mobile");
            if (!server.checkCode(mobile, params.get("code"))) {
                return ShopServer.answer(0, "验证码错误");
            }
            State.User user = server.state.user(mobile);
            if (user == null) {
                // no password yet: one is set through the forgotten-password screen
                user = server.state.addUser(mobile, ShopServer.newToken(), params.get("nickname"));
            }
            State.ThirdLogin login = new State.ThirdLogin();
            login.user_id = user.userid;
            login.oauth = params.get("oauth");
            login.unionid = "wx".equals(login.oauth) ? params.get("unionid") : params.get("openid");
            login.nickname = params.get("nickname");
            server.state.third_logins.add(login);
            return signIn(user, "绑定成功");
        });
    }

    /** A new session with a new auto_login. */
    static Map<String, Object> signIn(State.User user, String msg) {
        user.auto_login = ShopServer.newToken();
        return session(user, msg);
    }

    /** A new session: the token for requests, and the user's info with the user's auto_login. */
    static Map<String, Object> session(State.User user, String msg) {
        user.apptoken = ShopServer.newToken();
        Map<String, Object> answer = ShopServer.answer(1, msg);
        answer.put("token", user.apptoken);
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("userid", user.userid);
        userinfo.put("qq", 0);
        userinfo.put("wx", 0);
        userinfo.put("ali", 0);
        userinfo.put("wb", 0);
        userinfo.put("auto_login", user.auto_login);
        answer.put("userinfo", userinfo);
        return answer;
    }
}
