package com.calratro.iot.producter.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.main.fragment.AnalysisFragment;
import com.calratro.iot.producter.ui.main.fragment.ConstructionFragment;
import com.calratro.iot.producter.ui.main.fragment.HomeFragment;
import com.calratro.iot.producter.ui.main.fragment.MineFragment;
import com.calratro.iot.producter.ui.main.fragment.ProjectFragment;

/**
 * 主页: hosts the tab fragments, one shown at a time.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** The tab shown now. */
	private Fragment currentTab;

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
		// The listener is set first, so this check already shows the home tab at start.
		rgTabs.check(R.id.rbHome);
	}

	/**
	 * Shows the tab's fragment, made the first time its tab is chosen, and hides the others.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Every fragment the manager holds is hidden, whichever tab it belongs to.
		for (Fragment fragment : manager.getFragments()) {
			transaction.hide(fragment);
		}
		// The radio button's id is the tag. Each tab is made once and found again on later visits.
		String tag = String.valueOf(checkedId);
		Fragment tab = manager.findFragmentByTag(tag);
		if (tab == null) {
			tab = createTab(checkedId);
			transaction.add(R.id.flContent, tab, tag);
		} else {
			transaction.show(tab);
		}
		// commitNow applies the change at once, before the menu and the home reload below run.
		transaction.commitNow();
		currentTab = tab;
		// The add action belongs to the project tabs.
		invalidateOptionsMenu();
		if (tab instanceof HomeFragment) {
			// The home tab keeps the model templates fresh while it is shown.
			((HomeFragment) tab).loadDeviceModels();
		}
		setToolbarTitle(((RadioButton) group.findViewById(checkedId)).getText().toString());
	}

	@Override
	protected int getMenuResId() {
		return R.menu.menu_main;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The add action shows only while a construction or project tab is current.
		menu.findItem(R.id.action_add_project).setVisible(
				currentTab instanceof ConstructionFragment || currentTab instanceof ProjectFragment);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The add action opens a new project through the hook of the project tab shown.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add_project) {
			if (currentTab instanceof ConstructionFragment) {
				((ConstructionFragment) currentTab).startNewProject();
			} else if (currentTab instanceof ProjectFragment) {
				((ProjectFragment) currentTab).startNewProject();
			}
			// The click is consumed even when no project tab is current.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Any id not listed here falls to the analysis tab.
	 */
	private Fragment createTab(int tabId) {
		if (tabId == R.id.rbHome) {
			return HomeFragment.newInstance(null);
		}
		if (tabId == R.id.rbConstruction) {
			return new ConstructionFragment();
		}
		if (tabId == R.id.rbProject) {
			return new ProjectFragment();
		}
		if (tabId == R.id.rbMine) {
			return MineFragment.newInstance(null);
		}
		return AnalysisFragment.newInstance(null);
	}
}
