/*
 * Holds the verified name and ID card number, fixed by the constructor; there are no setters.
 */
package com.lorlenix.sdk.api.info;

/**
 * 实名认证成功后回调给游戏的信息
 */
public class RealNameInfo {

    private String realName;
    private String idCard;

    public RealNameInfo(String realName, String idCard) {
        this.realName = realName;
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }
}
