/*
 * Draws the index letters in equal horizontal bands of its height and maps each touch's y to the
 * band under it. A touch runs onTouchStart on down, onLetterChanged on down and on each later
 * event, and onTouchEnd on up or cancel. The optional text view mirrors the current letter while
 * the finger is down. With no listener or no letters, touches fall through to View.
 */
package com.calratro.iot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A–Z index beside a list: the letters stacked top to bottom; touching one reports it, and the
 * given text view shows it large while the finger is down.
 */
public class SideBar extends View {

    public interface LetterChangeListener {
        void onTouchStart();

        void onTouchEnd();

        void onLetterChanged(String letter);
    }

    private String[] letters = new String[0];
    private LetterChangeListener listener;
    private TextView textView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Each letter gets height divided by count pixels; its baseline is set at the band's
        // middle plus a third of the text size, which roughly centres the glyph in the band.
        float step = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], getWidth() / 2f, step * i + step / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || letters.length == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        // Up and cancel end the touch before any index is worked out, so the lifting event reports
        // no letter.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            listener.onTouchEnd();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onTouchStart();
        }
        // Scales y into a band index: with 26 letters on a 520px bar, y=130 gives 130/520*26 =
        // 6.5, cut to 6, the seventh letter.
        int index = (int) (event.getY() / getHeight() * letters.length);
        // Clamping keeps a finger dragged above or below the view inside the array, so y below 0
        // picks the first letter and y past the bottom picks the last.
        String letter = letters[Math.max(0, Math.min(letters.length - 1, index))];
        if (textView != null) {
            textView.setText(letter);
            textView.setVisibility(View.VISIBLE);
        }
        // Reported on every event other than up or cancel, even when the letter has not changed,
        // so a listener gets repeats of the same letter.
        listener.onLetterChanged(letter);
        return true;
    }
}
