package com.xiaomi.billingclient.popup.manager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Float view config: three popup lists and an optional announcement. Missing lists are read as
 * empty, and a missing "announcement" object as none.
 */
public class PopupConfig {
    private final List<PopupItem> supplementItems;
    private final List<PopupItem> floatItems;
    private final List<PopupItem> triggerItems;
    private final Announcement announcement;

    public PopupConfig(JSONObject json) {
        supplementItems = readItems(json.optJSONArray("supplementList"));
        floatItems = readItems(json.optJSONArray("floatList"));
        triggerItems = readItems(json.optJSONArray("triggerList"));
        announcement = json.optJSONObject("announcement") == null ? null : new Announcement();
    }

    private static List<PopupItem> readItems(JSONArray array) {
        List<PopupItem> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new PopupItem(array.optJSONObject(i)));
        }
        return items;
    }

    public List<PopupItem> getSupplementItems() {
        return supplementItems;
    }

    public List<PopupItem> getFloatItems() {
        return floatItems;
    }

    public List<PopupItem> getTriggerItems() {
        return triggerItems;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    /**
     * type 1-3 picks the popup, frequency 1-3 the show limit (see FloatManager.isEligible), delay is
     * in milliseconds.
     */
    public static class PopupItem {
        private final String id;
        private final int type;
        private final int frequency;
        private long delay;

        public PopupItem(JSONObject json) {
            id = json.optString("id");
            type = json.optInt("type");
            frequency = json.optInt("frequency");
            delay = json.optLong("delay");
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getFrequency() {
            return frequency;
        }

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }
    }

    /** Shown by the float ball and the notice; its content is not read on this side. */
    public static class Announcement {
    }
}
