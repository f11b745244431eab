/*
 * Shows a styled dialog with a title, a scrollable message and one, two or three buttons, chosen
 * by a show mode fixed in the constructor. The constructors only store texts, listeners and the
 * mode. onCreate inflates the layout and fills in the non-empty texts, hiding empty title and
 * message views. It then hides the buttons and dividers the mode does not use and gives each
 * visible button either its supplied listener or a default that only dismisses. setCanotBackPress
 * can be called to stop the back key from closing the dialog.
 */
package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.sdk.utils.Utils;

public class CustomMyDialog extends Dialog {

    private String title;
    private String content;
    private String buttonOne;
    private String buttonTwo;
    /**
     * Label for the second button in three-button mode, which uses a separate view from the
     * two-button layout; only the ten-argument constructor sets it, copying buttonTwo.
     */
    private String buttonTwoBack;
    private String buttonThree;
    /**
     * Per-button click handlers; onCreate gives any button whose handler is null a handler that
     * only dismisses.
     */
    private View.OnClickListener oneClickListener;
    private View.OnClickListener twoClickListener;
    private View.OnClickListener threeClickListener;
    /**
     * Mode for a single button; modes 2 and 3 appear as plain numbers in the constructors and in
     * onCreate.
     */
    private static final int SHOW_ONE = 1;


    /**
     * Picks the branch in onCreate: 1, 2 or 3 buttons. Any other value matches no case, so no
     * button gets a listener and no view is hidden.
     */
    private int show;

    /**
     * One-button dialog: stores the label and handler and sets mode 1.
     */
    public CustomMyDialog(Context context, String title, String content, String buttonOne, View.OnClickListener oneClickListener) {
        super(context, Utils.getIdentifier("wy_my_dialog", "style"));
        this.title = title;
        this.content = content;
        this.buttonOne = buttonOne;
        this.oneClickListener = oneClickListener;
        show = SHOW_ONE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found by resource name through Utils.getIdentifier, so the layout must be set
        // before any lookup.
        setContentView(Utils.getIdentifier("wy_custom_my_dialog", "layout"));
        TextView titleView = (TextView) findViewById(Utils.getIdentifier("wy_my_dialog_title_tv", "id"));
        TextView contentView = (TextView) findViewById(Utils.getIdentifier("wy_my_dialog_content_tv", "id"));
        TextView buttonOneView = (TextView) findViewById(Utils.getIdentifier("wy_my_dialog_button1_tx", "id"));
        TextView buttonTwoView = (TextView) findViewById(Utils.getIdentifier("wy_my_dialog_button2_tx", "id"));
        TextView buttonTwoBackView = (TextView) findViewById(Utils.getIdentifier("wy_my_dialog_button2_back_tx", "id"));
        TextView buttonThreeView = (TextView) findViewById(Utils.getIdentifier("wy_my_dialog_button3_tx", "id"));
        View buttonOneLineView = findViewById(Utils.getIdentifier("wy_my_dialog_button1_view", "id"));
        View buttonTwoLineView = findViewById(Utils.getIdentifier("wy_my_dialog_button2_view", "id"));
        View buttonThreeLineView = findViewById(Utils.getIdentifier("wy_my_dialog_button3_view", "id"));

        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // An empty or null title or message removes its view entirely rather than leaving a blank
        // gap.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // An empty button label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(buttonOne)) {
            buttonOneView.setText(buttonOne);
        }

        if (!TextUtils.isEmpty(buttonTwo)) {
            buttonTwoView.setText(buttonTwo);
        }

        if (!TextUtils.isEmpty(buttonTwoBack)) {
            buttonTwoBackView.setText(buttonTwoBack);
        }

        if (!TextUtils.isEmpty(buttonThree)) {
            buttonThreeView.setText(buttonThree);
        }

