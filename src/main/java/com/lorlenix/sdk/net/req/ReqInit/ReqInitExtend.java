/*
 * Holds the device and environment details gathered for an init request as plain mutable strings,
 * each reached through a getter and a setter with no checks or conversion. Its toString builds a
 * multi-line key='value' report. The report mixes some of these fields with static values read
 * from ParamsConfig at call time, plus extra lines chosen by the channel number on the FusionUtil
 * singleton. Because the report reads shared static state, two calls on the same object can print
 * different text if ParamsConfig or the channel changes between them.
 */
package com.lorlenix.sdk.net.req.ReqInit;

import android.text.TextUtils;

import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.utils.DeviceUtils;

/**
 * Every field starts null until its setter is called, and a null field prints as the text null in
 * toString.
 */
public class ReqInitExtend {

    /**
     * Only imei, imei2, meid, adid, mac, model, screen, hardware, cpu_core, cpu_arch, osv and
     * sim_card appear in toString. The remaining fields are reached only through their getters in
     * this class.
     */
    private String brand;
    private String vendor;
    private String model;
    private String phone;
    private String version;
    private String osv;
    private String network;
    private String lang;
    private String os;
    private String imei2;
    /**
     * toString does not print this field. Its oaid line comes from ParamsConfig.oaid instead, so a
     * value set here never shows in the report.
     */
    private String oaid;
    private String click_id;
    private String sim_card;
    private String adid;
    private String meid2;
    private String vaid;
    private String cpu_core;
    private String dpi_x;
    private String hardware;
    private String cpu_arch;
    private String scale;
    private String simulator;
    private String imei;
    private String screen;
    private String latitude;
    private String meid;
    private String longitude;
    private String wifi;
    private String dpi_y;
    private String product;
    private String name;
    private String udid;
    private String landscape;
    private String mac;

    /**
     * The getters and setters below are plain field access: a setter stores null or empty strings
     * as given, and a getter returns whatever was last stored.
     */
    public String getAdid() {
        return adid;
    }

    public String getBrand() {
        return brand;
    }

    public String getClick_id() {
        return click_id;
    }

    public String getCpu_arch() {
        return cpu_arch;
    }

    public String getCpu_core() {
        return cpu_core;
    }

    public String getDpi_x() {
        return dpi_x;
    }

    public String getDpi_y() {
        return dpi_y;
    }

    public String getHardware() {
        return hardware;
    }

    public String getImei() {
        return imei;
    }

