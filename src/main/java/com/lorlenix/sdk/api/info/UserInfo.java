/*
 * Holds one login record: uid, account, password, token, login type, phone and a long timestamp.
 * It is passed between components as a Parcelable. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them. Changing, adding or reordering a field in one place without
 * the other would shift every later value. CREATOR is how Android rebuilds instances from a
 * Parcel, and the getters and setters just read and replace single fields with no checks.
 */
package com.lorlenix.sdk.api.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录信息bean
 */
public class UserInfo implements Parcelable {

    /**
     * Parcelable requires a public static field named CREATOR. createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    //账号id
    private String uid;
    //账号
    private String account;
    //账号密码
    private String pwd;
    //账号登录凭证
    private String token;
    //登录类型
    private String loginType;
    //手机号码
    private String phone;
    //时间戳
    private long timestamp;

    public UserInfo(String uid, String account, String pwd, String token, String loginType, String phone, long timestamp) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    /**
     * Order is uid, account, pwd, token, loginType, phone, then timestamp. Any string written as
     * null reads back as null.
     */
    protected UserInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 declares no special objects, such as file descriptors, in the parcelled contents.
        return 0;
    }


    public String getAccount() {
        return account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }


    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The output is labelled "AccountInfo", and the token appears as "sCurrentToken". All
        // seven fields are printed as stored, pwd and token included.
        return "AccountInfo{" +
                "uid='" + uid + '\'' +
                ", account='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                ", sCurrentToken='" + token + '\'' +
                ", loginType='" + loginType + '\'' +
                ", phone='" + phone + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor, with timestamp last as a long.
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }
}
