/*
 * Shows the gallery's photos from the assets folder in a swipeable pager, and lets the user toggle
 * captions, share the current photo or set it as wallpaper. PhotoPagerAdapter builds a
 * PhotoViewerFragment for each entry of the photo-file string array and keeps weak references by
 * position, so a caption toggle can reach pages that already exist. A wallpaper request first
 * passes a storage-permission check, then goes to setWallpaper, which on API 9 and up copies the
 * asset to the public Pictures folder, registers it with MediaStore and opens an
 * ACTION_ATTACH_DATA chooser. The wallpaperPending flag is set before a direct WallpaperManager
 * write and is read and cleared by a receiver that lives from onCreate to onDestroy. Sharing
 * copies the asset into the app's files directory and hands it out through a provider URI.
 */
package com.mivorio.dev680484.app777704;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A PhotoViewPager activity for the Photos content module.
 */
public class Gallery143685_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener {

    // Keys for passing state to and from intent extras, etc.
    private static final String EXTRA_INDEX_POSITION = "index_position";
    /**
     * Key for captionsVisible in the saved-state bundle: written in onSaveInstanceState and read
     * back in both onCreate and onRestoreInstanceState.
     */
    private static final String EXTRA_CAPTIONS_STATE = "CaptionState";

    // Request code for the storage permission request
    private int permissionRequestCode;

    /**
     * One checker shared by every instance of this activity; checkMode passes it this activity and
     * the mode string "none".
     */
    private static MivorioActivity.ModeChecker modeChecker = new MivorioActivity.ModeChecker();

    // Whether the starting index is read from the intent extras
    private boolean restoreIndexFromExtras = true;
    int selectedIndex = -1;

    // These control whether the activity may handle certain actions and items, such as sharing.
    private boolean wallpaperAllowed = !AdsState.isEnabled();
    /**
     * Gates the share options-menu item, the share context-menu entry and both share-intent
     * builders, which return null when this is false.
     */
    private boolean shareAllowed = true;

    // Whether captions are shown by default and the captions menu item is offered.
    private boolean captionsDefault = true;

    // Set while a wallpaper change started here awaits the WALLPAPER_CHANGED broadcast
    private boolean wallpaperPending = false;

    /**
     * One receiver per activity, registered in onCreate and unregistered in onDestroy; as an inner
     * class it reads and clears this activity's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * State of the user preference to display photo captions.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Assigned in onCreate before the pager adapter is created, so each fragment built by getItem
     * receives the same instance.
     */
    private AdManager2 adHelper = null;

