/*
 * Drives the photo detail screen through Robolectric, where a pager shows one page per photo. The
 * tests cover opening at a given position with its title and caption, Glide's decode, a captions
 * toggle that reaches every page the pager holds and survives recreation, and sharing from the
 * menu or the page's long-press menu. The helpers reach into the pager adapter for a position's
 * page view, so they only work for pages the adapter currently holds.
 */
package com.mivorio.dev680484.app777704;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    static Gallery143685_Content openDetail(int position) throws Exception {
        return (Gallery143685_Content) AppSteps.start(AppSteps.openDetailIntent(position));
    }

    static View page(Gallery143685_Content detail, int position) {
        // Looks up the adapter's stored reference for the position, dereferences it to the page,
        // and takes that page's root view.
        return detail.pagerAdapter.pageReferences.get(position).get().getView();
    }

    /**
     * Captions count as shown only when the container is VISIBLE; INVISIBLE and GONE both read as
     * hidden.
     */
    static boolean captionsShown(Gallery143685_Content detail, int position) {
        return page(detail, position).findViewById(R.id.captions).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitleAndCaption() throws Exception {
        Gallery143685_Content detail = openDetail(2);
        assertEquals(2, detail.pager.getCurrentItem());
        View page = page(detail, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Solid blue, 256 × 256", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(captionsShown(detail, 2));

        assertEquals("Photos", detail.getSupportActionBar().getTitle());
        // The up button arrives as the home menu item, and clicking it must finish the activity.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void glideLoadsThePhotoInTheConfiguredDecodeFormat() throws Exception {
        Gallery143685_Content detail = openDetail(0);
        final ImageView photo = page(detail, 0).findViewById(R.id.photo);
        // Glide loads the photo asynchronously, so the test waits until the view has a drawable
        // before reading the bitmap.
        AppSteps.idleUntil(() -> photo.getDrawable() != null);
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        // Position 0 is the 320 × 240 photo, so a width of 320 shows the full-size decode, made in
        // the ARGB_8888 format.
        assertEquals(320, bitmap.getWidth());
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRestore() throws Exception {
        // The controller is kept so that the same activity can be recreated later, as on a
        // configuration change.
        ActivityController<?> controller = AppSteps.controllerFor(AppSteps.openDetailIntent(1)).setup();
        Gallery143685_Content detail = (Gallery143685_Content) controller.get();
        assertTrue(shadowOf(detail).clickMenuItem(R.id.captions));
        // Opened at position 1, the pager holds pages 0, 1 and 2, and a single toggle must hide
        // captions on all three, not just the current page.
        for (int i = 0; i <= 2; i++) {
            assertEquals(false, captionsShown(detail, i));
        }

        // Recreation must restore both the current position and the hidden caption state; a second
        // toggle then shows captions again.
        detail = (Gallery143685_Content) controller.recreate().get();
        assertEquals(1, detail.pager.getCurrentItem());
        for (int i = 0; i <= 2; i++) {
            assertEquals(false, captionsShown(detail, i));
        }
        assertTrue(shadowOf(detail).clickMenuItem(R.id.captions));
        assertTrue(captionsShown(detail, 1));
    }

    static void assertSharesAsset(Intent chooser, String asset) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; its EXTRA_STREAM URI must use the
        // app's provider authority and read back the asset's exact bytes.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app777704.provider", stream.getAuthority());
        assertArrayEquals(FileAssetProviderTest.read(RuntimeEnvironment.getApplication().getAssets().open(asset)),
                FileAssetProviderTest.read(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)));
    }

    @Test
    public void sharesACopyOfThePhotoFromTheMenuAndTheLongPressMenu() throws Exception {
        Gallery143685_Content detail = openDetail(3);
        assertTrue(shadowOf(detail).clickMenuItem(R.id.share));
        assertSharesAsset(shadowOf(detail).getNextStartedActivity(), "Gallery143685/gallery_0/amber.jpg");

        AppSteps.longPress(page(detail, 3), 1);
        assertSharesAsset(shadowOf(detail).getNextStartedActivity(), "Gallery143685/gallery_0/amber.jpg");
    }

    @Test
    public void menuShareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        Gallery143685_Content detail = openDetail(0);
        File files = detail.getFilesDir();
        // Deleting the files directory (which only succeeds while it is empty) and putting a plain
        // file at that path means nothing can be written under getFilesDir(), so the share's copy
        // fails and no chooser may start.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(detail).clickMenuItem(R.id.share));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
