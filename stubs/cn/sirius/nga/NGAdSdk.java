// Stand-in for the NGA ad SDK (cn.sirius.nga): init and start succeed, answering later on the main thread.
package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

public final class NGAdSdk {

    private NGAdSdk() {
    }

    public static void init(Context context, NGAdConfig config, Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static final class AdManager {
        public NGAdBase createAdNative(Activity activity) {
            return new NGAdBase();
        }
    }
}
