/*
 * Runs a username and password login in a background AsyncTask and reports the outcome through
 * ResultCallback. login does nothing unless the inherited registry reports idle; otherwise it
 * registers and launches one LoginTask. performLogin checks connectivity, builds a salted password
 * hash and posts the login form. On success it stores the credentials and caches the user's JSON,
 * fetching that JSON separately when the login response lacks it. On completion or cancellation
 * the task unregisters itself and notifies the callback on the main thread.
 */
package com.calratro.iot.producter.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.constant.AppConstants;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.util.CryptoUtil;
import com.calratro.iot.producter.util.DeviceIdentifier;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.RandomUtil;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.util.task.base.TaskRegistry;
import com.calratro.iot.producter.vo.LoginVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;

import java.util.HashMap;
import java.util.Map;

public class LoginTaskRunner extends TaskRegistry {

    private Context context;

    private ResultCallback callback;

    public LoginTaskRunner(Context context, ResultCallback callback) {

        this.context = context;
        this.callback = callback;
    }

    /**
     * This only affects tasks created afterwards, because each LoginTask copies the callback when
     * login builds it.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void login(String userName, String password) {

        // A call made while isIdle() is false is dropped silently, and no callback fires for it.
        if (!isIdle()) {
            return;
        }
        synchronized (this) {
            final int sdkVersion = Build.VERSION.SDK_INT;
            final LoginTask task = new LoginTask(context, userName, password, callback);
            addTask(task);
            // From Honeycomb on, execute() runs AsyncTasks serially, so the thread pool executor
            // is named to keep this task from queuing behind other tasks.
            if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                task.execute();
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private class LoginTask extends AsyncTask<Void, Integer, ResData> {

        private Context context;

        private String userName;

        private String password;

        private ResultCallback callback;

        public LoginTask(Context context, String userName, String password, ResultCallback callback) {

            this.context = context;
            this.userName = userName;
            this.password = password;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResData doInBackground(Void... params) {

            return performLogin(params);
        }

        @Override
        protected void onPostExecute(ResData result) {

            deliverResult(result);
        }

        protected ResData performLogin(Void... params) {

            if (!NetworkUtils.isNetworkAvailable(context)) {
                return new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
            }
            // randVal is the device UUID followed by 5 random characters. The request carries the
            // hash of the encrypted password plus randVal, never the password itself.
            String uniqueId = new DeviceIdentifier(context).getDeviceUuid().toString();
            String randomStr = uniqueId + RandomUtil.randomString(5);
            String encryptedPwd = CryptoUtil.encrypt(password);
            if (StringUtils.isBlank(encryptedPwd)) {
                return new ResData(10004, "密码加密异常！");
            }
            String hashedPwd = CryptoUtil.hash(encryptedPwd + randomStr);
            if (StringUtils.isBlank(hashedPwd)) {
                return new ResData(10004, "密码加密异常！");
            }
            Map<String, String> postParams = new HashMap<>();
            postParams.put("loginName", userName);
            postParams.put("appCode", "manufacturerApp");
            postParams.put("pwdHash", hashedPwd);
            postParams.put("randVal", randomStr);
            ResData result = HttpHelper.postForm("http://server.example/mw/users/login", postParams);
            // 201 means success here. The name and password are saved before any user-info
            // parsing, so they stay saved even if a later step returns -7.
            if (result.getCode() == 201) {
                getPrefUtil().saveString("accName", userName);
                getPrefUtil().saveString("accPassword", password);
                LoginVO loginVO = parseJson(result.getData(), LoginVO.class);
                // Without department info, the user record comes from a separate endpoint with
                // twice the usual timeout. A blank or unparseable body turns the response into
                // code -7 with a generic server-error message.
                if (loginVO == null || loginVO.getDepInfo() == null) {
                    // load from network
                    ResData userResult = HttpHelper.getSignedCached(context,
                            "http://server.example/mw/users/login_user_info", 2 * AppConstants.REQUEST_TIMEOUT);
                    if (userResult.getCode() == 201) {
                        if (StringUtils.isBlank(userResult.getData())) {
                            userResult.setCode(-7);
                            userResult.setMessage("抱歉，服务器开小差了~");
                            return userResult;
                        }
                        UserVO userVO = parseJson(userResult.getData(), UserVO.class);
                        if (userVO == null) {
                            userResult.setCode(-7);
                            userResult.setMessage("抱歉，服务器开小差了~");
                            return userResult;
                        } else {
                            // Cache the current user
                            BFactoryHelper.getBFactory().getBean(UserCacheDao.class)
                                    .save(userName, UserCacheType.USERS, userResult.getData());
                        }
                    } else {
                        // A non-201 user-info response is returned as it is, in place of the
                        // successful login response.
                        return userResult;
                    }
                } else {
                    UserVO userVO = parseJson(loginVO.getDepInfo(), UserVO.class);
                    if (userVO == null) {
                        result.setCode(-7);
                        result.setMessage("抱歉，服务器开小差了~");
                        return result;
                    } else {
                        // Cache the current user
                        BFactoryHelper.getBFactory().getBean(UserCacheDao.class)
                                .save(userName, UserCacheType.USERS, loginVO.getDepInfo());
                    }
                }
            } else if (result.getCode() == 401
                    || result.getCode() == 403 || result.getCode() == 405) {
                // Codes 401, 403 and 405 keep their code but get the wrong-credentials message,
                // and any other code passes through unchanged.
                result.setMessage("用户名或密码错误！");
            }

            return result;
        }

        /**
         * The task is unregistered first, then onResult and onFinished are called in that order,
         * and the callback must be non-null.
         */
        protected void deliverResult(ResData resData) {

            // Remove the task
            removeTask(this);
            // Notify the listener with data
            callback.onResult(resData);
            callback.onFinished();
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
            // Remove the task when cancelled
            removeTask(this);
            // A cancelled task reports only onFinished and never onResult.
            callback.onFinished();
        }
    }
}
