/*
 * Base RxJava observer for network calls. It stops the loading indicator in onNext, onError and
 * onComplete. When T is an OkHttp ResponseBody, it decodes the body through GzipUtils into data.
 * Subclasses call super first (CallSuper) and then read the result through getBody or getData. The
 * no-arg constructor shows nothing, while the String constructor turns on error toasts and may
 * show a loading dialog.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.ui.WyActivityManager;
import com.lorlenix.sdk.ui.loading.LoadingUtil;
import com.lorlenix.sdk.utils.GzipUtils;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.CallSuper;

public abstract class WyObserver<T> implements Observer<T> {

    //接口返回的数据,解码之后的
    private String data = "";

    /**
     * True only when built with the String constructor, even when that constructor skips the
     * dialog.
     */
    private boolean mIsShowToast = false;

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @CallSuper
    @Override
    public void onNext(T responseBody) {
        //隐藏指示器
        LoadingUtil.getInstance().stop();
        // Other T types leave data unchanged, "" by default.
        if (responseBody instanceof ResponseBody) {
            data = GzipUtils.getReqData((ResponseBody) responseBody);
            if (Utils.isPrintLog())
                L.de("接口回调" + JsonUtils.format(data));
        }
    }

    @CallSuper
    @Override
    public void onError(Throwable e) {
        //隐藏指示器
        LoadingUtil.getInstance().stop();

        if (mIsShowToast) {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
        }
    }

    @CallSuper
    @Override
    public void onComplete() {
        //隐藏指示器
        LoadingUtil.getInstance().stop();
    }

    /**
     * 不显示loading，出错时不提示
     */
    public WyObserver() {
    }


    public WyObserver(String loadingMsg) {
        mIsShowToast = true;
        // This returns after the toast flag is set, so channel packages and box mode get error
        // toasts but no loading dialog.
        if (FusionUtil.getInstance().isChannelPackage() || ParamsConfig.isXxBox) {
            return;
        }
        if (TextUtils.isEmpty(loadingMsg)) {
            loadingMsg = Utils.getString(Utils.getIdentifier("wy_loading_dialog_loading", "string"));
        }
        Activity activity = null;
        if (WyActivityManager.getInstance().getTopActivity() != null) {
            activity = WyActivityManager.getInstance().getTopActivity();
        } else if (WyMiddle.mainActivity != null) {
            activity = WyMiddle.mainActivity;
        }
        // The dialog is shown only on the main thread. An observer built on a background thread
        // shows nothing.
        if (activity != null && Looper.myLooper() == Looper.getMainLooper()) {
            LoadingUtil.getInstance().show(activity, "", loadingMsg);
        }
    }

    /**
     * 对应 ResponseBody对象
     * 将获取到的json数据转成想要的JavaBean
     */
    public <B> B getBody(Class<B> type) {
        // Parses whatever onNext decoded. Before onNext, data is "".
        return JsonUtils.jsonToObject(data, type);
    }

    /**
     * 接口原生的数据
     */
    public String getData() {
        // An empty string is returned as-is, skipping JSON formatting.
        if (!TextUtils.isEmpty(data)) {
            return JsonUtils.format(data);
        }
        return data;
    }

}