    public String getImei2() {
        return imei2;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getLang() {
        return lang;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMac() {
        return mac;
    }

    public String getMeid() {
        return meid;
    }

    public String getMeid2() {
        return meid2;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getPhone() {
        return phone;
    }

    public String getProduct() {
        return product;
    }

    public String getScale() {
        return scale;
    }

    public String getScreen() {
        return screen;
    }

    public String getSim_card() {
        return sim_card;
    }

    public String getSimulator() {
        return simulator;
    }

    public String getUdid() {
        return udid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public String getWifi() {
        return wifi;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setCpu_core(String cpu_core) {
        this.cpu_core = cpu_core;
    }

    public void setDpi_x(String dpi_x) {
        this.dpi_x = dpi_x;
    }

    public void setDpi_y(String dpi_y) {
        this.dpi_y = dpi_y;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setMeid2(String meid2) {
        this.meid2 = meid2;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSim_card(String sim_card) {
        this.sim_card = sim_card;
    }

    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    /**
     * Runs on every string conversion of the object, including logging by concatenation. It reads
     * ParamsConfig and FusionUtil and may call DeviceUtils.getOaid2() each time, with nothing
     * cached.
     */
    @Override
    public String toString() {
        // Not assigned at declaration, but every switch branch including default sets it, so the
        // compiler accepts its use in the return.
        String appendContent;

        // extra parameters depend on the ad channel
        switch (FusionUtil.getInstance().channelNum) {
            case "1":
                // Each value gets its own \n\n prefix and single quotes, so sGdtUid u1 and
                // sGdtAppKey k1 yield the two lines gdt_uid='u1' and gdt_appkey='k1'.
                appendContent = "\n\n gdt_uid='" + ParamsConfig.sGdtUid + '\'' + "\n\n gdt_appkey='" + ParamsConfig.sGdtAppKey + '\'';
                break;
            case "2":
                appendContent = "\n\n tt_app_id='" + ParamsConfig.sTtAppId + '\'' + "\n\n tt_channel_id='" + ParamsConfig.sTtChannelId + '\'';
                break;
            case "4":
                appendContent = "\n\n bd_app_id='" + ParamsConfig.sBdAppId + '\'' + "\n\n bd_app_key='" + ParamsConfig.sBdAppKey + '\'';
                break;
            case "5":
                appendContent = "\n\n uc_app_id='" + ParamsConfig.sUcAppId + '\'' + "\n\n uc_app_name='" + ParamsConfig.sUcAppName + '\'' + "\n\n uc_channel_id='" + ParamsConfig.sUcChannelId + '\'';
                break;
            case "6":
                appendContent = "\n\n ks_app_id='" + ParamsConfig.sKsAppId + '\'' + "\n\n ks_app_name='" + ParamsConfig.sKsAppName + '\'' + "\n\n ks_channel_id='" + ParamsConfig.sKsChannelId + '\'';
                break;
            case "9":
                // The "9" branch appends five generic lines, parameter_one through parameter_five
                // in that order.
                appendContent = "\n\n parameter_one='" + ParamsConfig.sOtherAdParameterOne + '\'' + "\n\n parameter_two='" + ParamsConfig.sOtherAdParameterTwo + '\'' + "\n\n parameter_three='" + ParamsConfig.sOtherAdParameterThree + '\'' + "\n\n parameter_four='" + ParamsConfig.sOtherAdParameterFour + '\'' + "\n\n parameter_five='" + ParamsConfig.sOtherAdParameterFive + '\'';
                break;
            // Any other channel adds nothing, so the report ends at the oneClick error line.
            default:
                appendContent = "";
                break;
        }

        // Null fields print as null because string concatenation turns null into that text. The
        // oaid line falls back to ParamsConfig.oaidErrMsg when ParamsConfig.oaid is null or empty,
        // and oaid2 falls back to DeviceUtils.getOaid2(). The three OneClick lines repeat the same
        // isShowFastLogin flag and print only whether their key is non-empty: a key of abc shows
        // key:'true', and an empty or null key shows key:'false'.
        return "devicesId='" + ParamsConfig.sDeviceId + '\''
                + "\n\n imei='" + imei + '\''
                + "\n\n imei2='" + imei2 + '\''
                + "\n\n meid='" + meid + '\''
                + "\n\n adid='" + adid + '\''
                + "\n\n oaid='" + (!TextUtils.isEmpty(ParamsConfig.oaid) ? ParamsConfig.oaid : ParamsConfig.oaidErrMsg) + '\''
                + "\n\n oaid2='" + (!TextUtils.isEmpty(ParamsConfig.oaid2) ? ParamsConfig.oaid2 : DeviceUtils.getOaid2()) + '\''
                + "\n\n mac='" + mac + '\''
                + "\n\n model='" + model + '\''
                + "\n\n screen='" + screen + '\''
                + "\n\n hardware='" + hardware + '\''
                + "\n\n cpu_core='" + cpu_core + '\''
                + "\n\n cpu_arch='" + cpu_arch + '\''
                + "\n\n osv='" + osv + '\''
                + "\n\n sim_card='" + sim_card + '\''
                + "\n\n syOneClick='" + ParamsConfig.isShowFastLogin + "' key:'" + !TextUtils.isEmpty(ParamsConfig.syOneClickKey) + '\''
                + "\n\n aOneClick='" + ParamsConfig.isShowFastLogin + "' key:'" + !TextUtils.isEmpty(ParamsConfig.aOneClickKey) + '\''
                + "\n\n tOneClick='" + ParamsConfig.isShowFastLogin + "' key:'" + !TextUtils.isEmpty(ParamsConfig.tOneClickKey) + '\''
                + "\n\n oneClick error='" + ParamsConfig.sOneClickErrorMsg + '\''
                + appendContent;
    }
}
