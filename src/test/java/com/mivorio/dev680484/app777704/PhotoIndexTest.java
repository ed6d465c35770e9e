/*
 * Exercises the photo grid screen. The tests cover its column count and item spacing, and that
 * every thumbnail is decoded from the assets. They also cover the image task, which sets a late
 * image only on a view still tagged with its path and caches it. The last tests check the tap
 * intent into the detail screen and sharing through the asset provider from a long press.
 */
package com.mivorio.dev680484.app777704;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryPhotoDecodedFromTheAssets() throws Exception {
        Gallery143685 index = AppSteps.openIndex();
        assertEquals(0, index.photoIndex);
        final RecyclerView grid = index.findViewById(R.id.recycler);
        // 320 px wide: min(320, 470) / 3 = 106 px gives 3 columns and a part, so 4 of 80 px
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Rect spacing = new Rect();
        // Offsets are measured for the first child with no RecyclerView.State; 2 px on each side
        // gives a 4 px gap between neighbouring thumbnails.
        grid.getItemDecorationAt(0).getItemOffsets(spacing, grid.getChildAt(0), grid, null);
        assertEquals(new Rect(2, 2, 2, 2), spacing);

        final int count = grid.getAdapter().getItemCount();
        assertEquals(4, count);
        // Thumbnails load in the background, so the check waits until every holder's thumbnail has
        // a drawable before reading sizes.
        AppSteps.idleUntil(() -> {
            for (int i = 0; i < count; i++) {
                if (thumbnail(grid, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // Expected width and height by position: red 320×240, green 240×320, blue 256×256, amber
        // 400×225. Bitmaps keep their native size even though every cell is 80 px wide.
        int[][] sizes = {{320, 240}, {240, 320}, {256, 256}, {400, 225}};
        for (int i = 0; i < count; i++) {
            BitmapDrawable image = (BitmapDrawable) thumbnail(grid, i).getDrawable();
            assertEquals(sizes[i][0], image.getBitmap().getWidth());
            assertEquals(sizes[i][1], image.getBitmap().getHeight());
            assertEquals(80, thumbnail(grid, i).getLayoutParams().width);
        }
    }

    @Test
    public void lateImageIsSetOnlyWhileTheViewWaitsForItAndIsThenCached() throws Exception {
        Gallery143685 index = AppSteps.openIndex();
        String path = "Gallery143685/gallery_0/green.jpg";
        ImageView waiting = new ImageView(index);
        // The tag marks which path a view currently wants; a view rebound to another photo carries
        // that newer path instead.
        waiting.setTag(path);
        ImageView rebound = new ImageView(index);
        rebound.setTag("Gallery143685/gallery_0/amber.jpg");
        final ImageLoadTask waitingTask = new ImageLoadTask(waiting, path);
        final ImageLoadTask reboundTask = new ImageLoadTask(rebound, path);
        waitingTask.execute();
        reboundTask.execute();
        AppSteps.idleUntil(() -> waitingTask.getStatus() == AsyncTask.Status.FINISHED
                && reboundTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(240, ((BitmapDrawable) waiting.getDrawable()).getBitmap().getWidth());
        // Both tasks loaded green, but the rebound view's tag names amber, so the late image must
        // not be set on it.
        assertNull(rebound.getDrawable());

        ImageLoadTask unneeded = new ImageLoadTask(new ImageView(index), path);
        // The finished load left the bitmap in the cache, so getCachedImage returns it at once and
        // the passed task is never executed, staying PENDING.
        assertEquals(240, ImageCache.from(index).getCachedImage(path, unneeded).getBitmap().getWidth());
        assertEquals(AsyncTask.Status.PENDING, unneeded.getStatus());
    }

    @Test
    public void tapOpensTheDetailAtThatPhoto() throws Exception {
        Intent detail = AppSteps.openDetailIntent(2);
        assertEquals(Gallery143685_Content.class.getName(), detail.getComponent().getClassName());
        // The tapped position travels as the "index_position" int extra; the default of -1 would
        // show it was missing.
        assertEquals(2, detail.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery143685 index = AppSteps.openIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Item 1 of the long-press menu shares, while item 0 sets the wallpaper, as WallpaperTest
        // uses it.
        assertEquals(2, AppSteps.longPress(grid.findViewHolderForAdapterPosition(1).itemView, 1));

        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the provider's content URI with the asset path appended, the same
        // form that FileAssetProviderTest reads.
        assertEquals(Uri.parse("content://com.mivorio.dev680484.app777704.provider.FileAssetProvider/"
                + "Gallery143685/gallery_0/green.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
