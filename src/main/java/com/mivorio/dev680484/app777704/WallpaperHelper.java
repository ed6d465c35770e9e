package com.mivorio.dev680484.app777704;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Whether a photo is set as wallpaper through the ATTACH_DATA chooser rather than directly.
     */
    public static boolean useSetAsChooser() {
        return true;
    }

    /**
     * Whether the system has a wallpaper picker to prompt.
     */
    public static boolean canPromptSetWallpaper() {
        // Checked first because startActivity throws ActivityNotFoundException when nothing
        // handles the intent.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void promptSetWallpaper(Activity activity) {
        // Throws ActivityNotFoundException when no picker exists; canPromptSetWallpaper tells in
        // advance.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
