/*
 * Holds the current session's token, user id and phone, each set through its setter rather than
 * parsed.
 */
package com.altebex.model;

/*
登录用户实体类
*/

/**
 * The signed-in user, held statically by AlteBexApplication. It is filled by hand after a login
 * (token from the response, user_id from userinfo.userid, phone from the login). Until then, and
 * after logout clears the token, getToken returns null.
 */
public class UserLoginModel {

    private String token;
    private String phone;
    private String user_id;

    public UserLoginModel() {
    }

    public String getToken() {
        return token;
    }

    /**
     * Passing null marks the session as signed out, since getToken then returns null.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
