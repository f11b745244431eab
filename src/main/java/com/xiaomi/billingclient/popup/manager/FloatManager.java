/*
 * Drives floating promotional UI over an attached activity: attachActivity fetches a remote
 * config, then on the main thread preloads a web view and hands the response to
 * showFloatWithConfig. That method records orientation, registers a configuration-change receiver,
 * prunes shown-history, shows the float ball and notice for any announcement, and offers the first
 * eligible item of the supplement and float lists. Popup types 1 to 3 run one at a time. While any
 * runs, or a web page or dialog is flagged as showing, further items wait in pendingQueue, and
 * each dismissal or flag change pulls the next one. dismissFloatView2 sets dismissed, cancels
 * every posted task and closes all popups; dismissAll also closes the notice and unregisters the
 * receiver.
 */
package com.xiaomi.billingclient.popup.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.billingclient.core.BillingClientImpl;
import com.xiaomi.billingclient.api.ConfigParser;
import com.xiaomi.billingclient.callback.RequestCallback;
import com.xiaomi.billingclient.constants.Constants;
import com.xiaomi.billingclient.floating.WebActivity;
import com.xiaomi.billingclient.popup.FloatBallManager;
import com.xiaomi.billingclient.popup.NoticeManager;
import com.xiaomi.billingclient.popup.OnDismissListener;
import com.xiaomi.billingclient.popup.TypeOnePopupManager;
import com.xiaomi.billingclient.popup.TypeThreePopupManager;
import com.xiaomi.billingclient.popup.TypeTwoPopupManager;
import com.xiaomi.billingclient.util.CommonUtils;
import com.xiaomi.billingclient.util.JsonListUtils;
import com.xiaomi.billingclient.util.PreferenceUtils;
import com.xiaomi.billingclient.util.ScreenUtils;
import com.xiaomi.billingclient.web.BaseWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatManager {
    private final String tag = "a";
    /**
     * All UI work runs on the main looper through this handler, including the network success
     * callback and delayed popups, so removeCallbacksAndMessages(null) in dismissFloatView2
     * cancels all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * FIFO of items waiting for the running popup to close; it is emptied whenever the popups are
     * dismissed.
     */
    private final Queue<PopupConfig.PopupItem> pendingQueue = new LinkedList<>();
    private WeakReference<Activity> activityRef;
    private BroadcastReceiver configReceiver;
    /**
     * Set by dismissFloatView2 and blocks showNextFromQueue; showFloatWithConfig consumes a true
     * value by clearing it and skipping that one config.
     */
    private boolean dismissed;
    /**
     * While either of these two flags is true, showNextFromQueue returns without taking anything
     * from the queue.
     */
    public  boolean dialogShowing;
    public  boolean webShowing;
    /**
     * One flag per popup type; if any is true, showOrDelay queues new items instead of showing
     * them.
     */
    private boolean typeOneRunning;
    private boolean typeTwoRunning;
    private boolean typeThreeRunning;
    private Application application;
    /**
     * Null until recordOrientation runs, and while null onOrientationChanged never compares or
     * dismisses.
     */
    private Boolean lastHorizontal;
    private FloatManager() {

    }

    public boolean isActive() {
        return !dismissed;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily on the first getInstance call and guarantees
     * it is initialized once across threads.
     */
    private static final class InstanceHolder {
        static final FloatManager INSTANCE = new FloatManager();
    }

    public static FloatManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The receiver is unregistered only when registered and the field is then nulled, so repeated
     * calls do not unregister twice, which Android rejects with IllegalArgumentException.
     */
    public void dismissAll() {
        CommonUtils.log(tag, "dismissAllFloatView()");
        dismissFloatView2();
        NoticeManager.getInstance().dismiss();
        if (configReceiver != null) {
            application.unregisterReceiver(configReceiver);
            configReceiver = null;
        }
    }

    /**
     * Compares against the orientation recorded when the config was shown and does not update it;
     * e.g. recorded false (portrait), now true, so all popups close, while the notice is refreshed
     * in every case.
     */
    public void onOrientationChanged(Activity activity) {
        boolean isScreenHorizontal = ScreenUtils.isScreenHorizontal(activity);
        NoticeManager.getInstance().refresh();
        CommonUtils.log(tag, "mIsScreenHorizontal = " + lastHorizontal);
        if (lastHorizontal != null && isScreenHorizontal != lastHorizontal) {
            CommonUtils.log(tag, "change different and update");
            dismissFloatView2();
        }
    }

    public void recordOrientation(Activity activity) {
        lastHorizontal = ScreenUtils.isScreenHorizontal(activity);
    }

    /**
     * The reference is stored even when the activity is invalid, but the config request is only
     * sent for a valid one. On success, loadWebView and showFloatWithConfig are posted to the main
     * handler in that order; a failure is only logged.
     */
    public void attachActivity(WeakReference<Activity> activityRef) {
        if (activityRef == null) {
            return;
        }
        this.activityRef = activityRef;
        Activity activity = activityRef.get();
        if (CommonUtils.isActivityInvalid(activity)) {
            return;
        }
        // The application context outlives the activity and is the one the configuration receiver
        // is registered and unregistered on.
        application = (Application) activity.getApplicationContext();
        BillingClientImpl.getInstance().sendNetData(Constants.FLOAT_VIEW_CONFIG_URL, null, new RequestCallback() {
            @Override
            public void onSuccess(String str) {
                CommonUtils.log(tag, "loadFloatViewConfig success");
                handler.post(() -> {
                    loadWebView(activity);
                    showFloatWithConfig(str);
                });
            }

            @Override
            public void onFailure(int i2, String str) {
                CommonUtils.log(tag, str);
            }
        });
    }

    /**
     * Creates a web view and starts loading the preload URL; the view is not attached or kept
     * here.
     */
    private void loadWebView(Activity activity) {
        BaseWebView baseWebView = new BaseWebView(activity);
        baseWebView.loadUrl(Constants.WEB_PRELOAD_URL);
    }

    public void updateFloatConfig(String cfg) {
        FloatBallManager.getInstance().update(cfg);
    }

    /**
     * Setting dismissed before clearing the handler and queue means any showNextFromQueue reached
     * from a popup's onDismiss during the dismiss calls below returns early.
     */
    private void dismissFloatView2() {
        CommonUtils.log(tag, "dismissFloatView()");
        dismissed = true;
        handler.removeCallbacksAndMessages(null);
        pendingQueue.clear();
        FloatBallManager.getInstance().dismiss(true);
        TypeOnePopupManager.getInstance().dismiss();
        TypeTwoPopupManager.getInstance().dismiss();
        TypeThreePopupManager.getInstance().dismiss();
    }

    /**
     * Each call builds a new receiver and overwrites the field, so only the latest one is
     * reachable from dismissAll.
     */
    private void registerConfigReceiver() {
        configReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CommonUtils.log(tag, "ChangeReceiver = ");
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    onOrientationChanged(activity);
                } else {
                    dismissAll();
                }
            }
        };
        application.registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    /**
     * When a dismissal happened before this runs, the flag is reset and this config is dropped
     * without showing anything. Orientation is recorded before the receiver is registered so the
     * first change has a baseline, and collectAndShow runs before any eligibility check so
     * histories are pruned first.
     */
    private void showFloatWithConfig(String s) {
        if (dismissed) {
            dismissed = false;
            return;
        }
        Activity activity = getCurrentActivity();
        if (CommonUtils.isActivityInvalid(activity)) {
            return;
        }

        //0.记录方向
        recordOrientation(activity);

        //1.注册屏幕方向转换
        registerConfigReceiver();
        //2.解析悬浮窗配置
        floatConfig = ConfigParser.parseFloatConfig(s);
        // Stops here with the receiver still registered, and floatConfig is left null, so
        // showCurrentFloat does nothing.
        if (floatConfig == null) {
            return;
        }

        List<PopupConfig.PopupItem> supplementList = floatConfig.getSupplementItems();
        List<PopupConfig.PopupItem> floatList = floatConfig.getFloatItems();
        collectAndShow(supplementList, floatList, floatConfig.getTriggerItems());

        // An announcement drives both the float ball and the notice from the same item.
        PopupConfig.Announcement announcementItem = floatConfig.getAnnouncement();
        if (announcementItem != null) {
            FloatBallManager.getInstance().show(activityRef, announcementItem);
            showNotice(activityRef, announcementItem);
        }
        // 5.获取首屏及悬浮补充类型并展示
        if (supplementList != null && supplementList.size() > 0) {
            showFirstEligible(supplementList);
        }
        if (floatList != null && floatList.size() > 0) {
            showFirstEligible(floatList);
        }
    }

    /**
     * When the notice reports closing, the float ball is updated with a null config.
     */
    private void showNotice(
            WeakReference<Activity> activityRef, PopupConfig.Announcement announcementItem) {

        NoticeManager.getInstance().show(activityRef, announcementItem, () -> {
            FloatBallManager.getInstance().update(null);
        });
    }

    /**
     * isEligible records an id as shown while checking it, so only items up to the first eligible
     * one are touched; e.g. for [A once-only and already seen, B daily and new, C], A returns
     * false, B is recorded and shown, C is never checked.
     */
    public void showFirstEligible(List<PopupConfig.PopupItem> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PopupConfig.PopupItem item = items.get(i);
                if (isEligible(item)) {
                    showOrDelay(item);
                    break;
                }
            }
        }
    }

    /**
     * With no activity the item is dropped. When no popup type runs the item shows at once, even
     * if it has a delay; otherwise a delayed item is queued after its delay and an undelayed one
     * is queued now.
     */
    private void showOrDelay(PopupConfig.PopupItem item) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (!(typeOneRunning || typeTwoRunning || typeThreeRunning)) {
            showByType(item);
        } else {
            if (item.getDelay() > 0) {
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Zeroing the delay keeps the item from being delayed a second
                                // time when it is later polled and passed back through
                                // showOrDelay.
                                item.setDelay(0);
                                pendingQueue.offer(item);

                                if (!(typeOneRunning || typeTwoRunning || typeThreeRunning) && !webShowing && !dialogShowing) {
                                    showNextFromQueue();
                                }
                            }
                        },
                        item.getDelay());
            } else {
                pendingQueue.offer(item);
            }
        }
    }

    //从队列中拿出来下一个元素，做显示
    private void showNextFromQueue() {
        // A polled item goes back through showOrDelay, which shows it when no type runs and
        // otherwise re-queues it at the tail.
        if (webShowing || dialogShowing || dismissed) {
            return;
        }
        PopupConfig.PopupItem item = pendingQueue.poll();
        if (item == null) {
            return;
        }
        showOrDelay(item);
    }

    /**
     * The running flag is set before show so calls made during showing queue instead of
     * overlapping. Each onDismiss clears it and advances the queue. Types other than 1 to 3 are
     * ignored and set no flag.
     */
    private void showByType(final PopupConfig.PopupItem item) {
        if (item.getType() == 1) {
            typeOneRunning = true;
            TypeOnePopupManager.getInstance().show(activityRef, item, new OnDismissListener() {
                @Override
                public void onDismiss() {
                    typeOneRunning = false;
                    showNextFromQueue();
                }
            });
        } else if (item.getType() == 2) {
            typeTwoRunning = true;
            TypeTwoPopupManager.getInstance().show(activityRef, item, new OnDismissListener() {
                @Override
                public void onDismiss() {
                    typeTwoRunning = false;
                    showNextFromQueue();
                }
            });
        } else if (item.getType() == 3) {
            typeThreeRunning = true;
            TypeThreePopupManager.getInstance().show(activityRef, item, new OnDismissListener() {
                @Override
                public void onDismiss() {
                    typeThreeRunning = false;
                    showNextFromQueue();
                }
            });
        }
    }

    /**
     * Frequency 1 means once ever, 2 once per 24 hours, 3 once per config load (collectAndShow
     * clears that history first); any other frequency is never eligible.
     */
    private boolean isEligible(PopupConfig.PopupItem item) {
        if (item.getFrequency() == 1) {
            return checkOnlyOnce(item);
        } else if (item.getFrequency() == 2) {
            return checkOncePerDay(item);
        } else if (item.getFrequency() == 3) {
            return checkOncePerGame(item);
        }
        return false;
    }

    private void clearOncePerGame() {
        PreferenceUtils.remove(getCurrentActivity(), "once_per_game");
    }

    /**
     * History is a JSON list of ids under once_only. A missing or empty value starts a new list. A
     * present id returns false; otherwise the id is appended and saved, so a true result also
     * marks the item as shown.
     */
    private boolean checkOnlyOnce(PopupConfig.PopupItem item) {
        String oldValue = PreferenceUtils.getString(getCurrentActivity(), "once_only");
        if (TextUtils.isEmpty(oldValue)) {
            ArrayList<String> arrays = new ArrayList<>();
            arrays.add(item.getId());
            String value = JsonListUtils.toJson(arrays);
            PreferenceUtils.putString(getCurrentActivity(), "once_only", value);
            return true;
        } else {
            ArrayList<String> save = JsonListUtils.fromJson(oldValue);
            if (save.contains(item.getId())) {
                return false;
            } else {
                save.add(item.getId());
                String value = JsonListUtils.toJson(save);
                PreferenceUtils.putString(getCurrentActivity(), "once_only", value);
                return true;
            }
        }
    }

    /**
     * History is a JSON array of {popUpId, popUpTime} entries. Shown at T and checked at T+23h,
     * the difference is under 86,400,000 ms, so the result is false. At T+25h the stored time is
     * replaced with now and true is returned. A JSONException returns false.
     */
    private boolean checkOncePerDay(PopupConfig.PopupItem item) {
        String oldValue = PreferenceUtils.getString(getCurrentActivity(), "once_per_day");
        if (TextUtils.isEmpty(oldValue)) {
            try {
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("popUpId", item.getId());
                object.put("popUpTime", System.currentTimeMillis());
                array.put(object);
                PreferenceUtils.putString(getCurrentActivity(), "once_per_day", array.toString());
                return true;
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            try {
                JSONArray array = new JSONArray(oldValue);
                boolean contains = false;
                boolean valid = true;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    String popUpId = object.optString("popUpId");
                    if (TextUtils.equals(item.getId(), popUpId)) {
                        contains = true;
                        long popUpTime = object.optLong("popUpTime");
                        // Within a day, valid becomes false and nothing is written; otherwise the
                        // refreshed timestamp is saved.
                        if (System.currentTimeMillis() - popUpTime < TimeUnit.DAYS.toMillis(1)) {
                            valid = false;
                        } else {
                            object.put("popUpTime", System.currentTimeMillis());
                            PreferenceUtils.putString(getCurrentActivity(), "once_per_day", array.toString());
                        }
                        break;
                    }
                }
                // An id not yet in the array is appended with the current time and is eligible.
                if (!contains) {
                    JSONObject object = new JSONObject();
                    object.put("popUpId", item.getId());
                    object.put("popUpTime", System.currentTimeMillis());
                    array.put(object);
                    PreferenceUtils.putString(getCurrentActivity(), "once_per_day", array.toString());
                    return true;
                }
                return valid;
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The loop runs backwards so array.remove(i) does not shift indexes not yet visited. Entries
     * more than a day old are dropped, and the array is written back even when nothing was
     * removed.
     */
    private void pruneOldDayRecords() {
        String oldValue = PreferenceUtils.getString(getCurrentActivity(), "once_per_day");
        if (!TextUtils.isEmpty(oldValue)) {
            try {
                JSONArray array = new JSONArray(oldValue);
                for (int i = array.length() - 1; i >= 0; i--) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        long lastPopTime = object.optLong("popUpTime");
                        // The strict > keeps an entry exactly one day old, which checkOncePerDay's
                        // < already treats as eligible.
                        if (System.currentTimeMillis() - lastPopTime > TimeUnit.DAYS.toMillis(1)) {
                            array.remove(i);
                        }
                    }
                }
                PreferenceUtils.putString(getCurrentActivity(), "once_per_day", array.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Same list logic as checkOnlyOnce under once_per_game; clearOncePerGame empties it on each
     * config load.
     */
    private boolean checkOncePerGame(PopupConfig.PopupItem item) {
        String oldValue = PreferenceUtils.getString(getCurrentActivity(), "once_per_game");
        if (TextUtils.isEmpty(oldValue)) {
            ArrayList<String> arrays = new ArrayList<>();
            arrays.add(item.getId());
            String value = JsonListUtils.toJson(arrays);
            PreferenceUtils.putString(getCurrentActivity(), "once_per_game", value);
            return true;
        } else {
            ArrayList<String> save = JsonListUtils.fromJson(oldValue);
            if (save.contains(item.getId())) {
                return false;
            } else {
                save.add(item.getId());
                String value = JsonListUtils.toJson(save);
                PreferenceUtils.putString(getCurrentActivity(), "once_per_game", value);
                return true;
            }
        }
    }

    /**
     * Keeps only stored once-only ids still present in the current config; stored [A, B, C] with a
     * config holding only B becomes [B]. The reverse loop keeps removals from skipping elements.
     */
    private void pruneOnceOnlyRecords(ArrayList<PopupConfig.PopupItem> remainList) {
        String oldValue = PreferenceUtils.getString(getCurrentActivity(), "once_only");
        if (!TextUtils.isEmpty(oldValue)) {
            ArrayList<String> puppetsId = JsonListUtils.fromJson(oldValue);
            for (int i = puppetsId.size() - 1; i >= 0; i--) {
                String value = puppetsId.get(i);
                boolean find = false;
                for (int j = 0; j < remainList.size(); j++) {
                    String idKey = remainList.get(j).getId();
                    if (idKey.equals(value)) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    puppetsId.remove(i);
                }
            }
            JSONArray array = new JSONArray(puppetsId);
            PreferenceUtils.putString(getCurrentActivity(), "once_only", array.toString());
        }
    }

    private Activity getCurrentActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Each open method passes a primary and a compat action to startActionIntent, which resolves
     * them together.
     */
    public void openPaymentMethods(String userId) {
        startActionIntent(
                userId, "com.xiaomi.global.payment.MI_PAYMETHOD", "com.xiaomi.global.payment.MI_PAYMETHOD_DISCOVER");
    }

    public void openSubscriptionList(String userId) {
        startActionIntent(
                userId, "com.xiaomi.global.payment.MI_SUBSCRIPTION_LIST",
                "com.xiaomi.global.payment.MI_SUBSCRIPTION_LIST_DISCOVER");
    }

    public void openFeedback(String userId) {
        startActionIntent(
                userId, "com.xiaomi.global.payment.MI_FEEDBACK", "com.xiaomi.global.payment.MI_FEEDBACK_DISCOVER");
    }

    public void openOrdersList(String userId) {
        startActionIntent(
                userId, "com.xiaomi.global.payment.MI_ORDERSLIST", "com.xiaomi.global.payment.MI_ORDERSLIST_DISCOVER");
    }

    /**
     * No activity or no resolvable target means nothing starts; the unsupported case is logged
     * with the primary action.
     */
    private void startActionIntent(String userId, String action, String compatAction) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = CommonUtils.buildIntent(action, compatAction);
        if (!CommonUtils.isIntentAvailable(activity, intent)) {
            CommonUtils.log(tag, "Current client doesn't support. action = " + action);
            return;
        }
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /**
     * Setting false lets the queue resume right away; setting true makes the showNextFromQueue
     * call return at once.
     */
    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
        showNextFromQueue();
    }

    public void setWebShowing(boolean webShowing) {
        this.webShowing = webShowing;
        showNextFromQueue();
    }

    /**
     * After the page starts, webShowing pauses the popup queue until setWebShowing(false) is
     * called.
     */
    public void openWebPage(String url) {
        Activity activity = getCurrentActivity();
        if (CommonUtils.isActivityInvalid(activity) || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("extra_url", url);
        activity.startActivity(intent);
        FloatManager.getInstance().setWebShowing(true);
    }

    /**
     * Last parsed config, kept so showCurrentFloat can offer trigger items later.
     */
    private PopupConfig floatConfig;

    /**
     * Trigger items are never shown on config load, only pruned there; this method offers the
     * first eligible one.
     */
    public void showCurrentFloat() {
        if (floatConfig == null) {
            return;
        }
        List<PopupConfig.PopupItem> floatList = floatConfig.getTriggerItems();
        showFirstEligible(floatList);
    }

    /**
     * Merges the three lists only to decide which once-only ids to keep; pruneOldDayRecords works
     * from timestamps alone and ignores them.
     */
    private void collectAndShow(List<PopupConfig.PopupItem> supplementList, List<PopupConfig.PopupItem> floatList, List<PopupConfig.PopupItem> triggerList) {

        // Clearing here, before any eligibility check, is what limits frequency 3 to once per
        // config load.
        clearOncePerGame();

        ArrayList<PopupConfig.PopupItem> list = new ArrayList<>();
        if (supplementList != null && supplementList.size() > 0) {
            list.addAll(supplementList);
        }

        if (floatList != null && floatList.size() > 0) {
            list.addAll(floatList);
        }

        if (triggerList != null && triggerList.size() > 0) {
            list.addAll(triggerList);
        }

        pruneOldDayRecords();
        pruneOnceOnlyRecords(list);
    }
}
