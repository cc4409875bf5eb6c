/*
 * Part of the stand-in shop server (see ShopServer): its in-memory state, read from seed.json.
 */
package shopserver;

import java.util.ArrayList;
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

    // the account group (AccountPaths): profiles, feedback, messages, the agreement and about texts
    List<Profile> profiles = new ArrayList<>();
    List<Feedback> feedbacks = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    String agreement;
    String about;

    static class Profile {
        int userid;
        String nickname = "";
        String sex = "0";
        String head_pic = "";
        int pay_points;
        // the days checked in on, yyyy-MM-dd
        List<String> checkins = new ArrayList<>();
    }

    static class Feedback {
        int userid;
        String title;
        String content;
    }

    static class Message {
        int msg_id;
        int userid;
        String title;
        String add_time;
        String link;
        boolean look;
    }

    /** The user's profile; a user without one gets an empty one. */
    Profile profile(int userid) {
        for (Profile profile : profiles) {
            if (profile.userid == userid) {
                return profile;
            }
        }
        Profile profile = new Profile();
        profile.userid = userid;
        profiles.add(profile);
        return profile;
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
