package com.mivorio.dev680484.app777704;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The app's screens, reached the way a user reaches them from the launcher. */
final class AppSteps {

    private AppSteps() {
    }

    /** The intent that starts the app: the activity that the manifest names for the launcher. */
    static Intent launcherIntent() {
        // Resolved from the manifest, so the tests follow whichever activity it marks as the
        // launcher.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    static Activity startFromLauncher() throws ClassNotFoundException {
        return start(launcherIntent());
    }

    /** Starts the screen that the intent names, as the system would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // setup runs create, start, postCreate, resume and visible in the order the system does.
        return controllerFor(intent).setup().get();
    }

    static ActivityController<? extends Activity> controllerFor(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name, so a component not on the test classpath throws
        // ClassNotFoundException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent);
    }

    /** Taps the row at the position in the screen's list and returns the intent it started. */
    static Intent tap(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which fails
        // here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // This is null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Gallery143685 openIndex() throws ClassNotFoundException {
        // Row 0 of the dashboard must be the gallery, or the cast fails.
        return (Gallery143685) start(tap(startFromLauncher(), 0));
    }

    static Intent openDetailIntent(int position) throws ClassNotFoundException {
        return tap(openIndex(), position);
    }

    /**
     * Long-presses the view and picks the item at that place in the context menu it opens.
     * @return How many items the menu offered.
     */
    static int longPress(View view, int item) {
        assertTrue(view.performLongClick());
        // The context menu opens as a dialog, so the latest dialog holds its items.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(item);
        return items.getCount();
    }

    /** Runs the main looper until the condition holds, for work that other threads finish. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds. The condition is checked before every sleep, so work already
        // done returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            // Idling runs the main-thread callbacks that background work has posted, such as
            // onPostExecute.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
