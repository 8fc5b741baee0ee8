package com.calratro.iot.producter.vo;

/**
 * A grid entry: icon, title, and the cell's background and title colours ("#rrggbb").
 */
public class IconTitleVo {

    private final int iconResId;
    private final String title;
    /**
     * "#rrggbb" text such as "#ff8800", or null for the grid's default colour.
     */
    private final String backgroundColor;
    private final String titleColor;

    /** A cell in the grid's own colours. */
    public IconTitleVo(int iconResId, String title) {
        // Null colours mean the grid's own, so they must be checked before they are parsed.
        this(iconResId, title, null, null);
    }

    public IconTitleVo(int iconResId, String title, String backgroundColor, String titleColor) {
        this.iconResId = iconResId;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitleColor() {
        return titleColor;
    }
}
