/*
 * Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView), which is not served:
 * told the chosen position of each level when the options picker is confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** options2 and options3 are 0 for a picker without a second or third level. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
