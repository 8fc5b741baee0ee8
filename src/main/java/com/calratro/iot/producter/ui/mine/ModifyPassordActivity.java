/*
 * Lets the user change their password. A button click or the matching editor action on the
 * confirmation field validates the three fields locally. When they pass, the old and new passwords
 * go to a reusable ModifyPasswordTask run through a GenericTaskRunner, which encrypts both and
 * sends them in a signed PATCH request. On response code 201 it clears the stored login state,
 * preferences and notifications, closes the app's activities and opens LoginActivity; any other
 * code just shows the server's message, and a progress dialog covers the request.
 */
package com.calratro.iot.producter.ui.mine;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.app.SystemApplication;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.main.LoginActivity;
import com.calratro.iot.producter.util.AppHelper;
import com.calratro.iot.producter.util.CryptoUtil;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.ResData;

import java.util.Locale;

public class ModifyPassordActivity extends BaseActivity {

    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.etNewPassword)
    EditText etNewPassword;

    @BindView(R.id.etReNewPassword)
    EditText etReNewPassword;

    @BindView(R.id.btnModifyPassword)
    Button btnModifyPassword;


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnEditorAction(R.id.etReNewPassword)
    public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        // Accepts the listed ids plus IME_NULL, which is what an Enter key press reports;
        // returning true consumes the event, false leaves it to the field's default handling.
        if(id == R.integer.imePassword
                || id == R.integer.imeNewPassword
                || id == R.integer.imeReNewPassword
                || id == EditorInfo.IME_NULL){
            validateAndSubmit();
            return true;
        }
        return false;
    }

    @OnClick(R.id.btnModifyPassword)
    public void btnModifyPassword() {
        validateAndSubmit();
    }

    private void validateAndSubmit() {
        // Errors from a previous attempt are cleared first so only the current problems stay
        // visible.
        etPassword.setError(null);
        etNewPassword.setError(null);
        etReNewPassword.setError(null);

        String password = etPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String reNewPassword = etReNewPassword.getText().toString();

        boolean cancel = false;
        View focusView = null;
        // Checks run from the last field up to the first, each overwriting focusView, so focus
        // lands on the topmost invalid field; with the current password and the confirmation both
        // blank, both show an error but the current-password field gets focus.
        if(StringUtils.isNotBlank(newPassword)&&StringUtils.isNotBlank(reNewPassword)
                &&!newPassword.equals(reNewPassword)){
            etReNewPassword.setError("两次新密码输入不一致！");
            focusView = etReNewPassword;
            cancel = true;
        }
        // The mismatch check above only fires when both new values are non-blank, so a blank field
        // always gets the required-field error instead.
        if(StringUtils.isBlank(reNewPassword)){
            etReNewPassword.setError(getString(R.string.error_field_required));
            focusView = etReNewPassword;
            cancel = true;
        }
        if(StringUtils.isBlank(newPassword)){
            etNewPassword.setError(getString(R.string.error_field_required));
            focusView = etNewPassword;
            cancel = true;
        }
        if(StringUtils.isBlank(password)){
            etPassword.setError(getString(R.string.error_field_required));
            focusView = etPassword;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            submitPasswordChange(password, newPassword);
        }
    }

    /**
     * 提交修改
     */
    private void submitPasswordChange(String password, String newPassword) {
        updateProgressDialog("正在提交修改...");
        // Task and runner are created on the first submit and reused afterwards; the task just
        // receives fresh passwords, and the runner keeps the task instance it was built with.
        if (modifyTask == null) {
            modifyTask = new ModifyPasswordTask();
        }
        modifyTask.setOldPassword(password);
        modifyTask.setNewPassword(newPassword);
        if (taskRunner == null) {
            taskRunner = new GenericTaskRunner<ResData>(modifyTask);
        }
        taskRunner.load();
    }

    private GenericTaskRunner<ResData> taskRunner;
    private ModifyPasswordTask modifyTask;

    class ModifyPasswordTask implements GenericCallback<ResData> {
        String oldPassword;
        String newPassword;
        @Override
        public ResData produce() {
            return fetch();
        }

        @Override
        public void consume(ResData data) {
            handleResult(data);
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }

        /**
         * 数据获取
         */
        public ResData fetch(){
            // Both passwords are encrypted before being placed as the two path segments of the
            // request URL, old first, then new.
            String oPass = CryptoUtil.encrypt(oldPassword);
            String nPass = CryptoUtil.encrypt(newPassword);
            String url = String.format(Locale.CHINA, "http://mw.server.example/mw/users/renewPsw/%1$s/%2$s", oPass, nPass);
            new HttpHelper();
            return HttpHelper.patchSigned(getActivityContext(), url);
        }

        public void handleResult(ResData data){
            // Only code 201 counts as success; the local session is then wiped so the user must
            // log in again with the new password.
            if (data.getCode() == 201) {
                showToast("密码修改成功，请重新登录！");
                // A failure while clearing state or navigating is logged under the tag "doModify"
                // instead of crashing, and the activity then stays open because finish is the last
                // step.
                try {
                    clearCredentials();
                    clearPreferences();
                    clearNotification();
                    SystemApplication.getInstance().shutdownActivities();

                    navigateTo(getActivityContext(), LoginActivity.class ,null);
                    ModifyPassordActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpHelper.logCrash("doModify", e);
                }
            } else {
                showToast(data.getMessage());
            }
        }

        private void clearCredentials() {
            AppHelper appHelper = BFactoryHelper.getBFactory().getBean(AppHelper.class);
            appHelper.reset();
        }

        private void clearPreferences() {
            getPreferUtil().clear();
        }

        @Override
        public void done() {
            // Closes the progress dialog opened in submitPasswordChange.
            dismissProgress();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifypassword;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }
}
