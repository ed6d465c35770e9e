package com.mivorio.dev680484.app777704;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen through the hook its subclass overrides, sets
 * up ads, and gives the action bar its title and Up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Whether a screen asks for a rating in the given mode; "none" never does.
     */
    public static class RateDialogState {

        public boolean shouldShow(Activity activity, String mode) {
            // Any other mode, null included, counts as asking.
            return !"none".equals(mode);
        }
    }

    /**
     * Whether a screen is checked against the given mode; "none" is never checked.
     */
    public static class ModeChecker {

        public boolean check(Activity activity, String mode) {
            return !"none".equals(mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A detail screen's style is applied before it is laid out, so its views inflate with the
        // overridden theme.
        if (isDetailActivity()) {
            // With force set to true, the override replaces attributes that the activity's own
            // theme already set.
            getTheme().applyStyle(getDetailOverridesStyle(), true);
            setContentLayout();
        } else {
            inflateLayout();
        }
        // Ads are set up only after either layout path has run.
        setupAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        refreshAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen rather than starting a parent, so the user returns to whichever
        // screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            // Up appears only on detail screens, since every other screen counts as top level.
            actionBar.setDisplayHomeAsUpEnabled(!isTopLevelActivity());
        }
    }

    protected boolean isTopLevelActivity() {
        return !isDetailActivity();
    }

    protected boolean shouldShowRateDialog() {
        return false;
    }

    protected boolean checkMode() {
        return false;
    }

    protected String getActivityTitle() {
        return getTitle().toString();
    }

    protected String getPageName() {
        return getActivityTitle();
    }

    protected String getActivityType() {
        return getClass().getSimpleName();
    }

    public String[] getActivityClasses() {
        // Entries are class names relative to the package. IndexHelper and the list prepend the
        // package name.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getDetailOverridesStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Lays out a screen that is not a detail screen.
     */
    protected void inflateLayout() {
    }

    /**
     * Lays out a detail screen, after its detail style is applied.
     */
    protected void setContentLayout() {
    }

    public void setupAds() {
    }

    public void refreshAds() {
    }
}
