/*
 * Shows a grid of wallpapers fetched through JalriRiaApi, with three columns in portrait and four
 * otherwise, and a spinner while loading. loadWallpapers starts a fresh list and the request.
 * wallpapersCallback then fills the adapter or shows a connection dialog; its Retry calls
 * loadWallpapers again and its Cancel closes the activity.
 */
package com.tellalia.rainbowclockwidget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.model.WallpaperModel;
import com.jalriria.model.WallpapersModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.JalriRiaApi;
import unnamed.SpinnerController;
import unnamed.WallpaperAdapter;

public class WallpaperActivity extends AdsActivity {

	public RecyclerView recyclerView;
	public ArrayList<WallpaperModel> wallpapers;
	public GridLayoutManager layoutManager;
	public WallpaperAdapter adapter;
	public SpinnerController progressDialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_wallpaper;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The new span count and adapter column setting are applied, then both are reattached so
		// the grid lays out again for the new orientation.
		layoutManager.setSpanCount(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4);
		adapter.setColumns(newConfig.orientation);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setupBanner();

        boolean showBackButton = true;
		boolean showSettingsButton = false;
		if (getIntent() != null) {
			showBackButton = getIntent().getBooleanExtra("ShowBackButton", true);
			showSettingsButton = getIntent().getBooleanExtra("ShowSettingsButton", false);
		}

        progressDialog = new SpinnerController(this);
		((ImageView) findViewById(R.id.iv_back)).setColorFilter(getResources().getColor(R.color.theme_settings_title_color), android.graphics.PorterDuff.Mode.SRC_IN);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				onBackPressed();
			}
		});

		recyclerView = findViewById(R.id.rv_wallpapers);
		int orientation = getResources().getConfiguration().orientation;
		// Portrait gives 3 columns; landscape or any other orientation gives 4, the same rule as
		// on a configuration change.
		layoutManager = new GridLayoutManager(this, orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new WallpaperAdapter();
		adapter.setActivity(this);
		adapter.setColumns(orientation);
		recyclerView.setAdapter(adapter);

		loadWallpapers();
	}

	public final void loadWallpapers() {
		// A new list on each call keeps a retry from appending to the results of the previous
		// attempt.
		wallpapers = new ArrayList<WallpaperModel>();
		progressDialog.setSpinnerValue(R.string.please_wait);
		JalriRiaApi.loadWallpapers(this, wallpapersCallback);
	}

	/**
	 * An unsuccessful HTTP response reaches onResponse with a null body and leaves the list empty,
	 * so it ends in the same connection dialog as an empty result.
	 */
	public Callback<WallpapersModel> wallpapersCallback = new Callback<WallpapersModel>() {
		@Override
		public void onResponse(final Call<WallpapersModel> call, final Response<WallpapersModel> response) {
			WallpapersModel ww = response.body();
			if (ww != null) {
				wallpapers.addAll(ww.getWallpapers());
				adapter.setWallpapers(wallpapers);
			}
			if (wallpapers == null || wallpapers.size() == 0) {
				showConnectionError();
			}
			// The spinner is hidden whether or not data arrived.
			progressDialog.hideSpinner();
		}

		@Override
		public void onFailure(final Call<WallpapersModel> call, final Throwable t) {
			showConnectionError();
			// A network failure shows both the dialog and a short toast.
			Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.cannot_load_wallpapers), Toast.LENGTH_SHORT).show();
			progressDialog.hideSpinner();
		}
	};

	public void retryLoading() {
		loadWallpapers();
	}

	public void showConnectionError() {
		// No dialog is built unless the activity is resumed; then only the toast (on failure) or
		// the empty grid remains.
		if (!resumed) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.internet_error_title));
		// The dialog cannot be dismissed by back or outside taps, so the user must choose Retry or
		// Cancel.
		builder.setMessage(getResources().getString(R.string.internet_error_message))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.retry_caps), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						retryLoading();
						dialog.cancel();
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Cancel leaves the screen rather than leaving an empty grid.
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
