/*
 * Robolectric tests of the app's smaller controls: screen launching, the interstitial's callback
 * rules, the paused-audio broadcast, the tablet list's columns, adapter release on destroy, the
 * photo view's aspect-ratio measuring, and the checkbox preference's title wrapping. Most tests
 * start the dashboard through AppSteps, as a user would from the launcher.
 */
package com.mivorio.dev680484.app777704;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Test
    public void launchRunsOnceAndAtOnceWhenNoInterstitialShows() throws Exception {
        Activity dashboard = AppSteps.startFromLauncher();
        Intent photos = new Intent(dashboard, Gallery143685.class);
        ActivityLauncher.launch(dashboard, photos);
        // With no interstitial ready the launch starts the intent at once, and the second read,
        // finding nothing, proves it started only once.
        assertSame(photos, shadowOf(dashboard).getNextStartedActivity());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** An interstitial whose state the test sets, as an ad network would. */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * Starts as LOADING so show defers the action; the test switches it to IDLE later.
         */
        int state = InterstitialState.LOADING;

        @Override protected int getState() { return state; }
        @Override protected boolean showAd(Activity context) { return true; }
        @Override protected void loadAd() { }
        @Override protected boolean isAvailable(Context applicationContext) { return true; }
        @Override protected boolean canShow(Activity context) { return true; }
        @Override protected boolean isLoaded() { return false; }
    }

    @Test
    public void interstitialRunsTheActionOnceWhenClosedOrAtOnceWhenIdle() throws Exception {
        ScriptedInterstitial interstitial = new ScriptedInterstitial();
        int[] runs = {0};
        Activity dashboard = AppSteps.startFromLauncher();
        // While loading, show returns true and holds the action until the ad closes.
        assertTrue(interstitial.show(dashboard, () -> runs[0]++));
        assertEquals(0, runs[0]);
        interstitial.onAdClosed();
        // A second close must not run the action again: the count stays at 1.
        interstitial.onAdClosed();
        assertEquals(1, runs[0]);

        // In the IDLE state show returns false and runs the action at once, taking the count to 2.
        interstitial.state = InterstitialState.IDLE;
        assertFalse(interstitial.show(dashboard, () -> runs[0]++));
        assertEquals(2, runs[0]);
    }

    @Test
    public void pausedAudioIsTakenOnlyWhileOneIsPending() {
        // The playing audio is an item read from an empty parcel.
        AudioItem playing = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Intent paused = new Intent("").putExtra("", AudioPlaybackInfo.PlaybackState.Paused.name());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());

        InterstitialHelperBase.currentAudioItem = playing;
        InterstitialHelperBase.pendingAudio = false;
        // Without the pending flag, the paused broadcast leaves the current item alone.
        broadcasts.sendBroadcastSync(paused);
        assertSame(playing, InterstitialHelperBase.currentAudioItem);

        // With the flag set, the same broadcast clears the flag and drops the current item.
        InterstitialHelperBase.pendingAudio = true;
        broadcasts.sendBroadcastSync(paused);
        assertEquals(false, InterstitialHelperBase.pendingAudio);
        assertNull(InterstitialHelperBase.currentAudioItem);
    }

    /**
     * The qualifiers give an xlarge screen, 1280 dp wide in landscape and 800 dp on its shorter
     * side.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletListTakesTheColumnsNearestAnUprightScreensWidth() throws Exception {
        Activity dashboard = AppSteps.startFromLauncher();
        RecyclerView list = dashboard.findViewById(R.id.recycler);
        // 1280 px wide, 800 upright: 2 columns of 640 come nearest 800
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Detaching the list and adding it back to the same parent must keep the two columns.
        ViewGroup screen = (ViewGroup) list.getParent();
        screen.removeView(list);
        screen.addView(list, 0);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void listDropsItsAdapterWhenDetached() throws Exception {
        // setup runs the dashboard through create, start and resume.
        ActivityController<? extends Activity> controller = AppSteps.controllerFor(AppSteps.launcherIntent()).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        // The dashboard lists one screen.
        assertEquals(1, list.getAdapter().getItemCount());
        // Once destroyed, the list must have released its adapter.
        controller.pause().stop().destroy();
        assertNull(list.getAdapter());
    }

    /**
     * Measures an AspectRatioImageView holding a 200 by 100 image, a 2:1 ratio, inside a 400 by
     * 400 layout whose id is captions, so parentId can refer to it.
     */
    private static View measured(AttributeSet attrs, int widthSpec, int heightSpec) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        LinearLayout ancestor = new LinearLayout(activity);
        ancestor.setId(R.id.captions);
        ancestor.addView(view);
        activity.setContentView(ancestor, new ViewGroup.LayoutParams(400, 400));
        view.measure(widthSpec, heightSpec);
        return view;
    }

    @Test
    public void photoViewTakesTheImagesAspectRatio() {
        int at400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST);
        // Both sides adjustable within 400: the width fills 400 and the height follows the ratio
        // at 200.
        View both = measured(Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "height|width").build(), at400, at400);
        assertEquals(400, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());

        // Only height adjusts: an exact 300 width gives 300 / 2 = 150.
        View heightOnly = measured(Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "height").build(),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), at400);
        assertEquals(150, heightOnly.getMeasuredHeight());

        // An unspecified height, as in a scrolling list, still yields 300 by 150.
        View inScrollingList = measured(Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "height|width").build(),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, inScrollingList.getMeasuredWidth());
        assertEquals(150, inScrollingList.getMeasuredHeight());

        // A widthRatio of 0.5 of the captions ancestor's 400 caps the width at 200, so the height
        // is 100.
        View capped = measured(Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "height|width")
                .addAttribute(R.attr.parentId, "@id/captions").addAttribute(R.attr.widthRatio, "0.5").build(), at400, at400);
        assertEquals(200, capped.getMeasuredWidth());
        assertEquals(100, capped.getMeasuredHeight());
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        // Uses the support preference theme overlay for inflating the row.
        Context themed = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.preference.R.style.PreferenceThemeOverlay);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(themed);
        View row = LayoutInflater.from(themed).inflate(preference.getLayoutResource(), new FrameLayout(themed), false);
        TextView title = row.findViewById(android.R.id.title);
        // The inflated row's title starts at one line; binding lifts the limit.
        assertEquals(1, title.getMaxLines());
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }
}
