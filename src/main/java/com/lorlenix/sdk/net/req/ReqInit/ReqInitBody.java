/*
 * Init payload of app, device and sdk parts plus a timestamp string; unlike the other Body classes
 * it extends no public base, so it carries only these four fields.
 */
package com.lorlenix.sdk.net.req.ReqInit;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

/**
 * 初始化请求体
 */
public class ReqInitBody {
    private ReqBodyApp app;
    private ReqInitDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqInitDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
