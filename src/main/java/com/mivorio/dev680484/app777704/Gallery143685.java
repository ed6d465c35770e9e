/*
 * Shows a grid of photo thumbnails loaded from the app's assets, opens a detail screen when one is
 * tapped, and offers "set as wallpaper" and "share" in a long-press menu. onCreate registers a
 * wallpaper-changed receiver, sizes the square thumbnails from the display width and attaches
 * PhotoIndexAdapter, whose view holders send taps to openPhotoDetail and build the context menu.
 * The context menu encodes the adapter position as the item id and the action as the group id,
 * which onContextItemSelected reads back. Setting a wallpaper may first ask for storage
 * permission; the chosen position is kept in pendingPhotoIndex, which is also saved across
 * recreation. The wallpaper is then set either through a "set as" chooser, after copying the asset
 * into the public Pictures folder and registering it in the media store, or directly through
 * WallpaperManager; wallpaperPending links that direct path to the receiver's success toast.
 */
package com.mivorio.dev680484.app777704;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class Gallery143685 extends MivorioActivity implements PhotoClickListener {


    // Static, so the static nested view holder can read it; it is fixed at class load as the
    // inverse of AdsState.isEnabled() and gates the wallpaper menu entry and both wallpaper
    // methods.
    private static boolean wallpaperEnabled = !AdsState.isEnabled();
    // Gates the share menu entry and the share branch of onContextItemSelected.
    private static boolean shareEnabled = true;

    // -1 means not yet set; onCreate fills it from IndexHelper only while it still holds -1.
    int photoIndex = -1;
    private int unusedIndex = -1;
    // Set to true just before WallpaperManager.setStream and back to false on IOException, so the
    // receiver shows its toast only for a direct set that did not fail.
    private boolean wallpaperPending = false;

    // Holds the request code (2) used by the rationale dialog's OK button, which matches the case
    // handled in onRequestPermissionsResult.
    int pendingRequestCode;
    // Position chosen from the context menu, waiting for a permission reply; it is restored in
    // onCreate from the saved state.
    private int pendingPhotoIndex;

    // Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
    // activity.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    // thumbSize and spanCount stay 0 until onCreate derives them from the display.
    private int thumbSize = 0;
    private int spanCount = 0;
    // 1 selects a grid with spacing; 0 or any other value selects a single-column list.
    private int layoutType = 1;

    // Static, so every instance of this screen shares one rate-dialog state.
    private static MivorioActivity.RateDialogState rateDialogState = new MivorioActivity.RateDialogState();

    protected RecyclerView recyclerView;
    PhotoIndexAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected final boolean isTopLevelActivity() {
        return false;
    }

    @Override
    protected final boolean shouldShowRateDialog() {
        return rateDialogState.shouldShow(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery143685_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getPageName() {
        return "Photo Index";
    }

    // Binds each name in a string array resource to a square thumbnail, getting the image from
    // ImageCache by its asset path.
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;

        /**
         * The resource read once in the constructor; getItemCount and onBindViewHolder both index
         * this one array.
         */
        int photoFilesArrayId = R.array.Gallery143685_photo_index_files;
        Resources resources;
        String[] photoFiles;

        private final LayoutInflater inflater;

        private int thumbSize;
        private PhotoClickListener clickListener;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView, this.thumbSize, this.clickListener);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
            // Skips binding when the layout has no thumbnail view.
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Asset paths are the fixed folder prefix plus the file name, for example
                // "Gallery143685/gallery_0/" + "a.jpg".
                String assetPath = "Gallery143685/gallery_0/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
                // The tag marks the view with the path while its image may still be loading; the
                // task is handed to the cache along with the path.
                thumbnailHolder.thumbnail.setTag(assetPath);
                BitmapDrawable bitmapDrawable = imageCache.getCachedImage(assetPath, task);
                // A cache hit is shown at once, and the tag is cleared because no load is pending
                // for this view.
                if (bitmapDrawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        public PhotoIndexAdapter(Context context, int thumbWidth, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.from(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbSize = thumbWidth;
            this.clickListener = listener;
        }

        /**
         * Holds one grid cell; it forwards taps by adapter position and, when either menu action
         * is on, builds the long-press menu.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickHandler;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View itemView, int thumbWidth, PhotoClickListener listener) {
                super(itemView);
                this.clickHandler = listener;
                itemView.setOnClickListener(this);
                // The flags are read once, when the holder is created, so a holder made while both
                // were off never gets a context menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both thumbWidth, so every cell is square and spanCount
                    // cells fill the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickHandler != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1); it is passed on to
                    // openPhotoDetail unchanged.
                    int position = getAdapterPosition();
                    clickHandler.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, so onContextItemSelected can recover
                // which photo was pressed.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 means wallpaper; onContextItemSelected dispatches on this group id.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 means share.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Inner (not static) so it can read and clear the activity's wallpaperPending flag.
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a wallpaper change started by the direct setStream path gives the toast; the
            // flag is then reset, so a later outside change does not.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        // Fills the content ad container, the same call onCreate makes at its end.
        AdManager.loadInto(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any wallpaper action can run, so the change broadcast
        // from setStream can reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // Restores the photo waiting on a permission reply after the activity was recreated.
        if (savedInstanceState != null) {
            pendingPhotoIndex = savedInstanceState.getInt("pendingPhotoIndex");
        }
        if (photoIndex == -1) {
            photoIndex = IndexHelper.getIndex(this);
        }
        setupToolbar();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Example: a 1080x1920 display gives min(360, 640) = 360, 1080 / 360 = 3 columns with
            // no extra one, so thumbnails are 360 px.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example of the extra column: 1000x1800 gives min(333, 600) = 333, 1000 / 333 = 3 but
            // 1000 / 333.0 is about 3.003, so 4 columns.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;
            // add a column when the width is not an exact multiple of the thumbnail size
            if (spanCount < (double) display.getWidth() / thumbSize) {
                spanCount++;
            }
            // The size is recomputed to fill the width exactly; in the 1000 px example each cell
            // becomes 1000 / 4 = 250 px.
            thumbSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so taps end in openPhotoDetail.
            adapter = new PhotoIndexAdapter(this, thumbSize, this);
            if (layoutType == 1) {
                // Spacing is added only in the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdManager.loadInto(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected final void inflateLayout() {

        setContentView(R.layout.photo_index_main);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the request made by the wallpaper branch of onContextItemSelected; on a
            // grant the stored photo is set, and on a denial nothing happens.
            case 2: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(pendingPhotoIndex);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A permission reply can reach the recreated screen, which needs the chosen photo.
        outState.putInt("pendingPhotoIndex", pendingPhotoIndex);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the share branch fills this; the other branches finish without starting an
        // activity.
        Intent shareIntent = null;
        int itemId = item.getItemId();
        // An item id of NO_POSITION is a position that was not bound to the adapter. It is handed
        // to the base class rather than used as an array index.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those added in onCreateContextMenu: 1 wallpaper, 3 share.
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // The code and index are stored before asking, because the permission reply
                    // arrives later in onRequestPermissionsResult.
                    pendingRequestCode = 2;
                    pendingPhotoIndex = itemId;
                    int permissionId = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionId != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale should be shown, a dialog explains the request, and
                        // only OK asks for the permission; Cancel leaves the photo unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String alertText = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery143685.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(alertText).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            // Asked directly with code 2 when no rationale is due.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission already granted, so the wallpaper is set at once.
                        setAsWallpaper(pendingPhotoIndex);
                    }
                }
            }
            break;
            // Group 2 is consumed with no action and still returns true.
            case 2:
                break;
            case 3: {
                if (shareEnabled) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // The share target is the asset path; an empty array entry gives "", and then
                    // no share intent is made.
                    String assetPath = getPhotoPath(itemId);
                    if (assetPath != "") {
                        // The stream is a content URI made of the provider authority followed by
                        // the asset path, for example
                        // ".../FileAssetProvider/Gallery143685/gallery_0/a.jpg".
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app777704.provider.FileAssetProvider/" + assetPath));
                        shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                    }
                }
            }
            break;
            default:
                return super.onContextItemSelected(item);
        }
        // The chooser is started only after the switch, and only when the share branch built it.
        if (shareIntent != null) {
            startActivity(shareIntent);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the platform reports a leaked
        // receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Reads a second string array resource on every call and uses the menu position as its index,
    // so the position must be inside that array or the lookup throws
    // ArrayIndexOutOfBoundsException.
    private String getPhotoPath(int photoIndex) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery143685_photo_files);
        if (!photoFiles[photoIndex].isEmpty()) {
            return "Gallery143685/gallery_0/" + photoFiles[photoIndex];
        }
        return "";
    }

    private void setAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        // On Gingerbread or later, or when WallpaperHelper asks for it, the "set as" chooser is
        // used; otherwise the asset is streamed straight into WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
            launchSetAsIntent(photoIndex);
            return;
        }
        String assetPath = getPhotoPath(photoIndex);
        if (assetPath != "") {
            try {
                // Set before setStream because the wallpaper-changed broadcast that follows looks
                // for this flag to show its toast.
                wallpaperPending = true;
                InputStream ims = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(ims);
                } finally {
                    ims.close();
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Copies the asset to public storage, gets a media store URI for the copy and offers it to
    // apps that accept ACTION_ATTACH_DATA; if none exists, it falls back to WallpaperHelper's
    // prompt or to a direct setStream.
    private void launchSetAsIntent(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = getPhotoPath(photoIndex);
        if (assetPath != "") {
            Uri copyUri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
            Uri photoUri = findOrInsertMediaUri(this, new File(copyUri.getPath()));
            if (photoUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(photoUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Read and write grants let the receiving app open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK is added to the chooser intent itself, not to the wrapped ATTACH_DATA
                // intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // When no app handles the intent, the helper's prompt is preferred over
                    // setting the stream here.
                    if (WallpaperHelper.canPromptSetWallpaper()) {
                        WallpaperHelper.promptSetWallpaper(this);
                        return;
                    }
                    try {
                        if (assetPath != "") {
                            try {
                                wallpaperPending = true;
                                InputStream ims = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(ims);
                                } finally {
                                    ims.close();
                                }
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                            return;
                        }
                        return;
                    } catch (NullPointerException npe) {
                        return;
                    }
                }
            }
        }
    }

    private Uri copyPhotoToPictures(int photoIndex, boolean imageIsWallpaper) {
        String assetPath = getPhotoPath(photoIndex);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String targetFilename = assetUri.getLastPathSegment();
                // The extension includes the dot, for example ".jpg" from "a.jpg".
                String ext = targetFilename.substring(targetFilename.lastIndexOf("."));
                String baseName;
                // In wallpaper mode the base name is always "wallpaper", so "a.jpg" becomes
                // "wallpaper.jpg", or "wallpaper1.jpg" if that file exists; otherwise the whole
                // asset file name is used as the base.
                if (imageIsWallpaper) {
                    baseName = "wallpaper";
                    if (targetFilename != null) {
                        if (!"".equals(targetFilename)) {
                            ext = targetFilename.substring(targetFilename.lastIndexOf("."));
                        } else {
                            ext = ".jpg";
                        }
                    } else {
                        ext = ".jpg";
                    }
                } else {
                    baseName = "image";
                    if (targetFilename != null) {
                        if (!"".equals(targetFilename)) {
                            baseName = targetFilename;
                        } else {
                            baseName = "image";
                            ext = ".jpg";
                        }
                    } else {
                        baseName = "image";
                        ext = ".jpg";
                    }
                }
                File targetPath;
                // Froyo added getExternalStoragePublicDirectory; older releases build the same
                // Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpaper");
                } else {
                    targetPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpaper");
                }
                if (!targetPath.exists()) {
                    targetPath.mkdirs();
                }
                String pathString = targetPath.getAbsolutePath();
                if (pathString != null) {
                    pathString = uniqueFileUri(pathString, baseName, ext);
                }
                Uri targetFileUri = null;
                if (pathString != null) {
                    targetFileUri = Uri.parse(pathString);
                }
                File targetFile = null;
                if (targetFileUri != null) {
                    targetFile = new File(targetFileUri.getPath());
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset makes it throw, which lands in the catch below.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
                        Gallery143685.copyStream(descriptor, targetFile);
                        // The media scan broadcast lets gallery apps see the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // A copy failure is printed and shown to the user, and the computed file URI is
                // still returned.
                return targetFileUri;
            }
            return null;
        }
        return null;
    }

    // Returns the media store URI of the file at the given path: an existing row found by its DATA
    // column, a newly inserted row when the file exists, or null.
    @TargetApi(Build.VERSION_CODES.FROYO)
    private static Uri findOrInsertMediaUri(final Context context, final File newFile) {

        // First check to see if we exist in the media DB
        String path = newFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{Images.Media._ID},
                Images.Media.DATA + "=? ",
                new String[]{path},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            // Found us, return id
            int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
            cursor.close();

            // Example: a matching row with _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
            return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Check to see if we exist, then insert in media DB
            if (newFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, path);

                // The new row sets only the DATA path; insert returns its URI.
                return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return null;
    }

    private static String uniqueFileUri(String path, String baseName, String extension) {
        File testPath;
        int uniqueIndex;
        uniqueIndex = 0;
        String targetFilename = baseName + extension;
        testPath = new File(path, targetFilename);
        while (testPath.exists()) {
            uniqueIndex++;
            targetFilename = baseName + uniqueIndex + extension;
            testPath = new File(path, targetFilename);
        }
        return "file://" + path + File.separator + targetFilename;
    }

    // Copies the asset descriptor's bytes to the file in 8192-byte chunks; errors are printed and
    // rethrown to the caller, and both streams are closed in the finally block.
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            int len;
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    // Starts the detail screen, looked up by class name, with the tapped position in the
    // "index_position" extra; CLEAR_TOP brings back an existing copy of that screen instead of
    // stacking a new one, and a missing class leaves the tap with no effect.
    @Override
    public final void openPhotoDetail(int position) {
        Intent intent = null;
        try {
            Class<?> cls = Class.forName("com.mivorio.dev680484.app777704.Gallery143685_Content");
            intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }
}
