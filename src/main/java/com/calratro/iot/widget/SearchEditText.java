package com.calratro.iot.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The search box of the lists; it filters as the user types.
 */
public class SearchEditText extends AppCompatEditText {

    /**
     * Behaves exactly as AppCompatEditText; it adds no code of its own.
     */
    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
