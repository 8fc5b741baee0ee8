/*
 * Loads the picture with Glide from the ThumbVo's local path or its URL, then drives one Matrix
 * from touch events: the ScaleGestureDetector zooms about the fingers' focus point and a
 * single-finger move pans by the distance since the previous event. Each change starts from the
 * view's current image matrix and switches the view to the MATRIX scale type, without which the
 * matrix would be ignored.
 */
package com.calratro.iot.producter.ui.comm;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.vo.ThumbVo;

/**
 * Shows one picture (extra "extra_data", a ThumbVo: a local file or an address) that two fingers
 * zoom and one finger moves.
 */
public class PicMultiTouchActivity extends BaseActivity {

    /**
     * Scratch matrix reused on every event; it is reloaded from the ImageView each time, so the
     * view holds the real state.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Position of the previous touch event, updated after every event of any kind so the next
     * move's delta starts from it.
     */
    private float lastX;
    private float lastY;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_multi_touch;
    }

    @Override
    protected void initView() {
        super.initView();
        final ImageView picture = findViewById(R.id.ivPicture);
        ThumbVo thumb = (ThumbVo) getIntent().getSerializableExtra("extra_data");
        if (thumb != null) {
            Glide.with(this).load(thumb.isLocalResource() ? thumb.getLocalUrl() : thumb.getUrl()).into(picture);
        }
        final ScaleGestureDetector zoom = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Starting from the current image matrix keeps earlier pans and zooms; a
                        // factor of 1.1 at focus (200, 300) keeps that point fixed and moves (300,
                        // 300) to (310, 300).
                        matrix.set(picture.getImageMatrix());
                        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        picture.setScaleType(ImageView.ScaleType.MATRIX);
                        picture.setImageMatrix(matrix);
                        return true;
                    }
                });
        picture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                zoom.onTouchEvent(event);
                if (event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    matrix.set(picture.getImageMatrix());
                    // A move from lastX 100 to x 130 shifts the picture 30 pixels right.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    picture.setScaleType(ImageView.ScaleType.MATRIX);
                    picture.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning true claims the gesture, so its later events keep coming to this
                // listener.
                return true;
            }
        });
    }
}
