/*
 * Sends the recovery screen's network requests through the shared Retrofit helper. It builds each
 * request's parameters with ParamsUtils and hands the result to the caller's Observer.
 */
package com.lorlenix.sdk.user.login.phone.recover;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.Utils;

public class RecoverPwdModel implements RecoverPwd.Model {

    @Override
    public void getVerificationCode(String phoneNum, Observer<ResponseBody> observer) {
        // Along with the phone number, the code request passes the wy_sms_code_forget_pwd string
        // resource value to the parameter builder.
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phoneNum,
                Utils.getString(Utils.getIdentifier("wy_sms_code_forget_pwd", "string"))), observer);
    }

    @Override
    public void recoverPwd(String token, String newPwd, String code, Observer<ResponseBody> observer) {
        // No checks happen here: the token, new password and code go to the parameter builder as
        // given.
        RetrofitUtils.getInstance().recoverPwd(ParamsUtils.getInstance().generateRecoverPwdParams(token, newPwd, code), observer);
    }
}
