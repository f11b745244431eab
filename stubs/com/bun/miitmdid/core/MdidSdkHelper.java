// Stand-in for the MSA OAID SDK (com.bun.miitmdid): answers as on a device without the OAID service.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

public class MdidSdkHelper {
    // 设备不支持
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    // 证书加载成功，设备本身不支持 OAID
    public static boolean InitCert(Context context, String cert) {
        return true;
    }

    // 返回码由调用方处理（它会用 IdSupplierImpl 通知监听者不支持）
    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    // 无 OAID 服务，没有可申请的权限
    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
    }
}
