// Stand-in for the Xiaomi billing SDK's TrackUtils: steps are only logged.
package com.xiaomi.billingclient.util;

import org.json.JSONObject;

import java.util.Collections;

public class TrackUtils {
    public static void recordStep(int step) {
        CommonUtils.logD("TrackUtils", "step = " + step);
    }

    public static JSONObject buildStepData(int step) {
        return new JSONObject(Collections.singletonMap("step", step));
    }
}
