/*
 * Applies theme colors held in ParamsConfig to views, picking the action from a substring of the
 * view's runtime class name. Each public method does nothing while its ParamsConfig color is
 * empty, and it prints rather than rethrows any exception. Color text goes through
 * Utils.parseColor, so a malformed value becomes the wy_white resource color. Button backgrounds
 * are tinted state by state through reflective calls on StateListDrawable.
 */
package com.lorlenix.sdk.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.sdk.base.ParamsConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewMagageUtils {

    /**
     * 设置 主题颜色
     * @param view
     */
    public static void themeColor(View view){
        if (!TextUtils.isEmpty(ParamsConfig.wyThemeColor)){
            try {
                // The order of the tests matters: any class name containing "Button", such as
                // ImageButton or AppCompatButton, takes the button path. Only names without it
                // reach the ImageView and TextView tests.
                if (view.getClass().getName().contains("Button")){
                    setButtonSelectColor(view, ParamsConfig.wyThemeColor);
                }else if (view.getClass().getName().contains("ImageView")){
                    ((ImageView) view).setColorFilter(Utils.parseColor(ParamsConfig.wyThemeColor));
                }else if (view.getClass().getName().contains("TextView")){
                    ((TextView) view).setTextColor(Utils.parseColor(ParamsConfig.wyThemeColor));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置 主题背景颜色
     * @param view
     */
    public static void themeBackGroundColor(View view){
        if (!TextUtils.isEmpty(ParamsConfig.wyThemeBackGroundColor)){
            try {
                // Matching layouts get a new rectangle with an 18 px corner radius, filled with
                // the theme background color; it replaces the existing background.
                if (view.getClass().getName().contains("RelativeLayout") || view.getClass().getName().contains("LinearLayout")){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(18);
                    gradientDrawable.setColor(Utils.parseColor(ParamsConfig.wyThemeBackGroundColor));
                    view.setBackground(gradientDrawable);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置 主题字体颜色
     * @param view
     */
    public static void themeFontColor(TextView view){
        if (!TextUtils.isEmpty(ParamsConfig.wyThemeFontColor)){
            try {
                view.setTextColor(Utils.parseColor(ParamsConfig.wyThemeFontColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置 button 颜色
     * @param mView
     * @param color
     */
    private static void setButtonSelectColor(View mView, String color) {
        // A background that is not a StateListDrawable throws ClassCastException outside this try,
        // and themeColor's catch prints it.
        StateListDrawable mStateListDrawable = (StateListDrawable) mView.getBackground();
        // 获取属性和方法
        try {
            // getDeclaredMethod looks only at methods declared on StateListDrawable itself; if one
            // is missing, the exception is printed and the background stays as it was.
            Method mGetStateCountMethod = StateListDrawable.class.getDeclaredMethod("getStateCount");
            Method mGetStateSetMethod = StateListDrawable.class.getDeclaredMethod("getStateSet", int.class);
            Method mSetColorFilterMethod = StateListDrawable.class.getDeclaredMethod("getStateDrawable", int.class);

            // 获取 state 数量
            int stateCount = (Integer) mGetStateCountMethod.invoke(mStateListDrawable);
            // 获取每个状态的 state
            for (int i = 0; i < stateCount; i++) {
                // 获取状态
                int[] mStates = (int[]) mGetStateSetMethod.invoke(mStateListDrawable, i);
                if (mStates != null && mStates.length != 0){
                    for (int j = 0; j < mStates.length; j++) {
                        // A positive id marks a state that must be on; a state declared false is
                        // stored negated. The filter is applied once per id, so the last id
                        // decides the result. For example, {pressed, -enabled} first gets
                        // wy_font_common_2 and then ends with the theme color.
                        if (mStates[j] > 0){
                            ((Drawable) mSetColorFilterMethod.invoke(mStateListDrawable, i)).setColorFilter(Utils.getColor(Utils.getIdentifier("wy_font_common_2", "color")), PorterDuff.Mode.SRC_ATOP);
                        }else {
                            ((Drawable) mSetColorFilterMethod.invoke(mStateListDrawable, i)).setColorFilter(Utils.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }else {
                    ((GradientDrawable)mSetColorFilterMethod.invoke(mStateListDrawable, i)).setColor(Utils.parseColor(color));
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
