/*
 * Plain holder of a uid, a login token and an optional action string, with no checks in its
 * setters. toString labels it "LoginInfo" and shows the token as "sCurrentToken".
 */
package com.lorlenix.sdk.api.info;

public class WyUserInfo {

    //用户id
    private String uid;
    //账号登录凭证
    private String token;
    /**
     * Null unless set through the three-argument constructor or setAction.
     */
    private String action;

    public WyUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public WyUserInfo(String uid, String token, String action) {
        this.uid = uid;
        this.token = token;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "uid='" + uid + '\'' +
                ", sCurrentToken='" + token + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
