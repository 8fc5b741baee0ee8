/*
 * Builds a modal loading dialog entirely in code: a white row with a spinner and a message, and an
 * optional close button below it. createDialog uses a theme looked up by name if one is found,
 * sets the content from buildLayout, centres the window on a transparent background, and turns off
 * both back-key and outside-touch cancelling. buildLayout reaches the dialog under construction
 * through the static instance field, so it may only run between the assignment and the clearing of
 * that field in createDialog. The close button forwards clicks to whatever listener is set later,
 * and setMessage fills the text view found by its id.
 */
package com.android.third.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calratro.iot.util.DensityUtils;
import com.android.third.widget.resource.ResourceHelper;

/**
 * 自定义进度条弹窗
 */

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Non-null only while createDialog runs, and buildLayout depends on it being set at that
     * point.
     */
    private static CustomProgressDialog instance;

    /**
     * Assigned in buildLayout and kept so setCustomCancelable can show or hide the button after
     * creation.
     */
    private ImageButton closeButton;

    /**
     * Holds the new dialog in one static field only while it is being built; the field is cleared
     * before returning, and instance methods act on the dialog they are called on.
     */
    public static CustomProgressDialog createDialog(Context context, boolean cancelable) {
        int isStyle = ResourceHelper.getIdentifier(context, "style",
                "third_style_customprogressdialog");
        // A result of 0 means no style with that name was found, and the dialog falls back to the
        // default theme.
        if (isStyle != 0) {
            instance = new CustomProgressDialog(context, isStyle);
        } else {
            instance = new CustomProgressDialog(context);
        }

        // buildLayout reads instance, so this call must come after the assignment above.
        instance.setContentView(buildLayout(context, cancelable));
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        instance.setCanceledOnTouchOutside(false);
        // The cancelable argument only controls whether the close button is visible; the dialog
        // itself is never cancelable by the back key or by outside taps.
        instance.setCancelable(false);
        CustomProgressDialog dialog = instance;
        // Clears the static reference so it does not keep the dialog and its Context alive after
        // returning.
        instance = null;
        return dialog;
    }

    /**
     * Changes only the close button's visibility, not Dialog.setCancelable; GONE also removes the
     * button's space, so the parent layout shrinks.
     */
    public void setCustomCancelable(boolean cancelable) {
        if (this.closeButton != null) {
            this.closeButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Nests a vertical parent holding the white horizontal row first, then the close button
     * centred 40dp below it.
     */
    private static View buildLayout(Context context, boolean cancelable) {

        // 10dp converted to pixels, reused as the padding of the row and the button and as the gap
        // between spinner and text.
        int padding = DensityUtils.dp2px(context, 10);

        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        parentLayout.addView(linearLayout, lParams);

        //进度条
        ProgressBar barView = new ProgressBar(context);
        barView.setId(0x000000c9);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int drawable = ResourceHelper.getIdentifier(context, "drawable",
                "third_drawable_progressdialog_default");
        // When the named drawable is missing, the ProgressBar keeps its default indeterminate
        // look.
        if (drawable != 0) {
            barView.setIndeterminateDrawable(context.getResources().getDrawable(drawable));
        }
        linearLayout.addView(barView, barParams);

        //文字内容
        TextView txtview = new TextView(context);
        // setMessage finds the text view by this id, so the two must stay equal.
        txtview.setId(0x000000ca);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        // Scaled pixels, so the text follows the user's font size setting.
        txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        txtview.setTextColor(Color.parseColor("#666666"));
        linearLayout.addView(txtview, textParams);

        //关闭按钮
        ImageButton closeButton = new ImageButton(context);
        closeButton.setId(0x000000cb);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
        imgParams.topMargin = DensityUtils.dp2px(context, 40);
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setBackgroundColor(Color.parseColor("#00000000"));
        drawable = ResourceHelper.getIdentifier(context, "drawable",
                "third_drawable_dialog_close");
        if (drawable != 0) {
            closeButton.setImageResource(drawable);
        }
        // GONE takes no space in the layout; setCustomCancelable can make the button visible again
        // later.
        if (!cancelable) {
            closeButton.setVisibility(View.GONE);
        }
        parentLayout.addView(closeButton, imgParams);
        // Captured now because instance is cleared before any click can happen.
        final CustomProgressDialog dialog = instance;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the listener from the dialog at click time, so a listener set after
                // creation still takes effect.
                if (dialog.closeClickListener != null) {
                    dialog.closeClickListener.onClick(view);
                }
            }
        });
        instance.closeButton = closeButton;
        return parentLayout;
    }

    /**
     * Null until set; while it is null, the close button does nothing.
     */
    View.OnClickListener closeClickListener;

    public void setOnDialogCloseClickListener(View.OnClickListener clickListener) {
        closeClickListener = clickListener;
    }

    public CustomProgressDialog setTitile(String strTitle) {
        return this;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        // findViewById returns null if no view has this id, and in that case the message is
        // ignored; the method returns this for chaining.
        TextView viewText = (TextView) this.findViewById(0x000000ca);
        if (viewText != null) {
            viewText.setText(strMessage);
        }
        return this;
    }
}
