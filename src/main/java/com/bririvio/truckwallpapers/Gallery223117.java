/*
 * Shows a grid of photo thumbnails from bundled assets, opens a detail screen when one is tapped,
 * and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the grid
 * columns from the display and attaches GalleryAdapter, whose view holders send taps back through
 * onItemClick and build the context menu with the adapter position as the menu item id. Choosing
 * wallpaper goes through onContextItemSelected, which may first ask for the external-storage write
 * permission and then continues in onRequestPermissionsResult using the saved pendingPosition.
 * setAsWallpaper then either writes the asset straight to WallpaperManager or copies it into the
 * Pictures folder and offers a "set as" chooser. The wallpaperPending flag links a direct
 * wallpaper write to WallpaperChangeReceiver, which is registered in onCreate, unregistered in
 * onDestroy, and shows the success toast once the system broadcasts the change.
 */
package com.bririvio.truckwallpapers;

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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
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

/**
 * The activity is also the adapter's ItemClickListener, so thumbnail taps arrive in onItemClick
 * below.
 */
public class Gallery223117 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    /**
     * -1 marks the id as not yet set; onCreate fills it from AppIdProvider only while it still
     * holds -1.
     */
    int galleryId = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and cleared on IOException. While it
     * is true, the receiver treats the next wallpaper-changed broadcast as success, shows a toast
     * and clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Request code used when the permission is asked from the rationale dialog. It is set to 2,
     * the value onRequestPermissionsResult handles.
     */
    int pendingRequestCode;
    /**
     * Remembers which photo was picked, because the permission result arrives later in a separate
     * callback.
     */
    private int pendingPosition;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both values are computed in onCreate from the display size; columnWidth is also handed to
     * the adapter to size each thumbnail.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with columnCount columns; 0 or any other value selects a vertical list. The
     * spacing decoration is added in grid mode only.
     */
    private int layoutMode = 1;
    /**
     * Static so the static nested ThumbnailViewHolder can read these flags when it decides whether
     * to attach and fill a context menu.
     */
    private static boolean showWallpaperOption = !BuildFlags.isWallpaperDisabled();
    private static boolean showShareOption = true;
    /**
     * One helper is shared by every instance of this activity and is consulted in
     * shouldShowInterstitial.
     */
    private static AndromoActivity.InterstitialHelper adHelper = new AndromoActivity.InterstitialHelper();

    // Copies the photo asset into the public Pictures folder and returns its file URI.
    private Uri copyAssetToPictures(int desiredPosition, boolean isWallpaper) {
        // photoPath returns an empty string when the array entry for this position is empty, and
        // nothing is copied in that case.
        String assetPath = photoPath(desiredPosition);
        String extension = "";
        String name = "";
        Uri outputUri = null;
        File outputFile = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                // The last path segment is the asset's file name. For "truck1.jpg", the substring
                // from the last dot gives ".jpg".
                name = uri.getLastPathSegment();
                extension = name.substring(name.lastIndexOf("."));
                // For a wallpaper copy, the base name is replaced by "wallpaper" while the asset's
                // extension is kept. uniqueFileName then yields wallpaper.jpg, wallpaper1.jpg and
                // so on.
                if (isWallpaper == true) {
                    if (name == null || "".equals(name) == true) {
                        name = "wallpaper";
                        extension=".jpg";
                    } else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (name == null || "".equals(name) == true) {
                        name = "image";
                        extension=".jpg";
                    }
                }
                File directory = null;
                // From FROYO on, the public Pictures directory comes from the platform API. Older
                // builds assemble the same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Truck wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Truck wallpapers");
                }
                // mkdirs creates any missing parents. Its result is not checked, so a failure only
                // shows up later when the copy throws IOException, which is reported by a toast.
                if (directory.exists() != true) {
                    directory.mkdirs();
                }
                String outputFileName = directory.getAbsolutePath();
                if (outputFileName != null) {
                    outputFileName = uniqueFileName(outputFileName, name, extension);
                }
                if (outputFileName != null) {
                    outputUri = Uri.parse(outputFileName);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // openFd throws an IOException for assets stored compressed in the
                        // package. That exception lands in the catch below like any copy error.
                        AssetFileDescriptor asset = getResources().getAssets().openFd(assetPath);
                        copyAssetFile(asset, outputFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore lookup in findMediaUri can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a failed copy leaves no broken image
                        // behind.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Null when the asset path was empty or no output path could be built.
        return outputUri;
    }

        /**
         * Turns a file path into a MediaStore content URI. First it looks for an existing image
         * row whose DATA column equals the absolute path; row _ID 42 gives EXTERNAL_CONTENT_URI
         * with "/42" appended. With no row and an existing file, it inserts a row holding only the
         * path and returns the URI from insert. It returns null when there is no row and no file.
         * The cursor is closed on both branches.
         */
        private static Uri findMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        // The path is passed as a bind argument for "=?", so characters in the file name are not
        // read as SQL.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ BaseColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{ path }, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst() == true) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private static String uniqueFileName(String parent, String name, String extension) {
        String outputFileName = name + extension;
        File outputFile = new File(parent, outputFileName);
        int count = 0;
        while (outputFile.exists() == true) {
            count++;
            outputFileName = name + count + extension;
            outputFile = new File(parent, outputFileName);
        }
        return "file://" + parent + File.separator + outputFileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown so the caller
     * can delete the output file and show a toast.
     */
    private static void copyAssetFile(AssetFileDescriptor asset, File outputFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(asset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputFile));
            int bytesRead = 0;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    // Closing the buffered output flushes it, so the last partial buffer reaches
                    // the file only at this point.
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String photoPath(int desiredPosition) {
        String result = "";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery223117_photo_files);
        if ("".equals(photoFiles[desiredPosition]) != true) {
            result = "Gallery223117" + "/" + "gallery_0" + "/" + photoFiles[desiredPosition];
        }
        return result;
    }

    private void setAsWallpaper(int desiredPosition) {
        if (showWallpaperOption == true) {
            // Below GINGERBREAD the route depends on RatingPrompt.isEnabled(): true sends the
            // photo to the chooser path, false streams the asset into WallpaperManager here.
            // GINGERBREAD and later always use the chooser path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                if (RatingPrompt.isEnabled() == true) {
                    setPictureAs(desiredPosition);
                    return;
                } else {
                    String assetPath = photoPath(desiredPosition);
                    if (assetPath != "") {
                        try {
                            // The flag is raised before the write so the change broadcast that
                            // follows finds it set; the catch lowers it again on failure.
                            wallpaperPending = true;
                            InputStream stream = getResources().getAssets().open(assetPath);
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            try {
                                manager.setStream(stream);
                            } finally {
                                // The asset stream is closed even when setStream throws, and that
                                // IOException still reaches the outer catch.
                                stream.close();
                            }
                            Analytics.trackEvent("Photo", "Set as wallpaper", assetPath);
                            return;
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
            } else {
                setPictureAs(desiredPosition);
                return;
            }
        }
    }

    /**
     * Copies the asset into Pictures, resolves its MediaStore URI and offers ACTION_ATTACH_DATA
     * with an image type through a chooser, which lists apps that can use the picture, for example
     * as a wallpaper. Nothing is launched when no media URI can be found.
     */
    private void setPictureAs(int desiredPosition) {
        if (showWallpaperOption == true) {
            String assetPath = photoPath(desiredPosition);
            if (assetPath != "") {
                // showWallpaperOption is known to be true here because of the check above, so the
                // copy is always given a "wallpaper" base name.
                Uri outputUri = copyAssetToPictures(desiredPosition, showWallpaperOption);
                Uri mediaUri = findMediaUri(this, new File(outputUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read and write the content URI without holding storage
                    // permissions itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        Analytics.trackEvent("Photo", "Set picture as", assetPath);
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (RatingPrompt.shouldShow() == true) {
                            RatingPrompt.show(this);
                        } else {
                            // No app handles the chooser, so set the wallpaper directly.
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        Analytics.trackEvent("Photo", "Set as wallpaper", assetPath);
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> contentClass = Class.forName("com.bririvio.truckwallpapers.Gallery223117_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery223117_activity_title);
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        return adHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder that is
        // not bound; such items go to the base class untouched.
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (showWallpaperOption == true) {
                        pendingRequestCode = 2;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(Gallery223117.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog appears when the platform reports the user
                            // declined before. OK asks again with pendingRequestCode, and Cancel
                            // does nothing, so setAsWallpaper runs only after a grant.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                                String titleString = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int id) {
                                        switch (id) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery223117.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(titleString).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once with
                            // no callback round trip.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (showShareOption == true) {
                        Intent intent = null;
                        if (showShareOption == true) {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String pathString = photoPath(position);
                            if (pathString != "") {
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.bririvio.truckwallpapers.provider.FileAssetProvider/" + pathString));
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Returning true marks the handled groups as consumed so the base class does not also
            // act on them.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Reads the thumbnail file list once in the constructor; the item count is that array's
     * length. Each bind builds the same asset folder prefix as photoPath.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        int photoListRes = R.array.Gallery223117_photo_index_files;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int columnWidth;
        Resources resources;
        private ItemClickListener clickListener;
        private ImageLoader imageCache = null;

        public GalleryAdapter(Context context, int columnWidth, ItemClickListener clickListener) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoListRes);
            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) recyclerHolder;
            if ((holder != null) && (holder.thumbnail != null)) {
                String assetPath = "Gallery223117" + "/" + "gallery_0" + "/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetPath);
                // The view is tagged with its asset path before loading. If the loader returns a
                // drawable straight away, it is shown and the tag is cleared; a null result leaves
                // the tag in place and the ImageView unchanged here.
                holder.thumbnail.setTag(assetPath);
                BitmapDrawable image = imageCache.load(assetPath, task);
                if (image != null) {
                    holder.thumbnail.setImageDrawable(image);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(convertView, this.columnWidth, clickListener);
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailViewHolder(View v, int columnWidth, ItemClickListener listener) {
                super(v);
                this.clickListener = listener;
                v.setOnClickListener(this);
                // A context menu listener is attached only when at least one option is enabled, so
                // long-press offers nothing when both flags are off.
                if ((showWallpaperOption == true) || (showShareOption == true)) {
                    v.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Width and height both equal columnWidth, so every thumbnail is square and a
                    // row of columnCount cells spans the display width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // The position may be -1 (NO_POSITION) during a layout change; it is passed on
                    // as is.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (showWallpaperOption == true) {
                    // Group ids 1 and 3 and the position as item id are the values
                    // onContextItemSelected decodes.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (showShareOption == true) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered before anything else and stays registered until onDestroy, so
        // a wallpaper write started from this screen can report success.
        registerReceiver(wallpaperReceiver, filter);
        if (galleryId == -1) {
            galleryId = AppIdProvider.getAppId(this);
        }
        setActivityTitle(R.string.Gallery223117_activity_title);
        this.recyclerView = ((RecyclerView) findViewById(R.id.recycler));
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Thumbnails are about a third of the shorter screen side; columns fill the width.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.columnWidth;
            if (this.columnCount < ((double) display.getWidth() / this.columnWidth)) {
                this.columnCount++;
            }
            this.columnWidth = (display.getWidth() / this.columnCount);
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter receives the final, possibly narrowed, column width so holders match the
            // grid cells.
            this.adapter = new GalleryAdapter(this, this.columnWidth, this);
            if (this.layoutMode == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        LinearLayout banner = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, banner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in onCreate; skipping it would leak the receiver past the
        // activity's life.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted. A denial does nothing,
                // leaving pendingPosition in place for a later attempt.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    /**
     * Non-static so it can read and clear the activity's wallpaperPending flag; broadcasts
     * arriving while the flag is false are ignored.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
