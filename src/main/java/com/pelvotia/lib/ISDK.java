package com.pelvotia.lib;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK adapters. Messages sent from any thread (e.g. the GL thread) are handled on the
 * main thread. mOtherInfo holds the key/value pairs of the next commit.
 */
public class ISDK extends Handler {

    public Map<String, String> mOtherInfo = new HashMap<>();

    public ISDK() {
        super(Looper.getMainLooper());
    }

    public boolean isDefault() {
        return false;
    }
}