    /**
     * Set in onCreate from R.id.pager; its current item is the index that the wallpaper, share and
     * caption actions act on.
     */
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Makes a copy of the specified photo file in the public pictures directory under a unique
     * name and returns the URI of the destination file.
     * @param itemPos The index of the photo in the Gallery
     * @param isWallpaper If true, names the copy "wallpaper".
     * @return The URI of the destination file, or null if no destination could be determined.
     */
    private Uri saveImage(int itemPos, boolean isWallpaper) {
        // Stays null, and is returned as null, when the photo path is empty or no destination file
        // could be built.
        Uri destinationUri = null;
        String photoToSave = getPhotoPath(itemPos);
        if (photoToSave != "") {
            Uri srcUri = Uri.parse(photoToSave);
            if (srcUri != null) {
                // For the asset path "Gallery143685/gallery_0/a.jpg" this is "a.jpg", and the next
                // line takes ".jpg" from the last dot; a name without a dot makes substring(-1)
                // throw.
                String imgFileName = srcUri.getLastPathSegment();
                String imgFileExt = imgFileName.substring(imgFileName.lastIndexOf("."));
                String imgFileNamePrefix = imgFileName;
                // Wallpaper copies get the prefix "wallpaper", so uniqueFileUri yields
                // wallpaper.jpg, wallpaper1.jpg and so on; otherwise the whole file name,
                // extension included, is used as the prefix.
                if (isWallpaper) {
                    imgFileNamePrefix = "wallpaper";
                    imgFileExt =
                        (imgFileName != null && !"".equals(imgFileName)
                            ? imgFileName.substring(imgFileName.lastIndexOf("."))
                            : ".jpg");
                } else if (imgFileName == null || "".equals(imgFileName)) {
                    imgFileNamePrefix = "image";
                    imgFileExt = ".jpg";
                }
                File destinationFile = null;
                File destinationFullFileDirectory;
                // FROYO (API 8) and up use the public Pictures directory API; older versions build
                // the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationFullFileDirectory =
                        new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                        File.separator + "Black Wallpaper");
                } else {
                    destinationFullFileDirectory = new File(Environment
                        .getExternalStorageDirectory() + File.separator + "Pictures"
                        + File.separator
                        + "Black Wallpaper");
                }
                if (!destinationFullFileDirectory.exists()) {
                    // If the directory still can't be made, the FileOutputStream in copyStream
                    // throws and the catch below shows the failure toast.
                    destinationFullFileDirectory.mkdirs();
                }
                String destinationBaseFileDirectory = destinationFullFileDirectory.getAbsolutePath();
                if (destinationBaseFileDirectory != null) {
                    destinationBaseFileDirectory= Gallery143685_Content.uniqueFileUri(
                        destinationBaseFileDirectory,
                        imgFileNamePrefix, imgFileExt);
                }
                if (destinationBaseFileDirectory != null) {
                    destinationUri = Uri.parse(destinationBaseFileDirectory);
                    if(destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the APK; for a
                        // compressed asset it throws, and that is handled by the catch below.
                        AssetFileDescriptor assetFile = this.getResources().getAssets()
                            .openFd(photoToSave);
                        Gallery143685_Content.copyStream(assetFile, destinationFile);
                        // Asks the media scanner to index the new copy so it shows up in
                        // MediaStore and gallery apps.
                        Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // destinationUri keeps its value here, so the caller still receives the
                        // URI after a failed copy.
                        Toast.makeText(
                            this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return destinationUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File mediaFile) {
        Uri mediaUri = null;
        /*----Try to fetch from database----*/
        String imageFilePath = mediaFile.getAbsolutePath();
        Cursor c = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore
                .Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new
                String[]{ imageFilePath }, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(id));
        } else {
            /*----Try to insert it to the database----*/
            if (mediaFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFilePath);
                mediaUri = context.getContentResolver().insert
                    (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Closed after both branches, so the cursor stays open across the insert path too.
        if (c != null) {
            c.close();
        }
        return mediaUri;
    }

    private static String uniqueFileUri(String path, String filePrefix, String fileExtension) {
        File outFile = new File(path, filePrefix + fileExtension);
        int attempt = 0;
        while (outFile.exists()) {
            attempt++;
            outFile = new File(path, filePrefix + attempt + fileExtension);
        }
        return "file://" + path + File.separator + outFile.getName();
    }

    /**
     * Creates pages lazily; the FragmentStatePagerAdapter base keeps only nearby fragments alive
     * and saves the state of the others. pageReferences lets the activity reach whichever
     * fragments are still alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Maps page positions to Fragment instances for later reuse as needed
        Map<Integer, WeakReference<Fragment>> pageReferences =
            new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // Builds the page from three parallel string arrays indexed by position; because
            // getCount uses only the files array, the titles and captions arrays need at least as
            // many entries. captionsVisible is read at creation, so a new page matches the current
            // toggle.
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles =
                    res.getStringArray(R.array.Gallery143685_photo_files);
                String[] photoTitles =
                    res.getStringArray(R.array.Gallery143685_photo_titles);
                String[] photoCaptions =
                    res.getStringArray(R.array.Gallery143685_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance(
                        "Gallery143685" + "/gallery_0/" + photoFiles[position],
                        photoTitles[position],
                        photoCaptions[position],
                        captionsVisible,
                        adHelper);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public final int getCount() {
            // Re-reads the photo-files array on each call; its length is the page count that
            // refreshPhoto and the caption loop use as their bound.
            return getResources().getStringArray(R.array.Gallery143685_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already attached for this position, or calls
            // getItem to make one; refreshPhoto relies on this to reach the visible page. The cast
            // assumes each item is a PhotoViewerFragment.
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment pvf = (PhotoViewerFragment)o;
                WeakReference<Fragment> old = pageReferences.get(position);
                if (old != null) {
                    // Clears the old reference before replacing it, so the map holds one live
                    // reference per position.
                    old.clear();
                }
                pageReferences.put(position, new WeakReference<Fragment>(pvf));
            }
            return o;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but is cleared, so get() returns null and the caption-sync loop
            // skips this position.
            WeakReference<Fragment> old = pageReferences.get(position);
            if (old != null) {
                old.clear();
            }
        }
    }

    /*
     * Updates the captions and presentation of a single photo in the ViewPager, if necessary.
     * @param pos The index of the photo whose captions need to be updated
     * @param showCaptions If true, captions will be shown
     * @param animateView If true and caption visibility is changing, will animate that change.
     */
    private void refreshPhoto(int pos, boolean showCaptions, boolean animateView) {
        // The bounds check matters because onPageScrolled also passes position + 1: with 10
        // photos, position 9 asks for 10, which is skipped.
        if (pos >= 0 && pos < pagerAdapter.getCount()) {
            // Goes through the adapter's instantiateItem, so it gets the existing fragment, or a
            // new one, and records it in pageReferences.
            PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pos);
            if (pvf != null) {
                pvf.setCaptionsVisible(showCaptions, animateView);
            }
        }
    }

    /**
     * Copies a file from the asset stream to the desired destination filename.
     * @param assetFile The open file stream for the asset holding the image
     * @param destinationFile The name of the destination file to create in (or overwrite of)
     * the SDCARD asset subdirectory
     * @throws IOException If the copy fails
     */
    private static void copyStream(AssetFileDescriptor assetFile, File destinationFile) throws
        IOException {
        // The copy runs in 8 KB chunks until read returns -1 at end of stream.
        final int BUFFER_SIZE = 8192;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that saveImage's catch shows the failure toast.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the BufferedOutputStream flushes its last buffered bytes to the
                    // file; without it the end of the copy could be lost.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void showConfirmDialog(String message,
        DialogInterface.OnClickListener buttonListener) {
        // The same listener gets both buttons; it tells them apart by the which argument, as in
        // requestWritePermission.
        new AlertDialog.Builder(Gallery143685_Content.this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, buttonListener)
            .setNegativeButton(android.R.string.cancel, buttonListener)
            .create()
            .show();
    }

    /*
     * Creates a properly-formatted share intent, with an attached image, for the viewer.
     */
    private Intent createShareIntent(int itemPos) {
        // Copies the asset into internal storage under "<current millis><ext>", e.g.
        // "<millis>.jpg", then wraps it in a provider URI whose authority is the package name plus
        // ".provider". The read-grant flag lets the chosen app open that URI. Any exception
        // returns null, and the caller then starts nothing.
        if (shareAllowed) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            String toShare = getPhotoPath(itemPos);
            if (toShare != "") {
                String imageExt = toShare.substring(toShare.lastIndexOf("."));
                String path = System.currentTimeMillis() + imageExt;
                File file = new File(this.getFilesDir(), path);

                try {
                    InputStream is = this.getAssets().open(toShare);
                    byte[] buffer = new byte[1024];
                    int count = 0;

                    FileOutputStream fos = new FileOutputStream(file);
                    // The loop stops at the first read that returns 0 or less, which for this
                    // stream is -1 at end of data.
                    while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    is.close();

                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(),
                        this.getPackageName() + ".provider", file);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    return i;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /*
     * Creates a share intent, wraps it in a chooser, and returns the result.
     * Share must be allowed by the options set on the module activity.
     */
    private Intent createShareChooser(int currentPosition) {
        // Checks shareAllowed again, so it returns null whether sharing is off or the copy failed;
        // onOptionsItemSelected and onContextItemSelected start nothing on null.
        if (shareAllowed) {
            Intent intent = createShareIntent(currentPosition);
            if (intent != null) {
                return Intent.createChooser(
                    intent, getString(R.string.share_using));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /*
     * Returns the full pathname for the file corresponding to the specified index. If the index
     * is out of range or the entry is empty, returns an empty string.
     */
    private String getPhotoPath(int photoIndex) {
        // The result is relative to the assets root, e.g. "Gallery143685/gallery_0/a.jpg", the
        // same form getItem uses; index 10 with 10 files gives the empty result.
        String photo = "";
        String[] files = getResources()
            .getStringArray(R.array.Gallery143685_photo_files);
        if (photoIndex >= 0 && photoIndex < files.length
            && !files[photoIndex].isEmpty()) {
            photo = "Gallery143685" + "/gallery_0/" + files[photoIndex];
        }
        return photo;
    }

    /*
     * Sets the specified photo as the wallpaper, either directly or through setAsImage().
     */
    private void setWallpaper(int wallpaperIndex) {
        if (wallpaperAllowed) {
            // Every device at API 9 or higher goes through setAsImage; the direct WallpaperManager
            // path runs only below that, and only when useSetAsChooser is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
                // Use the special ACTION_ATTACH_DATA intent instead to set the image.
                setAsImage(wallpaperIndex);
            } else {
                // Set the wallpaper directly through the WallpaperManager.
                String imgFileName = getPhotoPath(wallpaperIndex);
                if (imgFileName != "") {
                    try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast this write
                        // causes shows the success toast; the catch resets it so a later outside
                        // change shows nothing.
                        wallpaperPending = true;
                        AssetManager mgr = getResources().getAssets();
                        InputStream in = mgr.open(imgFileName);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            // Replaces the system wallpaper with the decoded stream; the finally
                            // closes the asset stream whether or not this succeeds.
                            manager.setStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(
                            this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Sets the selected image as the wallpaper for the device, using the ACTION_ATTACH_DATA
     * intent (if possible) to perform the set wallpaper action or (in some cases) fall back on
     * the WallpaperManager instead.
     * @param itemPos The selected image file
     */
    private void setAsImage(int itemPos) {
        if (wallpaperAllowed) {
            String imgFileName = getPhotoPath(itemPos);
            if (imgFileName != "") {
                // wallpaperAllowed is always true inside this guard, so the copy is always named
                // "wallpaper…" in the public Pictures subfolder.
                Uri uri = saveImage(itemPos, wallpaperAllowed);
                File imageFile = new File(uri.getPath());
                // Resolves the saved copy to a MediaStore content URI; if that fails, nothing is
                // launched and no message is shown.
                Uri mediaUri = Gallery143685_Content
                    .findOrInsertMediaUri(this, imageFile);
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(
                        intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task, and the URI flags let the chosen app
                    // read and write the MediaStore item.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Runs only when no activity can take the chooser: it prompts through
                        // WallpaperHelper when that is possible, otherwise it writes the wallpaper
                        // directly, as setWallpaper does below API 9.
                        if (WallpaperHelper.canPromptSetWallpaper()) {
                            WallpaperHelper
                                .promptSetWallpaper(this);
                        } else {
                            try {
                                if (imgFileName != "") {
                                    try {
                                        // Same pending-flag handling as the direct path in
                                        // setWallpaper, so the broadcast receiver can confirm
                                        // success.
                                        wallpaperPending = true;
                                        AssetManager mgr = getResources().getAssets();
                                        InputStream in = mgr.open(imgFileName);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(
                                            this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    private void requestWritePermission() {
        // onRequestPermissionsResult checks the literal 2, so this value and that check must
        // change together.
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission already granted it goes straight to setWallpaper for the page now
        // showing.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pager.getCurrentItem());
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // OK issues the system permission request with the same code; Cancel drops the
                // wallpaper action.
                showConfirmDialog(getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery143685_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    });
            } else {
                // Note that no permission request will be done if the permission was explicitly
                // denied by a previous request and permission status dialog option "Never ask again"
                // was checked.
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
            }
        }
    }

    @Override
    protected final int getDetailOverridesStyle() {
        // Photos override the super implementation to use pinned app bar layouts by default.
        int activeDetailOverrides = super.getDetailOverridesStyle();
        // Swaps each unpinned detail style for its pinned counterpart; any other style from the
        // base class is returned unchanged.
        if (activeDetailOverrides ==
            R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            activeDetailOverrides =
                R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (activeDetailOverrides ==
            R.style.DetailOverrides_UnpinnedNoImage) {
            activeDetailOverrides =
                R.style.DetailOverrides_PinnedNoImage;
        }
        return activeDetailOverrides;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery143685_activity_title);
    }

    @Override
    protected final boolean checkMode() {
        return modeChecker.check(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Loads the content-placement banner into contentAdLayout after the base class refresh,
        // the same call onCreate makes.
        AdManager.loadBannerAd(this,
            this.findViewById(R.id.contentAdLayout),
            AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();

        if (savedInstanceState != null) {
            // Defaults to true when the bundle lacks the key; onRestoreInstanceState reads the
            // same key later.
            captionsVisible = savedInstanceState.getBoolean(EXTRA_CAPTIONS_STATE, true);
        } else {
            captionsVisible = captionsDefault;
        }
        // Ad helper passed on to each PhotoViewerFragment
        adHelper = AdManager2.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the pager is set up and kept until onDestroy, so the confirmation
        // works while the activity is stopped too.
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = this.findViewById(R.id.pager);
        // 16 dp between pages, turned into pixels: 32 px at density 2.0.
        pager.setPageMargin(
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // Pages scrolled or selected call back into onPageScrolled and onPageSelected, which keep
        // each page's captions in step with captionsVisible.
        pager.setOnPageChangeListener(this);
        Bundle b = null;
        // This local hides the field of the same name; -1 means the launching intent carried no
        // index_position extra, so the pager stays on its first page.
        int selectedIndex = -1;
        if (restoreIndexFromExtras) {
            Intent intent = this.getIntent();
            b = intent.getExtras();
            if (b != null) {
                selectedIndex = b.getInt(EXTRA_INDEX_POSITION, -1);
            }
            if (selectedIndex != -1) {
                // false jumps straight to the requested page without a scroll animation.
                pager.setCurrentItem(selectedIndex, false);
            }
        }
        AdManager.loadBannerAd(this,
            this.findViewById(R.id.contentAdLayout),
            AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch(item.getItemId()) {
            case R.id.captions:
                // Flips the shared state, animates only the visible page, and pushes the new state
                // without animation to other fragments still alive; pages made later read
                // captionsVisible in getItem.
                captionsVisible = !captionsVisible;
                int currentPosition =
                    pager.getCurrentItem();
                refreshPhoto(currentPosition, captionsVisible, true);
                // Keep the other photos' captions in sync, but don't animate them changing
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    if (i != currentPosition) {
                        // Entries for destroyed pages hold cleared references, so pvf is null for
                        // them and they are skipped.
                        WeakReference<Fragment> r = pagerAdapter.pageReferences.get(i);
                        PhotoViewerFragment pvf =
                            (PhotoViewerFragment) ((r != null) ? r.get() : null);
                        if (pvf != null) {
                            pvf.setCaptionsVisible(captionsVisible, false);
                        }
                    }
                }
                result = true;
                break;
            case R.id.set_as_wallpaper:
                // Goes through the permission flow, which calls setWallpaper once write access is
                // granted.
                requestWritePermission();
                result = true;
                break;
            case R.id.share:
                int activeIndex = pager.getCurrentItem();
                // Null when sharing is off or the copy failed; the item is still reported as
                // handled.
                Intent share = createShareChooser(activeIndex);
                if (share != null) {
                    startActivity(share);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Items are told apart by group id alone (1 for wallpaper, 3 for share), since all items
        // use id 0; onContextItemSelected switches on these groups.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPosition =
            pager.getCurrentItem();
        if (currentPosition != -1) {
            // Group 2 is consumed with no action; any other group goes to the base class.
            switch (item.getGroupId()) {
                case 2:
                    return true;
                case 1:
                    // Set wallpaper
                    if (wallpaperAllowed) {
                        requestWritePermission();
                    }
                    return true;
                case 3:
                    if (shareAllowed) {
                        Intent shareIntent =
                            createShareChooser(currentPosition);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions item is offered only when captions are on by default, and the wallpaper
            // item only when wallpaperAllowed is true.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareAllowed) {
            // The share item is added in code, not from the menu resource, and always shows as an
            // app-bar action with the share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string
                .options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // Only the wallpaper request code is handled here; other codes go to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, as from a cancelled request, or a denial leaves the wallpaper
        // unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            // Runs after onStart, so it overrides the value from onCreate with the same saved key
            // before the base class restores the views.
            captionsVisible = savedState.getBoolean(EXTRA_CAPTIONS_STATE, true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        if (savedState != null) {
            // Saves the caption toggle so that a recreated activity starts with the same setting.
            savedState.putBoolean(EXTRA_CAPTIONS_STATE, captionsVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
        // the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Refresh current and next
        refreshPhoto(position, captionsVisible, false);
        // The page coming into view is synced too; on the last page this index is out of range and
        // refreshPhoto ignores it.
        refreshPhoto(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Forget the previously shown view
        pager.currentView = null;
        // Syncs the newly selected page without animation, in case its fragment missed a caption
        // toggle.
        refreshPhoto(position, captionsVisible, false);
    }

    /**
     * Receives the wallpaper-changed broadcast and shows a confirmation if the change was
     * started by this activity.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only writes started here set the flag, so wallpaper changes from other apps, or
            // through the chooser in setAsImage, show no toast; the flag clears after the first
            // broadcast.
            if (wallpaperPending) {
                Toast.makeText(
                    context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
