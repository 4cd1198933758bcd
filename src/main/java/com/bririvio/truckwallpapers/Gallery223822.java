/*
 * Shows a grid of photo thumbnails loaded from asset paths listed in string arrays, and gives each
 * thumbnail a context menu to set the photo as wallpaper or to share it. A tap opens a content
 * activity for that index. The wallpaper path goes from the context menu through a
 * storage-permission check into setAsWallpaper and then setPictureAs. setPictureAs copies the
 * asset into the public Pictures folder, finds or inserts a MediaStore entry and offers a "set as"
 * chooser, falling back to a direct WallpaperManager write. The wallpaperPending flag, set before
 * each direct write, is read by the receiver registered in onCreate and unregistered in onDestroy,
 * so only changes started here produce a success toast.
 */
package com.bririvio.truckwallpapers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

@SuppressLint({"ShowToast"})
@SuppressWarnings("deprecation")
public class Gallery223822 extends AndromoActivity implements ItemClickListener {
    // Computed once when the class loads. When false, setAsWallpaper and setPictureAs return at
    // once, and thumbnails get no wallpaper menu item.
    private static final boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static final boolean shareEnabled = true;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    // -1 means not yet assigned; onCreate replaces it with the app id the first time the activity
    // is created.
    int photoCategory = -1;
    // Static, so every instance of this activity shares one interstitial helper and its state.
    private static final AndromoActivity.InterstitialHelper adsHelper = new AndromoActivity.InterstitialHelper();
    /**
     * Adapter that shows the photo thumbnails.
     */
    PhotoIndexAdapter adapter;
    private int lastIndex = -1;
    /** Receiver for incoming wallpaper changes. */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /** Set while a wallpaper change started by this activity awaits confirmation. */
    private boolean wallpaperPending = false;
    // Set in onCreate from the display size and passed to the adapter as the square thumbnail
    // size.
    private int columnWidth = 0;
    private int spanCount = 0;
    // 1 selects a grid with spacing decoration; 0 and any other value select a single-column list.
    private int layoutMode = 1;
    // These two fields carry the tapped item across the asynchronous permission request, so
    // onRequestPermissionsResult can resume with the same position.
    private int pendingItemPosition;
    private int pendingRequestCode;
    
    // Called by the receiver after it shows the success toast, so a later wallpaper change made by
    // another app is not reported as ours. The receiver ignores the false return value.
    private boolean clearWallpaperPending() {
        this.wallpaperPending = false;
        return false;
    }

    // Reads the photo_files array on each call, so the index must lie within that array. The
    // adapter lists files from a separate index array, and positions from it are passed here
    // unchanged, so both arrays must list photos in the same order. For example, the entry
    // "truck1.jpg" becomes "Gallery223822/gallery_1/truck1.jpg", and an empty entry yields "".
    private String getPhotoPath(int index) {
        String[] arr = getResources().getStringArray(R.array.Gallery223822_photo_files);
        
        if (!"".equals(arr[index])) {
            return "Gallery223822/gallery_1" + "/" + arr[index];
        } else {
            return "";
        }        
    }    
    
