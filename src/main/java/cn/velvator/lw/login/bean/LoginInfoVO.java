/*
 * Carries the two values from the login response, an auth token and the user's openId, as plain
 * strings that stay null until set.
 */
package cn.velvator.lw.login.bean;

/**
 * 登录返回信息
 * authToken(登录令牌)  openId(用户openId)
 */

public class LoginInfoVO {

    private String authToken;
    private String openId;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
