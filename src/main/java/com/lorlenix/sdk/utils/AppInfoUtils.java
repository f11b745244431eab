/*
 * Resolves the SDK's channel and configuration values once and serves them from a lazily created
 * singleton. The constructor runs initChannelInfo, which reads each value from channel info in the
 * package (MCPTool, then WyMcpTool), then from a SharedPrefUtils cache, then a default. Some keys
 * also fall back to a properties file in assets. Key names, the asset file name and the separators
 * are string resources looked up through Utils.getIdentifier and getString, so Utils.getContext()
 * must return a usable Context before the first getInstance. The remaining methods read manifest
 * meta-data, version data and the Wi-Fi MAC address on each call.
 */
package com.lorlenix.sdk.utils;

import static com.lorlenix.sdk.utils.Utils.getContext;
import static com.lorlenix.sdk.utils.Utils.getIdentifier;
import static com.lorlenix.sdk.utils.Utils.getString;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlenix.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Properties;

public class AppInfoUtils {

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance.
     */
    private volatile static AppInfoUtils sInstance;
    private String mWyCampaignId;
    private String mWyVersionId;
    private String mWyPackageId;
    private String mSdkVersion;
    private String mSdkPrivacy;
    private String mSdkAgreement;
    private String mPackageExtend;

    private String mGdtUid;
    private String mGdtAppKey;

    private String mTtAppId;
    private String mTtChannelId;

    private String mBdAppId;
    private String mBdAppKey;

    private String mUcAppId;
    private String mUcAppName;
    private String mUcChannelId;

    private String mKsAppId;
    private String mKsAppName;
    private String mKsChannelId;

    private String mWyDeviceId;

    /**
     * These are public and static, unlike the other values, so they can be read without
     * getInstance but stay null until the singleton is first built.
     */
    public  static String mOtherAdParameterOne;
    public  static String mOtherAdParameterTwo;
    public  static String mOtherAdParameterThree;
    public  static String mOtherAdParameterFour;
    public  static String mOtherAdParameterFive;

    private AppInfoUtils() {
        initChannelInfo();
    }

