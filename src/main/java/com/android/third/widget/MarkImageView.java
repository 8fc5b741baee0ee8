/*
 * An ImageView that reads mark settings (whether to show a mark, its position, its resource and
 * its scale) from XML attributes whose styleable array and indices are looked up by name through
 * ResourceHelper. Only the three-argument constructor reads them; the two-argument one passes a
 * default style of 0.
 */
package com.android.third.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.third.widget.resource.ResourceHelper;

/**
 * 图片加标记ImageView
 */

public class MarkImageView extends ImageView {

    /**
     * Reads the mark attributes from the XML attribute set.
     */
    public MarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleable(context,
                "styleable", "markimg_markImageView"));
        // When an attribute is absent, these defaults apply: no mark, position 3, resource -1 and
        // scale 0.35.
        showMark = array.getBoolean(ResourceHelper.getIdentifier(context,
                "styleable", "markimg_markImageView_showMark"), false);
        markPosition = array.getInteger(ResourceHelper.getIdentifier(context,
                "styleable", "markimg_markImageView_markPosition"), 3);
        markResource = array.getResourceId(ResourceHelper.getIdentifier(context,
                "styleable", "markimg_markImageView_markResource"), -1);
        markScale = array.getFloat(ResourceHelper.getIdentifier(context,
                "styleable", "markimg_markImageView_markScale"), 0.35f);
        // Returns the TypedArray for reuse, so it must not be read after this point.
        array.recycle();
    }

    public MarkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run before the constructor body, so the attribute reads above overwrite
     * these values.
     */
    private boolean showMark = true;
    private int markPosition = 3;
    private float markScale = 0.35f;
    private int markResource;


}
