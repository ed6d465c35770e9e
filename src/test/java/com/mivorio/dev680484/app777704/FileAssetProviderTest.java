/*
 * Checks a content provider that serves the app's packaged assets by URI path: for an asset that
 * exists, the MIME type, a one-row metadata cursor and the raw bytes; for a missing asset, a row
 * without a size column and an open that fails.
 */
package com.mivorio.dev680484.app777704;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Provider URIs are this authority followed by the asset's path inside the assets folder, as
     * in BASE + "Gallery143685/gallery_0/blue.jpg".
     */
    private static final String BASE = "content://com.mivorio.dev680484.app777704.provider.FileAssetProvider/";

    /**
     * Reads a stream to its end and closes it even if reading throws; the other test classes reuse
     * it to compare bytes.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void servesAnAssetByItsPath() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "Gallery143685/gallery_0/blue.jpg");
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open("Gallery143685/gallery_0/blue.jpg"));

        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("blue.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
            // The reported size must equal the byte count of the same asset read straight from the
            // AssetManager.
            assertEquals(asset.length, row.getLong(row.getColumnIndexOrThrow("_size")));
        }
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
    }

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "Gallery143685/gallery_0/missing.jpg");
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // getColumnIndex gives -1 when a column is absent, so a missing asset's row carries a
            // display name but no _size column.
            assertEquals(-1, row.getColumnIndex("_size"));
            assertEquals("missing.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
        }
        try {
            resolver.openInputStream(uri);
            fail("opened a missing asset");
        } catch (FileNotFoundException expected) {
            assertEquals("Unable to open file " + uri, expected.getMessage());
        }
    }
}
