/*
 * Part of the stand-in shop server (see ShopServer): its in-memory state, read from seed.json.
 */
package shopserver;

import java.util.List;

class State {
    List<User> users;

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
}
