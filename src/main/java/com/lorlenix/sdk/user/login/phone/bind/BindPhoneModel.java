/*
 * Thin model that builds request parameters through ParamsUtils and sends them with the shared
 * RetrofitUtils instance. The caller's Observer is passed straight through, so responses reach the
 * presenter as a raw ResponseBody.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.Utils;

public class BindPhoneModel implements BindPhone.Model {
    @Override
    public void bindPhone(String uid, String phoneNum, String lastCode, Observer<ResponseBody> responseObserver) {
        // The bind request carries the uid, the phone number and the code the user typed, all as
        // given by the presenter.
        RetrofitUtils.getInstance().bindPhone(ParamsUtils.getInstance()
                .generateBindPhoneParams(uid, phoneNum, lastCode), responseObserver);
    }

    /**
     * The code request adds the wy_sms_code_phone_bind string resource alongside the phone number,
     * selecting which SMS text the server sends.
     */
    @Override
    public void getVerificationCoe(String phone, Observer<ResponseBody> responseObserver) {
        // 使用手机号绑定短信内容
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phone,
                Utils.getString(Utils.getIdentifier("wy_sms_code_phone_bind", "string"))), responseObserver);
    }
}