    public static AppInfoUtils getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing it.
        if (sInstance == null) {
            synchronized (AppInfoUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppInfoUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reopens and reparses the asset properties file on every call. A missing key, an empty value
     * or a file that cannot be opened all leave the value empty, and the finally block then
     * returns defValue.
     */
    private String getValueByAssets(String key, String defValue) {
        String value = "";
        try {
            Properties properties = new Properties();
            String fileName = getString(getIdentifier("wy_key_channel_info_file_name", "string"));
            InputStream inputStream = getContext().getAssets().open(fileName);
            properties.load(inputStream);
            value = properties.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(value)) {
                return defValue;
            }
        }
        return value;
    }

    private String getValueByMCPTools(String key, String defValue) {
        String channelInfoTemp = "";
        // MCPTool is asked first; WyMcpTool is consulted only when that yields an empty string.
        String channelInfo = MCPTool.getChannelId(getContext(), null, channelInfoTemp);
        if (TextUtils.isEmpty(channelInfo)) {
            channelInfo = WyMcpTool.getChannelId(getContext(), null, channelInfoTemp);
        }
        // Items are split on one resource separator and key/value on another. For example, if
        // those were ";" and ":", then "cid:42;vid:7" with key "vid" gives "7".
        String[] itemList = channelInfo.split(getString(getIdentifier("wy_channel_info_separator", "string")));
        for (String item : itemList) {
            // The match is a substring test, so the first item containing the key anywhere wins.
            // If the key/value separator is absent, indexOf gives -1, the substring starts at 0
            // and the whole item is returned.
            if (item.contains(key)) {
                // A found value is cached under its key, so a later run whose channel info lacks
                // the key still gets the last seen value below.
                SharedPrefUtils.getInstance().putString(key, item.substring(item.indexOf(getString(getIdentifier("wy_separator", "string"))) + 1));
                return item.substring(item.indexOf(getString(getIdentifier("wy_separator", "string"))) + 1);
            }
        }
        // 上一步都失败尝试取本地缓存
        String value = SharedPrefUtils.getInstance().getString(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // 本地缓存都没读到则返回默认值
        return defValue;
    }

    private void initChannelInfo() {
        // Checked once and reused for every asset fallback below.
        boolean fileExists = isFileExists();

        // Assets are consulted only when the channel lookup returned exactly the default string
        // and the asset file exists. A genuine channel value equal to that default is therefore
        // also replaced from assets.
        mWyCampaignId = getValueByMCPTools(getString(getIdentifier("wy_key_campaign_id", "string")), getString(getIdentifier("wy_config_default_value", "string")));
        if (mWyCampaignId.equals(getString(getIdentifier("wy_config_default_value", "string"))) && fileExists) {
            mWyCampaignId = getValueByAssets(getString(getIdentifier("wy_key_campaign_id", "string")), getString(getIdentifier("wy_config_default_value", "string")));
        }

        mWyVersionId = getValueByMCPTools(getString(getIdentifier("wy_key_version_id", "string")), getString(getIdentifier("wy_config_default_value", "string")));
        if (mWyVersionId.equals(getString(getIdentifier("wy_config_default_value", "string"))) && fileExists) {
            mWyVersionId = getValueByAssets(getString(getIdentifier("wy_key_version_id", "string")), getString(getIdentifier("wy_config_default_value", "string")));
        }

        mWyPackageId = getValueByMCPTools(getString(getIdentifier("wy_key_package_id", "string")), getString(getIdentifier("wy_config_default_value", "string")));
        if (mWyPackageId.equals(getString(getIdentifier("wy_config_default_value", "string"))) && fileExists) {
            mWyPackageId = getValueByAssets(getString(getIdentifier("wy_key_package_id", "string")), getString(getIdentifier("wy_config_default_value", "string")));
        }

        mSdkVersion = getValueByMCPTools(getString(getIdentifier("wy_key_sdk_version", "string")), getString(getIdentifier("wy_config_default_value", "string")));
        if (mSdkVersion.equals(getString(getIdentifier("wy_config_default_value", "string"))) && fileExists) {
            mSdkVersion = getValueByAssets(getString(getIdentifier("wy_key_sdk_version", "string")), getString(getIdentifier("wy_config_default_value", "string")));
        }

        // Privacy and agreement come only from the asset file and stay null when it does not
        // exist.
        if (fileExists) {
            mSdkPrivacy = getValueByAssets(getString(getIdentifier("wy_key_sdk_privacy","string")), getString(getIdentifier("wy_config_default_value", "string")));
        }
        if (fileExists) {
            mSdkAgreement = getValueByAssets(getString(getIdentifier("wy_key_sdk_agreement","string")), getString(getIdentifier("wy_config_default_value", "string")));
        }

        mPackageExtend = getValueByMCPTools(getString(getIdentifier("wy_key_sdk_extend","string")), getString(getIdentifier("wy_config_default_value", "string")));
        if (mPackageExtend.equals(getString(getIdentifier("wy_config_default_value", "string"))) && fileExists) {
            // Unlike the keys above, the asset fallback for this value defaults to an empty string
            // rather than the configured default.
            mPackageExtend = getValueByAssets(getString(getIdentifier("wy_key_sdk_extend","string")), "");
        }

        // The ad-related values are taken only from channel info or its cache, with an empty
        // string when neither has them.
        mGdtUid = getValueByMCPTools(getString(getIdentifier("wy_gdt_uid" ,"string")), "");
        mGdtAppKey = getValueByMCPTools(getString(getIdentifier("wy_gdt_app_key", "string")), "");
        mTtAppId = getValueByMCPTools(getString(getIdentifier("wy_tt_app_id","string")), "");
        mTtChannelId = getValueByMCPTools(getString(getIdentifier("wy_tt_channel_id","string")), "");
        mBdAppId = getValueByMCPTools(getString(getIdentifier("wy_bd_app_id","string")), "");
        mBdAppKey = getValueByMCPTools(getString(getIdentifier("wy_bd_app_key","string")), "");
        mUcAppId = getValueByMCPTools(getString(getIdentifier("wy_uc_app_id","string")), "");
        mUcAppName = getValueByMCPTools(getString(getIdentifier("wy_uc_app_name","string")), "");
        mUcChannelId = getValueByMCPTools(getString(getIdentifier("wy_uc_channel_id","string")), "");
        mKsAppId = getValueByMCPTools(getString(getIdentifier("wy_ks_app_id","string")), "");
        mKsAppName = getValueByMCPTools(getString(getIdentifier("wy_ks_app_name","string")), "");
        mKsChannelId = getValueByMCPTools(getString(getIdentifier("wy_ks_channel_id","string")), "");

        mOtherAdParameterOne = getValueByMCPTools(getString(getIdentifier("wy_other_ad_parameter_one","string")), "");
        mOtherAdParameterTwo = getValueByMCPTools(getString(getIdentifier("wy_other_ad_parameter_two","string")), "");
        mOtherAdParameterThree = getValueByMCPTools(getString(getIdentifier("wy_other_ad_parameter_three","string")), "");
        mOtherAdParameterFour = getValueByMCPTools(getString(getIdentifier("wy_other_ad_parameter_four","string")), "");
        mOtherAdParameterFive = getValueByMCPTools(getString(getIdentifier("wy_other_ad_parameter_five","string")), "");
    }

    /**
     * Opens the asset and closes it at once only to learn whether it exists; any IOException means
     * no.
     */
    private boolean isFileExists() {
        AssetManager assetManager = getContext().getAssets();
        String fileName = getString(getIdentifier("wy_key_channel_info_file_name","string"));
        InputStream inputStream;
        try {
            inputStream = assetManager.open(fileName);
            inputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String getAppId() {
        try {
            String appId = "";
            try {
                PackageManager packageManager = getContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
                // The int meta-data value is appended to an empty string to give its decimal text;
                // Bundle.getInt yields 0 for an absent key, so that case gives "0".
                appId += applicationInfo.metaData.getInt(getString(getIdentifier("wy_app_id","string")));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return appId;
        } catch (Throwable throwable) {
            return "";
        }
    }

    public String getAppMetaData(String key) {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null && bundle.containsKey(key)) {
                Object obj = bundle.get(key);
                if (obj != null) {
                    String str = String.valueOf(obj);
                    // A value stored with the "xxgame_" prefix is returned without it, e.g.
                    // "xxgame_123" becomes "123"; values without it are returned as they are.
                    if (str.startsWith("xxgame_")) {
                        str = str.substring("xxgame_".length());
                    }
                    return str;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the key is absent, its value is null or the lookup threw.
        return "";
    }

    public String getBdAppId() {
        return mBdAppId;
    }

    public String getBdAppKey() {
        return mBdAppKey;
    }

    public String getGdtAppKey() {
        return mGdtAppKey;
    }

    public String getGdtUid() {
        return mGdtUid;
    }

    public String getKsAppId() {
        return mKsAppId;
    }

    public String getKsAppName() {
        return mKsAppName;
    }

    public String getKsChannelId() {
        return mKsChannelId;
    }

    public String getOtherAdParameterOne() {
        return mOtherAdParameterOne;
    }

    public String getOtherAdParameterTwo() {
        return mOtherAdParameterTwo;
    }

    public String getOtherAdParameterThree() {
        return mOtherAdParameterThree;
    }

    public String getOtherAdParameterFour() {
        return mOtherAdParameterFour;
    }

    public String getOtherAdParameterFive() {
        return mOtherAdParameterFive;
    }

    public String getPackageExtend() {
        return mPackageExtend;
    }

    public String getTtAppId() {
        return mTtAppId;
    }

    public String getTtChannelId() {
        return mTtChannelId;
    }

    public String getUcAppId() {
        return mUcAppId;
    }

    public String getUcAppName() {
        return mUcAppName;
    }

    public String getUcChannelId() {
        return mUcChannelId;
    }

    public String getVersionCode() {
        String appVersionCode = "";
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            // The int version code becomes its decimal text; when the package lookup fails the
            // result stays empty.
            appVersionCode += packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getWkGameSdkAgreementForFile() {
        return mSdkAgreement;
    }

    public String getWkGameSdkPrivacyForFile() {
        return mSdkPrivacy;
    }

    /**
     * Returns the version constant built into the SDK, while getWkGameSdkVersionCodeForFile
     * returns the value read from channel info or assets.
     */
    public String getWkGameSdkVersionCode() {
        return Utils.WKSDK_VERSION;
    }

    public String getWkGameSdkVersionCodeForFile() {
        // Comes from channel info first and from the asset file only when that returned the
        // default string.
        return mSdkVersion;
    }

    public String getWyCampaignId() {
        return mWyCampaignId;
    }

    public String getWyPackageId() {
        return mWyPackageId;
    }

    public String getWyVersionId() {
        return mWyVersionId;
    }

    public String tryGetWifiMac() {
        // This default is returned when neither the network interface nor WifiManager supplies an
        // address.
        String mac = "02:00:00:00:00:00";
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            byte[] macAddress = networkInterface.getHardwareAddress();
            StringBuilder res1 = new StringBuilder();
            for (byte b : macAddress) {
                // Each byte becomes two uppercase hex digits followed by a colon, e.g. bytes 0x0A
                // and 0x1B give "0A:1B:" before the trim below.
                res1.append(String.format("%02X:", b));
            }
            // Drops the trailing colon; an empty hardware address leaves an empty string as the
            // result.
            if (res1.length() > 0) {
                res1.deleteCharAt(res1.length() - 1);
            }
            mac = res1.toString();
        } catch (Exception ex) {
            // Reached when the wlan0 interface or its address cannot be read, in which case
            // WifiManager is asked instead.
            WifiManager wifiMan = (WifiManager) Utils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // A NullPointerException here is swallowed, so the earlier default is kept.
            try {
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                mac = wifiInf.getMacAddress();
            } catch (NullPointerException e) {
            }
        }
        return mac;
    }

}
