/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one fragment per page, and lets
 * the user toggle captions, share a photo, or set it as wallpaper. The adapter builds each page
 * from parallel file, title and caption string arrays, and keeps weak references to live pages so
 * caption changes can be pushed to them. Sharing copies the asset into private storage and hands
 * it out through a FileProvider chooser. Wallpaper requests first check storage write permission,
 * then write the asset stream directly or export it and offer an attach-data chooser. A receiver
 * registered in onCreate and unregistered in onDestroy confirms only direct writes.
 */
package com.ixlerel.dev535927.app750025;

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
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Photogallery_1590062497_168a75c93a_Content extends AndromoActivity implements
		ViewPager.OnPageChangeListener
{
	public Photogallery_1590062497_168a75c93a_Content()
	{
	}

	/**
	 * Static, so all instances share it; applyStyle asks it whether styling is enabled for this
	 * screen.
	 */
	private static AndromoActivity.ActivityHelper styleHelper = new AndromoActivity.ActivityHelper();
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingIndex = -1;

	/**
	 * When true, onCreate jumps to the page given by the "index_position" intent extra.
	 */
	private boolean indexFromIntent = true;
	/**
	 * Evaluated once per instance; it gates the wallpaper menu items and both wallpaper code
	 * paths.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Raised just before a direct WallpaperManager write and lowered by the receiver after its
	 * toast, or on failure, so wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts from captionsAvailable; onCreate and onRestoreInstanceState replace it with the saved
	 * "CaptionState" when a bundle exists.
	 */
	private boolean captionsVisible = captionsAvailable;
	private ImageLoader photoLoader = null;

	private Uri exportImageToPictures(int position, boolean wallpaper)
	{
		String path = getPhotoPath(position);
		if (path != "")
		{
			Uri assetUri = Uri.parse(path);
			if (assetUri != null)
			{
				String fileName = assetUri.getLastPathSegment();
				String ext = fileName.substring(fileName.lastIndexOf("."));
				if (wallpaper)
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "wallpaper";
						ext = ".jpg";
					} else
					{
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else if (fileName == null || "".equals(fileName))
				{
					fileName = "image";
					ext = ".jpg";
				}
				File publicFolder = null;
				// Before Froyo, getExternalStoragePublicDirectory is unavailable, so the Pictures
				// path is built from the storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					publicFolder = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Speed Pool");
				} else
				{
					publicFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Speed Pool");
				}
				if (!publicFolder.exists())
				{
					publicFolder.mkdirs();
				}
				String dstPath = publicFolder.getAbsolutePath();
				if (dstPath != null)
				{
					dstPath = uniqueFileName(dstPath, fileName, ext);
				}
				Uri localUri = null;
				File output = null;
				if (dstPath != null)
				{
					localUri = Uri.parse(dstPath);
					if (localUri != null)
					{
						output = new File(localUri.getPath());
					}
				}
				if (output != null)
				{
					try
					{
						AssetFileDescriptor afd = getResources().getAssets().openFd(path);
						copyAssetToFile(afd, output);
						// Copy complete, notify the media scanner
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
					} catch (IOException e)
					{
						e.printStackTrace();
						output.delete();
					}
				}
				return localUri;
			}
		}
		return null;
	}

	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and returns its
	 * content URI. If there is no row but the file exists, it inserts a row holding only that path
	 * and returns the inserted URI. Otherwise it returns null. The cursor is closed on both the
	 * found and the not-found branches.
	 */
	private static Uri findMediaStoreUri(Context context, File localFile)
	{
		String path = localFile.getAbsolutePath();
		Cursor c = context
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
		if (c != null && c.moveToFirst())
		{
			int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
			c.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		}
		if (c != null)
		{
			c.close();
		}
		if (localFile.exists())
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else
		{
			return null;
		}
	}

	private static String uniqueFileName(String path, String fileName, String fileExtension)
	{
		int number = 0;
		String name = fileName + fileExtension;
		File f = new File(path, name);
		while (f.exists())
		{
			number++;
			name = fileName + number + fileExtension;
			f = new File(path, name);
		}
		return "file://" + path + File.separator + name;
	}

	/**
	 * Out-of-range positions are ignored, which covers position+1 on the last page while
	 * scrolling. instantiateItem yields the page's fragment, creating it when the adapter holds
	 * none, and records it in fragmentRefs.
	 */
	private void refreshPage(int pagePosition, boolean captions, boolean fadeEffect)
	{
		if (pagePosition >= 0 && pagePosition < pagerAdapter.getCount())
		{
			PhotoViewerFragment page = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pagePosition);
			if (page != null)
			{
				page.setCaptionVisible(captions, fadeEffect);
			}
		}
	}

	/**
	 * Streams the asset through an 8 KB buffer until read returns -1. Both streams are closed in
	 * finally, and any IOException from copying or closing is printed and rethrown so the caller
	 * can delete the partial output.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];
			int read;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		} finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * One listener serves both buttons; callers tell them apart by the which argument.
	 */
	private void showConfirmDialog(String message, DialogInterface.OnClickListener handler)
	{
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, handler)
				.setNegativeButton(android.R.string.cancel, handler)
				.create()
				.show();
	}

	/**
	 * Copies the asset into the app's private files directory under a name made of the current
	 * millis plus the asset's extension, such as <millis>.jpg. It then wraps the copy as a content
	 * URI through the "<package>.provider" authority, with a read grant. Returns null when sharing
	 * is off, the position has no path, or any exception occurs during the copy or URI creation.
	 */
	private Intent createShareIntent(int position)
	{
		if (shareEnabled)
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String path = getPhotoPath(position);
			if (path != "")
			{
				String extension = path.substring(path.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension;
				File tempFile = new File(getFilesDir(), fileName);
				try
				{
					InputStream is = getAssets().open(path);
					int read = 0;
					byte[] bytes = new byte[1024];
					FileOutputStream fos = new FileOutputStream(tempFile);
					// Reads up to 1024 bytes per pass; the loop stops on either 0 or -1.
					while ((read = is.read(bytes, 0, 1024)) > 0)
					{
						fos.write(bytes, 0, read);
					}
					fos.close();
					is.close();
					Uri data = FileProvider.getUriForFile(
							getApplicationContext(),
							getPackageName() + ".provider", tempFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, data);
				} catch (Exception e)
				{
					return null;
				}
				return shareIntent;
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; a null intent makes this return null
	 * too.
	 */
	private Intent createShareChooser(int position)
	{
		if (shareEnabled)
		{
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null)
			{
				return Intent.createChooser(shareIntent,
						getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It toasts success only while
	 * wallpaperPending is set, then resets the flag so a later change stays silent.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG)
						.show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Maps a pager position to an asset path under the gallery folder; for example, entry "a.jpg"
	 * becomes "Photogallery_1590062497_168a75c93a/gallery_1/a.jpg". Positions outside the array
	 * yield an empty path, which callers check before opening anything.
	 */
	private String getPhotoPath(int position)
	{
		String[] images = getResources().getStringArray(R.array.Photogallery_1590062497_168a75c93a_photo_files);
		if (position >= 0 && position < images.length)
		{
			if (images[position] != "")
			{
				return "Photogallery_1590062497_168a75c93a" + "/" + "gallery_1" + "/" + images[position];
			}
		}
		return "";
	}

	/**
	 * Before Gingerbread, and when WallpaperHelper reports no attach-data support, writes the
	 * asset stream straight to WallpaperManager; everywhere else it defers to setImageAsWallpaper.
	 * wallpaperPending is raised before the write so the change broadcast shows the success toast,
	 * and lowered again if opening or writing fails.
	 */
	private void setWallpaperFromAssets(int position)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported())
			{
				String path = getPhotoPath(position);
				if (path != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(path);
						WallpaperManager wpManager = WallpaperManager.getInstance(this);
						wpManager.setStream(stream);
						stream.close();
					} catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(
								this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG)
								.show();
					}
				}
			} else
			{
				setImageAsWallpaper(position);
			}
		}
	}

	/**
	 * Exports the asset to public Pictures, finds or creates its media-store row, and launches an
	 * ACTION_ATTACH_DATA chooser with read and write grants. If no activity handles it,
	 * WallpaperHelper's alternative is opened when available; otherwise the asset stream is
	 * written directly, as in setWallpaperFromAssets. A null media-store URI shows the failure
	 * toast instead.
	 */
	private void setImageAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			String path = getPhotoPath(position);
			if (path != "")
			{
				Uri localPhotoUri = exportImageToPictures(position, wallpaperEnabled);
				File localFile = new File(localPhotoUri.getPath());
				Uri mediaStoreUri = findMediaStoreUri(this, localFile);
				if (mediaStoreUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaStoreUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(chooser);
					} catch (ActivityNotFoundException e)
					{
						// The "set image as wallpaper" intent was not found.
						// Fall back to setting the wallpaper stream directly.
						if (WallpaperHelper.hasAlternative())
						{
							WallpaperHelper.openAlternative(this);
						} else
						{
							try
							{
								if (path != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(path);
										WallpaperManager wpManager = WallpaperManager.getInstance(this);
										wpManager.setStream(stream);
										stream.close();
									} catch (IOException ex)
									{
										wallpaperPending = false;
										Toast.makeText(
												this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG)
												.show();
									}
								}
							} catch (NullPointerException n)
							{
							}
						}
					}
				} else
				{
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Holds 2, the request code that onRequestPermissionsResult handles; it is set each time
	 * checkPermissionThenSetWallpaper runs.
	 */
	private int permissionRequestCode;

	/**
	 * If storage write permission is already granted, sets the current page as wallpaper at once.
	 * Otherwise it requests the permission, first showing a rationale dialog when the system says
	 * one is due. Only that dialog's OK button goes on to the request. After a grant,
	 * onRequestPermissionsResult finishes the job.
	 */
	private void checkPermissionThenSetWallpaper()
	{
		permissionRequestCode = 2;
		int permission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String rationale = getString(R.string.file_save_permission_request);
				showConfirmDialog(rationale, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Photogallery_1590062497_168a75c93a_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
				});
			} else
			{
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else
		{
			setWallpaperFromAssets(pager.getCurrentItem());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	/**
	 * Updates both the page being left and the one sliding in, so their captions match the current
	 * setting during a swipe without fading.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		refreshPage(position, captionsVisible, false);
		refreshPage(position + 1, captionsVisible, false);
	}

	@Override
	protected boolean applyStyle()
	{
		return styleHelper.isEnabled(this, "none");
	}

	@Override
	public void onPageSelected(int position)
	{
		pager.currentPageView = null;
		refreshPage(position, captionsVisible, false);
	}

	@Override
	protected boolean isDetailScreen()
	{
		return true;
	}

	@Override
	public String[] getActivityClasses()
	{
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	@Override
	protected String getActivityType()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Photogallery_1590062497_168a75c93a_activity_title);
	}

	@Override
	protected void setupContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public void loadAds()
	{
		super.loadAds();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	/**
	 * Swaps the two unpinned detail themes for their pinned counterparts; any other theme is
	 * returned unchanged.
	 */
	@Override
	public int getThemeResId()
	{
		int theme = super.getThemeResId();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
			theme = R.style.DetailOverrides_PinnedNoImage;
		}
		return theme;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Switches on the group ids added in onCreateContextMenu: 1 starts the permission-checked
	 * wallpaper flow and 3 opens the share chooser. Group 2 is consumed without action, and other
	 * groups go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = pager.getCurrentItem();
		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
					{
						checkPermissionThenSetWallpaper();
					}
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled)
					{
						Intent chooser = createShareChooser(position);
						if (chooser != null)
						{
							startActivity(chooser);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * The receiver is registered here to pair with unregisterReceiver in onDestroy. The adapter is
	 * attached before setCurrentItem so the "index_position" jump has pages to move to. When
	 * restoring, captions come from the saved bundle and default to true; otherwise they come from
	 * captionsAvailable.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActivityTitle(R.string.Photogallery_1590062497_168a75c93a_activity_title);
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true)
				: captionsAvailable;
		photoLoader = ImageLoader.getInstance(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16dp gap between pages into pixels for the current display density.
		pager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (indexFromIntent)
		{
			Bundle extras = getIntent().getExtras();
			int initialIndex = extras != null ? extras.getInt("index_position",
					-1) : -1;
			if (initialIndex != -1)
			{
				pager.setCurrentItem(initialIndex, false);
			}
		}
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	/**
	 * Group ids 1 and 3 here are the values onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Removes the caption and wallpaper items when those features are off. The share item is added
	 * in code, shown as an action with a share icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			if (!captionsAvailable)
			{
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled)
		{
			MenuItem item = menu.add(0,
					R.id.share,
					0,
					R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Toggling captions fades the change on the current page and applies it at once to every other
	 * live fragment through the adapter's weak references. Pages created later read
	 * captionsVisible in getItem.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.set_as_wallpaper:
				checkPermissionThenSetWallpaper();
				return true;
			case R.id.captions:
				captionsVisible = !captionsVisible;
				int currentPageIndex = pager.getCurrentItem();
				refreshPage(currentPageIndex, captionsVisible, true);
				// Checks every position; positions missing from the map, or whose reference was
				// cleared by destroyItem, give null and are skipped.
				for (int pageIndex = 0; pageIndex < pagerAdapter.getCount(); pageIndex++)
				{
					Fragment fragment = null;
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(pageIndex);
					if (fragmentRef != null)
					{
						fragment = fragmentRef.get();
					}
					PhotoViewerFragment page = (PhotoViewerFragment) fragment;
					if (pageIndex != currentPageIndex && page != null)
					{
						page.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.share:
				Intent chooser = createShareChooser(pager.getCurrentItem());
				if (chooser != null)
				{
					startActivity(chooser);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Only code 2 is handled here. The wallpaper is taken from whichever page is current when the
	 * result arrives, and a denied or empty result does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaperFromAssets(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Saves the caption toggle under "CaptionState", which onCreate and onRestoreInstanceState
	 * read back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Creates a PhotoViewerFragment for each gallery entry and keeps a map of weak references
	 * keyed by position, so the activity can reach live pages without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Weak references let fragments be collected: destroyItem clears a position's entry and
		 * instantiateItem replaces it.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object f)
		{
			super.destroyItem(container, position, f);
			final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null)
			{
				fragmentRef.clear();
			}
		}

		@Override
		public int getCount()
		{
			// The page count is the length of the file array; titles and captions are read at the
			// same index, so they must be at least as long.
			return getResources().getStringArray(R.array.Photogallery_1590062497_168a75c93a_photo_files).length;
		}

		/**
		 * Builds the fragment from the file, title and caption arrays at the same index, passing
		 * the current caption visibility and the shared image loader. Returns null when resources
		 * are unavailable.
		 */
		@Override
		public Fragment getItem(int position)
		{
			Resources res = getResources();
			if (res != null)
			{
				String[] images = res.getStringArray(R.array.Photogallery_1590062497_168a75c93a_photo_files);
				String[] titles = res.getStringArray(R.array.Photogallery_1590062497_168a75c93a_photo_titles);
				String[] captions = res.getStringArray(R.array.Photogallery_1590062497_168a75c93a_photo_captions);
				if (images != null && titles != null && captions != null)
				{
					String path = "Photogallery_1590062497_168a75c93a" + "/" + "gallery_1" + "/" + images[position];
					String title = titles[position];
					String caption = captions[position];
					return PhotoViewerFragment.newInstance(
							path,
							title,
							caption,
							captionsVisible,
							photoLoader);
				}
			}
			return null;
		}

		// Keeps a weak reference to each created page so it can be reached later
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Any older reference stored for this position is cleared before the new fragment's
			// reference is put in its place.
			Object oFragment = super.instantiateItem(container, position);
			if (oFragment != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) oFragment;
				final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null)
				{
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return oFragment;
		}
	}
}
