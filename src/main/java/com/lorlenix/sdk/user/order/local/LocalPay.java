/*
 * Declares the contracts of the local payment screen. The view asks the presenter for an
 * order-extra lookup, and the presenter sends it through the model. The presenter then calls the
 * view back with either a popup to show or the next payment step.
 */
package com.lorlenix.sdk.user.order.local;

import android.app.Activity;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraPopup;

public interface LocalPay {
    interface Model{
        void orderExtra(String order, String payType, Observer<ResponseBody> observer);
    }

    interface Presenter extends BasePresenter {
        void orderExtra(String order, String payType,String payH5Url, String payForm);
    }

    interface View extends BaseView<Presenter> {

        void finishActivity();

        // 获取当前Activity
        Activity getPayActivity();

        // 显示平台币余额
        void showPlatformBalance(String balance);

        // 吐司提示
        void showMsg(String msg);

        // 手游支付成功
        void paySuccess();

        //手游支付失败
        void payFail(String msg);

        //支付下一步
        void payNext(String payType, String payH5Url, String payForm);

        void popupType(ResultOrderExtraPopup popup, String payType, String payH5Url, String payForm);
    }
}
