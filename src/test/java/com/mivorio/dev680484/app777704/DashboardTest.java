package com.mivorio.dev680484.app777704;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Starts the activity that the manifest names for the launcher intent. */
    static AppCompatActivity startFromLauncher() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        return (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void startListsModulesAndOpensTheTappedOne() throws Exception {
        AppCompatActivity dashboard = startFromLauncher();
        RecyclerView list = dashboard.findViewById(R.id.recycler);
        StringBuilder shown = new StringBuilder("Title: " + dashboard.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.append("\nEntry ").append(i).append(": ")
                    .append(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText());
        }
        System.out.println(shown);
        assertEquals("Title: Photo Gallery\nEntry 0: Photos", shown.toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery143685.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuSharesTheApp() throws Exception {
        AppCompatActivity dashboard = startFromLauncher();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }
}
