/*
 * Shows a scrollable grid of photos bundled in the app's assets and lets the user open, share or
 * set each one as wallpaper. PhotoAdapter reads the thumbnail file names, sizes each square cell
 * from the display metrics computed in onCreate, and loads drawables through ImageLoader. A tap
 * opens the detail activity at that position. A long press builds a context menu whose item id
 * carries the adapter position. Setting a wallpaper first ensures storage write permission,
 * keeping the index in pendingPhotoIndex across the request. It then copies the asset to public
 * storage and offers it through an ATTACH_DATA chooser, or streams it straight to
 * WallpaperManager, while wallpaperPending lets WallpaperChangedReceiver report success.
 */
package com.ixlerel.dev535927.app750025;

import android.Manifest;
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
import android.content.res.AssetManager;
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

public class Photogallery_1590062497_168a75c93a extends AndromoActivity implements OnPhotoClickListener {

    /**
     * Evaluated once when the class loads. Read by the static PhotoViewHolder as well as the
     * activity, so it decides both which context-menu entries exist and whether any wallpaper
     * action runs.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Gates the share context-menu entry and its handler. Nothing in this class changes it.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by all instances; isFeatureEnabled delegates to it.
     */
    private static AndromoActivity.ActivityHelper featureHelper = new AndromoActivity.ActivityHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * The layout manager that lays out each card in the RecyclerView.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request, so the dialog callback passes the same code that
     * onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo awaiting a permission result. Read back in
     * onRequestPermissionsResult because the grant arrives in a later callback.
     */
    private int pendingPhotoIndex;
    /**
     * -1 means not yet read; onCreate fills it from ThemeUtils.
     */
    int themeIndex = -1;
    private int cachedIndex = -1;
    /**
     * True only between starting a WallpaperManager.setStream and the next
     * ACTION_WALLPAPER_CHANGED broadcast, so only those changes raise the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Both filled in onCreate from the display size; itemSize becomes the square thumbnail edge in
     * pixels.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    private int layoutType = 1; /* 0 - List, 1 - Grid */

