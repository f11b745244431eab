/*
 * Carries one purchase order: amount, item name and ID, role, server, player uid, order number and
 * extra info. All are stored as strings and passed between components as a Parcelable. Only item
 * has a default, a string resource looked up through Utils.getIdentifier when the object is
 * created. Every other field stays null until set. The Parcel order differs from the field order:
 * roleName comes before cpBillNo, and roleLevel and roleId come last. The Parcel constructor and
 * writeToParcel must keep that shared order, or values shift into the wrong fields. No setter
 * validates or parses what it is given.
 */
package com.lorlenix.sdk.api.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenix.sdk.utils.Utils;

/**
 * 支付信息类
 */
public class WyPayInfo implements Parcelable {

    /**
     * Parcelable requires a public static field named CREATOR. createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<WyPayInfo> CREATOR = new Creator<WyPayInfo>() {
        @Override
        public WyPayInfo createFromParcel(Parcel in) {
            return new WyPayInfo(in);
        }

        @Override
        public WyPayInfo[] newArray(int size) {
            return new WyPayInfo[size];
        }
    };

    //下单金额
    private String orderAmount;
    //商品类型 例如钻石、金币
    private String item = Utils.getString(Utils.getIdentifier("wy_default_item", "string"));
    //商品id
    private String itemId;
    //角色名
    private String roleName;
    //cp订单号
    private String cpBillNo;
    //用户id
    private String uid;
    //区服id
    private String serverId;
    //区服名称
    private String serverName;
    //扩展信息
    private String extraInfo;
    //角色级别
    private String roleLevel;
    //角色id
    private String roleId;

    /**
     * Leaves every field null except item. Callers fill the rest through setters.
     */
    public WyPayInfo() {
    }

    /**
     * Order: orderAmount, item, itemId, roleName, cpBillNo, uid, serverId, serverName, extraInfo,
     * roleLevel, roleId. It must match writeToParcel.
     */
    protected WyPayInfo(Parcel in) {
        orderAmount = in.readString();
        item = in.readString();
        itemId = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        extraInfo = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getItem() {
        return item;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUid() {
        return uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints fields in a third order, with roleId and roleLevel early. This does not affect
        // parcelling.
        return "WyPayInfo{" +
                "orderAmount='" + orderAmount + '\'' +
                ", item='" + item + '\'' +
                ", itemId='" + itemId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleName='" + roleName + '\'' +
                ", cpBillNo='" + cpBillNo + '\'' +
                ", uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write in the same order the Parcel constructor reads. roleId stays last.
        dest.writeString(orderAmount);
        dest.writeString(item);
        dest.writeString(itemId);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(extraInfo);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
    }
}
