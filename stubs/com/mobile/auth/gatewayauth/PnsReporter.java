// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth): SDK log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
