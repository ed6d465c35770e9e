/*
 * Robolectric tests of the launcher dashboard: that it shows its title and screen list and opens
 * the tapped screen, and that its share menu item sends a chooser around a plain-text share.
 */
package com.mivorio.dev680484.app777704;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void startListsModulesAndOpensTheTappedOne() throws Exception {
        AppCompatActivity dashboard = (AppCompatActivity) AppSteps.startFromLauncher();
        RecyclerView list = dashboard.findViewById(R.id.recycler);
        // The title and every row label are gathered into one text, printed and compared whole, so
        // a mismatch shows all of it.
        StringBuilder shown = new StringBuilder("Title: " + dashboard.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.append("\nEntry ").append(i).append(": ")
                    .append(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText());
        }
        System.out.println(shown);
        assertEquals("Title: Photo Gallery\nEntry 0: Photos", shown.toString());

        // Row 0 starts Gallery143685, the app's single listed screen.
        Intent started = AppSteps.tap(dashboard, 0);
        assertEquals(Gallery143685.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuSharesTheApp() throws Exception {
        AppCompatActivity dashboard = (AppCompatActivity) AppSteps.startFromLauncher();
        // clickMenuItem returns true only when the activity handles the item.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text embeds the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }
}
