/*
 * Runs the start-up screen: it checks whether the user must accept an agreement, requests runtime
 * permissions, shows a splash, and then either logs in with saved credentials or opens the login
 * screen. initData decides the first step: a saved account whose current user has a blank or "0"
 * agreement flag gets the agreement dialog, and every other case goes to checkPermissionsAndStart,
 * which calls showSplash once all permissions are held. showSplash creates the shared handler, and
 * the splash timers, the word animation chain and the version and update listeners all lead to
 * checkLogin. checkLogin ends in goToLogin, or in goToMain through LoginTaskRunner, and onDestroy
 * cancels whatever is still pending.
 */
package com.calratro.iot.producter.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.app.SystemApplication;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.comm.dialog.AgreementDialog;
import com.calratro.iot.producter.update.UpdateChecker;
import com.calratro.iot.producter.update.VersionCallback;
import com.calratro.iot.producter.update.VersionCheckTask;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.util.task.LoginTaskRunner;
import com.calratro.iot.producter.util.task.ResultCallback;
import com.calratro.iot.producter.vo.AppVersionVO;
import com.calratro.iot.producter.vo.BgImgVo;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;

import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Holds the splash flags and the handler that the splash paths share; goToLogin and
 * SplashLoadListener post through that handler, so showSplash must have run before they are
 * reached.
 */
