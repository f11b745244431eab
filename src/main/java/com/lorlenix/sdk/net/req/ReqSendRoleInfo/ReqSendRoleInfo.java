/*
 * Game role details nested in the role report: id, server, level, name and extend, all strings
 * with plain getters and setters, so a numeric level or server is carried as text.
 */
package com.lorlenix.sdk.net.req.ReqSendRoleInfo;

/**
 * 角色信息
 */
public class ReqSendRoleInfo {
    private String id;
    private String server;
    private String level;
    private String name;
    /**
     * Free-form extra string attached to the role.
     */
    private String extend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
