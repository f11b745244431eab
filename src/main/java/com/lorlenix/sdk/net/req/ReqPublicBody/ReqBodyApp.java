/*
 * Game app block of the common request parameters: ids, name, bundle and package ids, and several
 * version strings, each set one by one with no getters.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * 请求公共参数: 游戏应用信息
 */
public class ReqBodyApp {
    private String id;
    private String name;
    private String bundle_id;
    private String version;
    private String package_id;
    /**
     * The game version code and name are kept apart from version, and both are strings, so a
     * numeric code travels as text.
     */
    private String gameVersionCode;
    private String gameVersionName;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }
}
