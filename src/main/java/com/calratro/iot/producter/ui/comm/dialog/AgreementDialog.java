/*
 * Builds a centered dialog from the dialog_user_service_agreement layout. In its text, the two
 * bracketed titles in the agreement string are underlined, colored and clickable, and each opens
 * WebviewActivity on a bundled HTML asset with a title. create() builds the dialog and decides how
 * it can be cancelled. createContentView() inflates the layout, wires both buttons to this class
 * and styles the text. onClick() hands every button tap to the listener given through
 * setClickListener().
 */
package com.calratro.iot.producter.ui.comm.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseDialog;
import com.calratro.iot.producter.ui.comm.WebviewActivity;

/**
 * 用户协议对话框
 */

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    private Button okButton;
    private Button cancelButton;
    private TextView contentText;
    private View.OnClickListener clickListener;

    /**
     * Holds the dialog most recently returned by create(); each call replaces it.
     */
    private static AgreementDialog instance;

    public AgreementDialog(@NonNull Context context) {
        super(context);
    }

    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    public static AgreementDialog create(Context context, int themeResId, DialogInterface.OnCancelListener onCancelListener){
        // A theme id of 0 means no theme was chosen, so the base constructor's default is used.
        if(themeResId != 0){
            instance = new AgreementDialog(context, themeResId);
        }else{
            instance = new AgreementDialog(context);
        }


        // Without a cancel listener the dialog cannot be closed by back or by a touch outside, so
        // the caller must close it from the button listener; with one, cancelling stays allowed
        // and is reported to it.
        if(onCancelListener == null){
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        }else{
            instance.setOnCancelListener(onCancelListener);
        }
        return instance ;
    }


    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }


    @Override
    protected View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_service_agreement, null);
        okButton = (Button) contentView.findViewById(R.id.btnOk);
        cancelButton = (Button) contentView.findViewById(R.id.btnCanel);
        contentText = (TextView) contentView.findViewById(R.id.tvContent);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Runs after contentText is assigned, since setupAgreementText writes into it.
        setupAgreementText(context);
        return contentView;
    }


    private void setupAgreementText(final Context context) {
        String content = context.getResources().getString(R.string.service_agreement_content);
        // A blank string leaves the layout's own text in place.
        if (StringUtils.isNotBlank(content)) {
            //R.string.service_agreement_content该字符串中必须要含有“关键字”的文字，否则会异常
            SpannableString spannableString = new SpannableString(content);
            // Only the first occurrence of each title is styled.
            int start1 = content.indexOf("《用户协议》");
            int start2 = content.indexOf("《隐私政策》");

            // 文字 “用户协议” 加下划线
            UnderlineSpan underlineSpan1 = new UnderlineSpan();
            // Each title, brackets included, is six characters long, so a title found at index 10
            // gets spans over 10 to 16; exclusive-exclusive keeps text inserted at either edge out
            // of the span.
            spannableString.setSpan(underlineSpan1, start1, start1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //文字 “用户协议” 点击事件
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opens WebviewActivity with the asset URL and title under key_url and
                    // key_title, started from the dialog's context.
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("key_url","file:///android_asset/agreement/user_agreement.html");
                    intent.putExtra("key_title","用户协议");
                    context.startActivity(intent);
                }
            };
            spannableString.setSpan(clickableSpan1, start1, start1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 文字 “用户协议” 的前景颜色
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.agreement_color));
            spannableString.setSpan(foregroundColorSpan1, start1, start1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // 文字 “隐私政策” 加下划线
            UnderlineSpan underlineSpan2 = new UnderlineSpan();
            spannableString.setSpan(underlineSpan2, start2, start2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //文字 “隐私政策” 点击事件
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("key_url","file:///android_asset/agreement/privacy_policies.html");
                    intent.putExtra("key_title","隐私政策");
                    context.startActivity(intent);
                }
            };
            spannableString.setSpan(clickableSpan2, start2, start2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 文字 “隐私政策” 的前景颜色
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.agreement_color));
            spannableString.setSpan(foregroundColorSpan2, start2, start2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置TextView可点击
            contentText.setText(spannableString);
            // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, so the two
            // titles would not open anything.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    @Override
    public void onClick(View view) {

        // With no listener set, taps on either button do nothing.
        if(clickListener != null){
            clickListener.onClick(view);
        }

    }
}
