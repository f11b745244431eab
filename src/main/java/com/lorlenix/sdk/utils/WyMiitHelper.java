/*
 * Obtains the device OAID through MdidSdkHelper and falls back to a second identifier from
 * DeviceIdentifier when that SDK fails. initOaidLib must run first to set isLoadLib by ABI;
 * initCert then sets up the certificate once and calls initOaid, which starts the SDK with this
 * object as its listener. Results arrive later in onSupport, or as a failure code right away, and
 * both paths end in oaidSuccess or oaidFail. Those store the value in ParamsConfig, report it
 * through Api, hand it to WyMiddle and notify the static callback that all instances share.
 */
package com.lorlenix.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.Api;
import androidx.annotation.NonNull;
import com.lorlenix.sdk.utils.oaid.DeviceID;
import com.lorlenix.sdk.utils.oaid.DeviceIdentifier;

public class WyMiitHelper implements IIdentifierListener {

    /**
     * Passed as the logging flag to MdidSdkHelper.InitSdk in initOaid.
     */
    public boolean isSDKLogOn = true;
    // 是否支持获取OAID
    private boolean isSupported = false;
    // 是否限制了oaid跟踪
    private boolean isLimited = false;
    // 是否支持申请动态OAID权限
    private boolean isSupportRequestOAIDPermission = false;

    /**
     * Static, so it is shared by all instances, and only initOaidLib sets it; while it is false,
     * initCert does nothing and initOaid reports failure.
     */
    private static boolean isLoadLib;  //避免不支持的架构引起的崩溃
    /**
     * Once true, later initCert calls skip all three steps, including the DeviceIdentifier
     * registration.
     */
    private static boolean isCertInit; //appCert是否已初始化，避免重复初始化

