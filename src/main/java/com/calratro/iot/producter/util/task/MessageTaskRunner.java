/*
 * Fetches message display data for the current user's department on a background AsyncTask and
 * passes the response to a ResDataCallback. startLoad skips the request unless the inherited
 * registry reports idle; otherwise it registers and launches one MessageQueryTask. The task
 * retries once on two failure codes and turns a successful body into a numeric transParam. On the
 * main thread it unregisters itself before calling the listener.
 */
package com.calratro.iot.producter.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.util.task.base.TaskRegistry;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;
import com.calratro.iot.producter.vo.params.BaseParams;

public class MessageTaskRunner extends TaskRegistry {

    private Context context;

    private ResDataCallback listener;

    public MessageTaskRunner(Context context, ResDataCallback listener) {

        this.context = context;
        this.listener = listener;
    }

    public void setListener(ResDataCallback listener) {

        this.listener = listener;
    }

    public void startLoad() {

        if (!isIdle()) {
            return;
        }
        synchronized (this) {
            final int sdkVersion = Build.VERSION.SDK_INT;
            final MessageQueryTask task = new MessageQueryTask(context, listener);
            addTask(task);
            if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                task.execute();
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private class MessageQueryTask extends AsyncTask<Void, Integer, ResData> {

        private Context context;

        private ResDataCallback listener;

        public MessageQueryTask(Context context, ResDataCallback listener) {

            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResData doInBackground(Void... params) {

            return queryMessages(params);
        }

        @Override
        protected void onPostExecute(ResData result) {

            deliverResult(result);
        }

        protected ResData queryMessages(Void... params) {

            if (!NetworkUtils.isNetworkAvailable(context)) {
                return new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
            }
            UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
            // With no current user the query parameters stay null, and the request is still sent.
            String queryParams = null;
            if (userVO != null) {
                queryParams = new BaseParams(userVO.getDepId()).toString();
            }
            ResData result = HttpHelper.getSigned(context, "http://server.example/mw/business_data/message_display", queryParams);
            // Retry once on these failure codes
            if (result.getCode() == -9 || result.getCode() == -7) {
                // The second response replaces the first whatever it returns, and there is no
                // further retry.
                result = HttpHelper.getSigned(context, "http://server.example/mw/business_data/message_display", queryParams);
            }
            // On 201, transParam is -1 when totalCount is positive; otherwise it is the body
            // parsed as a long, or 0 for a blank or non-numeric body. For example, totalCount 0
            // with data "3" gives 3, while data "abc" gives 0 after the printed exception.
            if (result.getCode() == 201) {
                if (result.getTotalCount() > 0) {
                    result.setTransParam(Long.valueOf("-1"));
                } else {
                    if (StringUtils.isNotBlank(result.getData())) {
                        try {
                            result.setTransParam(Long.valueOf(result.getData()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.setTransParam(0L);
                        }
                    } else {
                        result.setTransParam(0L);
                    }
                }
            }

            return result;
        }

        /**
         * The listener must be non-null here. It is the one captured when startLoad built the
         * task, not any later value passed to setListener.
         */
        protected void deliverResult(ResData resData) {

            // Remove the task
            removeTask(this);
            // Notify the listener with data
            listener.onResult(resData);
        }

        @Override
        protected void onCancelled() {

            // Cancellation unregisters the task without calling the listener, so no response is
            // delivered.
            super.onCancelled();
            // Remove the task when cancelled
            removeTask(this);
        }
    }
}
