package com.mivorio.dev680484.app777704;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's decoded thumbnails, by asset path, within an eighth of the heap.
 */
public class ImageCache {

    private static ImageCache instance;

    /**
     * The limit is an eighth of the heap in bytes: a 256 MB heap allows 32 MB of bitmaps.
     */
    private final LruCache<String, BitmapDrawable> images =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Entries are weighed in bitmap bytes to match the byte limit. Counting
                    // entries would let large images overrun it.
                    return value.getBitmap().getByteCount();
                }
            };

    /**
     * One cache per process; the context is not kept.
     */
    public static synchronized ImageCache from(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * @return The cached image, or null after starting the task that loads it.
     */
    public BitmapDrawable getCachedImage(String assetPath, ImageLoadTask task) {
        BitmapDrawable image = images.get(assetPath);
        if (image == null) {
            // A miss starts the given task on every call. Each call needs a new task, since an
            // AsyncTask can be executed only once.
            task.execute();
        }
        return image;
    }

    void put(String assetPath, BitmapDrawable image) {
        images.put(assetPath, image);
    }
}