    /**
     * Static, so the latest non-null callback given to initOaid receives every later result from
     * any instance; while it is null, results are only stored and reported.
     */
    private static CallBackListener<String> sAppOaidCallBack; //oaid的回调
    /**
     * onSupport passes the SDK's OAID here; a null or empty string counts as a failure so that the
     * fallback in oaidFail runs.
     */
    private final AppIdsUpdater appIdsUpdater = new AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String oaid) {
            L.de("oaid: "+oaid);
            if (!TextUtils.isEmpty(oaid)) {
                oaidSuccess(oaid);
            } else {
                oaidFail("oaid is empty");
            }
        }
    };

    private interface AppIdsUpdater{
        void OnIdsAvalid(@NonNull String ids);
    }
    /**
     * oaid id回传
     * @param sign
     */
    private void fusionIdReport(String sign) {
        // Uses the fixed type "oaid" whether the value came from the SDK or from the fallback
        // source.
        Api.getInstance().fusionIdReport("oaid", sign);
    }
    /**
     * 获取第三方oaid
     */
    public static String getOaid2() {
        // Returns "" when the device is unsupported or an exception is swallowed;
        // ParamsConfig.oaid2 is written only for a non-empty value, so an earlier value is kept
        // otherwise.
        String oaid2 = "";
        try {
            if(DeviceID.supportedOAID(Utils.getContext())) {
                oaid2 = DeviceIdentifier.getOAID(Utils.getContext());
                if (!TextUtils.isEmpty(oaid2)) {
                    ParamsConfig.oaid2 = oaid2;
                }
                L.de("oaid2:"+oaid2);
            }
        } catch (Exception e) {
        }
        return oaid2;
    }

    /**
     * x86 x86_64不支持oaid初始化，避免加载so引起崩溃
     */
    public static void initOaidLib(){
        String abi = DeviceUtils.getABI();
        L.de("abi:"+abi);
        // The library loads only when the ABI contains no "x86", e.g. "arm64-v8a" loads it and
        // "x86_64" skips it; if loadLibrary throws, isLoadLib stays false.
        if (abi.contains("x86") || abi.contains("x86_64")) {
            isLoadLib = false;
            L.de("oaid 2.5.1 not support x86 or x86_64");
        } else {
            System.loadLibrary("msaoaidsec");
            isLoadLib = true;
        }
    }

    /**
     *oaid于sdk isSupported 获取失败
     */

    private void oaidFail(String failMsg) {
        L.de(failMsg);
        ParamsConfig.oaidErrMsg = failMsg;
        // When the fallback source yields a value, that value is reported, set as the fusion OAID
        // and passed to the callback's onFail in place of the message; getOaid2 is queried again
        // at each use.
        if (!TextUtils.isEmpty(getOaid2())) {
            //如果第三方能获取到值，则使用第三方oaid
            fusionIdReport(getOaid2());
            WyMiddle.setFusionOaid(getOaid2());
            if (sAppOaidCallBack != null) {
                sAppOaidCallBack.onFail(getOaid2());
            }
        } else {
            if (sAppOaidCallBack != null) {
                sAppOaidCallBack.onFail(failMsg);
            }
            WyMiddle.setFusionOaid("");
        }
    }


    /**
     *oaid于sdk isSupported 获取成功
     */

    private void oaidSuccess(String oaid) {
        // Stored before the callback runs, so a listener can already read ParamsConfig.oaid.
        ParamsConfig.oaid = oaid;
        if (sAppOaidCallBack != null) {
            sAppOaidCallBack.onSuccess(oaid);
        }
        fusionIdReport(oaid);
        WyMiddle.setFusionOaid(oaid);
    }


    /**
     * 1.初始化appcert
     * 2.初始化oaid
     * 3.注册第三方oaid
     * @param appContext ApplicationContext
     */
    public void initCert(final Context appContext) {
        // An empty cert secret leaves isCertInit false, so the failure is reported below and a
        // later call will try again.
        if (!isCertInit && isLoadLib) {
            if (!TextUtils.isEmpty(ParamsConfig.oaidCertSecret)) {
                //1.初始化appcert
                isCertInit = MdidSdkHelper.InitCert(appContext, ParamsConfig.oaidCertSecret);
            }

            if (!isCertInit) {
                oaidFail("oaid 2.5.1 cert init failed");
            } else {
                //2.初始化oaid
                initOaid(appContext, null);
            }
            // Registration runs whether or not cert init succeeded; a context that is not an
            // Application fails the cast, and that ClassCastException is caught here.
            try {
                //3.初始化第三方oaid
                DeviceIdentifier.register((Application) appContext);
            } catch (Exception e) {
                L.de("第三方oaid初始化异常："+e);
            }
        }
    }

    /**
     * 初始化oaid 2.5.1
     * @param appContext  applicationContext
     * @param oaidcb oaid返回的回调
     */
    public void initOaid(Context appContext, CallBackListener<String> oaidcb) {
        // A null oaidcb keeps the callback stored earlier, which is how initCert's call reuses it.
        if (isLoadLib) {
            if (oaidcb != null) {
                sAppOaidCallBack = oaidcb;
            }
            if (isCertInit) {
                int errCode = 0;
                try{
                    // If InitSdk throws an Error, errCode stays 0 and takes the unknown-code
                    // branch, so no failure is reported.
                    errCode = MdidSdkHelper.InitSdk(appContext, isSDKLogOn,true, false,false, this);
                    L.de("oaid 2.5.1 code:"+errCode);
                }catch(Error error){
                    error.printStackTrace();
                }
                // The failure branches use a fresh supplier to refresh the status flags before the
                // failure is reported.
                IdSupplierImpl supplier = new IdSupplierImpl();
                // The log texts label each code; failure codes refresh the flags and call
                // oaidFail, while the async and sync success codes report nothing here because the
                // OAID arrives through onSupport.
                if (errCode == 1008616) {
                    L.de("oaid cert not init or check not pass");
                    updateSupportFlags(supplier);
                    oaidFail("oaid cert not init or check not pass");
                } else if (errCode == 1008612) {
                    L.de("oaid device not supported");
                    updateSupportFlags(supplier);
                    oaidFail("oaid device not supported");
                } else if (errCode == 1008613) {
                    L.de("oaid failed to load config file");
                    updateSupportFlags(supplier);
                    oaidFail("oaid failed to load config file");
                } else if (errCode == 1008611) {
                    L.de("oaid manufacturer not supported");
                    updateSupportFlags(supplier);
                    oaidFail("oaid manufacturer not supported");

                } else if (errCode == 1008614) {
                    L.de("oaid result delay (async)");
                    //有异步需要等待的
                } else if (errCode == 1008610) {
                    L.de("oaid result ok (sync)");

                } else if (errCode == 1008615) {
                    L.de("oaid sdk call error");
                    updateSupportFlags(supplier);
                    oaidFail("oaid sdk call error");
                } else {
                    L.de("oaid getDeviceIds: unknown code: " + errCode);
                }
            } else {
                oaidFail("oaid 2.5.1 cert init failed");
            }
        } else {
            oaidFail("oaid 2.5.1 error:not support x86 or x86_64");
        }
    }

    /**
     * 真正获取
     * @param idSupplier
     */

    @Override
    public void onSupport(IdSupplier idSupplier) {

        // A null supplier returns without calling success or fail, so no callback fires for it.
        if(idSupplier == null){
            return;
        }
        updateSupportFlags(idSupplier);
        appIdsUpdater.OnIdsAvalid(idSupplier.getOAID());
    }

    /**
     * Called from onSupport with the real supplier and from each failure branch with a fresh
     * IdSupplierImpl.
     */
    private void updateSupportFlags(IdSupplier idSupplier) {
        setIsSupported(idSupplier.isSupported());
        setIsLimited(idSupplier.isLimited());
        setSupportRequestOAIDPermission(idSupplier.isSupportRequestOAIDPermission());
    }

    private boolean setIsSupported(boolean isSupported) {
        this.isSupported = isSupported;
        return this.isSupported;
    }

    private boolean setIsLimited(boolean isLimited) {
        this.isLimited = isLimited;
        return this.isLimited;
    }

    private void setSupportRequestOAIDPermission(boolean isSupportRequestOAIDPermission) {
        this.isSupportRequestOAIDPermission = isSupportRequestOAIDPermission;
    }

    /**
     * The getters return the flags from the last supplier seen and stay false until one arrives.
     */
    public boolean getIsLimited() {
        return this.isLimited;
    }

    public boolean getIsSupportRequestOAIDPermission() {
        return this.isSupportRequestOAIDPermission;
    }

    public boolean getIsSupported() {
        return this.isSupported;
    }

    /**
     * @param context
     * @param permissionCallbackListener
     */
    public void requestOAIDPermission(Context context, IPermissionCallbackListener permissionCallbackListener) {

            // Passes straight to MdidSdkHelper; the outcome reaches only the given listener and
            // never the OAID callback.
            MdidSdkHelper.requestOAIDPermission(context, permissionCallbackListener);

    }

}
