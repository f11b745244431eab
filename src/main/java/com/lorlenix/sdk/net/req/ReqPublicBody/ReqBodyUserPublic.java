package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * Request bodies that carry the user and timestamp extend this one.
 */
public class ReqBodyUserPublic {
    private ReqBodyUser user;
    private String timestamp;

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
