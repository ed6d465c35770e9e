/*
 * An abstract base activity for dashboard screens, where subclasses decide through hideActionBar
 * and showContentAd whether the action bar is hidden and whether a content ad is loaded into
 * contentAdLayout. With the bar shown, onCreate finds this class's position in getActivityClasses.
 * The menu appends a share item to dashboard_options_menu; share starts
 * AdsState.createShareIntent, and other items go to AppConfig.handleMenuItem before the
 * superclass.
 */
package com.mivorio.dev680484.app777704;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

	private ImageView backgroundImage;
	/**
	 * -1 means no match, or not yet computed; onCreate only searches while it is -1, and never
	 * when the action bar is hidden.
	 */
	int selectedIndex = -1;

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.hideActionBar()) {
			ActionBar actionBar = this.getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} else if (this.selectedIndex == -1) {
			String[] shortNames = this.getActivityClasses();
			String className = this.getClass().getName();
			String fullPrefix = this.getPackageName() + '.';
			int count = shortNames.length;

			int index = 0;
			while (index < count) {
				// Entries are class names relative to the package, so package a.b with entry Home
				// matches class a.b.Home.
				if (className.equals(fullPrefix + shortNames[index])) {
					break;
				}

				++index;
			}

			// The loop ends with index equal to count when nothing matches.
			if (index >= count) {
				index = -1;
			}

			this.selectedIndex = index;
		}

		if (this.showContentAd()) {
			LinearLayout layout = this.findViewById(R.id.contentAdLayout);
			AdManager.loadContentAd(this, layout);
		}

		AdManager.initialize();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = this.getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// The share item is added in code after inflation and handled separately in
		// onOptionsItemSelected.
		MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	protected abstract boolean hideActionBar();

	public void onDestroy() {
		super.onDestroy();
		if (this.backgroundImage != null) {
			this.backgroundImage.setImageDrawable(null);
			this.backgroundImage.setBackgroundDrawable(null);
			this.backgroundImage = null;
		}

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.share) {
			return AppConfig.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
		} else {
			startActivity(AdsState.createShareIntent(this));
			return true;
		}
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	protected abstract boolean showContentAd();
}
