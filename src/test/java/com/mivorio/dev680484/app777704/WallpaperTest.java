/*
 * Tests setting a photo as wallpaper from the grid's long-press menu and from the detail menu. The
 * flow copies the asset into a "Black Wallpaper" folder under the public Pictures directory and
 * registers the copy in the media store. It then offers the resulting content URI through an
 * ATTACH_DATA chooser. Without storage permission it first requests it, after a rationale dialog
 * when one is due, and carries on once granted. When no chooser can start, it sets the wallpaper
 * directly or starts a system picker if one is installed.
 */
package com.mivorio.dev680484.app777704;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The media store as an app with legacy storage sees it: a row per file path. Robolectric's
     * own media store refuses the file path column that such apps write.
     */
    static final class LegacyMediaStore extends ContentProvider {
        /**
         * Registered file paths in insertion order; a path's row id is its index plus one.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns come from the caller's projection, so one projected column is
            // expected; the only row, if any, holds the id.
            MatrixCursor rows = new MatrixCursor(projection);
            // args[0] is taken as the file path being looked up, so a selection argument must be
            // passed; an unknown path yields an empty cursor.
            if (paths.contains(args[0])) {
                rows.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Ids are 1-based: the first insert returns id 1, matching query's indexOf of 0 plus
            // one.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit builds a new test instance for each test, so each test starts with an empty path list.
     */
    private final LegacyMediaStore mediaStore = new LegacyMediaStore();

    @Before
    public void useLegacyMediaStore() {
        // Registered before each test so that the app's calls to MediaStore.AUTHORITY reach this
        // provider rather than Robolectric's.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Black Wallpaper/" + name);
    }

    /** Checks that the copy holds the asset and that the ATTACH_DATA chooser offers it. */
    private void assertOffered(Activity screen, String copyName, String asset) throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data must be the media store row for this copy; for example, the first copy
        // inserted has path index 0 and so id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mediaStore.paths.indexOf(copy(copyName).getAbsolutePath()) + 1), attach.getData());
        assertArrayEquals(FileAssetProviderTest.read(screen.getAssets().open("Gallery143685/gallery_0/" + asset)),
                FileAssetProviderTest.read(new FileInputStream(copy(copyName))));
    }

    /** Checks that the screen asked for storage, then grants it and checks that the photo is offered. */
    private void assertRequestedThenGranted(Activity screen, String asset) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // 2 is the request code this flow uses for its storage request.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Requesting permissions starts the system permission activity; consuming that intent here
        // lets the next getNextStartedActivity return the chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());

        grantStorage();
        // Storage is granted in the shadow before the callback, so the resumed copy runs with the
        // permission held.
        screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(screen, "wallpaper.jpg", asset);
    }

    private static void longPressItem(Gallery143685 index, int position, int item) {
        android.support.v7.widget.RecyclerView grid = index.findViewById(R.id.recycler);
        AppSteps.longPress(grid.findViewHolderForAdapterPosition(position).itemView, item);
    }

    @Test
    public void detailCopiesThePhotoUnderANewNameAndOffersItToSetAs() throws Exception {
        grantStorage();
        Gallery143685_Content detail = PhotoDetailTest.openDetail(2);
        assertTrue(shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper));
        assertOffered(detail, "wallpaper.jpg", "blue.jpg");
        // wallpaper.jpg already exists after the first copy, so the second request must write
        // under the next free name, wallpaper1.jpg, rather than overwrite it.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper));
        assertOffered(detail, "wallpaper1.jpg", "blue.jpg");
    }

    @Test
    public void indexLongPressCopiesThePhotoAndOffersItToSetAs() throws Exception {
        grantStorage();
        Gallery143685 index = AppSteps.openIndex();
        longPressItem(index, 3, 0);
        assertOffered(index, "wallpaper.jpg", "amber.jpg");
    }

    @Test
    public void indexAsksForStorageWithItsReasonAndAGrantCarriesOn() throws Exception {
        Gallery143685 index = AppSteps.openIndex();
        // With a rationale due, the screen shows its reason dialog first; the request only follows
        // the positive button and an idle of the main looper.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        longPressItem(index, 1, 0);
        android.support.v7.app.AlertDialog reason = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertRequestedThenGranted(index, "green.jpg");
    }

    @Test
    public void detailAsksForStorageAndAGrantCarriesOn() throws Exception {
        Gallery143685_Content detail = PhotoDetailTest.openDetail(0);
        assertTrue(shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper));
        assertRequestedThenGranted(detail, "red.jpg");
    }

    @Test
    public void withoutAChooserThePhotoIsSetDirectlyAndTheChangeToastedOnce() throws Exception {
        grantStorage();
        Gallery143685_Content detail = PhotoDetailTest.openDetail(1);
        // With activity checking on, starting an intent that nothing resolves throws, which sends
        // the screen down its no-chooser path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper));
        WallpaperManager wallpapers = WallpaperManager.getInstance(detail);
        // The photo at position 1 is 240 px wide, so this width shows that photo became the system
        // wallpaper.
        assertEquals(240, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // The change is broadcast twice, yet only one toast may result.
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAChooserTheSystemWallpaperPickerIsPromptedWhereThereIsOne() throws Exception {
        grantStorage();
        Gallery143685 index = AppSteps.openIndex();
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Pick");
        shadowOf(index.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit startActivity adds the DEFAULT category, so the filter needs it for
        // ACTION_SET_WALLPAPER to resolve to the fake picker.
        shadowOf(index.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        longPressItem(index, 0, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
        // With a picker present, the screen starts it instead of setting the wallpaper itself, so
        // no system bitmap is stored.
        assertNull(shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
