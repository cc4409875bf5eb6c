/*
 * Stand-in for the QQ SDK's QQToken (the QQ SDK is not served on any registry): the signed-in
 * session's access token and openid.
 */
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * expiresIn is ignored, whereas the SDK's token keeps an expiry from it.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
