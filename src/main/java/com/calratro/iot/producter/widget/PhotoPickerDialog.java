/*
 * Shows a full-screen bottom popup that lets the user pick a photo source and reports the choice
 * to a PhotoSelectionListener. A constructor stores the activity, listener and optional album
 * flag, then initView inflates the layout, wires the three buttons to this object and builds the
 * PopupWindow. Callers then use toggle to show or hide the popup against an anchor view. A button
 * tap closes the popup and, for the two source buttons, passes a numeric source code to the
 * listener.
 */
package com.calratro.iot.producter.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calratro.iot.producter.R;

public class PhotoPickerDialog implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private Button takePhotoButton;
    private Button takeAlbumButton;
    private Button cancelButton;
    private PhotoSelectionListener listener;
    /**
     * Receives 1 for the take-photo button and 2 for the album button; cancel never calls it.
     */
    public interface PhotoSelectionListener {
        void selectionPhoto(final int photoSource);
    }
    public PhotoPickerDialog(Activity activity, PhotoSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    /**
     * Field initializers run before constructor bodies, so the three-argument constructor's value
     * is already set when initView reads it; the two-argument form keeps true.
     */
    private boolean showAlbumButton = true;
    public PhotoPickerDialog(Activity activity, PhotoSelectionListener listener, boolean showAlbumButton) {
        this.activity = activity;
        this.listener = listener;
        this.showAlbumButton = showAlbumButton;
        initView();
    }

    private void initView(){
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_take_photo, null);

        takePhotoButton = contentView.findViewById(R.id.btnTakePhoto);
        takePhotoButton.setOnClickListener(this);

        cancelButton = contentView.findViewById(R.id.btnCancel);
        takeAlbumButton = contentView.findViewById(R.id.btnTakeAlbum);
        takeAlbumButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);

        // GONE also removes the album button's space from the layout, not just its drawing.
        if(showAlbumButton){
            takeAlbumButton.setVisibility(View.VISIBLE);
        }else{
            takeAlbumButton.setVisibility(View.GONE);
        }

        // The final true makes the popup focusable, so it takes key and touch input away from the
        // activity while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Treats a release above the top edge of viewPopupmenuContent as a tap on the dimmed area
        // and closes the popup. For example, with the content top at 1200 px, a release at y=300
        // dismisses it while y=1500 leaves it open. Returning true consumes every touch on the
        // backdrop.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final View layoutContent = contentView.findViewById(R.id.viewPopupmenuContent);
                int height = layoutContent.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // The 0xa0 alpha gives black at 160 of 255 opacity behind the menu.
        ColorDrawable cd = new ColorDrawable(0xa0000000);
        //实例化一个ColorDrawable颜色为半透明
        popupWindow.setBackgroundDrawable(cd);
        //设置菜单动画
        popupWindow.setAnimationStyle(R.style.ShareDialogStyleBottom);
    }

    /**
     * The anchor view only supplies the window token; Gravity.BOTTOM with zero offsets places the
     * popup against the bottom of the screen.
     */
    public void toggle(View view){
        if(popupWindow.isShowing()){
            dismiss();
        }else{
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The popup is closed before dispatch, so it is already gone when the listener runs. The
        // default branch throws for any view id other than the three buttons registered in
        // initView.
        int photoSource = 0;
        popupWindow.dismiss();
        switch (view.getId()){
            case R.id.btnTakePhoto :
                photoSource = 1;
                listener.selectionPhoto(photoSource);
                break;
            case R.id.btnTakeAlbum:
                photoSource = 2;
                listener.selectionPhoto(photoSource);
                break;
            case R.id.btnCancel:
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }
}
