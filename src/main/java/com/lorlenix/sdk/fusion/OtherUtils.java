/*
 * Checks whether the configuration for one channel or ad integration is present, chosen by a code
 * string. When a value is missing it only logs a message through L.de; nothing is returned or
 * thrown.
 */
package com.lorlenix.sdk.fusion;

import android.text.TextUtils;

import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.utils.L;

public class OtherUtils {
    private int checkTotal = 0;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile OtherUtils sInstance;

    public static OtherUtils getInstance() {
        if (sInstance == null) {
            synchronized (OtherUtils.class) {
                if (sInstance == null) {
                    sInstance = new OtherUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * For codes "1", "2", "4", "5" and "6", an empty value or "0" counts as unset. Code "9" checks
     * only for empty. An unknown code such as "7" always logs the generic message, and a null
     * parameter throws NullPointerException from the switch.
     */
    public void checkFunsionParameter(String parameter) {
        boolean isError = false;
        String msg = "未知渠道参数，请检查 ";
        switch (parameter) {
            // 广点通参数检测
            case "1":
                msg = "GDT参数异常，请检查 ";
                if (TextUtils.isEmpty(ParamsConfig.sGdtUid) || ParamsConfig.sGdtUid.equals("0") || TextUtils.isEmpty(ParamsConfig.sGdtAppKey) || ParamsConfig.sGdtAppKey.equals("0")) {
                    isError = true;
                }
                break;

            // 头条参数检测
            case "2":
                msg = "TT参数异常，请检查 ";
                if (TextUtils.isEmpty(ParamsConfig.sTtAppId) || ParamsConfig.sTtAppId.equals("0") || TextUtils.isEmpty(ParamsConfig.sTtChannelId) || ParamsConfig.sTtChannelId.equals("0")) {
                    isError = true;
                }
                break;

            // 其他渠道参数检测
            case "3":
                msg = "第三方参数异常，请检查 ";
                // Reads FusionUtil's appId, which stays empty until fusionAssemblyRuleInit fills
                // it, so calling this earlier always logs.
                if (TextUtils.isEmpty(FusionUtil.getInstance().appId)) {
                    isError = true;
                }
                break;

            // 百度参数检测
            case "4":
                msg = "BD参数异常，请检查 ";
                if (TextUtils.isEmpty(ParamsConfig.sBdAppId) || ParamsConfig.sBdAppId.equals("0")) {
                    isError = true;
                }
                break;

            // UC参数检测
            case "5":
                msg = "UC参数异常，请检查 ";
                if (TextUtils.isEmpty(ParamsConfig.sUcAppId) || ParamsConfig.sUcAppId.equals("0")) {
                    isError = true;
                }
                break;

            // 快手参数检测
            case "6":
                msg = "KS参数异常，请检查 ";
                if (TextUtils.isEmpty(ParamsConfig.sKsAppId) || ParamsConfig.sKsAppId.equals("0")) {
                    isError = true;
                }
                break;

            // 其他投放渠道参数检测
            case "9":
                msg = "其他投放渠道参数异常，请检查 ";
                if (TextUtils.isEmpty(ParamsConfig.sOtherAdParameterOne)) {
                    isError = true;
                }
                break;

            // 未知渠道
            default:
                isError = true;
                break;
        }
        if (isError) {
            L.de(msg);
        }
    }


}
