/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation view is
 * native. Here the listener of AMapNaviView; the plain view reports only onNaviViewLoaded (after
 * onCreate, on the main looper), as it draws no buttons to press.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();

    void onNaviViewShowMode(int mode);

    void onMapTypeChanged(int type);
}
