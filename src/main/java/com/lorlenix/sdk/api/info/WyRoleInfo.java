/*
 * Mutable holder of seven string fields describing a game role, each filled by its setter and read
 * by its getter; toString turns the whole object into JSON with a new Gson instance on each call.
 */
package com.lorlenix.sdk.api.info;

import com.google.gson.Gson;

/**
 * 游戏角色信息，进入游戏、创建角色和上报角色时由游戏传入
 */
public class WyRoleInfo {

    private String uid;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    /**
     * Level is a string like every field, so numeric levels are converted by the caller.
     */
    private String roleLev;
    private String extend;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Gson writes private fields under their Java names and by default omits null ones, so unset
     * values are absent from the JSON.
     */
    @Override
    public String toString() {
        // JSON 格式，JsInterface.getRoleInfo 原样返回给 H5
        return new Gson().toJson(this);
    }
}
