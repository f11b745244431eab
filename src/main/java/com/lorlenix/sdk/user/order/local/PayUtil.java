/*
 * Row view holder that MyAdapter keeps as a view tag, so recycled rows skip child lookups.
 */
package com.lorlenix.sdk.user.order.local;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PayUtil {
    TextView  contentTextView;
    ImageView imageView;// 左图标
    TextView  textInfoTx;

    ImageView       imageView2;// 右图标
    RelativeLayout mainLy;

}
