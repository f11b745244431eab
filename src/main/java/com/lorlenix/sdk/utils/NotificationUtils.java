/*
 * Checks whether this app may post notifications, offers a dialog that opens the system settings
 * when it may not, and builds and posts notifications. The static check picks a reflective call on
 * API 26 and above and an AppOpsManager lookup below that; notifyDialog uses it before showing its
 * single shared dialog. Instances wrap a Context, fetch the NotificationManager lazily, and
 * sendNotification chooses the builder and channel by API level before posting under one fixed id.
 */
package com.lorlenix.sdk.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.CustomMyDialog;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Extends ContextWrapper so getSystemService and getApplicationContext resolve through the Context
 * passed to the constructor.
 */
public class NotificationUtils extends ContextWrapper {
    /**
     * Channel id created by createNotificationChannel and used by getNotification_26.
     */
    public static final String sID = "channel_1";
    public static final String sName = "channel_name_1";
    private NotificationManager mManager;
    private static CustomMyDialog mDialog;

    /**
     * Calls the hidden getService and areNotificationsEnabledForPackage methods by reflection with
     * this app's package name and uid.
     */
    private static boolean isEnableV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method m = notificationManager.getClass().getDeclaredMethod("getService");

            m.setAccessible(true);
            Object object = m.invoke(notificationManager);

            Method m2 = object.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            m2.setAccessible(true);
            return (Boolean) m2.invoke(object, pkg, uid);

        } catch (Exception e) {
            // Any reflection failure reports notifications as enabled, so notifyDialog shows no
            // prompt in that case.
            return true;
        }
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Reads the hidden OP_POST_NOTIFICATION constant and passes it with the uid and package name
     * to checkOpNoThrow; only MODE_ALLOWED counts as enabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isEnabledV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the API 26 path, a reflection failure here reports notifications as disabled,
        // which makes notifyDialog prompt.
        return false;
    }

    /**
     * API 26 and above use isEnableV26, anything lower uses isEnabledV19.
     */
    public static boolean isNotifyEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return isEnableV26(context);
        } else {
            return isEnabledV19(context);
        }
    }

    /**
     * Checks the app-level context, not the activity; does nothing when notifications are already
     * allowed or the activity is null.
     */
    public static void notifyDialog(final Activity activity) {
        if (!isNotifyEnabled(Utils.getContext()) && activity != null) {
            // Only one prompt is kept in the static field, so a visible earlier dialog is
            // dismissed before a new one replaces it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new CustomMyDialog(2
                    , activity
                    , Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))
                    , Utils.getString(Utils.getIdentifier("wy_is_open_notify", "string"))
                    , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm closes the dialog and opens this app's settings through the
                    // application context.
                    mDialog.dismiss();
                    openNotification(Utils.getContext());
                }
            }
                    , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            }
                    , null
                    , Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))
                    , Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))
                    , ""
            );

            mDialog.setCanotBackPress();
            // Touches outside the dialog do not close it; only the two buttons do.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }


    /**
     * Opens a settings screen for this package; the screen differs by API level.
     */
    public static void openNotification(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NEW_TASK is needed because callers pass a non-Activity context, from which Android
            // only starts activities with this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else {
            // Below API 26 the screen is opened by action string with the package name and uid as
            // extras, and without NEW_TASK.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // High importance; creating a channel whose id already exists does not duplicate it, so
        // sendNotification can call this before every post.
        NotificationChannel channel2 = new NotificationChannel(sID, sName, NotificationManager.IMPORTANCE_HIGH);
        getmManager().createNotificationChannel(channel2);
    }

    /**
     * Fetches the NotificationManager once from the wrapped context and reuses it.
     */
    private NotificationManager getmManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Builds an auto-cancelling notification with a big-text style so long content can expand;
     * sendNotification uses it only below API 26.
     */
    public Notification.Builder getNotification_25(String title, String content, Bitmap bitmap) {
        int version = android.os.Build.VERSION.SDK_INT;
        Notification.Builder channel1Notification;
        if (version >= 26) {
            // On API 26 and above this builder targets "default_channel_id", which this class does
            // not create, not sID.
            channel1Notification = new Notification.Builder(getApplicationContext(), "default_channel_id");
        } else {
            channel1Notification = new Notification.Builder(getApplicationContext());
        }
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(content);
        channel1Notification.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(Utils.getIdentifier("wy_iv_user_center", "drawable"))
                .setLargeIcon(bitmap)
                .setStyle(bigTextStyle)
                .setAutoCancel(true);
        if (version >= 26) {
            channel1Notification.setChannelId("default_channel_id");
        }
        return channel1Notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification_26(String title, String content, Bitmap bitmap) {
        // Returns null when WyMiddle.mainActivity is null; otherwise tapping the notification
        // starts an activity of that activity's class.
        if (WyMiddle.mainActivity != null) {
            Intent intent = new Intent(Utils.getContext(), WyMiddle.mainActivity.getClass());
            // Request code 0 and no flags, so repeated calls yield the same PendingIntent for the
            // same target.
            PendingIntent pendingIntent = PendingIntent.getActivity(Utils.getContext(), 0, intent, 0);
            return new Notification.Builder(getApplicationContext(), sID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(Utils.getIdentifier("wy_iv_user_center", "drawable"))
                    .setLargeIcon(bitmap)
                    .setNumber(1)
                    .setAutoCancel(true);
        }
        return null;
    }

    /**
     * On API 26 and above the channel is created first and nothing is posted when the builder is
     * null.
     */
    public void sendNotification(String title, String content, Bitmap bitmap) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel();
            Notification.Builder builder = getNotification_26(title, content, bitmap);
            if (builder == null) {
                return;
            }
            Notification notification = builder.build();
            // Both branches post under id 1, so each new notification replaces the one shown
            // before.
            getmManager().notify(1, notification);
        } else {
            Notification notification = getNotification_25(title, content, bitmap).build();
            getmManager().notify(1, notification);
        }
    }

    public NotificationUtils(Context base) {
        super(base);
    }
}
