/*
 * Lets the user pick a clock dial from a horizontal strip. The first entry is the built-in dial;
 * the rest come from a remote dial list. loadDials rebuilds the list and starts the request, and
 * the callback appends the results and then either restores the saved selection or shows the
 * no-internet dialog. Picking a downloaded dial first fetches its four size variants one at a
 * time, skipping those BitmapFiles already has, and stores the index in the preview settings only
 * after all of them succeed. A failure reverts to the built-in dial. The same index is used in
 * wallpapers, in the strip and in the calls to BitmapFiles.
 */
package com.tellalia.rainbowclockwidget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalriria.customviews.WallpaperHorizImgView;
import com.jalriria.model.DialModel;
import com.jalriria.model.WallpaperModel;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AnalyticsHelper;
import unnamed.BitmapFiles;
import unnamed.ImageTarget;
import unnamed.ItemClickListener;
import unnamed.ProStateListener;
import unnamed.PurchasePrefs;
import unnamed.JalriRiaApi;
import unnamed.SpinnerController;
import unnamed.ImageTransition;
import unnamed.WidgetHelper;

public class ClockMoreDialsActivity extends WidgetPreviewProActivity implements ProStateListener, ItemClickListener {

    public LinearLayout backLayout;

    public WallpaperHorizImgView horizontalImages;

    public SpinnerController progressDialog;

    public LinearLayout proLayout;

    /**
     * Index 0 is the built-in dial; downloaded dials follow in response order.
     */
    public ArrayList<WallpaperModel> wallpapers;

    /**
     * Reports how a downloadImage chain ended: success once all sizes are saved, or failure at the
     * first failed download or save.
     */
    public interface DialDownloadListener {
        void onLoadSucceeded();
        void onLoadFailed();
    }

    @Override
    public void refreshProButton() {
        super.refreshProButton();
        boolean isPro = PurchasePrefs.isProVersion();
        proLayout.setVisibility(isPro ? View.GONE : View.VISIBLE);
    }

    public final void loadDials() {
        // A fresh list each time, so a retry does not duplicate entries from an earlier load.
        wallpapers = new ArrayList<>();
        horizontalImages.clearSelection();
        WallpaperModel defaultDial = new WallpaperModel();
        // The built-in entry uses a local thumbnail picked by the preview size index.
        defaultDial.setThumbnailResId(WidgetHelper.clockBackgrounds[getPreviewSizeIndex()]);
        wallpapers.add(defaultDial);

        // Shows the built-in entry right away, before the request returns.
        horizontalImages.setImagesAndCallback(wallpapers, this);
        progressDialog.setSpinnerValue(R.string.please_wait);
        // The spinner stays up until one of the dialsCallback methods hides it.
        JalriRiaApi.loadDials(this, dialsCallback);
    }

    public Callback<DialModel[]> dialsCallback = new Callback<DialModel[]>() {

        @Override
        public void onFailure(Call<DialModel[]> call, Throwable t) {
            showNoInternetDialog();
            Toast.makeText(ClockMoreDialsActivity.this,
                    getResources().getString(R.string.cannot_load_dials), Toast.LENGTH_SHORT).show();
            progressDialog.hideSpinner();
        }

        @Override
        public void onResponse(Call<DialModel[]> call, Response<DialModel[]> response) {
            // Retrofit returns a null body for an unsuccessful response, which adds nothing and
            // leads to the size check below.
            DialModel[] dms = response.body();

            if (dms != null) {
                for (int i = 0; i < dms.length; i++) {
                    wallpapers.add(new WallpaperModel(dms[i]));
                }

                horizontalImages.setImagesAndCallback(wallpapers, ClockMoreDialsActivity.this);
            }

            // A size of 1 means no remote dial arrived. Otherwise the saved dial index is selected
            // again.
            if (wallpapers.size() == 1) {
                showNoInternetDialog();
            } else {
                int value = getChosenDial();
                horizontalImages.setSelectedItemAt(value);
            }

            progressDialog.hideSpinner();
        }
    };

    @Override
    public String getTrackingName() {
        return "MoreDialstAct";
    }

    public boolean requiresSettings() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_dials;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set back layout
        backLayout = findViewById(R.id.ll_back);
        ImageView backImageView = findViewById(R.id.iv_back);
        backImageView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        enableTranslucentStatusBar();

        // When settings are required but absent, the screen closes before the strip is bound or
        // loaded.
        if (requiresSettings() && getSettings() == null) {
            finish();
            return;
        }

        TextView titleView = findViewById(R.id.tv_radio_title);
        titleView.setText(getResources().getString(R.string.more_clock_dials));

