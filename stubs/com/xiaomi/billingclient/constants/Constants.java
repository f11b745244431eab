// Stand-in for the Xiaomi billing SDK's Constants; the real addresses are not known here.
package com.xiaomi.billingclient.constants;

public class Constants {
    /** 交给商店服务去请求的悬浮窗配置 */
    public static final String FLOAT_VIEW_CONFIG_URL = "float_view_config";
    public static final String WEB_PRELOAD_URL = "about:blank";
}
