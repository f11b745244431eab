/*
 * Dialog fragment that hosts the pay flow as a process-wide singleton: callers take the instance
 * from get, pass payment info through showPayDialog, and the fragment's onCreate validates that
 * info and starts PayPresenter. The presenter calls back into this view, which either swaps
 * LocalPayFragment into its container or, through payFail, notifies the WyMiddle pay listener,
 * restores the center ball, shows the error and removes itself. onRemove dismisses the dialog and
 * clears mInstance, so the next get builds a fresh fragment.
 */
package com.lorlenix.sdk.user.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.user.order.local.LocalPayFragment;
import com.lorlenix.sdk.user.order.local.LocalPayModel;
import com.lorlenix.sdk.user.order.local.LocalPayPresenter;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;

public class PayDialogFrame extends BaseDialogFragment implements Pay.View {

    /**
     * Volatile so the double-checked locking in get sees a fully built instance; set back to null
     * by onRemove.
     */
    public static volatile PayDialogFrame mInstance = null;

    /**
     * Lazily creates the single instance and returns a new one after onRemove, so callers should
     * fetch it again rather than keep an old reference.
     */
    public static PayDialogFrame get() {
        if (mInstance == null) {
            synchronized (PayDialogFrame.class) {
                if (mInstance == null) {
                    mInstance = new PayDialogFrame();
                }
            }
        }

        return mInstance;
    }

    /**
     * Bundle key for the payment info handed to LocalPayFragment, and the extra key used by
     * newIntent.
     */
    public static final String EXTRA_PAYMENT_INFO = "paymentInfo";
    public static final String EXTRA_WY_ORDER_ID = "wyOrderId";

    /**
     * Set by showPayDialog before the dialog is shown; onCreate reads it, so showPayDialog must
     * run before the fragment is created.
     */
    private WyPayInfo mWyPayInfo;
    private String mWyOrderId;
    /**
     * Filled by setPresenter when PayPresenter is constructed.
     */
    private Pay.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Layout is resolved by name at runtime and must contain the wy_base_fragment container
        // that showLocalPayFragment replaces.
        return inflater.inflate(Utils.getIdentifier("wy_dialog_pay", "layout"), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless transparent style, applied in onCreate before the dialog is built.
        setStyle(STYLE_NO_FRAME, Utils.getIdentifier("wy_transparent_theme", "style"));
        if (mWyPayInfo != null) {
            // Coin payments skip the field check and go straight to ordering.
            if (!WyMiddle.mIsCoinPay) {
                //校验支付参数
                isPaymentInfoComplete();
                // 参数不完整时已回调失败并关闭，不再下单
                if (mInstance == null) return;
            }
            // A new model and presenter are made per creation, and start sends the create-order
            // request immediately.
            Pay.Model model = new PayModel();
            new PayPresenter(PayDialogFrame.this, model).start();
        } else {
            // With no payment info the user gets this toast plus the dialog or toast from payFail,
            // and the fragment is removed.
            showMsg(Utils.getString(Utils.getIdentifier("wy_input_completely", "string")) +
                    ",msg:" + "mWyPayInfo is null");
            payFail(Utils.getString(Utils.getIdentifier("wy_input_completely", "string")) +
                    ",msg:" + "mWyPayInfo is null");
            L.de("pay接口onCreate参数异常,mWyPayInfo is null,wyOrderId:" + mWyOrderId);
        }
    }

    @Override
    public WyPayInfo getPaymentInfo() {
        // Returns null when showPayDialog was given no info.
        if (mWyPayInfo != null) {
            return mWyPayInfo;
        }
        return null;
    }

    @Override
    public String getUid() {
        // Empty string rather than null when there is no payment info.
        if (mWyPayInfo != null) {
            return mWyPayInfo.getUid();
        }
        return "";
    }


