/*
 * Inflates a marquee layout into a full-size FrameLayout, hands a set of name strings to its
 * BarrageView child, and opens a jump URL when that child is tapped and clicking is enabled. Only
 * the long constructor inflates content; the two attribute constructors build an empty frame.
 * onRemove passes a hidden-window signal down to the child.
 */
package com.lorlenix.sdk.subscribe.Marquee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorlenix.sdk.utils.UrlTools;
import com.lorlenix.sdk.utils.Utils;

public class MarqueeFrameLy extends FrameLayout {
    private BarrageView mqttMarqueeMv;
    private LinearLayout mLinearLy;

    public MarqueeFrameLy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeFrameLy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @SuppressLint("ClickableViewAccessibility")
    public MarqueeFrameLy(final Context context, String mqttMarqueeRl, String mLinearLy, String peopleMarqueeTv, String peopleMarqueeHeadCiv, String giftMarqueeIv, String commentMarqueeTv, String mqttMarqueeMv, String mqttMarqueeGiftIv, final boolean isClickEnable, final String jumpUrl, String avatarRl, String avatarCiv, String nicknameTv) {
        // Chains through the two-argument constructor, which passes default style 0 before the
        // layout is inflated into this frame.
        this(context, null);
        View.inflate(context, Utils.getIdentifier("wy_marquee_frame_layout", "layout"), this);
        this.mLinearLy = this.findViewById(Utils.getIdentifier("wy_mqtt_marquee_ll", "id"));
        this.mqttMarqueeMv = this.findViewById(Utils.getIdentifier("wy_mqtt_marquee_mv", "id"));
        // The leading true and every string go to initParam unchanged; mLinearLy here is the
        // String parameter, which shadows the field set just above.
        this.mqttMarqueeMv.initParam(true, mqttMarqueeRl, mLinearLy, peopleMarqueeTv, peopleMarqueeHeadCiv, giftMarqueeIv, commentMarqueeTv, mqttMarqueeMv, mqttMarqueeGiftIv, avatarRl, avatarCiv, nicknameTv);
        this.mqttMarqueeMv.setOnClickActionListener(new BarrageView.OnClickActionListener() {
            @Override
            public void onClick(String content) {
                // The tapped content is ignored; UrlTools is called only when clicking was enabled
                // and jumpUrl is non-empty.
                if (isClickEnable) {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            UrlTools.urlResolveToClick(jumpUrl);
                        }
                    }
                }
            }
        });


    }

    public void onRemove() {
        // Null when the frame came from the attribute constructors, which inflate nothing, so the
        // call is then skipped.
        if (mqttMarqueeMv != null) {
            mqttMarqueeMv.onWindowVisibilityChanged(View.GONE);
        }
    }
}
