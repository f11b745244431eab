/*
 * Holds a box login record: uid, token, uuid, pid, appId, ext, nid and cid, all as strings. It is
 * passed between components as a Parcelable. The full constructor takes its arguments in a
 * different order from the field declarations. Its order matches the Parcel order instead: uid,
 * token, pid, appId, nid, cid, uuid, ext. The two-argument constructor leaves the other six fields
 * null. Null strings survive a parcel round trip as null. The getters and setters read or replace
 * single fields without checks.
 */
package com.lorlenix.sdk.api.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录信息bean
 */
public class WyBoxUserInfo implements Parcelable {

    /**
     * Parcelable requires a public static field named CREATOR. createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<WyBoxUserInfo> CREATOR = new Creator<WyBoxUserInfo>() {
        @Override
        public WyBoxUserInfo createFromParcel(Parcel in) {
            return new WyBoxUserInfo(in);
        }

        @Override
        public WyBoxUserInfo[] newArray(int size) {
            return new WyBoxUserInfo[size];
        }
    };
    //用户id
    private String uid;
    //账号登录凭证
    private String token;
    //全局唯一标识符
    private String uuid;
    private String pid;
    //游戏appId
    private String appId;
    //扩展信息
    private String ext;
    private String nid;
    private String cid;

    /**
     * uuid and ext come last, after cid, not in declaration order. A caller passing values in
     * field order would swap them into the wrong fields.
     */
    public WyBoxUserInfo(String uid, String token, String pid, String appId, String nid, String cid, String uuid, String ext) {
        this.uid = uid;
        this.token = token;
        this.pid = pid;
        this.appId = appId;
        this.nid = nid;
        this.cid = cid;
        this.uuid = uuid;
        this.ext = ext;
    }

    /**
     * pid, appId, nid, cid, uuid and ext stay null. They are written as null and read back as
     * null.
     */
    public WyBoxUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /**
     * Reads in the same order writeToParcel writes. Reordering either side would shift every later
     * field.
     */
    protected WyBoxUserInfo(Parcel in) {
        uid = in.readString();
        token = in.readString();
        pid = in.readString();
        appId = in.readString();
        nid = in.readString();
        cid = in.readString();
        uuid = in.readString();
        ext = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppId() {
        return appId;
    }

    public String getCid() {
        return cid;
    }

    public String getExt() {
        return ext;
    }

    public String getNid() {
        return nid;
    }

    public String getPid() {
        return pid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints all eight fields in Parcel order, token included.
        return "WyBoxUserInfo{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", pid='" + pid + '\'' +
                ", appId='" + appId + '\'' +
                ", nid='" + nid + '\'' +
                ", cid='" + cid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: uid, token, pid, appId, nid, cid, uuid,
        // ext.
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(pid);
        dest.writeString(appId);
        dest.writeString(nid);
        dest.writeString(cid);
        dest.writeString(uuid);
        dest.writeString(ext);
    }
}
