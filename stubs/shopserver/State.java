/*
 * Part of the stand-in shop server (see ShopServer): its in-memory state, read from seed.json.
 */
package shopserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class State {
    List<User> users;
    // the shop assistants' stores; the platform's own service phone for users bound to none
    List<Merchant> merchants;
    String platform_phone;
    // a user's bound store: user id -> mc_id
    transient Map<Integer, String> bindings = new HashMap<>();
    // the sharing of coupons: what the invite page shows, and who brought in which friends
    Invite invite;
    List<Invitation> invitations;

    static class User {
        int userid;
        String mobile;
        String password;
        // set by a login: the token for requests and the token for the next automatic login
        transient String apptoken;
        transient String auto_login;
    }

    User user(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    static class Merchant {
        String mc_id;
        String mc_name;
        String mc_photo;
        String mc_code;
        String mc_area;
        String mc_place;
        String mc_phone;
    }

    Merchant merchant(String mc_id) {
        for (Merchant merchant : merchants) {
            if (merchant.mc_id.equals(mc_id)) {
                return merchant;
            }
        }
        return null;
    }

    static class Invite {
        String title;
        String link;
        int money;
    }

    static class Invitation {
        int user_id;
        int friend_id;
    }
}
