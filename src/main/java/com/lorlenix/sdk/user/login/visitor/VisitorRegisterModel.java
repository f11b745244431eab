/*
 * Sends each login request this model supports. Every login method builds a parameter string with
 * ParamsUtils.generateLoginParams and sends it with RetrofitUtils.login, handing the caller's
 * Observer straight through so the reply goes to the presenter. The login type is read from a
 * string resource and sent both inside the params and as a separate argument. The class keeps no
 * state, and the two database methods only forward to UserDbUtils.
 */
package com.lorlenix.sdk.user.login.visitor;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

public class VisitorRegisterModel implements VisitorRegister.Model {
    @Override
    public void boxLogin(String key, String sign, Observer<ResponseBody> observer) {
        // Only the box path builds an OAuth request object. The key and sign go into the user
        // part, the app part and the last field are empty strings, and the object is the final
        // argument to generateLoginParams.
        ReqLoginOauthApp reqLoginOauthApp = new ReqLoginOauthApp("");
        ReqLoginOauthUser reqLoginOauthUser = new ReqLoginOauthUser(key, sign, null);
        ReqLoginOauth reqLoginOauth = new ReqLoginOauth(reqLoginOauthApp, reqLoginOauthUser, "");
        String params = ParamsUtils.getInstance().generateLoginParams("", "", "", "", Utils.getString(Utils.getIdentifier("wy_login_type_box", "string")), "", "", "", "", "", reqLoginOauth);
        RetrofitUtils.getInstance().login(params, Utils.getString(Utils.getIdentifier("wy_login_type_box", "string")), observer);
    }

    @Override
    public void wxLogin(String code, Observer<ResponseBody> observer) {
        // The wx code fills the sixth parameter slot, and no OAuth object is sent.
        String params = ParamsUtils.getInstance().generateLoginParams("", "", "", "", Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")), code, "", "", "", "", null);
        RetrofitUtils.getInstance().login(params, Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")), observer);
    }
    @Override
    public void login(Observer<ResponseBody> observer) {
        // Visitor login leaves every field empty except the login type.
        String params = ParamsUtils.getInstance().generateLoginParams("", "", "", "", Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), "", "", "", "", "", null);
        RetrofitUtils.getInstance().login(params, Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), observer);
    }

    @Override
    public void loginAgain(String uid, String account, String pwd, Observer<ResponseBody> observer) {
        // The type is read once and reused, so the params and the login call carry the same value.
        // The uid, account and pwd fill the first, third and fourth slots.
        String loginType = Utils.getString(Utils.getIdentifier("wy_login_type_check_token", "string"));
        String params = ParamsUtils.getInstance().generateLoginParams(uid, "", account, pwd, loginType, "", "", "", "", "", null);
        RetrofitUtils.getInstance().login(params, loginType, observer);
    }

    @Override
    public void insertAccoutToDb(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phoneNum) {
        UserDbUtils.insertOrUpdateAccount(uid, account, pwd, token, loginType, phoneNum);
    }

    @Override
    public void insertAccoutTokenToDb(@NonNull String uid, @NonNull String token) {
        UserDbUtils.updateAccountToken(uid, token);
    }
}
