/*
 * Holds the config section of an init result. String flags such as auto_login, log_status and
 * union_login_enabled are kept as raw text, alongside nested ResultInit objects for adaption,
 * captcha, docker, service and user_center. The class only stores and returns values; nothing here
 * parses the flags or checks that the nested parts are present.
 */
package com.lorlenix.sdk.net.result.ResultInit;

public class ResultInitConfig {

    /**
     * Nested parts stay null until set, so callers must null-check the result of getAdaption,
     * getCaptcha, getDocker, getService and getUser_center before reading inside it.
     */
    private ResultInitadaption adaption;
    /**
     * Flags are kept as strings, so any meaning given to their values is decided by the caller,
     * not by this class.
     */
    private String auto_login;
    private ResultInitConfigCaptcha captcha;
    private ResultInitDocker docker;
    private String log_status;
    private String realname_bg;
    private ResultInitService service;
    private String show_test_popup;
    private String union_login_enabled;
    private ResultInitUserCenter user_center;
    public ResultInitadaption getAdaption(){
        return adaption;
    }
    public String getAuto_login(){
        return auto_login;
    }
    public ResultInitConfigCaptcha getCaptcha(){
        return captcha;
    }
    public ResultInitDocker getDocker(){
        return docker;
    }
    public String getLog_status(){
        return log_status;
    }
    public String getRealname_bg(){
        return realname_bg;
    }
    public ResultInitService getService(){
        return service;
    }
    public String getShow_test_popup(){
        return show_test_popup;
    }
    public String getUnion_login_enabled(){
        return union_login_enabled;
    }
    public ResultInitUserCenter getUser_center(){
        return user_center;
    }
    /**
     * Setters store the reference as given, so a nested object passed in is shared with the caller
     * rather than copied.
     */
    public void setAdaption(ResultInitadaption adaption){
        this.adaption = adaption;
    }
    public void setAuto_login(String auto_login){
        this.auto_login = auto_login;
    }
    public void setCaptcha(ResultInitConfigCaptcha captcha){
        this.captcha = captcha;
    }
    public void setDocker(ResultInitDocker docker){
        this.docker = docker;
    }
    public void setLog_status(String log_status){
        this.log_status = log_status;
    }
    public void setRealname_bg(String realname_bg){
        this.realname_bg = realname_bg;
    }
    public void setService(ResultInitService service){
        this.service = service;
    }
    public void setShow_test_popup(String show_test_popup){
        this.show_test_popup = show_test_popup;
    }
    public void setUnion_login_enabled(String union_login_enabled){
        this.union_login_enabled = union_login_enabled;
    }
    public void setUser_center(ResultInitUserCenter user_center){
        this.user_center = user_center;
    }

}
