package com.calratro.iot.producter.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.main.fragment.AnalysisFragment;
import com.calratro.iot.producter.ui.main.fragment.HomeFragment;
import com.calratro.iot.producter.ui.main.fragment.MineFragment;

/**
 * 主页: hosts the tab fragments, one shown at a time.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	protected void initView() {
		super.initView();
		RadioGroup rgTabs = findViewById(R.id.rgTabs);
		rgTabs.setOnCheckedChangeListener(this);
		rgTabs.check(R.id.rbHome);
	}

	/**
	 * Shows the tab's fragment, made the first time its tab is chosen, and hides the others.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (Fragment fragment : manager.getFragments()) {
			transaction.hide(fragment);
		}
		String tag = String.valueOf(checkedId);
		Fragment tab = manager.findFragmentByTag(tag);
		if (tab == null) {
			tab = createTab(checkedId);
			transaction.add(R.id.flContent, tab, tag);
		} else {
			transaction.show(tab);
		}
		transaction.commitNow();
		if (tab instanceof HomeFragment) {
			// The home tab keeps the model templates fresh while it is shown.
			((HomeFragment) tab).isAlive();
		}
		setToolbarTitle(((RadioButton) group.findViewById(checkedId)).getText().toString());
	}

	private Fragment createTab(int tabId) {
		if (tabId == R.id.rbHome) {
			return HomeFragment.newInstance(null);
		}
		if (tabId == R.id.rbMine) {
			return MineFragment.newInstance(null);
		}
		return AnalysisFragment.newInstance(null);
	}
}