    private void setAsWallpaper(final int index) {
        if (!wallpaperEnabled) return;
        
        // On Gingerbread or newer, or whenever the rating prompt is enabled, the work goes to
        // setPictureAs. Only older devices with the prompt disabled reach the direct write below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || RatingPrompt.isEnabled())
        {
            setPictureAs(index);
            return;
        }
        
        final String filename = getPhotoPath(index);
        if (filename != "")
        {
            try {
                // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast caused by
                // this write is recognised by the receiver as our own change.
                this.wallpaperPending = true;
                InputStream is = this.getResources().getAssets().open(filename);

                WallpaperManager wManager = WallpaperManager.getInstance(this);
                try {
                    wManager.setStream(is);
                } finally {
                    // Closing in finally releases the asset stream even when setStream throws.
                    is.close();
                }
                
                Analytics.trackEvent("Photo", "Set as wallpaper", filename);
            } catch (IOException e) {
                // Cleared on failure so that an unrelated wallpaper change later does not trigger
                // the success toast.
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    
    }
    
    private Uri copyPhotoToStorage(int index, boolean isWallpaper)
    {
        String filename = getPhotoPath(index);
        Uri u = null;

        if (filename != "")
        {
            u = Uri.parse(filename);
        }

        if (u == null)
        {
            return null;
        }
        
        // Create the file name and extension from the file's actual name
        String fname = u.getLastPathSegment();
        // The asset name needs a dot: the extension is everything from the last dot and includes
        // it, e.g. ".jpg".
        String extension = fname.substring(fname.lastIndexOf("."));

        // For wallpapers, every copy is given the base name "wallpaper", so repeated copies pile
        // up as wallpaper, wallpaper1, wallpaper2 and so on. Otherwise the asset's own name is
        // kept.
        if (isWallpaper)
        {
            if ((fname == null) || ("".equals(fname)))
            {
                extension = ".jpg";
                fname = "wallpaper";
            }
            
            else
            {
                extension = fname.substring(fname.lastIndexOf("."));
                fname = "wallpaper";
            }
        }
        
        else
        {
            if ((fname == null) || ("".equals(fname)))
            {
                extension = ".jpg";
                fname = "image";
            }
        }
        
        
        File baseDir;
        // Froyo and newer use the public Pictures directory API, while older versions build the
        // same folder path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Truck wallpapers");
        }
        
        else
        {
            baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Truck wallpapers");
        }
        
        // Make sure the path is created
        if (!baseDir.exists())
        {
            // mkdirs also creates any missing parent folders.
            baseDir.mkdirs();
        }
        
        // Get the absolute path of the target directory
        String basepath = baseDir.getAbsolutePath();
        
        // Generate a unique URI to prevent from overwriting an existing file
        String path = (basepath != null) ? uniqueFileUrl(basepath, fname, extension) : null;
        
        // Get the actual URI from the path string
        u = (path != null) ? Uri.parse(path) : null;
        
        // Create a File object
        File f = (u != null) ? new File(u.getPath()) : null;

        if (f != null)
        {
            try
            {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws an IOException, which ends up in the catch below.
                copyStream(getResources().getAssets().openFd(filename), f);
                
                // Notify the media scanner to add this file
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // The partly written file is removed so that a broken image is not left in the
                // gallery folder.
                f.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        
        return u;
    }

    // Copies the photo to shared storage, turns the copy into a MediaStore content Uri and
    // launches a chooser for ACTION_ATTACH_DATA, so the user picks which app applies the picture.
    private void setPictureAs(final int index) {
        if (!wallpaperEnabled) return;
        
        final String filename = getPhotoPath(index);
        if (filename != "")
        {
            // wallpaperEnabled is always true here, because the method returned earlier otherwise,
            // so the copy is named "wallpaper".
            final Uri u = copyPhotoToStorage(index, wallpaperEnabled);
            // A content Uri from MediaStore can be read by the receiving app through the
            // permission flags added below, which a raw file path would not allow.
            final Uri setData = findOrInsertMediaUri(this, new File(u.getPath()));
            
            if (setData != null)
            {
                final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);    
                setAsIntent.setDataAndType(setData, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                
                Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app start in its own task rather than on top of this
                // activity's stack.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                Analytics.trackEvent("Photo", "Set picture as", filename);
                
                // Attempt to launch the Set As... dialog
                try {
                    startActivity(chooser);
                }
                
                
                catch (ActivityNotFoundException e) {
                    // Reached when no app handles ATTACH_DATA. A due rating prompt takes
                    // precedence; otherwise the asset is written straight to WallpaperManager, as
                    // on older devices.
                    if (RatingPrompt.shouldShow()) {
                            RatingPrompt.show(this);
                        } else {
                            try {
                                if (filename != "")
                                {
                                    try {
                                        // Same reason as in setAsWallpaper: the receiver must see
                                        // the flag already set when the change broadcast arrives.
                                        this.wallpaperPending = true;
                                        InputStream is = this.getResources().getAssets().open(filename);

                                        WallpaperManager wManager = WallpaperManager.getInstance(this);
                                        try {
                                            wManager.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        Analytics.trackEvent("Photo", "Set as wallpaper", filename);
                                    } catch (IOException e1) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                            }
                    }
                }
            }
        }
    }
    
    /**
     * Receiver which processes {@link Intent#ACTION_WALLPAPER_CHANGED} broadcasts.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        
        /**
         * Registered without a handler, so this runs on the main thread. Broadcasts that arrive
         * while the flag is clear are ignored.
         */
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) { // Wallpaper was changed by our code
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                clearWallpaperPending();
            }
        }
    }
        
    
    
    // Looks up the content activity by class name and passes the tapped position as
    // "index_position". CLEAR_TOP brings back an existing instance instead of stacking a new one.
    // If the class cannot be found, the tap does nothing.
    @Override
    public void onItemClick(int index) {
        try
        {
            Class<?> clazz = Class.forName("com.bririvio.truckwallpapers.Gallery223822_Content");
            Intent i = new Intent(this, clazz); 

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);

            ActivityLauncher.start(this, i);
        }
        catch (ClassNotFoundException e) {

        }        
    }
    
    @Override
    protected boolean isRootActivity() {
        return false;
    }    
    
    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected String getActivityTypeName() {
        return "Photo Index";
    }
        
    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery223822_activity_title);
    }

    @Override
    protected boolean shouldShowInterstitial() {
        // Uses the static helper, so how often interstitials appear is tracked across all
        // instances of this screen.
        return adsHelper.shouldShow(this, "none");
    }
    
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Returns a file URL in the given directory that does not clash with an existing file.
     */
    private static String uniqueFileUrl(String dirPath, String seedName, String ext) {
        String fileUrl = seedName + ext;
        File file = new File(dirPath, fileUrl);
        int copy = 0;
        while (file.exists())
        {
            copy++;
            fileUrl = seedName + copy + ext;
            file = new File(dirPath, fileUrl);
        }

        fileUrl = "file://" + dirPath + File.separator + fileUrl;
        return fileUrl;
    }
    
    // Copies the asset through an 8 KB buffer. Any IOException is logged and rethrown so the
    // caller can delete the partial file. The output is closed last, which flushes its buffer, so
    // a failure during that flush still reaches the caller.
    private static void copyStream(final AssetFileDescriptor assetFd, final File outFile) throws IOException {
        final byte[] buf = new byte[8192];
        int len;

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (final IOException ioE) {
            ioE.printStackTrace();
            throw ioE;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (final IOException ioE) {
                ioE.printStackTrace();
                throw ioE;
            }
        }
    }
    
    // Queries the image index for a row whose DATA column equals the file's absolute path. A match
    // returns the collection Uri with the row id appended, e.g. id 42 gives ".../images/media/42".
    // A missing row for an existing file inserts a new row holding only the path and returns the
    // Uri from the insert. If neither applies, it returns null. The cursor is closed on every
    // path.
    private static Uri findOrInsertMediaUri(final Context context, final File imageFile) {
        final String absImageFilePath = imageFile.getAbsolutePath();
        final ContentResolver cr = context.getContentResolver();
        final Uri CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri imageFileUri = null;

        // Look up the file in the media index
        Cursor cursor = cr.query(CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{
                        absImageFilePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // File already in the media index. Nothing to do.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageFileUri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            // File exists but not in media index. Create a new entry.
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absImageFilePath);
            imageFileUri =
                    context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return imageFileUri;
    }
    
    @Override
    public void reloadAds() {
        super.reloadAds();
        
        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Reloads the banner into the same layout that onCreate fills, after the base class has
        // refreshed its own ads.
        AdHelper.loadBanner(this, contentAdLayout);
    }
   
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * Handles the actions of the photo context menu.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id holds the adapter position set in onCreateContextMenu, and the group id
        // holds the action: 1 for wallpaper, 3 for share. A position of -1, RecyclerView's
        // no-position value, is handed to the base class.
        final int index = item.getItemId();

        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        
        Intent i = null;
        switch (item.getGroupId()) {
           case 1:       // Set as wallpaper
                if (wallpaperEnabled) {
                    // Stored before the asynchronous request so that the result callback and the
                    // rationale dialog can reuse them.
                    pendingRequestCode = 2;
                    pendingItemPosition = index;
                    if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                    {
                        // When the system advises explaining the request, a dialog is shown first.
                        // Both buttons share one listener, but only the positive button asks for
                        // the permission again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialog, final int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery223822.this, new String[]
                                            { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                    }
                                }
                            };
                        
                            String explanation =
                            getString(R.string.file_save_permission_request);
                            new AlertDialog.Builder(this)
                            .setMessage(explanation)
                            .setPositiveButton(android.R.string.ok, retryListener)
                            .setNegativeButton(android.R.string.cancel, retryListener)
                            .create()
                            .show();
                        }     
                        else {
                            // Request code 2 matches the only case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]
                            { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }               
                    }
                    else
                    {
                        setAsWallpaper(pendingItemPosition);
                    }
                }

                return true;
                
            // Consumed without any action; no shown menu item uses group 2.
            case 2:
                return true;
                
            case 3:       // Share
                if (shareEnabled) {
                    if (shareEnabled) {
                        i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/jpeg");
                        
                        final String filename = getPhotoPath(index);
                        if (filename != "") {
                            // The content Uri names the app's asset provider authority followed by
                            // the asset path, so the receiving app can read the photo without it
                            // first being copied to storage. The MIME type is fixed at image/jpeg.
                            i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bririvio.truckwallpapers.provider.FileAssetProvider/" + filename));
                            i = Intent.createChooser(i, getString(R.string.share_using));
                        } else {
                            // With an empty path there is nothing to share, so no chooser is
                            // started.
                            i = null;
                        }
                    }
                }
                
                if (i != null) {
                    startActivity(i);
                }
                
                return true;
                
            default:
                return super.onContextItemSelected(item);
        }
    }
    

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // Register the wallpaper listener
        final IntentFilter wallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay matched.
        registerReceiver(wallpaperReceiver, wallpaperChanged);
        
        if (photoCategory == -1)
        {
            photoCategory = AppIdProvider.getAppId(this);
        }
        
        // Build the index activity's action bar.      
        setActivityTitle(R.string.Gallery223822_activity_title);
        
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        
        if (recyclerView != null) {
            
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter display side, then rounds the column count up. On
            // a 1000×1800 display: min(333, 600) gives 333, 1000/333 gives 3, and since 3 < 3.003
            // the count becomes 4. On a 1080×1920 display: 360 gives exactly 3 columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (((double) display.getWidth()) / columnWidth)) {
                spanCount++;
            }
            // Recomputed from the final count so that the columns fill the width. In the
            // 1000-pixel example this gives 250.
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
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
            
            // columnWidth is used as the thumbnail size, so each thumbnail is a square as wide as
            // a column.
            adapter = new PhotoIndexAdapter(this, columnWidth, this);
            
            if (layoutMode == 1) { recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F)); }
            
            recyclerView.setAdapter(adapter);
        }
        
        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, contentAdLayout);            

    }        

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here so that it no longer holds a
        // reference to this activity after it is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }    
    
    @Override
    public void onPause() {
        super.onPause();
        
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
    public void onResume() {
        super.onResume();
                
    }
    
    /**
     * Adapter that shows the photo thumbnails.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter
    {
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private int thumbSize;
        /**
         * The thumbnail list comes from this index array, not from the photo_files array that
         * getPhotoPath reads, so positions in the two must correspond.
         */
        int indexFilesRes = R.array.Gallery223822_photo_index_files;
        Resources resources;
        private ItemClickListener clickListener;    
        String[] photoFiles;        
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view's tag is set to the asset path while a load is pending and cleared once the
            // loader returns a drawable at once. A null result leaves the tag set and does not
            // change the view's drawable here.
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if ((thumbHolder != null) && (thumbHolder.thumbnail != null))
            {
                String fileName = photoFiles[position];

                String file = "Gallery223822/gallery_1" + "/" + fileName;

                ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, file);
                thumbHolder.thumbnail.setTag(file);

                BitmapDrawable drawable = imageLoader.load(file, task);
                if (drawable != null)
                {
                    thumbHolder.thumbnail.setImageDrawable(drawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false, because RecyclerView attaches the item view
            // itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

            return new ThumbnailHolder(v, thumbSize, clickListener);
        }

        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public ThumbnailHolder(View v, int thumbSize, ItemClickListener clickListener) {
                super(v);

                this.clickListener = clickListener;

                v.setOnClickListener(this);

                // Without either action there would be nothing to show, so long presses get no
                // context menu.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail into a thumbSize square. The params type must match the
                    // thumbnail's parent in index_grid_entry.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(final View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns -1 while the holder has no current position, and
                    // that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }        

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group ids 1 and 3 and the position used as the item id are what
                    // onContextItemSelected switches on and reads back.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }                    

            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the index array read once in the constructor, so changes to the
            // resource after construction are not reflected.
            return photoFiles.length;
        }    

        public PhotoIndexAdapter(final Context context, int thumbSize, ItemClickListener clickListener)  {        
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            // The array is read only here, and every later bind indexes into this copy.
            photoFiles = resources.getStringArray(indexFilesRes);

            this.thumbSize = thumbSize;

            this.clickListener = clickListener;
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                        String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(pendingItemPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }    
    
    
}
