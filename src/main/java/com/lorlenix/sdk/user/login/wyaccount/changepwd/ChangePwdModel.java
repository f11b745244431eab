/*
 * Sends a password change through the RetrofitUtils instance, with parameters built by ParamsUtils
 * from the old and new values it is given; the observer receives the response body.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;

public class ChangePwdModel implements ChangePwd.Model{
    @Override
    public void changePwd(String oldPwd, String newPwd, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().changePwd(ParamsUtils.getInstance().generateChangePwdParams(oldPwd,newPwd),observer);
    }
}
