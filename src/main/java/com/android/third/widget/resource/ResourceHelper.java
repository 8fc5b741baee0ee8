package com.android.third.widget.resource;

import android.content.Context;

/**
 * Finds the app's resources by type and name at run time, for widgets that are built without the
 * app's R class: styleables (attribute arrays, and the indices into them) from R.styleable, the
 * others from the resource table.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /** The resource's id, or for a styleable the attribute's index; 0 when there is none. */
    public static int getIdentifier(Context context, String type, String name) {
        if ("styleable".equals(type)) {
            Object index = styleableField(context, name);
            return index instanceof Integer ? (Integer) index : 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The attributes of the styleable, or none. */
    public static int[] getStyleable(Context context, String type, String name) {
        Object attrs = styleableField(context, name);
        return attrs instanceof int[] ? (int[]) attrs : new int[0];
    }

    private static Object styleableField(Context context, String name) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
