/*
 * Binds a list of string-keyed maps to selectable payment rows, with one row highlighted at a
 * time. getView inflates a row only when no recycled view is given, caches its child views in a
 * PayUtil holder stored as the view tag, then fills the title, an optional note whose <b>-wrapped
 * parts turn red via parseNoteText, a left icon from a URL and a selection-dependent right icon
 * and background. A row click reports its position to the listener, stores it in selectItem and
 * rebinds all rows, so the listener must be set before any click.
 */
package com.lorlenix.sdk.user.order.local;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter
{
    /**
     * Each map is read for the String values "wy_pay_info_type_title", "wy_pay_info_type_note" and
     * "wy_pay_left_icon"; the constructor keeps the caller's list reference.
     */
    private List<Map<String, Object>>  dataList;
    private Context                    context;
    /**
     * Layout resource id inflated for every newly created row.
     */
    private int                        resource;
    /**
     * Position of the highlighted row; starting at 0 marks the first row as selected before any
     * click, and only row clicks change it.
     */
    private int                        selectItem = 0;
    /**
     * Assigned only through setOnItemClickListenter; the row click handler calls it directly.
     */
    private OnItemClickListenter mlistener;// 监听回调
    public MyAdapter(List<Map<String, Object>> dataList, Context context,
            int resourceId) {
        super();
        this.dataList = dataList;
        this.context = context;
        this.resource = resourceId;
    }
    
    /**
     * 解析note字段中的<b></b>标签，并将<b></b>之间的文本设置为红色字体
     * @param note 原始文本
     * @return 处理后的 SpannableStringBuilder
     */
    private SpannableStringBuilder parseNoteText(String note) {
        // 移除所有 <b></b> 标签
        String plainText = note.replaceAll("<b>", "").replaceAll("</b>", "");
        // Spans must index the tag-free text, so each position found in the original note is
        // mapped into this plain string below.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(plainText);
        
        // 查找所有 <b></b> 标签并设置颜色
        int startIndex = 0;
        // Example: "a<b>bc</b>d" gives startIndex 1 and endIndex 6, bold text "bc" and prefix "a",
        // so plain positions 1 to 3 of "abcd" become red; the search resumes at 10.
        while ((startIndex = note.indexOf("<b>", startIndex)) != -1) {
            int endIndex = note.indexOf("</b>", startIndex);
            // An unclosed <b> ends the loop; its tag is already stripped, so its text just stays
            // uncolored.
            if (endIndex == -1) break;
            
            // 提取 <b></b> 标签内的文本
            // 计算在纯文本中的位置
            String beforeText = note.substring(0, startIndex);
            // Offset 3 skips the "<b>" itself.
            String boldText = note.substring(startIndex + 3, endIndex);
            
            // 计算纯文本中的对应位置
            int plainStartIndex = beforeText.replaceAll("<b>", "").replaceAll("</b>", "").length();
            int plainEndIndex = plainStartIndex + boldText.length();
            
            // 设置红色字体
            spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF0000")), 
                plainStartIndex, 
                plainEndIndex, 
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            
            // 更新起始位置，继续查找下一个标签
            startIndex = endIndex + 4; // 4 是 "</b>" 的长度
        }
        
        return spannableString;
    }

    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PayUtil personUtil = null;
        View view = null;
        // New views get their children looked up once; recycled views reuse the holder from the
        // tag and skip the lookups.
        if (convertView == null) {
            personUtil = new PayUtil();
            // With a null parent, the layout_* attributes of the row's root are not applied by a
            // parent.
            view = LayoutInflater.from(context).inflate(resource, null);
            personUtil.contentTextView = (TextView) view
                    .findViewById(Utils.getIdentifier("wy_pay_info_type_title", "id"));
            personUtil.mainLy = (RelativeLayout) view.findViewById(Utils.getIdentifier("wy_pay_main_ry", "id"));
            personUtil.textInfoTx = (TextView) view
                    .findViewById(Utils.getIdentifier("wy_pay_info_type_extend_tx", "id"));
            personUtil.imageView = (ImageView) view.findViewById(Utils.getIdentifier("wy_pay_left_icon", "id"));//图片
            personUtil.imageView2 = (ImageView) view.findViewById(Utils.getIdentifier("wy_pay_right_icon", "id"));//图片
            view.setTag(personUtil);
        } else {
            view = convertView;
            personUtil = (PayUtil) view.getTag();
        }
        // 取出当前条目对应位置的数据
        Map<String, Object> dataMap = this.dataList.get(position);
        // 使用当前位置的对象为相应的控件赋值
        personUtil.contentTextView.setText((String) dataMap.get("wy_pay_info_type_title"));
        String note = (String) dataMap.get("wy_pay_info_type_note");
        // TextUtils.isEmpty treats both null and "" as no note, hiding the note view.
        if(TextUtils.isEmpty(note)) {
            personUtil.textInfoTx.setVisibility(View.GONE);
        }else {
            personUtil.textInfoTx.setVisibility(View.VISIBLE);
            // 解析note字段中的<b></b>标签，将<b></b>内的文字设置为红色
            SpannableStringBuilder spannableText = parseNoteText(note);
            // 应用处理后的文本到TextView
            personUtil.textInfoTx.setText(spannableText);
            personUtil.textInfoTx.setText(spannableText);
        }
        
        // 使用 Glide 加载图片
        String imageUrl = (String) dataMap.get("wy_pay_left_icon");
        // The left icon is loaded from the URL string in the map.
        ImgUtils.glideLoadImgUrl(imageUrl, personUtil.imageView);

        // Both branches set icon and background because recycled views would otherwise keep the
        // previous row's selection look.
        if (position == selectItem){
            personUtil.imageView2.setImageDrawable(
                    Utils.getContext().getResources().getDrawable(
                            Utils.getIdentifier("wy_iv_coupon_true", "drawable"))
            );
            personUtil.mainLy.setBackgroundResource(
                    Utils.getIdentifier("wy_coupon_select_list_bg", "drawable")
            );
        }else {
            personUtil.imageView2.setImageDrawable(
                    Utils.getContext().getResources().getDrawable(
                            Utils.getIdentifier("wy_iv_pay_un_check", "drawable"))
            );
            personUtil.mainLy.setBackgroundResource(
                    Utils.getIdentifier("wy_coupon_un_select_list_bg", "drawable")
            );
        }

        ImageView imageView2 = personUtil.imageView2;
        RelativeLayout selectMain  = personUtil.mainLy;

        // A fresh listener is attached on every bind, so it captures the position the recycled
        // view currently shows.
        selectMain.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener hears of the click before selectItem changes, always with isChecked
                // true.
                mlistener.getCouponIndex(v, position, true);// 按下了
                // 修改当前选择项
                imageView2.setImageDrawable(
                        Utils.getContext().getResources().getDrawable(
                                Utils.getIdentifier("wy_iv_coupon_true", "drawable"))
                );
                selectMain.setBackgroundResource(
                        Utils.getIdentifier("wy_coupon_select_list_bg", "drawable")
                );
                // notifyDataSetChanged rebinds the rows, so the previously selected row falls into
                // the unselected branch above; the direct icon and background changes give the
                // clicked row its look at once.
                selectItem = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }
    // 效仿点击事件，监听器

    public interface CouponSelectListener {// 自定义接口，传递位置和选中状态
        void onCouponSelected(View view, int index, boolean isChecked);
    }

    /**
     * Receives the clicked row view and its position.
     */
    public interface OnItemClickListenter {
        void getCouponIndex(View view, int index, boolean isChecked);
    }
    // 关联监听

    public void setOnItemClickListenter(OnItemClickListenter lister) {
        this.mlistener = lister;
    }


}