    /**
     * Reports failure only through side effects: payFail and onRemove leave mInstance null, which
     * onCreate checks right after. TextUtils.isEmpty treats null and "" alike, so each of the
     * seven fields must hold text.
     */
    private void isPaymentInfoComplete() {
        if (TextUtils.isEmpty(mWyPayInfo.getCpBillNo())
                || TextUtils.isEmpty(mWyPayInfo.getOrderAmount())
                || TextUtils.isEmpty(mWyPayInfo.getUid())
                || TextUtils.isEmpty(mWyPayInfo.getServerId())
                || TextUtils.isEmpty(mWyPayInfo.getRoleId())
                || TextUtils.isEmpty(mWyPayInfo.getRoleName())
                || TextUtils.isEmpty(mWyPayInfo.getRoleLevel())) {
            payFail(Utils.getString(Utils.getIdentifier("wy_input_completely", "string")) +
                    ",msg:uid:" + mWyPayInfo.getUid());
            L.de("pay接口参数异常：" + mWyPayInfo.toString());
            // payFail already ran onRemove, so this second call finds mInstance null and does
            // nothing.
            onRemove();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 展示创建订单的数据
     */
    @Override
    public void showLocalPayFragment(ResultCreateOrderBody orderBody) {
        // orderBody.getOrder() is non-null here because both presenters check it before calling.
        LocalPayFragment localPayFragment = LocalPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PAYMENT_INFO, mWyPayInfo);
        // Keys for the order body and id come from string resources, so the receiving fragment
        // must read them under the same resource names.
        bundle.putSerializable(Utils.getString(Utils.getIdentifier("wy_order_info", "string")), orderBody);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")), orderBody.getOrder().getId());
        localPayFragment.setArguments(bundle);
        LocalPayModel localPayModel = new LocalPayModel();
        // The presenter is not stored here; its link to the fragment is left to its constructor.
        new LocalPayPresenter(localPayModel, localPayFragment);
        // The child fragment manager scopes LocalPayFragment to this dialog;
        // commitAllowingStateLoss does not throw if the host state is already saved, but the
        // transaction can then be lost.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(Utils.getIdentifier("wy_base_fragment", "id"), localPayFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void payFail(String errorMsg) {
        // The listener gets the generic pay-fail string, not errorMsg, which is only shown to the
        // user.
        CallBackListener<String> payCallbackListener = WyMiddle.sPayCallbackListener;
        if (payCallbackListener != null) {
            payCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")));
        }

        // The center ball is restored whether or not a UI is available for the message.
        InitUtil.isShowCenterBall = true;
        WyMiddle.showCenterBall();
        // Falls back to WyMiddle.mainActivity when this fragment is not attached, and to a toast
        // when neither exists.
        Activity activity = getActivity() != null ? getActivity() : (WyMiddle.mainActivity != null ? WyMiddle.mainActivity : null);
        if (activity != null) {
            new CommonDialog(activity, true,
                    Utils.getIdentifier("wy_my_dialog", "style"), errorMsg, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                }
            }).setPositiveButton(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setNegativeButton("").setTitle("").show();
        } else {
            ToastUtils.showShort(errorMsg);
        }
        // Every failure dismisses the dialog and clears the singleton.
        onRemove();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter(Pay.Presenter presenter) {
        mPresenter = presenter;
    }

    public void onRemove() {
        if (mInstance != null) {
            // dismissAllowingStateLoss works even after state save; clearing mInstance lets get
            // build a new dialog next time.
            mInstance.dismissAllowingStateLoss();
            mInstance = null;
        }
    }

    /**
     * 支付相关
     */
    public void showPayDialog(Activity activity, WyPayInfo payInfo, String wyOrderId, boolean isCoinPay) {
        // Fields are set on this object but mInstance is shown, so this must be called on the
        // instance returned by get.
        mWyPayInfo = payInfo;
        mWyOrderId = wyOrderId;
        // Stored in WyMiddle, where onCreate reads it to decide whether to validate.
        WyMiddle.mIsCoinPay = isCoinPay;
        if (activity != null) {
            mInstance.show(activity.getFragmentManager(), "pay");
            // Not cancelable, so the dialog leaves only through onRemove.
            mInstance.setCancelable(false);
        } else {
            // With no activity nothing is shown and the pay listener is not called.
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_pay_parameter_error", "string")));
            L.de("支付参数异常，检测到空值参数");
        }
    }

    public static Intent newIntent(Activity activity, WyPayInfo payInfo) {
        Intent intent = new Intent(activity, PayDialogFrame.class);
        // Packs payInfo under EXTRA_PAYMENT_INFO.
        intent.putExtra(EXTRA_PAYMENT_INFO, payInfo);
        return intent;

    }

}