        switch (show) {
            case SHOW_ONE:// 只显示一个按钮
                // Hides every divider and the second, back-variant and third buttons, leaving only
                // the first button.
                buttonOneLineView.setVisibility(View.GONE);
                buttonTwoLineView.setVisibility(View.GONE);
                buttonThreeLineView.setVisibility(View.GONE);
                buttonTwoView.setVisibility(View.GONE);
                buttonTwoBackView.setVisibility(View.GONE);
                buttonThreeView.setVisibility(View.GONE);
                if (oneClickListener != null) {
                    buttonOneView.setOnClickListener(oneClickListener);
                } else {
                    buttonOneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // Every visible button in each mode gets the same square background drawable.
                buttonOneView.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square", "drawable"));
                break;
            case 2:// 显示两个按钮
                // Keeps the first and second buttons and the first button's divider; the
                // back-variant and third-button views are hidden.
                buttonTwoLineView.setVisibility(View.GONE);
                buttonThreeLineView.setVisibility(View.GONE);
                buttonTwoBackView.setVisibility(View.GONE);
                buttonThreeView.setVisibility(View.GONE);
                if (oneClickListener != null) {
                    buttonOneView.setOnClickListener(oneClickListener);
                } else {
                    buttonOneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // The two-button constructors leave twoClickListener null, so there the second
                // button only dismisses; the ten-argument constructor with mode 2 can supply a
                // handler.
                if (twoClickListener != null) {
                    buttonTwoView.setOnClickListener(twoClickListener);
                } else {
                    buttonTwoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                buttonOneView.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square", "drawable"));
                buttonTwoView.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square", "drawable"));
                break;
            case 3:// 显示三个按钮
                // Three buttons: the first divider and the two-button second view are hidden, and
                // the back-variant view, labelled from buttonTwoBack, acts as the second button.
                buttonOneLineView.setVisibility(View.GONE);
                buttonTwoView.setVisibility(View.GONE);
                if (oneClickListener != null) {
                    buttonOneView.setOnClickListener(oneClickListener);
                } else {
                    buttonOneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                if (twoClickListener != null) {
                    // The second handler goes to the back-variant view here, because buttonTwoView
                    // was just hidden.
                    buttonTwoBackView.setOnClickListener(twoClickListener);
                } else {
                    buttonTwoBackView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                if (threeClickListener != null) {
                    buttonThreeView.setOnClickListener(threeClickListener);
                } else {
                    buttonThreeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                buttonOneView.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square", "drawable"));
                buttonTwoBackView.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square", "drawable"));
                buttonThreeView.setBackgroundResource(Utils.getIdentifier("wy_shape_btn_square", "drawable"));
                break;
        }
    }

    //屏蔽返回键
    public void setCanotBackPress() {
        // Consumes only the release of the back key. The press still passes through, but a Dialog
        // acts on the release, so back no longer cancels, while other keys keep their default
        // handling. Any OnKeyListener set earlier is replaced.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { // 松开返回键
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Two-button dialog with the first label before its handler; the second button gets only the
     * default dismiss handler.
     */
    public CustomMyDialog(Context context, String title, String content, String buttonOne, View.OnClickListener oneClickListener, String buttonTwo) {
        super(context, Utils.getIdentifier("wy_my_dialog", "style"));
        this.show = 2;
        this.title = title;
        this.content = content;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.oneClickListener = oneClickListener;

    }

    /**
     * Gives the same result as the other two-button constructor; only the parameter order differs,
     * with the handler first.
     */
    public CustomMyDialog(Context context, String title, String content, View.OnClickListener oneClickListener, String buttonOne, String buttonTwo) {
        super(context, Utils.getIdentifier("wy_my_dialog", "style"));
        this.show = 2;
        this.title = title;
        this.content = content;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.oneClickListener = oneClickListener;
    }

    /**
     * General form: show picks the mode, and buttonTwo labels both second-button views so
     * whichever one the mode shows carries the text.
     */
    public CustomMyDialog(int show, Context context, String title, String content, View.OnClickListener oneClickListener, View.OnClickListener twoClickListener, View.OnClickListener threeClickListener, String buttonOne, String buttonTwo, String buttonThree) {
        super(context, Utils.getIdentifier("wy_my_dialog", "style"));
        this.title = title;
        this.content = content;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonTwoBack = buttonTwo;
        this.buttonThree = buttonThree;
        this.oneClickListener = oneClickListener;
        this.twoClickListener = twoClickListener;
        this.threeClickListener = threeClickListener;
        this.show = show;
    }
}
