package com.mivorio.dev680484.app777704;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, caches it, and sets it on the view if the view's tag
 * still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // Resources are taken here, so the background decode reads assets without touching the
        // view.
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode. That and a failed open both end
            // as null, which onPostExecute ignores.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable image) {
        if (image == null) {
            return;
        }
        // Cached even when the view has moved on, so the next bind of this path finds it.
        ImageCache.from(imageView.getContext()).put(assetPath, image);
        // The view may have been rebound to another photo while this one loaded.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(image);
        }
    }
}
