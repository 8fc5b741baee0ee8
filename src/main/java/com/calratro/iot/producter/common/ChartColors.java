package com.calratro.iot.producter.common;

/**
 * The colours of a chart's lines, one for each series in turn: blue, orange, green, purple.
 */
public final class ChartColors {

    /**
     * Opaque ARGB values. A fifth series needs its index wrapped.
     */
    public static final int[] colors = {0xFF1E88E5, 0xFFFB8C00, 0xFF43A047, 0xFF8E24AA};

    private ChartColors() {
    }
}
