/*
 * Model for phone login. Network requests go through the RetrofitUtils singleton with parameter
 * maps built by ParamsUtils, and the account is saved through UserDbUtils. Nothing is returned:
 * each reply goes to the Observer the caller passes in.
 */
package com.lorlenix.sdk.user.login.phone;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

public class PhoneLoginModel implements PhoneLogin.Model {

    @Override
    public void getVerificationCode(String phoneNum, String verificationCode, String captchaId, Observer<ResponseBody> subscriber) {
        RetrofitUtils.getInstance()
                .getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phoneNum,
                        Utils.getString(Utils.getIdentifier("wy_sms_code_login", "string")),
                        verificationCode, captchaId),
                        subscriber);
    }

    @Override
    public void insertAccoutToDb(@NonNull String account,
                                 @NonNull String phone,
                                 @NonNull String password,
                                 @NonNull String userId,
                                 @NonNull String token,
                                 @NonNull String nickName) {
        // Forwards the six values in the order of this method's parameters to
        // UserDbUtils.insertOrUpdateAccount, which inserts or updates the account row.
        UserDbUtils.insertOrUpdateAccount(account, phone, password, userId, token, nickName);
    }

    @Override
    public void login(String phoneNum, String verificationCode, Observer<ResponseBody> subscriber) {
        // Only the login type, phone number and SMS code are filled; the other slots get empty
        // strings and the last gets null. The same login-type string is also passed on its own to
        // RetrofitUtils.login.
        RetrofitUtils.getInstance()
                .login(ParamsUtils.getInstance().generateLoginParams("",
                        "",
                        "",
                        "",
                        Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")),
                        "",
                        phoneNum,
                        verificationCode,
                        "",
                        "",
                        null),
                        Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")),
                        subscriber);
    }
}
