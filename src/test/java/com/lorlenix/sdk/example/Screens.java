package com.lorlenix.sdk.example;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.utils.Utils;

/** A user's hands on the SDK's login dialog: finds shown views by their id name, types and taps. */
public class Screens {
    private final Activity activity;

    public Screens(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the login dialog of this type as WyMiddle does for its login paths (initLoginView, which
     * keeps the dialog so removeLoginView can close it); the game's activity is the one WySDK was given.
     */
    public static Screens open(Activity activity, String openType) throws Exception {
        WyMiddle.mainActivity = activity;
        Method init = WyMiddle.class.getDeclaredMethod("initLoginView", String.class, boolean.class);
        init.setAccessible(true);
        init.invoke(null, openType, true);
        Screens screens = new Screens(activity);
        GameRun.await(() -> screens.dialog() != null);
        return screens;
    }

    /** The root of the login dialog now shown, or null. */
    public View dialog() {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof LoginViewDialogFrame && ((LoginViewDialogFrame) f).getDialog() != null
                    && ((LoginViewDialogFrame) f).getDialog().isShowing()) {
                return ((LoginViewDialogFrame) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The shown view with this id name, or null. */
    public View find(String idName) {
        View root = dialog();
        return root == null ? null : find(root, Utils.getIdentifier(idName, "id"));
    }

    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Screens type(String idName, String text) {
        View v = find(idName);
        assertNotNull(idName, v);
        ((EditText) v).setText(text);
        return this;
    }

    public Screens click(String idName) throws Exception {
        View v = find(idName);
        assertNotNull(idName, v);
        v.performClick();
        idle();
        return this;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    /** Taps the chooser's login method whose caption is this text. */
    public void chooseMethod(String caption) throws Exception {
        View icon = method(caption);
        assertNotNull(caption, icon);
        icon.performClick();
        idle();
    }

    /** The icon of the chooser's login method with this caption, or null. */
    public View method(String caption) {
        View root = find("wy_login_method_rv");
        assertNotNull("chooser", root);
        return method((ViewGroup) root, caption);
    }

    private static View method(ViewGroup g, String caption) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && caption.contentEquals(((TextView) c).getText())) {
                return g.findViewById(Utils.getIdentifier("wy_login_method_iv", "id"));
            }
            View found = c instanceof ViewGroup ? method((ViewGroup) c, caption) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
