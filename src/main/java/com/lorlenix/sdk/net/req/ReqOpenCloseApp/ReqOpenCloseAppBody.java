/*
 * Foreground/background report body that adds two string lists, open and close, to the common app,
 * device, sdk and timestamp fields it inherits.
 */
package com.lorlenix.sdk.net.req.ReqOpenCloseApp;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;
import java.util.List;

/**
 * 前后台切换上报请求体
 */
public class ReqOpenCloseAppBody extends ReqBodyPublic {
    private List<String> open;
    private List<String> close;

    public void setOpen(List<String> open) {
        this.open = open;
    }

    public void setClose(List<String> close) {
        this.close = close;
    }
}