@TargetApi(16)
public class FirstActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	/**
	 * The only message the splash handler acts on; messages with any other what value are ignored.
	 */
	private static final int MSG_NEXT_PAGE = 1;
	/**
	 * Container for the word images; the splash handler reads its visibility before moving on.
	 */
	@BindView(R.id.viewWord)
	View viewWord;
	@BindView(R.id.ivMiddle)
	ImageView ivMiddle;
	@BindView(R.id.ivWordRang)
	ImageView ivWordRang;
	@BindView(R.id.ivWordShe)
	ImageView ivWordShe;
	@BindView(R.id.ivWordBei)
	ImageView ivWordBei;
	@BindView(R.id.ivWordGuan)
	ImageView ivWordGuan;
	@BindView(R.id.ivWordLi)
	ImageView ivWordLi;
	@BindView(R.id.ivWordBian)
	ImageView ivWordBian;
	@BindView(R.id.ivWordDe)
	ImageView ivWordDe;
	@BindView(R.id.ivWordGeng)
	ImageView ivWordGeng;
	@BindView(R.id.ivWordJian)
	ImageView ivWordJian;
	@BindView(R.id.ivWordDan)
	ImageView ivWordDan;
	@BindView(R.id.ivWordGanTanMark)
	ImageView ivWordGanTanMark;

	@BindView(R.id.viewSplash)
	View viewSplash;

	@BindView(R.id.gifSplash)
	ImageView gifSplash;

	@BindView(R.id.tvCompany)
	TextView tvCompany;

	@BindView(R.id.tvLogo)
	TextView tvLogo;

	/**
	 * Created on first use and reused; onDestroy dismisses it and clears the field only while it
	 * is showing.
	 */
	private AgreementDialog agreementDialog;

	/**
	 * The runner and its task are reused across saveAgreement calls, and the task's fields are
	 * overwritten before each load.
	 */
	private GenericTaskRunner<ResData> agreementRequest;
	private AgreementTask agreementTask;

	/**
	 * Kept in fields so onDestroy can cancel them.
	 */
	private VersionCheckTask versionCheckTask;
	private LoginTaskRunner loginTask;

	/**
	 * Stays null until showSplash creates it on the main looper.
	 */
	private Handler handler;
	/**
	 * Splash switches: words shown, words revealed one by one instead of all at once, and company
	 * name shown.
	 */
	private boolean showWords = true;
	private boolean useRangAnimation = false;
	private boolean showCompany = true;
	/**
	 * Set when request 10001 returns RESULT_OK; onStart then calls checkLogin.
	 */
	private boolean loginPending = false;
	// Permissions required before the splash screen continues
	private String[] requiredPermissions = new String[]{
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_PHONE_STATE,
			android.Manifest.permission.READ_CONTACTS,
			android.Manifest.permission.WRITE_CONTACTS,
			android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.CAMERA,
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_first;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// supportRequestWindowFeature throws once content has been set, so both window calls must
		// stay ahead of super.onCreate.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so no items appear.
		return true;
	}

	@Override
	protected void initView() {
		super.initView();
		enableImmersiveMode();
	}

	@Override
	protected void initData() {
		super.initData();
		String account = getPreferUtil().getString("accName", "");
		String password = getPreferUtil().getString("accPassword", "");
		UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
		UserVO currentUser = userManager.getCurrentUser();
		// The agreement dialog needs both a current user and a non-blank saved account. The user
		// id becomes a string through concatenation, so an id of 7 is passed as "7".
		if (currentUser != null) {
			if (StringUtils.isNotBlank(account)) {
				// The user has not yet accepted the agreement
				if (StringUtils.isBlank(currentUser.getAgreementFlag()) || "0".equals(currentUser.getAgreementFlag())) {
					showAgreementDialog(currentUser.getId() + "");
					return;
				}
				checkPermissionsAndStart();
			} else {
				checkPermissionsAndStart();
			}
		} else {
			checkPermissionsAndStart();
		}
	}

	private void showSplash() {
		// With showWords true, each MSG_NEXT_PAGE leads to checkLogin. With showWords false it
		// does so only while viewWord is not visible.
		handler = new Handler(getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				if (!(msg.what == MSG_NEXT_PAGE))
					return;
				if (showWords || viewWord.getVisibility() != View.VISIBLE) {
					checkLogin();
				}
			}
		};
		// The company text comes from the current user and is left unchanged when there is no
		// user.
		UserVO currentUser = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
		if (currentUser != null) {
			tvCompany.setText(currentUser.getOrgName());
		}
		// Reads the cached splash description from preferences as JSON, plus a flag telling
		// whether its image was downloaded.
		String bgImgJson = getPreferUtil().getString("key_cache_splash_img_vo", "");
		boolean isSplashImgDown = getPreferUtil().getBoolean("key_cache_splash_img_down_success", false);
		BgImgVo bgImgVo = fromJsonObject(bgImgJson, BgImgVo.class);
		long playTime;
		// Play time is in seconds. It defaults to 1 when there is no description or its value is
		// 0, and a value of 3 becomes a 3000 ms delay below.
		if (bgImgVo == null || bgImgVo.getPlayTime() == 0) {
			playTime = 1;
		} else {
			playTime = bgImgVo.getPlayTime();
		}
		// The remote image is used only when the download flag is set, the description exists, its
		// version is nonzero and its url is not blank.
		if (isSplashImgDown && bgImgVo != null && bgImgVo.getVersion() != 0 && StringUtils.isNotBlank(bgImgVo.getUrl())) {
			// Show the downloaded splash image; the listener schedules the next page
			viewSplash.setVisibility(View.INVISIBLE);
			int version = bgImgVo.getVersion();
			// The version is appended as a query parameter, so version 5 yields "<url>?version=5".
			// Each version is then a different Glide cache key, even with DiskCacheStrategy.ALL.
			String url = String.format(Locale.CHINA, "%s?version=%d", bgImgVo.getUrl(), version);
			Glide.with(getApplicationContext()).asDrawable()
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
					.apply(RequestOptions.priorityOf(Priority.HIGH))
					.apply(RequestOptions.fitCenterTransform())
					.load(url)
					.listener(new SplashLoadListener(playTime))
					.into(gifSplash);
		} else {
			// Fallback path: the built-in logo and words, with the default background.
			tvLogo.setVisibility(View.VISIBLE);
			if (showWords) {
				viewWord.setVisibility(View.VISIBLE);
			}
			if (useRangAnimation) {
				// Words appear one after another, starting with the first one
				ivWordRang.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordRang)));
				ivWordRang.setVisibility(View.VISIBLE);
			} else {
				if (showWords) {
					ivMiddle.setVisibility(View.VISIBLE);
					ivWordRang.setVisibility(View.VISIBLE);
					ivWordShe.setVisibility(View.VISIBLE);
					ivWordBei.setVisibility(View.VISIBLE);
					ivWordGuan.setVisibility(View.VISIBLE);
					ivWordLi.setVisibility(View.VISIBLE);
					ivWordBian.setVisibility(View.VISIBLE);
					ivWordDe.setVisibility(View.VISIBLE);
					ivWordGeng.setVisibility(View.VISIBLE);
					ivWordJian.setVisibility(View.VISIBLE);
					ivWordDan.setVisibility(View.VISIBLE);
					ivWordGanTanMark.setVisibility(View.VISIBLE);
				}

				gifSplash.setImageResource(R.drawable.bg_splash_default);
				// With the default play time of 1 this waits 1000 ms before MSG_NEXT_PAGE.
				handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, playTime * 1000);
			}
		}

		if (showCompany) {
			tvCompany.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// EasyPermissions handles the request result.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Continues the login after the activity started for request 10001 returns with RESULT_OK.
		if (loginPending) {
			checkLogin();
		}
	}

	/**
	 * Each word gets its own newly loaded Animation, so each one carries its own listener and its
	 * end event is reported separately.
	 */
	private Animation loadWordAnimation(Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Shows the next word when the animation of the current one ends.
	 */
	class WordAnimationListener implements Animation.AnimationListener {

		/**
		 * R.id of the word whose fade just finished; the switch compares it against the word view
		 * ids.
		 */
		private int wordId;

		public WordAnimationListener(int wordId) {
			this.wordId = wordId;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Each case reveals the next word in the order Rang, She, Bei, Guan, Li, Bian, De,
			// Geng, Jian, Dan, GanTanMark, and each new word ends with the next call. The
			// GanTanMark case ends the chain and calls checkLogin one second later.
			switch (wordId) {
				case R.id.ivWordRang:
					ivWordShe.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordShe)));
					ivWordShe.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordShe:
					ivWordBei.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordBei)));
					ivWordBei.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordBei:
					ivWordGuan.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordGuan)));
					ivWordGuan.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordGuan:
					ivWordLi.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordLi)));
					ivWordLi.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordLi:
					ivWordBian.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordBian)));
					ivWordBian.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordBian:
					ivWordDe.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordDe)));
					ivWordDe.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordDe:
					ivWordGeng.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordGeng)));
					ivWordGeng.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordGeng:
					ivWordJian.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordJian)));
					ivWordJian.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordJian:
					ivWordDan.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordDan)));
					ivWordDan.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordDan:
					ivWordGanTanMark.setAnimation(loadWordAnimation(new WordAnimationListener(R.id.ivWordGanTanMark)));
					ivWordGanTanMark.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordGanTanMark:
					// A new Handler created on the animation's thread, which is the main thread
					// here, rather than the field handler.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							checkLogin();
						}
					}, 1000);
					break;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Starts the app version check.
	 */
	private void startVersionCheck() {
		if (Build.VERSION.SDK_INT < 11) {
			versionCheckTask = new VersionCheckTask(this, new VersionCheckListener());
			versionCheckTask.execute();
		} else {
			// executeOnExecutor runs the check on the thread pool, so it does not queue behind
			// other AsyncTasks on the default serial executor.
			versionCheckTask = new VersionCheckTask(this, new VersionCheckListener());
			versionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Handles the result of the version check.
	 */
	class VersionCheckListener implements VersionCallback {
		@Override
		public void onResult(AppVersionVO versionInfo) {
			// Code 201 means an update dialog, forced when isForce is 1. Codes 101, 10007 and 403
			// continue to login. Any other code shows the server message and closes this screen.
			if (versionInfo.getCode() == 201) {
				if (versionInfo.getIsForce() == 1) {
					showForcedUpdate(versionInfo);
				} else {
					showOptionalUpdate(versionInfo);
				}
			} else if (versionInfo.getCode() == 101) {
				checkLogin();
			} else if (versionInfo.getCode() == 10007) {
				checkLogin();
			} else if (versionInfo.getCode() == 403) {
				checkLogin();
			} else {
				showToast(versionInfo.getMessage());
				finish();
			}
		}

		@Override
		public void onCancelled() {
		}

		/**
		 * Shows the dialog for an update that must be installed.
		 *
		 * @param versionInfo the version info
		 */
		private void showForcedUpdate(final AppVersionVO versionInfo) {
			// Forced variant: a single update button, handled by UpdateClickListener with forced
			// set to true.
			ViewUtil.showAlert(
					getActivityContext(),
					true,
					new UpdateClickListener(true, versionInfo),
					"\u7248\u672c\u66f4\u65b0",
					UpdateChecker.buildDescription(versionInfo),
					"\u73b0\u5728\u66f4\u65b0");
		}

		/**
		 * Shows the dialog for an optional update, unless this version was skipped before.
		 *
		 * @param versionInfo the version info
		 */
		private void showOptionalUpdate(final AppVersionVO versionInfo) {
			// Version code saved by SkipVersionListener, defaulting to 0. If 42 was skipped and 42
			// is offered again, the dialog is skipped; if 43 is offered, it is shown.
			int prevSkipVerCode = getPreferUtil().getInt("app_lastcheck_ver", 0);
			if (prevSkipVerCode == versionInfo.getVersionCode()) {
				checkLogin();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext(), R.style.DialogLightTheme);
			builder.setTitle("\u7248\u672c\u66f4\u65b0");
			builder.setMessage(UpdateChecker.buildDescription(versionInfo));

			// Positive starts the update, negative remembers this version as skipped, and neutral
			// just continues to login.
			builder.setPositiveButton("\u73b0\u5728\u66f4\u65b0", new UpdateClickListener(false, versionInfo));
			builder.setNegativeButton("\u4e0d\u518d\u63d0\u793a", new SkipVersionListener(versionInfo));
			builder.setNeutralButton("\u4e0b\u6b21\u518d\u8bf4", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					checkLogin();
				}
			});
			AlertDialog dialog = builder.create();
			// The user cannot dismiss the dialog without choosing a button, and each button
			// continues the flow.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Starts the download when the user chooses to update.
		 */
		class UpdateClickListener implements DialogInterface.OnClickListener {
			/**
			 * When true, cancelling or failing closes every activity through
			 * clearActivitiesFromStack. When false, these cases fall back to checkLogin.
			 */
			private boolean forced = false;
			private AppVersionVO versionInfo;

			public UpdateClickListener(boolean forced, AppVersionVO versionInfo) {
				this.forced = forced;
				this.versionInfo = versionInfo;
			}

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				// -1 is DialogInterface.BUTTON_POSITIVE; any other button goes to the else branch.
				if (i == -1) {
					UpdateChecker updateChecker = new UpdateChecker(
							FirstActivity.this,
							versionInfo.getDownloadUrl(),
							versionInfo.getSize(),
							versionInfo.getVersionName(),
							new UpdateChecker.UpdateListener() {
								@Override
								public void onInstallStart() {
									// Records the current date as the last check time just before
									// installing.
									getPreferUtil().saveString("app_lastcheck_time",
											DateUtil.getCurrentDate());
									if (forced) {
										SystemApplication.getInstance().clearActivitiesFromStack();
									}
									clearNotification();
								}

								@Override
								public void onDownloadStart() {
									if (forced) {
									}
								}

								@Override
								public void onError() {
									if (forced) {
										showToast("\u4e0b\u8f7d\u5f02\u5e38\uff0c\u672c\u6b21\u66f4\u65b0\u5931\u8d25\uff01");
										SystemApplication.getInstance().clearActivitiesFromStack();
									} else {
										showToast("\u4e0b\u8f7d\u5f02\u5e38\uff0c\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019...");
										checkLogin();
									}
								}

								@Override
								public void onCancel() {
									if (forced) {
										SystemApplication.getInstance().clearActivitiesFromStack();
									} else {
										showToast("\u672c\u6b21\u66f4\u65b0\u53d6\u6d88\uff0c\u8bf7\u7a0d\u5019...");
										checkLogin();
									}
								}
							});
				} else {
					// On a non-positive button only a forced update reacts here, by closing every
					// activity.
					if (forced) {
						SystemApplication.getInstance().clearActivitiesFromStack();
					}
				}
			}
		}

		/**
		 * Remembers the skipped version and continues.
		 */
		class SkipVersionListener implements DialogInterface.OnClickListener {
			AppVersionVO versionInfo;

			public SkipVersionListener(AppVersionVO versionInfo) {
				this.versionInfo = versionInfo;
			}

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Saved before dismissing, so showOptionalUpdate skips this version code on later
				// starts.
				getPreferUtil().saveInt("app_lastcheck_ver", versionInfo.getVersionCode());
				dialogInterface.dismiss();
				checkLogin();
			}
		}
	}

	/**
	 * Opens the login screen.
	 */
	private void goToLogin() {
		clearNotification();

		// Posts through the field handler after 500 ms. finish follows startActivity, so pressing
		// Back does not return to the splash.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(FirstActivity.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		}, 500);
	}

	/**
	 * Opens the main screen.
	 */
	private void goToMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// Starts the main screen at once, with no delay, and finishes this one.
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * Logs in with the saved account, or opens the login screen if there is none.
	 */
	private void checkLogin() {
		String account = getPreferUtil().getString("accName", "");
		String password = getPreferUtil().getString("accPassword", "");
		// A login needs both account and password; if either is blank, the login screen opens
		// instead.
		if (StringUtils.isBlank(account) || StringUtils.isBlank(password)) {
			goToLogin();
			return;
		}
		login(account, password);
	}

	private void login(String account, String password) {
		// Each call replaces the field, so onDestroy cancels only the most recent runner.
		loginTask = new LoginTaskRunner(this, new LoginResultListener());
		loginTask.login(account, password);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; any other result code is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10001) {
				loginPending = true;
			} else if (requestCode == 16061) {
				// Back from the app settings screen
				if (EasyPermissions.hasPermissions(this,
						new String[]{android.Manifest.permission.READ_PHONE_STATE,
								android.Manifest.permission.READ_EXTERNAL_STORAGE,
								android.Manifest.permission.ACCESS_FINE_LOCATION,
								android.Manifest.permission.CAMERA})) {
					// Re-running initData repeats the whole start decision, the agreement check
					// included.
					initData();
				} else {
					checkPermissionsAndStart();
				}
			}
		}
	}

	/**
	 * Handles the result of the automatic login.
	 */
	class LoginResultListener implements ResultCallback {
		@Override
		public void onResult(ResData resData) {
			// Only code 201 opens the main screen; any other code shows the message and opens the
			// login screen.
			if (resData.getCode() != 201) {
				showToast(resData.getMessage());
				goToLogin();
				return;
			}
			goToMain();
		}

		@Override
		public void onFinished() {
		}
	}

	/**
	 * Asks the user to accept the agreement.
	 *
	 * @param userId the id of the current user
	 */
	private void showAgreementDialog(String userId) {
		if (agreementDialog == null) {
			agreementDialog = new AgreementDialog(this);
		}
		// The listener is set again on each call, so it captures the userId of this call even when
		// the dialog is reused.
		agreementDialog.setClickListener(v -> onAgreementButton(userId, v));
		agreementDialog.show();
	}

	private void onAgreementButton(String userId, View v) {
		agreementDialog.dismiss();
		// btnOk saves "1" and continues; btnCanel saves "0" and closes this screen. Any other view
		// id only dismisses the dialog.
		if (v.getId() == R.id.btnOk) {
			saveAgreement("1", userId);
			checkPermissionsAndStart();
		} else if (v.getId() == R.id.btnCanel) {
			saveAgreement("0", userId);
			finish();
		}
	}

	private void saveAgreement(String agreeFlag, String userId) {
		if (agreementTask == null) {
			agreementTask = new AgreementTask();
		}
		agreementTask.setAgreeFlag(agreeFlag);
		agreementTask.setAccount(userId);
		if (agreementRequest == null) {
			agreementRequest = new GenericTaskRunner<>(agreementTask);
		}
		// The flow does not wait for this request: the caller moves on to permissions or finish
		// right after load returns.
		agreementRequest.load();
	}

	/**
	 * Bridges GenericTaskRunner and the agreement request: produce builds and sends the request,
	 * and consume hands the result to onAgreementResult.
	 */
	class AgreementTask implements GenericCallback<ResData> {

		String agreeFlag;
		String account;

		@Override
		public ResData produce() {
			return requestAgreement();
		}

		@Override
		public void consume(ResData res) {
			onAgreementResult(res);
		}

		@Override
		public void done() {

		}

		public void setAgreeFlag(String agreeFlag) {
			this.agreeFlag = agreeFlag;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public ResData requestAgreement() {
			// Both values are strings, so MessageFormat inserts them unchanged: user id 7 with
			// flag "1" gives a path ending in "/agreement/7/1".
			String url = MessageFormat.format("http://api.example/mw/users/agreement/{0}/{1}", account, agreeFlag);
			return HttpHelper.patchSigned(FirstActivity.this, url);
		}

		public void onAgreementResult(ResData data) {

		}
	}

	@Override
	protected void onDestroy() {
		// The version task is cancelled only while it is RUNNING.
		if (versionCheckTask != null && versionCheckTask.getStatus() == AsyncTask.Status.RUNNING) {
			versionCheckTask.cancel(true);
		}

		if (loginTask != null) {
			loginTask.cancelAll();
		}

		// Dismissed here so the dialog window is not leaked when the activity is destroyed.
		if (agreementDialog != null && agreementDialog.isShowing()) {
			agreementDialog.dismiss();
			agreementDialog = null;
		}

		if (agreementRequest != null && !agreementRequest.isIdle()) {
			agreementRequest.cancelAll();
		}

		if (handler != null) {
			// A null token removes every pending message and runnable on this handler, so neither
			// MSG_NEXT_PAGE nor the delayed login screen fires after destroy.
			handler.removeCallbacksAndMessages(null);
		}

		Glide.get(getApplicationContext()).clearMemory();
		super.onDestroy();
	}

	/**
	 * Schedules the next page once the splash image has loaded, after one GIF loop or the play time.
	 */
	class SplashLoadListener implements RequestListener {

		/**
		 * Seconds to wait when the loaded image is not a GIF.
		 */
		private long playTime;

		@Override
		public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
			// The raw RequestListener passes Object; the request uses asDrawable, so the resource
			// is cast to Drawable.
			return onGifReady((Drawable) resource, model, target, dataSource, isFirstResource);
		}

		public SplashLoadListener(long playTime) {
			this.playTime = playTime;
		}

		public boolean onGifReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
			// A GIF plays once, and the next page waits for the sum of its frame delays. For
			// example, 20 frames of 50 ms give 1000 ms.
			if (resource != null && resource instanceof GifDrawable) {
				GifDrawable gifDrawable = (GifDrawable) resource;
				gifDrawable.setLoopCount(1);
				// Scheduling only on the first resource sends MSG_NEXT_PAGE at most once from this
				// branch.
				if (isFirstResource) {
					int delayTotal = 0;
					ByteBuffer buffer = gifDrawable.getBuffer();
					// A separate StandardGifDecoder parses the same buffer, used here only to read
					// each frame's delay.
					GifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(getApplicationContext()).getBitmapPool()),
							new GifHeaderParser().setData(buffer).parseHeader(), buffer);
					for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
						delayTotal += decoder.getDelay(i);
					}
					handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, delayTotal);
				}
			} else {
				// For images that are not GIFs, play time 5 gives 5000 ms, and a play time of 0 or
				// less falls back to 1000 ms.
				handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, playTime > 0 ? playTime * 1000 : 1000);
			}
			// Returning false lets Glide put the drawable into the target as usual.
			return false;
		}

		@Override
		public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
			// A failed load moves on at once, so the splash never stalls waiting for the image.
			handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 0);
			return false;
		}
	}

	/**
	 * Requests the required permissions on Android 6.0 and later, then shows the splash screen.
	 */
	private void checkPermissionsAndStart() {
		// Above API 22 permissions are granted at runtime; older versions grant them at install
		// time, so the splash starts directly.
		if (Build.VERSION.SDK_INT > 22) {
			if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
				showSplash();
			} else {
				// Uses request code 0; the result comes back through onRequestPermissionsResult.
				EasyPermissions.requestPermissions(this, getString(R.string.permisson_msg_all), 0, requiredPermissions);
			}
		} else {
			showSplash();
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		// This can fire when only some permissions were granted, so the whole set is checked
		// again. When all are held, initData restarts the start decision; otherwise the request is
		// repeated.
		if (EasyPermissions.hasPermissions(getActivityContext(), requiredPermissions)) {
			initData();
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.permisson_msg_all), 0, requiredPermissions);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// If any denial is permanent, the app settings dialog is shown and this screen closes. A
		// partial denial is left to onPermissionsGranted.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).build().show();
			finish();
		} else if (perms.size() == requiredPermissions.length) {
			// Nothing was granted, so onPermissionsGranted did not ask again.
			checkPermissionsAndStart();
		}
	}
}
