/*
 * Shows a centered dialog with a title, a message, a call button and a cancel button, all inflated
 * from one layout in createContentView. The chainable setters write into those views and do
 * nothing while a view is still null. Clicks on both buttons go through onClick: cancel dismisses
 * the dialog first, then the click is passed on to any listener given to setClickListener. The
 * static create factory picks the constructor by theme and decides whether the dialog can be
 * cancelled.
 */
package com.calratro.iot.producter.ui.comm.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseDialog;

public class CallDialog extends BaseDialog implements View.OnClickListener{
    private Button cancelButton;
    private Button callButton;
    private TextView messageView;
    private TextView titleView;
    /**
     * Receives clicks from both buttons, so callers tell them apart by view id; null means no
     * outside handling.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CallDialog(Context context) {
        super(context);
    }

    public CallDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A theme of 0 falls back to the one-argument constructor. With a null cancel listener,
     * neither the back key nor a touch outside closes the dialog, so it ends only through dismiss,
     * such as by the cancel button.
     */
    public static CallDialog create(Context context, int theme, DialogInterface.OnCancelListener onCancelListener)
    {
        CallDialog current;
        if(theme != 0) {
            current = new CallDialog(context, theme);
        }else {
            current = new CallDialog(context);
        }
        if(onCancelListener == null) {
            current.setCanceledOnTouchOutside(false);
            current.setCancelable(false);
        }else {
            current.setOnCancelListener(onCancelListener);
        }
        return current;
    }

    @TargetApi(16)
    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call, null);
        titleView = (TextView)view.findViewById(R.id.tvDialogTitle);
        messageView = (TextView)view.findViewById(R.id.tvDialogMessage);
        callButton = (Button)view.findViewById(R.id.btnCall);
        // The dialog itself is the click handler for both buttons, so onClick can run its own
        // cancel logic before the outside listener.
        callButton.setOnClickListener(this);
        cancelButton = (Button)view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        return view;
    }

    /**
     * Supplies CENTER as the dialog's gravity.
     */
    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    public CallDialog setTitle(String title) {
        // The views exist from construction on, as BaseDialog makes them then.
        if(titleView != null) {
            titleView.setText(title);
        }
        // Chaining continues on this same dialog.
        return this;
    }

    public CallDialog setCancelText(String cancelText) {
        if(cancelButton != null) {
            cancelButton.setText(cancelText);
        }
        return this;
    }

    public CallDialog setCallText(String okText) {
        if(callButton != null) {
            callButton.setText(okText);
        }
        return this;
    }

    public CallDialog setMessage(String message) {
        if(messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public CallDialog setMessageColor(int color) {
        if(messageView != null) {
            messageView.setTextColor(color);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only cancel dismisses here, and there is no return, so the listener still sees the
        // cancel click afterwards; the call button leaves the dialog open unless the listener
        // closes it.
        if(v.getId() == R.id.btnCancel){
            dismiss();
        }
        if(clickListener != null){
            clickListener.onClick(v);
        }
    }
}
