/*
 * Shows a grid of bundled photo thumbnails and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. onCreate sizes square thumbnails to the screen and
 * gives PhotoAdapter this activity as its click listener. Each ThumbnailHolder routes taps to
 * onItemClick and builds the context menu; the menu's group id picks the action and its item id
 * carries the adapter position. The wallpaper action checks storage permission first and saves the
 * position in pendingPosition for onRequestPermissionsResult. It then either streams the asset
 * straight to WallpaperManager or exports a copy to public Pictures and offers it through a system
 * chooser, while a receiver registered in onCreate and removed in onDestroy turns
 * wallpaperSetPending into a success toast.
 */
package com.bririvio.truckwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Gallery227922 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Sentinel -1 means no app id yet; onCreate fills it from AppIdProvider.
     */
    int sourceId = -1;
    private int lastSelectedIndex = -1;
    /**
     * Static, so it is read once per process from the build flags and shared with the static
     * nested holder class, which checks it when building the context menu.
     */
    private static boolean canSetWallpaper = !BuildFlags.isWallpaperDisabled();
    private static boolean canShare = true;
    /**
     * Raised just before a wallpaper write is attempted and cleared on failure or when the
     * receiver sees the change broadcast, so only changes started from this screen produce the
     * success toast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Request code and adapter position saved before asking for storage permission, so the
     * rationale dialog and onRequestPermissionsResult can resume the same action on the same
     * photo.
     */
    int pendingRequestCode;
    private int pendingPosition;
    /**
     * Both are filled in onCreate from the display size and stay zero until then.
     */
    private int thumbnailSize = 0, columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;

    /**
     * Static, so the interstitial state it keeps is shared by every instance of this screen.
     */
    private static AndromoActivity.InterstitialHelper adHelper = new AndromoActivity.InterstitialHelper();

    Gallery227922.PhotoAdapter photoAdapter;

    /**
     * Copies the asset at position into a public Pictures subfolder and returns its file URI, or
     * null when the position has no file. The copy keeps the asset's extension, and wallpaper
     * exports are renamed, so truck.png becomes wallpaper.png; uniqueFilePath adds a counter if
     * that name is taken. On a copy failure the partial file is deleted and a toast is shown.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        String filePath = getPhotoPath(position);
        File result = null;
        if (filePath != "") {
            Uri fileUri = Uri.parse(filePath);
            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();
                // Takes everything from the last dot, so photo.jpeg gives .jpeg.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                File mediaStorageDir;
                // From API 8 the platform's public Pictures directory is used; older releases
                // build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Truck wallpapers");
                } else {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Truck wallpapers");
                }
                if (mediaStorageDir.exists() == false) {
                    // Created on demand so the copy below has a parent directory to write into.
                    mediaStorageDir.mkdirs();
                }
                String path = mediaStorageDir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, fileName, extension);
                }
                Uri newFileURI;
                if (path != null) {
                    newFileURI = Uri.parse(path);
                    result = null;
                    if (newFileURI != null) {
                        // Back from the URI to a plain File for the copy.
                        result = new File(newFileURI.getPath());
                    }
                } else {
                    newFileURI = null;
                    result = null;
                }
                if (result != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws and the catch below deletes the file and shows the
                        // toast.
                        copyAsset(getResources().getAssets().openFd(filePath), result);
                        // Asks the media scanner to index the new file so galleries and the
                        // MediaStore lookup can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileURI));
                    } catch (IOException e) {
                        e.printStackTrace();
                        result.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return newFileURI;
            }
        }
        return null;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri result = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        // moveToFirst is false when the query matched no rows.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private static String uniqueFilePath(String path, String filename, String extension) {
        String outputFileName = filename + extension;
        File outputFile = new File(path, outputFileName);
        int i = 0;
        while (outputFile.exists()) {
            i++;
            outputFileName = filename + i + extension;
            outputFile = new File(path, outputFileName);
        }
        return "file://" + path + File.separator + outputFileName;
    }

    /**
     * Streams the asset into dst in 8 KB chunks. Any IOException is logged and rethrown so the
     * caller can delete the partial file, and the finally block closes whichever streams were
     * opened.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream assetIS = null;
        OutputStream assetOS = null;
        try {
            byte[] b = new byte[8 * 1024];
            int read;
            assetIS = new BufferedInputStream(src.createInputStream());
            assetOS = new BufferedOutputStream(new FileOutputStream(dst));
            while ((read = assetIS.read(b)) != -1) {
                assetOS.write(b, 0, read);
            }
            assetIS.close();
            assetOS.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetIS != null) {
                    assetIS.close();
                }
                if (assetOS != null) {
                    assetOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to the full-size asset path from the photo_files array, matched by
     * position to the photo_index_files entries the adapter shows. An empty entry yields an empty
     * path, which each caller tests before doing anything.
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(R.array.Gallery227922_photo_files);
        String filePath;
        if (!"".equals(fileNames[position])) {
            filePath = "Gallery227922/gallery_2/" + fileNames[position];
        } else {
            filePath = "";
        }
        return filePath;
    }

    /**
     * Does nothing when wallpaper setting is turned off. Only below Gingerbread, and only while
     * the rating prompt is disabled, is the asset written directly through WallpaperManager; every
     * other case goes through setPictureAs and the system chooser.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !RatingPrompt.isEnabled()) {
                WallpaperManager wallpaperManager;
                String filePath = getPhotoPath(position);
                if (filePath != "") {
                    try {
                        // Raised before the write so the change broadcast that follows is
                        // recognised; an IOException lowers it again.
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(filePath);
                        wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            // Closed in finally so the asset stream is released even if setStream
                            // throws.
                            inputStream.close();
                        }
                        Analytics.trackEvent("Photo", "Set as wallpaper", filePath);
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPictureAs(position);
            }
        }
    }

    /**
     * Exports the photo, gets a MediaStore content URI for the copy and offers it with
     * ACTION_ATTACH_DATA so the user picks the app that takes it. canSetWallpaper is passed as the
     * wallpaper flag and is always true here, since the method does nothing otherwise, so the copy
     * is named wallpaper.
     */
    private void setPictureAs(int position) {
        if (canSetWallpaper) {
            String filePath = getPhotoPath(position);
            if (filePath != "") {
                Uri exportedFileURI = exportPhoto(position, canSetWallpaper);
                File exportedFile = new File(exportedFileURI.getPath());
                Uri imageUri = findOrInsertMediaUri(this, exportedFile);
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to imageUri through this intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser, and the app picked from it, in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.trackEvent("Photo", "Set picture as", filePath);
                    try {
                        startActivity(chooser);
                    } catch (android.content.ActivityNotFoundException e) {
                        if (RatingPrompt.shouldShow()) {
                            RatingPrompt.show(this);
                            return;
                        }
                        try {
                            String filePath2 = getPhotoPath(position);
                            if (filePath2 != "") {
                                try {
                                    wallpaperSetPending = true;
                                    InputStream inputStream = getResources().getAssets().open(filePath2);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    Analytics.trackEvent("Photo", "Set as wallpaper", filePath2);
                                } catch (IOException e1) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        // Opens the detail screen at the tapped index under the extra index_position. The class is
        // looked up by name, so if it cannot be found the tap does nothing; CLEAR_TOP closes any
        // screens above an existing instance of it.
        try {
            Class<?> c = Class.forName("com.bririvio.truckwallpapers.Gallery227922_Content");
            Intent i = new Intent(this, c);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);
            ActivityLauncher.start(this, i);
        } catch (ClassNotFoundException e) {
            // noop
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
        return getString(R.string.Gallery227922_activity_title);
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
        // Refreshes the base class ads, then reloads the banner into the content ad slot, as
        // onCreate does.
        super.reloadAds();
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id the action, both set in
        // ThumbnailHolder.onCreateContextMenu: group 1 sets the wallpaper, group 3 shares. An id
        // of -1 and unknown groups go to the base class.
        int pos = item.getItemId();
        if (pos == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: {
                if (canSetWallpaper) {
                    // Remembered so the permission callback resumes this action on this photo.
                    pendingRequestCode = 2;
                    pendingPosition = pos;
                    int hasPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        // After an earlier denial a dialog explains the need first, and the
                        // request is only sent if the user taps OK.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String s = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The permission is requested only when the user accepts
                                    // the rationale.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery227922.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(s).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Request code 2 is the one onRequestPermissionsResult matches to
                            // resume setAsWallpaper.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }
                break;
            }
            case 2: {
                // Group 2 is consumed with no action.
                break;
            }
            case 3: {
                if (canShare) {
                    Intent intent;
                    if (canShare) {
                        String filePath = getPhotoPath(pos);
                        intent = null;
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        if (filePath != "") {
                            // Shares through a content URI made of the FileAssetProvider authority
                            // followed by the asset path, such as
                            // .../FileAssetProvider/Gallery227922/gallery_2/truck.jpg. An empty
                            // path leaves intent null, so nothing is started.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bririvio.truckwallpapers.provider.FileAssetProvider/"
                                    .concat(String.valueOf(filePath))));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    } else {
                        intent = null;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered right after base setup and stays paired with the unregister
        // in onDestroy.
        super.onCreate(savedInstanceState);
        // start listening for wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (sourceId == -1) {
            sourceId = AppIdProvider.getAppId(this);
        }

        setActivityTitle(R.string.Gallery227922_activity_title);

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side; on a 1000x1920 display that gives min(333,
            // 640) = 333 and 1000 / 333 = 3 columns.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Rounds the column count up when the width did not divide evenly: 3 < 3.003, so the
            // example becomes 4 columns.
            if (this.columnCount < (display.getWidth() / (double) this.thumbnailSize)) {
                this.columnCount++;
            }
            // Recomputed so the columns fill the width exactly: 1000 / 4 = 250 pixels per
            // thumbnail.
            this.thumbnailSize = display.getWidth() / columnCount;

            // improve performance since changes in content
            // do not change the layout size of the RecyclerView
            this.recyclerView.setHasFixedSize(true);

            // define the layout used to render the list items
            switch (this.layoutType) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // create and set the PhotoAdapter to be used by this RecyclerView
            this.photoAdapter = new Gallery227922.PhotoAdapter(this, this.thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing decoration is added only to the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop listening for wallpaper changes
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled here: a storage grant resumes setAsWallpaper with the
        // saved pendingPosition. A denial, or the empty result of a cancelled request, does
        // nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // user granted permissions
                    setAsWallpaper(this.pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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
     * Binds the index file list to square thumbnail cells. Item count and positions come from
     * photo_index_files, while the activity resolves the same position against photo_files for the
     * full image.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader thumbnailLoader = null;
        String[] photoFiles;
        int indexFilesRes = R.array.Gallery227922_photo_index_files;
        Resources resources;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexFilesRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null) {
                if (thumbHolder.thumbnail != null) {
                    String fileName = photoFiles[position];
                    String filePath = "Gallery227922/gallery_2/" + fileName;
                    ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, filePath);
                    thumbHolder.thumbnail.setTag(filePath);
                    BitmapDrawable image = this.thumbnailLoader.load(filePath, task);
                    if (image != null) {
                        thumbHolder.thumbnail.setImageDrawable(image);
                        thumbHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, this.thumbnailSize, this.clickListener);
        }

        /**
         * One thumbnail cell that forwards taps to the click listener and builds the long-press
         * menu for its position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, android.view.View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu is registered only if at least one menu action is enabled, so a
                // long press does nothing otherwise.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                if (itemView != null) {
                    this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                    if (this.thumbnail != null) {
                        // Fixes the thumbnail to a square of the side computed in onCreate.
                        this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                    }
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.listener != null) {
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids 1 and 3, with the position as item id, are decoded by
                // onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, Menu.NONE,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED for as long as the activity exists, but reacts only when
     * this screen flagged a pending set: it shows the success toast once and clears the flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery227922.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                Gallery227922.this.wallpaperSetPending = false;
            }
        }
    }
}