    private Uri copyImageToGallery(int index, boolean forWallpaper) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            Uri localUri = null;
            File file = null;

            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "beach.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                // Wallpaper copies drop the original base name but keep its extension. Repeated
                // calls therefore produce wallpaper.png, wallpaper1.png and so on via
                // uniqueFilePath.
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }

                File dstFolder;

                // FROYO (API 8) added getExternalStoragePublicDirectory; older devices build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Speed Pool");
                } else {
                    dstFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Speed Pool");
                }

                // The folder must exist before uniqueFilePath probes it for taken names and before
                // the output stream opens.
                if (!dstFolder.exists())
                    dstFolder.mkdirs();

                String dstFile = null;
                String dstPath = dstFolder.getAbsolutePath();

                if (dstPath != null)
                    dstFile = uniqueFilePath(dstPath, filename, extension);

                if (dstFile != null) {
                    localUri = Uri.parse(dstFile);
                    if (localUri != null) {
                        file = new File(localUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd throws an IOException for an asset stored compressed in the
                        // package, and that exception is handled by the catch below.
                        AssetFileDescriptor assetFd = assetManager.openFd(photoPath);
                        copyAssetToFile(assetFd, file);
                        // Broadcasting the scan request lets gallery apps and MediaStore learn
                        // about the new file.
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(mediaScannerIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy so no truncated image stays in the
                        // gallery folder.
                        file.delete();
                    }
                }

                return localUri;
            }
        }

        return null;
    }

    /**
     * Maps a file to its MediaStore images content Uri. It first queries for a row whose DATA
     * column equals the absolute path, e.g. returning ".../images/media/42" for id 42. If no row
     * matches, which can happen because the scan broadcast is handled elsewhere, it inserts a row
     * for an existing file and returns the insert result. It returns null when the file is absent.
     */
    private static Uri findOrInsertMediaUri(Context ctx, File file) {
        String filePath = file.getAbsolutePath();
        final Uri EXT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver cr = ctx.getContentResolver();
        Cursor cur = cr.query(EXT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                new String[]{filePath}, null);
        if (cur != null && cur.moveToFirst()) { // URI has been found
            int idx = cur.getColumnIndex(MediaStore.MediaColumns._ID);
            int id = cur.getInt(idx);
            // The cursor is closed before the early return, and also on the no-match path below,
            // so neither path leaks it.
            cur.close();
            return Uri.withAppendedPath(EXT_URI, String.valueOf(id));
        }
        if (cur != null)
            cur.close();
        if (file.exists()) { // register file in the system DB
            ContentValues vals = new ContentValues();
            vals.put(MediaStore.MediaColumns.DATA, filePath);
            return cr.insert(EXT_URI, vals);
        } else {
            return null;
        }
    }

    private static String uniqueFilePath(String dest, String filename, String extension) {
        String fileName = filename + extension;
        File file = new File(dest, fileName);
        int index = 0;

        while (file.exists()) {
            index++;
            fileName = filename + index + extension;
            file = new File(dest, fileName);
        }

        return "file://" + dest + File.separator + fileName;
    }

    /**
     * Streams the asset into outFile in 8 KiB chunks and rethrows any IOException after logging
     * it. The finally block closes input before output, and closing the buffered output flushes
     * its last bytes, so a failure there also reaches the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            is = new BufferedInputStream(assetFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));

            byte[] data = new byte[8 * 1024];
            int len;

            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Rereads the full-size file-name array on every call and prefixes the asset folder, returning
     * "" for an empty entry. Positions come from the adapter, which indexes a different array
     * (photo_index_files). Both arrays must therefore list the photos in the same order and
     * length.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1590062497_168a75c93a_photo_files);

        if (photoFiles[index] != "") {
            return "Photogallery_1590062497_168a75c93a/gallery_1/" + photoFiles[index];
        }

        return "";
    }

    /**
     * Uses the chooser path on API 9 and above or when WallpaperHelper reports attach support.
     * Otherwise it writes the asset directly as the wallpaper. Nothing happens when wallpapers are
     * disabled.
     */
    private void setWallpaper(int index) {
        if (!wallpaperEnabled)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                WallpaperHelper.isAttachDataSupported()) {
            attachPhotoAs(index);
        } else {
            // old legacy technique would be used if no dynamic wallpaper mode is available
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                try {
                    // Raised before setStream so the resulting ACTION_WALLPAPER_CHANGED broadcast
                    // is recognised as this activity's and answered with the success toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(Photogallery_1590062497_168a75c93a.this).setStream(is);
                    is.close();
                } catch (IOException e) {
                    // Clearing the flag on failure keeps an unrelated later wallpaper change from
                    // producing a false success toast.
                    wallpaperPending = false;
                    Toast.makeText(Photogallery_1590062497_168a75c93a.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the photo to public storage under the "wallpaper" name, resolves a MediaStore Uri for
     * the copy and offers it through an ACTION_ATTACH_DATA chooser. If no activity handles that,
     * it tries WallpaperHelper's alternative and then falls back to WallpaperManager. A missing
     * MediaStore Uri ends with the failure toast.
     */
    private void attachPhotoAs(int index) {
        if (!wallpaperEnabled)
            return;

        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            // wallpaperEnabled is true here because of the early return above, so the copy is
            // always named as a wallpaper.
            Uri localUri = copyImageToGallery(index, wallpaperEnabled);
            File localPhoto = new File(localUri.getPath());
            Uri attachUri = findOrInsertMediaUri(Photogallery_1590062497_168a75c93a.this, localPhoto);
            if (attachUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(attachUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Receivers of the chooser need permission to read and write the MediaStore row.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent openInChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // Requires the chooser to start in a new task.
                openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(openInChooser);
                } catch (ActivityNotFoundException e1) {
                    if (WallpaperHelper.hasAlternative()) {

                        WallpaperHelper.openAlternative(Photogallery_1590062497_168a75c93a.this);

                    } else {
                        // old legacy technique would be used if no dynamic wallpaper mode is available
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(Photogallery_1590062497_168a75c93a.this).setStream(is);
                                    is.close();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(Photogallery_1590062497_168a75c93a.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                        }
                    }
                }
            } else {
                Toast.makeText(Photogallery_1590062497_168a75c93a.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the detail activity class by name and starts it with the tapped position under
     * "index_position". CLEAR_TOP reuses an existing instance further up the back stack. If the
     * class cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(int index) {
        try {
            Class<?> clazz = Class.forName("com.ixlerel.dev535927.app750025.Photogallery_1590062497_168a75c93a_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // Delegates to the shared helper with the key "none".
        return featureHelper.isEnabled(this, "none");
    }

    @Override
    protected final boolean isSecondaryFeatureEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1590062497_168a75c93a_activity_title);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * After the base class refreshes its own ads, the content banner in this layout is reloaded
     * too.
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();

        // Content ad
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id set in onCreateContextMenu: 1 sets the wallpaper, 3 shares, and 2
     * is consumed without action. The item id is the adapter position. When it equals NO_POSITION
     * (-1), the holder was not bound, so the event goes to the superclass instead.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);

        if (item.getGroupId() == 1) {
            if (wallpaperEnabled) {
                // Both values must be stored before any permission request, because the grant is
                // handled later in onRequestPermissionsResult.
                permissionRequestCode = 2;
                pendingPhotoIndex = itemId;
                if (ContextCompat.checkSelfPermission(Photogallery_1590062497_168a75c93a.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1590062497_168a75c93a.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        String message = getString(R.string.file_save_permission_request);
                        // One listener serves both buttons; only the positive button requests the
                        // permission, and the negative one just closes the dialog.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Photogallery_1590062497_168a75c93a.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        };
                        AlertDialog dialog = new AlertDialog.Builder(Photogallery_1590062497_168a75c93a.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .create();
                        dialog.show();

                    } else {

                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(Photogallery_1590062497_168a75c93a.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }

                } else {
                    // With permission already held, the wallpaper is set immediately, with no
                    // callback round trip.
                    setWallpaper(itemId);
                }
            }
            return true;
        } else if (item.getGroupId() == 2) {
            return true;
        } else if (item.getGroupId() == 3) {
            if (shareEnabled) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                String path = getPhotoPath(itemId);
                if (path != "") {
                    // Share Uri is the provider prefix followed by the asset path, e.g. prefix +
                    // "<gallery folder>/x.jpg". The MIME type is fixed to image/jpeg whatever the
                    // extension.
                    String prefix = "content://com.ixlerel.dev535927.app750025.provider.FileAssetProvider/";
                    Uri photoUri = Uri.parse(prefix.concat(path));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                } else {
                    // An empty photo path leaves nothing to share, so no chooser is started.
                    sendIntent = null;
                }
                if (sendIntent != null)
                    startActivity(sendIntent);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Registers the wallpaper receiver, resolves the theme, sizes the grid from the display, then
     * attaches layout manager, adapter and decoration before loading the content ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        if (themeIndex == -1) {
            themeIndex = ThemeUtils.getThemeIndex(this);
        }

        setActivityTitle(R.string.Photogallery_1590062497_168a75c93a_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Setup display specific info
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rows = 3;
            int cols = 3;

            // Worked example with the 3x3 target: a 1080x1920 display gives min(360,640)=360 and
            // 1080/360=3 columns. A 1000x2000 display gives min(333,666)=333 and 1000/333=3
            // columns. A 1920x1080 landscape display gives min(640,360)=360 and 1920/360=5
            // columns.
            itemSize = Math.min(display.getWidth() / cols, display.getHeight() / rows);
            columnCount = display.getWidth() / itemSize;

            // The double division exposes the remainder dropped by the integer one, so the column
            // count rounds up. In the examples, 3 < 3.003 becomes 4 and 5 < 5.33 becomes 6, while
            // 3 < 3.0 stays 3.
            if (columnCount < (double) display.getWidth() / itemSize) {
                columnCount++;
            }

            // Recomputed so the columns exactly fill the width: 1000/4 gives 250 and 1920/6 gives
            // 320 pixels per tile.
            itemSize = display.getWidth() / columnCount;


            // Optional: Setting this value to true can improve the performance of your layout
            // if the changes in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // The column count from the sizing above must match itemSize, or tiles would
                    // overflow or leave gaps.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            // Now set the LayoutManager for the RecyclerView
            recyclerView.setLayoutManager(layoutManager);

            // itemSize becomes the square thumbnail edge, and the activity receives taps through
            // OnPhotoClickListener.
            adapter = new PhotoAdapter(this, itemSize, this);

            // Spacing decoration applies only to the grid layout.
            if (layoutType == 1) {
                float spacing = 4.0F;
                GridSpacingDecoration decoration = new GridSpacingDecoration(this, spacing);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);
        }


        // Content ad
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops the receiver from outliving the activity that registered it in
        // onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the wallpaper storage request. A cancelled request yields empty arrays, which the
     * length check covers. A grant resumes with the index saved in pendingPhotoIndex, and other
     * codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pendingPhotoIndex);

                }
                return;
            }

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
     * Adapter over the thumbnail file-name array, read once at construction. Each bind asks
     * ImageLoader for a drawable: a cached one is shown at once, and otherwise the load is handed
     * to an ImageTarget for that view.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;
        int indexFilesResId = R.array.Photogallery_1590062497_168a75c93a_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(indexFilesResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the thumbnail index array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String prefix = "Photogallery_1590062497_168a75c93a/gallery_1/";
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            BitmapDrawable bitmapDrawable = null;

            if (photoHolder != null && photoHolder.thumbnail != null) {
                String photoFile = prefix + photoFiles[position];
                ImageTarget target = new ImageTarget(photoHolder.thumbnail, photoFile);
                // The view is tagged with its expected path before loading. The tag is cleared
                // only when the drawable comes back straight away.
                photoHolder.thumbnail.setTag(photoFile);
                bitmapDrawable = imageLoader.loadDrawable(photoFile, target);
                if (bitmapDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Holds one square thumbnail and forwards taps and long presses. The context-menu listener
         * is attached only when at least one action is enabled, so with none enabled a long press
         * opens no menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public PhotoViewHolder(View view, int thumbSize, OnPhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a thumbSize x thumbSize square, e.g. 250x250 for the
                    // 1000-pixel display above.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while a layout is pending, and it
                    // is passed on as is.
                    int position = getAdapterPosition();
                    clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the group id selects the action, matching
                // the 1 and 3 cases in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }


    /**
     * A non-static inner class, so it reads and clears the activity's wallpaperPending. Any
     * wallpaper change that arrives while the flag is raised triggers the toast, then the flag is
     * cleared so only one toast appears.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
