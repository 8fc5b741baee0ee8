/*
 * Signs the user in. The account field is prefilled from the stored preference. A click checks
 * both fields and hands them to the login runner, and the runner's callback either opens the main
 * screen or shows the server's message. The button stays disabled from the click until the runner
 * reports it has finished, so this screen has only one login in flight at a time.
 */
package com.calratro.iot.producter.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.util.task.LoginTaskRunner;
import com.calratro.iot.producter.util.task.ResultCallback;
import com.calratro.iot.producter.vo.ResData;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText etAccount;
	private EditText etPassword;
	private Button btnLogin;
	private LoginTaskRunner loginTask;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	protected void initView() {
		super.initView();
		etAccount = findViewById(R.id.etAccount);
		etPassword = findViewById(R.id.etPassword);
		btnLogin = findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		etAccount.setText(getPreferUtil().getString("accName", ""));
		loginTask = new LoginTaskRunner(this, new LoginResultListener());
	}

	@Override
	public void onClick(View v) {
		String account = etAccount.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces stay part of it; only a blank
		// password is refused.
		String password = etPassword.getText().toString();
		if (StringUtils.isBlank(account)) {
			showToast(getString(R.string.login_account_hint));
			return;
		}
		if (StringUtils.isBlank(password)) {
			showToast(getString(R.string.login_password_hint));
			return;
		}
		btnLogin.setEnabled(false);
		loginTask.login(account, password);
	}

	class LoginResultListener implements ResultCallback {
		@Override
		public void onResult(ResData resData) {
			// Only code 201 counts as success; any other code shows the server's message and keeps
			// this screen open.
			if (resData.getCode() != 201) {
				showToast(resData.getMessage());
				return;
			}
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
		}

		@Override
		public void onFinished() {
			// Runs after a success or a failure, so the button comes back either way once the
			// runner is done.
			btnLogin.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending login work is cancelled here, before the base class tears the screen down.
		loginTask.cancelAll();
		super.onDestroy();
	}
}
