/*
 * Parses the given HTML into styled text and shows it; a null string sets empty text instead of
 * being passed to Html.fromHtml.
 */
package com.calratro.iot.widget.richtext;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

/**
 * A text view that shows HTML text.
 */
public class RichText extends AppCompatTextView {

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }
}
