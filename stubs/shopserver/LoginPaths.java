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
        // 自动登录：手机号与上次登录给出的 auto_login 相符
        server.route("login/auto_login", params -> {
            State.User user = server.state.user(params.get("mobile"));
            if (user == null || user.auto_login == null || !user.auto_login.equals(params.get("autologin"))) {
                return ShopServer.answer(0, "登录已失效，请重新登录");
            }
            return signIn(user, "登录成功");
        });
    }

    /** A new session: the token for requests, and the user's info with the next auto_login. */
    static Map<String, Object> signIn(State.User user, String msg) {
        user.apptoken = ShopServer.newToken();
        user.auto_login = ShopServer.newToken();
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
