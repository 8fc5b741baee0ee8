/*
 * Receives a task's response and, separately, notice that the task ended.
 */
package com.calratro.iot.producter.util.task;

import com.calratro.iot.producter.vo.ResData;

public interface ResultCallback {

    void onResult(ResData result);

    void onFinished();
}
