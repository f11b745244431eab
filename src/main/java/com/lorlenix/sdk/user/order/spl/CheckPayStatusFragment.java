/*
 * Shows the post-payment dialog in which the user says whether payment was completed or cancelled,
 * then polls the server for the order's pay status and reports one final result to the global pay
 * callback. A click calls startCheckOrder, which starts an on-screen countdown and, when an order
 * id is present, a Timer whose task posts a message to a Handler; the Handler runs
 * checkOrderState, whose callback either marks success or counts failed polls. Whichever ends
 * first, a success, the poll limit or the countdown, calls stopTimer, which cancels everything,
 * reports once and closes the pay activity. The timer, task and failure count are static, so every
 * instance of the fragment shares them.
 */
package com.lorlenix.sdk.user.order.spl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultCheckOrder.ResultCheckOrder;
import com.lorlenix.sdk.net.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public class CheckPayStatusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so a timer started by one fragment instance is still seen by another;
     * timerManagerCheckOrder creates a new one only while this is null, and stopTimer sets it back
     * to null.
     */
    private static Timer timer;
    private static TimerTask task;
    /**
     * Number of polls answered with "not paid", a bad body or an error since the last reset; it is
     * compared with the limit passed to startCheckOrder and reset to zero when that limit is hit
     * or the countdown ends.
     */
    private static int timerCount;

    private TextView mPleaseCallCustomerQTv;
    private TextView mCompletePayTv;
    private TextView mCancelPayTv;

    private LinearLayout mAdkPayLy;
    private LinearLayout mProgressBarLy;
    private TextView mCountDownTv;

    /**
     * Stays "" when the fragment has no arguments, in which case only the countdown runs and no
     * poll is made.
     */
    private String wyOrderId = "";
    private RelativeLayout mPayStatusly;
    //订单查询回调
    private CallBackListener<String> checkOrderCallBackListener;
    /**
     * Set only by a successful poll; stopTimer reads it to choose between the success and the
     * failure report.
     */
    private boolean isPaySuccess = false;
    /**
     * Guards stopTimer so the pay callback and finishActivity run at most once per fragment, even
     * though the countdown, a success and the poll limit can each call it.
     */
    private boolean isResultReported = false;
    private CountDownTimer countDownTimer;

    private void finishActivity() {
        WyMiddle.removePayActivity();
    }

    /**
     * Binds the views by resource names resolved at runtime, routes the three text views' clicks
     * to onClick and applies the theme colours.
     */
    private void init(View view) {
        mPayStatusly = (RelativeLayout) view.findViewById(Utils.getIdentifier("wy_pay_status_ly", "id"));
        mAdkPayLy = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_adk_pay_ly", "id"));
        mProgressBarLy = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_count_down_pb_ly", "id"));
        mCancelPayTv = (TextView) view.findViewById(Utils.getIdentifier("wy_already_cancel_pay_tv", "id"));
        mCompletePayTv = (TextView) view.findViewById(Utils.getIdentifier("wy_already_complete_pay_tv", "id"));
        mCountDownTv = (TextView) view.findViewById(Utils.getIdentifier("wy_count_down_tv", "id"));

        mPleaseCallCustomerQTv = (TextView) view.findViewById(Utils.getIdentifier("wy_please_call_customer_q_tv", "id"));

        mPleaseCallCustomerQTv.setOnClickListener(this);

        mCancelPayTv.setOnClickListener(this);
        mCompletePayTv.setOnClickListener(this);

        // The customer service line shows its label followed by the configured number only when
        // one is set; otherwise it is hidden and so cannot be clicked.
        if (!TextUtils.isEmpty(ParamsConfig.sCustomerServerQq)) {
            String str = Utils.getString(Utils.getIdentifier("wy_contact_customer_q", "string"));
            mPleaseCallCustomerQTv.setText(str + ParamsConfig.sCustomerServerQq);
        } else {
            mPleaseCallCustomerQTv.setVisibility(View.GONE);
        }

        ViewMagageUtils.themeBackGroundColor(mPayStatusly);
        ViewMagageUtils.themeBackGroundColor(mAdkPayLy);
        ViewMagageUtils.themeBackGroundColor(mProgressBarLy);
        ViewMagageUtils.themeColor(mCompletePayTv);
        ViewMagageUtils.themeColor(mCancelPayTv);
        ViewMagageUtils.themeFontColor(mPleaseCallCustomerQTv);
    }

    /**
     * checkCount is the number of failed polls after which the result is reported as a failure.
     */
    private void startCheckOrder(final int checkCount) {
        L.de("startCheckOrder：" + checkCount);
        mAdkPayLy.setVisibility(View.GONE);
        mProgressBarLy.setVisibility(View.VISIBLE);

        //设置倒计时
        int time = Utils.getInt(Utils.getIdentifier("wy_check_order_refresh", "integer")) * 1000;//秒数转毫秒数
        // The countdown length comes from an integer resource in seconds, e.g. 30 becomes 30000
        // ms, ticking once a second.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates to whole seconds, so 12500 ms left shows "12".
                mCountDownTv.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                // When the countdown runs out before any poll succeeds, the failure count is reset
                // and stopTimer reports failure and closes the activity.
                timerCount = 0;
                stopTimer();
            }
        };
        countDownTimer.start();

        // With no order id the progress view and countdown still run, and the countdown's end
        // alone produces the failure report.
        if (wyOrderId == null || wyOrderId.equals("")) {
            return;
        }
        timerManagerCheckOrder(wyOrderId, checkCount);
    }

    /**
     * This cancels the countdown, timer and task, then reports to the global pay listener. It
     * reports failure unless a poll has set isPaySuccess, then closes the pay activity. Only the
     * first call reports.
     */
    private void stopTimer() {
        // Cancelling all three stops further ticks and scheduled polls; a poll already in flight
        // can still call back, and the isResultReported check below makes that later call return
        // without reporting again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (isResultReported) {
            return;
        }
        isResultReported = true;
        if (isPaySuccess) {
            //回调成功
            CallBackListener<String> sPayCallbackListener = WyMiddle.sPayCallbackListener;
            if (sPayCallbackListener != null) {
                int idString = Utils.getIdentifier("wy_pay_success", "string");
                sPayCallbackListener.onSuccess(Utils.getString(idString));
            }
        } else {
            //回调失败
            CallBackListener<String> sPayCallbackListener = WyMiddle.sPayCallbackListener;
            if (sPayCallbackListener != null) {
                int idString = Utils.getIdentifier("wy_pay_fail", "string");
                sPayCallbackListener.onFail(Utils.getString(idString));
            }
        }
        // Runs only on the first call, after the listener has been told the result.
        finishActivity();
    }

    /**
     * Polls every 2 s, the first after 500 ms, until a success or checkCount failures; e.g. with
     * checkCount 2 and two unpaid answers, the polls at about 0.5 s and 2.5 s lead to a failure
     * report, unless the countdown ends first.
     */
    private void timerManagerCheckOrder(final String wyOrderId, final int checkCount) {
        // The Timer runs its task on its own background thread; posting a message to this Handler,
        // created on the calling thread, moves each poll and its callbacks back onto that thread,
        // where the views and the fragment's fields are touched.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    checkOrderState(wyOrderId, new CallBackListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            isPaySuccess = true;
                            stopTimer();
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            timerCount++;
                            // An equality check: the count is reset here and in the countdown's
                            // onFinish so each new run starts from zero.
                            if (timerCount == checkCount) {
                                stopTimer();
                                timerCount = 0;
                            }
                        }
                    });
                }
                return true;
            }
        });

        // A timer already running is kept, so a second start does not add a second polling
        // schedule.
        if (timer == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };

            timer = new Timer(true);
            // A daemon timer, so its thread does not keep the process alive.
            timer.schedule(task, 500, 2000);
        }
    }

    /**
     * 订单查询
     */
    public void checkOrderState(String wyOrderId, CallBackListener<String> checkOrderCallBackListener) {
        // The listener is kept in a field and read when the response arrives, so each answer goes
        // to the listener from the most recent call.
        this.checkOrderCallBackListener = checkOrderCallBackListener;
        RetrofitUtils.getInstance().checkOrderState(
                ParamsUtils.getInstance().generateCheckOrderStateParams(wyOrderId), new WyObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        super.onNext(responseBody);
                        // Any exception while reading the body, including a null status hitting
                        // equals, falls to the catch below and counts as a failed poll.
                        try {
                            ResultCheckOrderBody resultCheckOrderBody = getBody(ResultCheckOrderBody.class);
                            if (resultCheckOrderBody != null) {
                                if (resultCheckOrderBody.getStatus().equals("ok")) {
                                    // Missing order fields default to "" so the string comparisons
                                    // below never see null; with no order at all pay_status stays
                                    // "" and neither branch fires.
                                    String resultOrderId = "";
                                    String resultAmount = "";
                                    String pay_status = "";
                                    String report = "";
                                    ResultCheckOrder order = resultCheckOrderBody.getOrder();
                                    if (order != null) {
                                        if (resultCheckOrderBody.getOrder().getId() != null) {
                                            resultOrderId = resultCheckOrderBody.getOrder().getId();
                                        }
                                        if (resultCheckOrderBody.getOrder().getAmount() != null) {
                                            resultAmount = resultCheckOrderBody.getOrder().getAmount();
                                        }
                                        if (resultCheckOrderBody.getOrder().getPay_status() != null) {
                                            pay_status = resultCheckOrderBody.getOrder().getPay_status();
                                        }
                                        if (resultCheckOrderBody.getOrder().getReport() != null) {
                                            report = resultCheckOrderBody.getOrder().getReport();
                                        }
                                    }
                                    // Only "1" counts as paid and "0" as unpaid; any other value
                                    // calls neither callback, so that poll neither succeeds nor
                                    // adds to the failure count.
                                    if (pay_status.equals("1")) {
                                        //判断是否为1（代表支付成功，0为未支付）

                                        // 检查并添加 orderId
                                        if (report.equals("1") && !FusionUtil.getInstance().isOriginalPackage()
                                                && !GlobalOrderDataManager.getInstance().checkOrderIdExists(resultOrderId)) {
                                            // The id is recorded before fusionPayAction is called,
                                            // so a later poll of the same order in this process
                                            // skips the call; this runs only when report is "1"
                                            // and the package is not the original one.
                                            GlobalOrderDataManager.getInstance().addOrderIdIfNotExists(resultOrderId);
                                            FusionUtil.getInstance().fusionPayAction(resultOrderId, ParamsConfig.sCurrentUid, resultAmount);
                                            if (Utils.isPrintLog()) {
                                                // 遍历集合并打印每个项
                                                GlobalOrderDataManager.getInstance().iterateOrderIds();
                                                L.de("新的orderId: " + resultOrderId + " 已存入集合");
                                            }
                                        } else {
                                            if (Utils.isPrintLog()) {
                                                L.de("orderId: " + resultOrderId + " 已存在，无需重复处理");
                                            }
                                        }

                                        L.de("report:" + report);

                                        // Success is reported whether or not the fusion step above
                                        // ran.
                                        if (CheckPayStatusFragment.this.checkOrderCallBackListener != null) {
                                            CheckPayStatusFragment.this.checkOrderCallBackListener.onSuccess("success");
                                        }
                                    } else if (pay_status.equals("0")) {
                                        if (CheckPayStatusFragment.this.checkOrderCallBackListener != null) {
                                            CheckPayStatusFragment.this.checkOrderCallBackListener.onFail("fail");
                                        }
                                    }
                                } else {
                                    // A status other than "ok" counts as a failed poll, and the
                                    // server's error message is logged.
                                    if (CheckPayStatusFragment.this.checkOrderCallBackListener != null) {
                                        CheckPayStatusFragment.this.checkOrderCallBackListener.onFail("fail");
                                    }
                                    L.e(resultCheckOrderBody.getErrmsg());
                                }
                            } else {
                                if (CheckPayStatusFragment.this.checkOrderCallBackListener != null) {
                                    CheckPayStatusFragment.this.checkOrderCallBackListener.onFail("fail");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (CheckPayStatusFragment.this.checkOrderCallBackListener != null) {
                                CheckPayStatusFragment.this.checkOrderCallBackListener.onFail("fail");
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        L.de("订单查询错误，请检查");
                        // Network or transport errors count as failed polls just like unpaid
                        // answers.
                        if (CheckPayStatusFragment.this.checkOrderCallBackListener != null) {
                            CheckPayStatusFragment.this.checkOrderCallBackListener.onFail("fail");
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved at runtime, so they are compared in an if chain; "cancelled" starts
        // checking with a limit of 2 failed polls and "completed" with 6, and both still succeed
        // as soon as a poll reports the order paid.
        if (v.getId() == Utils.getIdentifier("wy_already_cancel_pay_tv", "id")) {
            //取消支付
            startCheckOrder(2);
        } else if (v.getId() == Utils.getIdentifier("wy_already_complete_pay_tv", "id")) {
            //支付完成
            startCheckOrder(6);
        } else if (v.getId() == Utils.getIdentifier("wy_please_call_customer_q_tv", "id")) {
            //请联系客服
            try {
                // Opens a chat deep link built from the configured customer service number; when
                // no app handles it, startActivity throws and a toast asks the user to check that
                // the client is installed.
                String mUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + ParamsConfig.sCustomerServerQq + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
            } catch (ActivityNotFoundException e) {
                String str = Utils.getString(Utils.getIdentifier("wy_check_client_install", "string"));
                ToastUtils.showLong(str);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_check_order", "layout"), container, false);
        // Touches on the root go to this fragment, which is a View.OnTouchListener through
        // BaseFragment.
        view.setOnTouchListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument key is itself a string resource value; the shared WyMiddle.wyOrderId is
            // cleared once the id has been read into this fragment.
            wyOrderId = arguments.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
            WyMiddle.wyOrderId = "";
        }
        init(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused to receive key events, so that the listener
        // below sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for the release of back consumes it, so back does not leave this
                // screen; other keys and actions pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }
}
