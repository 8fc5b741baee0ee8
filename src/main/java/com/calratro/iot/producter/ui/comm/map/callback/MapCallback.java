/*
 * Callback interface declaring preparation, address-result and finish hooks for implementers.
 */
package com.calratro.iot.producter.ui.comm.map.callback;

public interface MapCallback {

    void onPrepare();

    void onResult(String address);

    void onFinish();
}
