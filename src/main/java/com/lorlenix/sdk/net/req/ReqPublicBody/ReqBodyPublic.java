package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * Request bodies that carry app, device, sdk and timestamp extend this one.
 * Gson also writes the fields of the superclass.
 */
public class ReqBodyPublic {
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
