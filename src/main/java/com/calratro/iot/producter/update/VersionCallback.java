package com.calratro.iot.producter.update;

import com.calratro.iot.producter.vo.AppVersionVO;

/**
 * Receives the result of a {@link VersionCheckTask}.
 */
public interface VersionCallback {

    /**
     * Gets code 201 with the upgrade, or 101 when already current.
     */
    void onResult(AppVersionVO versionInfo);

    void onCancelled();
}