        proLayout = findViewById(R.id.ll_pro);
        ImageView proImageView = findViewById(R.id.iv_pro);
        proImageView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);

        progressDialog = new SpinnerController(this);
        horizontalImages = findViewById(R.id.thumb_horizontal_images);

        loadDials();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsHelper.trackScreen(this);

        // While the request is pending, the list holds only the built-in dial, so a saved index
        // past it clears the selection here. The response callback selects it once the dials
        // arrive.
        int value = getChosenDial();
        if (value < wallpapers.size()) {
            horizontalImages.setSelectedItemAt(value);
        } else {
            horizontalImages.clearSelection();
        }
    }

    @Override
    public void onRetryClicked() {
        loadDials();
    }

    // Picks the dial: 0 = the built-in one, i = the i-th downloaded one (BitmapFiles).
    public void setDialColorHue(int index) {
        preview.settings.setPageIndex(index);
        refreshPreview();
    }

    @Override
    public void onItemClick(int position) {
        // The built-in dial needs no download and applies at once.
        if (position == 0) {
            setDialColorHue(position);
        } else {
            progressDialog.setSpinnerValue(R.string.downloading_dial_resources);

            downloadDial(position, new DialDownloadListener() {
                @Override
                public void onLoadSucceeded() {
                    progressDialog.hideSpinner();
                    // save the setting
                    setDialColorHue(position);
                    // Logged only after every size of the dial is on disk.
                    logEvent("NewDial", String.valueOf(position));
                }

                @Override
                public void onLoadFailed() {
                    progressDialog.hideSpinner();
                    Toast.makeText(ClockMoreDialsActivity.this,
                            getResources().getString(R.string.cannot_load_dial), Toast.LENGTH_SHORT).show();
                    // The strip and the setting both fall back to the built-in dial.
                    horizontalImages.setSelectedItemAt(0);
                    setDialColorHue(0);
                }
            });
        }
    }

    public final void downloadDial(int position, final DialDownloadListener listener) {
        WallpaperModel wallpaperModel = wallpapers.get(position);

        // A flat list of pairs, each URL followed by the size label BitmapFiles uses for it, in
        // order 1x1 to 4x4. downloadImage consumes it two entries at a time.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(wallpaperModel.dm.getPath1x1URL());
        paths.add("1x1");
        paths.add(wallpaperModel.dm.getPath2x2URL());
        paths.add("2x2");
        paths.add(wallpaperModel.dm.getPath3x3URL());
        paths.add("3x3");
        paths.add(wallpaperModel.dm.getPath4x4URL());
        paths.add("4x4");

        downloadImage(paths, position, listener);
    }

    public final void downloadImage(final ArrayList<String> paths, final int position, final DialDownloadListener listener) {
        // An empty list means every size is in place, so success is reported.
        if (paths.isEmpty()) {
            listener.onLoadSucceeded();
        } else {
            // Removing from the front changes the list that was passed in; each step takes one URL
            // and its label.
            String path = paths.remove(0);
            final String size = paths.remove(0);

            // A size already saved is skipped without a download. If all four exist, success is
            // reported synchronously after four recursive steps.
            if (BitmapFiles.dialFileExists(position, size)) {
                downloadImage(paths, position, listener);
                return;
            }

            // The next step starts only inside the success callback, so sizes download one after
            // another rather than in parallel.
            SWApplication.downloadFile(path).into(new ImageTarget<File>() {
                @Override
                public void onLoadFailed(final Drawable errorDrawable) {
                    listener.onLoadFailed();
                }

                @Override
                public void onResourceReady(File resource, ImageTransition<? super File> glideAnimation) {
                    // A null from saveDialFile counts as failure and ends the chain.
                    if (BitmapFiles.saveDialFile(resource, position, size) == null) {
                        listener.onLoadFailed();
                    } else {
                        downloadImage(paths, position, listener);
                    }
                }
            });
        }
    }

    /**
     * Expects an action at index 0 and a label at index 1.
     */
    public void logEvent(Object ... params) {
        if (params.length == 2) {
            String action = (String) params[0];
            String label = (String) params[1];

            // With exactly two arguments, every action except the three listed counts as a user
            // action for interstitialAds.
            if (action.equals("SetAlarms")
                    || (action.equals("SetTapAction") && label.equals("ShowAlarms"))
                    || action.equals("BirthdayButton")) {
                // these actions skip the interstitial
            } else {
                interstitialAds.onUserAction();
            }
        }

        // The analytics event is sent whether or not the interstitial was counted.
        AnalyticsHelper.logEvent(this.getTrackingName(), (String) params[0], (String) params[1]);
    }
}
