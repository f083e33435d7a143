/*
 * Loads the device's current wallpaper into an optional preview view, and sets a new wallpaper
 * from a file, asking for storage permission where needed. Each resume calls applySystemWallpaper,
 * which stores a WallpaperCallback in pendingCallback. It then either loads the wallpaper at once
 * (API 26 and lower) or goes through PermissionManager; a grant leads to loadCurrentWallpaper and
 * a denial to onPermissionDenied. Both hand the drawable to pendingCallback and then clear it, so
 * a stored callback is delivered at most once. Subclasses supply getTrackingName for analytics and
 * can override onSaveRequested, which requestSave calls once saving is allowed.
 */
package com.tellalia.rainbowclockwidget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AnalyticsHelper;
import unnamed.PermissionCallback;
import unnamed.PermissionManager;

public abstract class SystemWallpaperActivity extends AdsActivity {

	public WallpaperManager wallpaperManager;
	/**
	 * Set once a storage permission request has been made; on API 27 and higher, requestWallpaper
	 * then stops asking again while the permission is still missing.
	 */
	public boolean requestingPermission;

	/**
	 * Last drawable read by loadCurrentWallpaper; onPermissionDenied hands it to a waiting
	 * callback, so it may be null or a wallpaper from an earlier load.
	 */
	public Drawable previewDrawable;
	/**
	 * Callback waiting for the preview drawable; it is set to null after delivery so it fires
	 * once.
	 */
	public WallpaperCallback pendingCallback;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestingPermission = false;
		wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code and this activity are passed on; the grant array is not checked
		// here.
		PermissionManager.getInstance().handleResult(requestCode, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		applySystemWallpaper();
	}

	public void requestStoragePermission() {
		requestingPermission = true;
		PermissionManager.getInstance().requestPermission(this, new PermissionCallback() {
			@Override
			public void onGranted() {
				loadCurrentWallpaper();
			}

			@Override
			public void onDenied() {
				onPermissionDenied();
			}
		});
	}

	// Saving to the gallery needs the storage permission up to API 28 only (MediaStore from 29 on).
	public void requestSave() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PermissionManager.hasStoragePermission(this)) {
			onSaveRequested();
			return;
		}
		PermissionManager.getInstance().requestPermission(this, new PermissionCallback() {
			@Override
			public void onGranted() {
				onSaveRequested();
			}

			@Override
			public void onDenied() {
				onPermissionDenied();
			}
		});
	}

	/**
	 * Empty hook for subclasses, reached either at once or after the permission is granted.
	 */
	public void onSaveRequested() {
	}

	public void onPermissionDenied() {
		String title = getString(R.string.permission_denied_title_storage);
		showPermissionDialog(title, getString(R.string.permission_denied), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		// The waiting caller still gets a result after a denial: the last loaded drawable, or null
		// if none was loaded.
		if (pendingCallback != null) {
			pendingCallback.onDrawableLoaded(previewDrawable);
			pendingCallback = null;
		}
	}

	/**
	 * Both methods are empty defaults, so a caller overrides only the event it needs.
	 */
	public static class WallpaperCallback {
		public void onDrawableLoaded(Drawable drawable) {

		}

		public void onWallpaperSet(boolean success) {

		}
	}

	public abstract String getTrackingName();

	public void setWallpaperFromFile(final File file, final WallpaperCallback callback) {
		// The wallpaper is written off the main thread, so onWallpaperSet runs on this background
		// thread, not on the UI thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				boolean success = true;
				try (FileInputStream stream = new FileInputStream(file)) {
					WallpaperManager wallpaperManager = SystemWallpaperActivity.this.wallpaperManager;
					wallpaperManager.setStream(stream);
				} catch (IOException e) {
					e.printStackTrace();
					// Only an IOException, such as a missing file, is reported as success false.
					success = false;
				}
				callback.onWallpaperSet(success);
			}
		});
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	public final void applySystemWallpaper() {
		final ImageView wallpaperView = findViewById(R.id.wall_prev);
		// Layouts without the wall_prev view skip the preview entirely.
		if (wallpaperView == null) {
			return;
		}
		requestWallpaper(new WallpaperCallback() {
			@Override
			public void onDrawableLoaded(Drawable drawable) {
				wallpaperView.setImageDrawable(drawable);
			}
		});
	}

	public void requestWallpaper(WallpaperCallback callback) {
		pendingCallback = callback;
		// API 26 and lower read the wallpaper without asking; higher levels need the storage
		// permission first.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
			loadCurrentWallpaper();
		} else if (!PermissionManager.hasStoragePermission(this) && requestingPermission) {
			// permission already requested and not granted
		} else {
			requestStoragePermission();
		}
	}

	@SuppressLint("MissingPermission")
	public void loadCurrentWallpaper() {
		AnalyticsHelper.logEvent(getTrackingName(), "AskForPermission", "PermissionGranted");
		if (pendingCallback != null) {
			// If getFastDrawable returns null the callback stays pending, so a later denial can
			// still deliver the older previewDrawable.
			previewDrawable = WallpaperManager.getInstance(this).getFastDrawable();
			if (previewDrawable != null) {
				pendingCallback.onDrawableLoaded(previewDrawable);
				pendingCallback = null;
			}
		}
	}

	public final void showPermissionDialog(String title, String message, DialogInterface.OnClickListener mListener) {
		AnalyticsHelper.logEvent(getTrackingName(), "AskForPermission", "ShowSettings");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);

		// Not cancelable, so the user must pick Settings or Close; Close only dismisses the
		// dialog.
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.permission_settings), mListener)
				.setNegativeButton(getResources().getString(R.string.permission_close), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
