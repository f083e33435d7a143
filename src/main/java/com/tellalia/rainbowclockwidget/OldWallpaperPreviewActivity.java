/*
 * Shows a swipeable gallery of wallpapers fetched from a remote API, with a thumbnail strip,
 * wrap-around arrow buttons, an optional clock widget overlay and actions to set, save or share
 * the current image. initPager starts the load and installs the pager, then loadCallback fills the
 * shared wallpapers list, refreshes the adapter and thumbnails and selects page 0. Setting a
 * wallpaper downloads the full image, hands the file to setWallpaperFromFile and reports the
 * outcome through messageHandler. Save and share both go through downloadWallpaper with a
 * DownloadCallback. A SpinnerController is shown during each network step and hidden on every
 * outcome, and back navigation is refused while it is visible.
 */
package com.tellalia.rainbowclockwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.jalriria.customviews.WallpaperHorizImgView;
import com.jalriria.model.ConfigModel;
import com.jalriria.model.WallpaperModel;
import com.jalriria.model.WallpapersModel;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AnalyticsHelper;
import unnamed.BitmapFiles;
import unnamed.GallerySaver;
import unnamed.ImageTarget;
import unnamed.ImageTransition;
import unnamed.ItemClickListener;
import unnamed.LocaleUtils;
import unnamed.ShareHelper;
import unnamed.JalriRiaApi;
import unnamed.SpinnerController;
import unnamed.UpdateChecker;
import unnamed.WallpaperPagerAdapter;

/**
 * Registers itself with the thumbnail strip as its ItemClickListener, so a tapped thumbnail comes
 * back through onItemClick and moves the pager. It uses the inherited interstitialAds to record user
 * actions and successful wallpaper sets.
 */
public class OldWallpaperPreviewActivity extends WidgetPreviewActivity implements ItemClickListener {

    private LinearLayout moreActionsLayout;
    private LinearLayout optionsContainer;
    private LinearLayout saveWallLayout;
    private LinearLayout sendWallLayout;

    /**
     * Says whether the options container is expanded. The more-actions click reads it to pick the
     * slide-in or slide-out animation and then flips it.
     */
    private boolean optionsVisible;
    private boolean initialized;
    /**
     * Mirrors wallpapers.size() after a load and is reset to 0 by initPager. The arrow buttons use
     * it as the wrap-around modulus and do nothing while it is 0.
     */
    private int wallpaperCount;

    private LinearLayout goLeftButton;
    private LinearLayout goRightButton;
    private LinearLayout setWallpaperButton;
    private TextView setWallpaperButtonText;
    private SpinnerController progressDialog;
    private WallpaperHorizImgView thumbnailStrip;

    /**
     * Shared by reference with the pager adapter and the thumbnail strip. initPager replaces it
     * with a fresh list, and loadCallback appends into whichever list is current when the response
     * arrives.
     */
    private ArrayList<WallpaperModel> wallpapers;
    private ViewPager pager;
    private WallpaperPagerAdapter adapter;

    private WidgetPreview widgetPreview;
    private CheckBox showPreviewCheckBox;
    /**
     * Backed by the private "PrefsForWidget" file. Its "ShowClockPreviewWallpapers" key keeps the
     * overlay choice between visits.
     */
    private SharedPreferences prefs;

    // Receives the result of setting the wallpaper; msg.obj holds the wallpaper position
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // what is 1 only when setWallpaper's callback reported success; any other value takes
            // the failure branch. msg.obj is the page captured when the button was pressed, so the
            // logged URL is the one actually applied even if the user swiped since.
            if(msg.what == 1) {
                Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.wallpaper_set_successfully), Toast.LENGTH_SHORT)
                        .show();
                AnalyticsHelper.logEvent("WallpapersAct", "SuccessSetWallpaper", wallpapers.get((Integer)msg.obj).getFullURL());
                interstitialAds.onSuccessAction();
            } else {
                Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.cannot_set_wallpaper), Toast.LENGTH_SHORT)
                        .show();
                // The URL is looked up only when the list has entries, so get is never called on
                // an empty list in this branch.
                if(wallpapers.size() != 0) {
                    AnalyticsHelper.logEvent("WallpapersAct", "FailedSetWallpaper", wallpapers.get((Integer)msg.obj).getFullURL());
                }
                interstitialAds.onUserAction();
            }
            // Runs on both outcomes, which lets onBackPressed, blocked while the spinner shows,
            // work again.
            progressDialog.hideSpinner();
        }
    };

    /**
     * Handles the wallpaper list response. A null body, which Retrofit gives for a non-2xx
     * response, skips the append, so wallpaperCount stays at the 0 set by initPager and the error
     * view appears.
     */
    private Callback<WallpapersModel> loadCallback = new Callback<WallpapersModel>() {
        @Override
        public void onResponse(Call<WallpapersModel> call, Response<WallpapersModel> response) {
            WallpapersModel model = response.body();
            if (model != null) {
                for (int i = 0; i < model.getWallpapers().size(); i++) {
                    wallpapers.add(model.getWallpapers().get(i));
                }
                // The count is updated before the adapter is notified, so the arrow buttons see
                // the new size as soon as pages exist.
                wallpaperCount = wallpapers.size();
                pager.getAdapter().notifyDataSetChanged();
                thumbnailStrip.setImagesAndCallback(wallpapers, OldWallpaperPreviewActivity.this);
                if(wallpaperCount > 0) {
                    // Called directly so the first wallpaper is logged and highlighted in the
                    // thumbnail strip without waiting for a swipe.
                    pageListener.onPageSelected(0);
                }
            }
            // Covers both a null body and a response whose list is empty.
            if(wallpaperCount == 0) {
                showNoInternetDialog();
            }
            progressDialog.hideSpinner();
        }

        @Override
        public void onFailure(Call<WallpapersModel> call, Throwable t) {
            // Reached on a network or conversion error. It shows the error view plus a toast and
            // hides the spinner, so a retry can start cleanly.
            showNoInternetDialog();
            Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.cannot_load_wallpapers), Toast.LENGTH_SHORT)
                    .show();
            progressDialog.hideSpinner();
        }

    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Fires on every scroll step of a drag or an animated page change, so one gesture can
            // log many Swipe events.
            AnalyticsHelper.logEvent("WallpapersAct", "Swipe", "Swipe");
        }

        @Override
        public void onPageSelected(int i) {
            // Any page change, whether from a swipe, an arrow button or a thumbnail, counts as a
            // user action before the thumbnail highlight moves.
            OldWallpaperPreviewActivity.this.interstitialAds.onUserAction();
            selectWallpaper(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags are set before initViews, which reads optionsVisible to start the options
        // container hidden.
        this.optionsVisible = false;
        this.initialized = true;
        this.wallpaperCount = 0;
        ImageView backImgView = (ImageView) findViewById(R.id.iv_back);
        backImgView.setColorFilter(this.getResources().getColor(R.color.theme_settings_title_color), android.graphics.PorterDuff.Mode.SRC_IN);
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_back);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OldWallpaperPreviewActivity.this.onBackPressed();
            }
        });

        // The translucent status bar lets content draw under it. fitsSystemWindows on the button
        // container pads it back out of the status bar area.
        enableTranslucentStatusBar();
        LinearLayout widgetButtonsContainer = (LinearLayout) findViewById(R.id.ll_prev_button_container);
        widgetButtonsContainer.setFitsSystemWindows(true);

        // Must run before initPager, because initPager shows the spinner that initViews creates.
        initViews();

        // Looked up before initPager so the load callback can hand the images to the strip.
        this.thumbnailStrip = (WallpaperHorizImgView) findViewById(R.id.thumb_horizontal_images);
        // The layout is shared with WallpaperPreviewActivity: this screen shows the strip bar instead of its set button.
        ((View) thumbnailStrip.getParent()).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_set_wallpaper).setVisibility(View.GONE);
        initPager();

        ImageView doneButton = (ImageView) findViewById(R.id.check_mark);
        doneButton.setColorFilter(this.getResources().getColor(R.color.theme_done_button_text_color), android.graphics.PorterDuff.Mode.SRC_IN);

        ((ImageView) findViewById(R.id.iv_save_wall)).setColorFilter(this.getResources().getColor(R.color.theme_settings_title_color), android.graphics.PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.iv_send_wall)).setColorFilter(this.getResources().getColor(R.color.theme_settings_title_color), android.graphics.PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.iv_save_alt)).setColorFilter(this.getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns false so the base class's pause handling does not finish this screen.
     */
    @Override
    public boolean shouldFinishOnPause() {
        return false;
    }

    /**
     * Starts an update check each time the screen returns. onPause resets the checker, so each
     * resume checks afresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this);
        UpdateChecker.getInstance().checkForUpdate(this);
    }

    public boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_preview;
    }

    /**
     * Returning false tells Android not to show an options menu, since the layout supplies its own
     * toolbar buttons.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed so the same spinner guard and
        // cleanup apply.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public String getLogTag() {
        return "WallpapersAct";
    }

    @Override
    public void onConfigLoaded(ConfigModel configModel) {
        // When initialized is false this skips the base config handling and goes straight to
        // onWidgetReady; otherwise the base class handles the config.
        if(!initialized) {
            this.onWidgetReady();
        } else {
            super.onConfigLoaded(configModel);
        }
    }

    public void onWidgetReady() {
    }

    @Override
    public void onSaveRequested() {
        saveWallpaper();
    }

    @Override
    public void onRetryClicked() {
        // Discards the current list and pager state and requests the wallpapers again.
        initPager();
    }

    @Override
    public void onPause() {
        super.onPause();
        UpdateChecker.getInstance().reset();
    }

    @Override
    public String getTrackingName() {
        return "wallpapers";
    }

    /**
     * Called from the thumbnail strip. Changing the page triggers pageListener.onPageSelected,
     * which logs the choice and moves the highlight.
     */
    @Override
    public void onItemClick(final int i) {
        pager.setCurrentItem(i);
    }

    /**
     * pos must be a valid index into wallpapers. The load callback calls this only when the count
     * is above 0.
     */
    private void selectWallpaper(int pos) {
        AnalyticsHelper.logEvent("WallpapersAct", "SelectWallpaper", wallpapers.get(pos).getFullURL());
        thumbnailStrip.setSelectedItemAt(pos);
    }

    private void initViews() {
        goLeftButton = (LinearLayout) this.findViewById(R.id.go_left);
        goRightButton = (LinearLayout) this.findViewById(R.id.go_right);
        widgetPreview = (WidgetPreview) findViewById(R.id.widget_preview);
        setWallpaperButton = (LinearLayout) this.findViewById(R.id.set_wallpaper_button);
        showPreviewCheckBox = (CheckBox) this.findViewById(R.id.show_preview);
        setWallpaperButtonText = (TextView) this.findViewById(R.id.set_wallpaper_button_text);
        progressDialog = new SpinnerController(this);
        optionsContainer = (LinearLayout) this.findViewById(R.id.options_container);
        moreActionsLayout = (LinearLayout) this.findViewById(R.id.ll_more_actions);
        saveWallLayout = (LinearLayout) this.findViewById(R.id.ll_save_wall);
        sendWallLayout = (LinearLayout) this.findViewById(R.id.ll_send_wall);
        // Starts GONE because optionsVisible is still false from onCreate.
        optionsContainer.setVisibility(optionsVisible ? LinearLayout.VISIBLE : LinearLayout.GONE);

        moreActionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!optionsVisible) {
                    optionsContainer.clearAnimation();
                    LayoutAnimationController controller = AnimationUtils
                            .loadLayoutAnimation(OldWallpaperPreviewActivity.this,
                                    R.anim.layout_animation_from_right);

                    optionsContainer.setLayoutAnimation(controller);
                    optionsContainer.setVisibility(LinearLayout.VISIBLE);
                    optionsContainer.startLayoutAnimation();
                    optionsVisible = true;
                } else {
                    optionsContainer.setLayoutAnimationListener(null);
                    LayoutAnimationController controller = AnimationUtils
                            .loadLayoutAnimation(OldWallpaperPreviewActivity.this,
                                    R.anim.layout_animation_to_right);
                    optionsContainer.setLayoutAnimation(controller);
                    optionsContainer.startLayoutAnimation();

                    // Setting GONE waits until the slide-out animation has had time to play;
                    // hiding at once would cut it off. The flag below flips immediately, not after
                    // the delay.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!optionsVisible) {
                                optionsContainer.setVisibility(LinearLayout.GONE);
                            }
                        }
                    }, 300);
                    optionsVisible = false;
                }
            }
        });

        sendWallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWallpaper();
            }
        });

        saveWallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSave();
            }
        });

        prefs = this.getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
        // The overlay defaults to hidden when the preference has never been written. INVISIBLE
        // rather than GONE keeps its space in the layout.
        boolean showClockPreview = prefs.getBoolean("ShowClockPreviewWallpapers", false);
        if(showClockPreview) {
            widgetPreview.setVisibility(RelativeLayout.VISIBLE);
        } else {
            widgetPreview.setVisibility(RelativeLayout.INVISIBLE);
        }
        showPreviewCheckBox.setChecked(showClockPreview);

        showPreviewCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is derived from the overlay's visibility, not from the click,
                // so the two stay in step: a visible overlay becomes unchecked and is hidden
                // below.
                showPreviewCheckBox.setChecked(widgetPreview.getVisibility() != RelativeLayout.VISIBLE);

                if(widgetPreview.getVisibility() == RelativeLayout.VISIBLE) {
                    widgetPreview.setVisibility(RelativeLayout.INVISIBLE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ShowClockPreviewWallpapers", false);
                    editor.apply();
                    AnalyticsHelper.logEvent("WallpapersAct", "ShowClockPreview", "false");
                } else {
                    widgetPreview.setVisibility(RelativeLayout.VISIBLE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ShowClockPreviewWallpapers", true);
                    editor.apply();
                    AnalyticsHelper.logEvent("WallpapersAct", "ShowClockPreview", "true");
                }

                // Any overlay toggle is recorded as a user action.
                interstitialAds.onUserAction();
            }
        });

        goLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.logEvent("WallpapersAct", "ClickButton", "GoLeft");
                int actualIndex = pager.getCurrentItem();
                int nextIndex = 0;
                // With no wallpapers loaded nothing moves, which also avoids a modulus by zero.
                if(wallpaperCount != 0) {
                    // Example with 5 wallpapers: from index 0, nextIndex is -1, so (5 + -1) % 5 =
                    // 4 wraps to the last. From index 3 it becomes 2, and 2 % 5 stays 2.
                    nextIndex = (actualIndex - 1);
                    if (nextIndex < 0) {
                        // wrap around to the last wallpaper
                        nextIndex = (wallpaperCount + nextIndex) % wallpaperCount;
                        pager.setCurrentItem(nextIndex);
                    } else {
                        nextIndex = (nextIndex) % wallpaperCount;
                        pager.setCurrentItem(nextIndex);
                    }
                }
            }
        });

        goRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.logEvent("WallpapersAct", "ClickButton", "GoRight");
                int actualIndex = pager.getCurrentItem();
                int nextIndex = 0;
                if(wallpaperCount != 0) {
                    // Example with 5 wallpapers: from index 4, (4 + 1) % 5 = 0 wraps to the first;
                    // from index 1 it gives 2.
                    nextIndex = (actualIndex + 1) % wallpaperCount;
                    pager.setCurrentItem(nextIndex);
                }
            }
        });

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                setWallpaper();
            }
        });
    }

    /**
     * Shows the spinner, downloads the full image for the current page and applies it through
     * setWallpaperFromFile. The result reaches messageHandler, which hides the spinner.
     */
    private void setWallpaper() {
        progressDialog.setSpinnerValue(R.string.setting_wallpaper);
        // Captured before the async download so later swipes do not change which wallpaper is
        // applied or logged.
        final int position = pager.getCurrentItem();
        final SystemWallpaperActivity.WallpaperCallback wallpaperCallback = new SystemWallpaperActivity.WallpaperCallback() {
            @Override
            public void onWallpaperSet(boolean success) {
                android.os.Message msg = new android.os.Message();
                msg.obj = position;
                // Encodes the boolean result as what 1 or 0 for messageHandler. msg.obj carries
                // the captured page index.
                msg.what = success ? 1 : 0;
                messageHandler.sendMessage(msg);
            }
        };

        if (wallpapers.size() != 0) {
            // Uses getFullURL for setting, while save and share in downloadWallpaper use
            // getMaxURL.
            SWApplication.downloadFile(wallpapers.get(position).getFullURL()).into(new ImageTarget<File>() {
                @Override
                public void onResourceReady(File file, ImageTransition<? super File> transition) {
                    OldWallpaperPreviewActivity.this.setWallpaperFromFile(file, wallpaperCallback);
                }

                // messageHandler is not reached on this path, so the spinner is hidden and the
                // action recorded here.
                @Override
                public void onLoadFailed(Drawable drawable) {
                    Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.cannot_set_image),
                            Toast.LENGTH_SHORT).show();
                    AnalyticsHelper.logEvent("WallpapersAct", "FailedSetWallpaper", wallpapers.get(position).getFullURL());
                    progressDialog.hideSpinner();
                    interstitialAds.onUserAction();
                }
            });
        } else {
            Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.no_image),
                    Toast.LENGTH_SHORT).show();
            AnalyticsHelper.logEvent("WallpapersAct", "FailedSetWallpaper", "NoWallpapers");
            progressDialog.hideSpinner();
            interstitialAds.onUserAction();
        }
    }

    /**
     * Builds a fresh list and adapter, shows the spinner and starts the remote load, whose
     * callback fills the list later.
     */
    private void initPager() {
        wallpapers = new ArrayList<>();
        progressDialog.setSpinnerValue(R.string.please_wait);
        JalriRiaApi.loadWallpapers(this, loadCallback);
        // Reset so the arrow buttons stay inert until the callback sets the real size.
        wallpaperCount = 0;
        pager = (ViewPager) this.findViewById(R.id.bgs_pager);
        adapter = new WallpaperPagerAdapter(this, pager, wallpapers);
        // Clearing first keeps a retry from registering pageListener a second time.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(pageListener);
        pager.setAdapter(adapter);
    }

    /**
     * Downloads the current image and stores it with GallerySaver. A null Uri is treated as a
     * failed save and gets a long error toast.
     */
    private void saveWallpaper() {
        downloadWallpaper("FailedSaveDownloadWallpaper", new DownloadCallback() {
            @Override
            public void onDownloaded(File downloadedImgFile, String fileName) {
                Uri output = GallerySaver.saveImage(OldWallpaperPreviewActivity.this.getApplicationContext().getContentResolver(),
                        downloadedImgFile, fileName);
                if (output == null) {
                    Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.save_wallpaper_error),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.save_wallpaper_success),
                            Toast.LENGTH_LONG).show();
                    AnalyticsHelper.logEvent(getLogTag(), "SaveWallpaper", getPackageName());
                }
            }
        });

    }

    /**
     * Downloads the current image and prepares a copy with BitmapFiles.prepareShareFile. A null
     * result shows an error; otherwise ShareHelper opens sharing.
     */
    private void shareWallpaper() {
        downloadWallpaper("FailedShareDownloadWallpaper", new DownloadCallback() {
            @Override
            public void onDownloaded(File downloadedImgFile, String fileName) {
                File sharedImg = BitmapFiles.prepareShareFile(downloadedImgFile, fileName);

                if (sharedImg == null) {
                    Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.share_img_error2),
                            Toast.LENGTH_LONG).show();
                } else {
                    AnalyticsHelper.logEvent(getLogTag(), "ShareWallpaper", getPackageName());
                    ShareHelper.shareWallpaper(OldWallpaperPreviewActivity.this, sharedImg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a load, download or wallpaper set is in progress, back only shows a wait toast.
        if (progressDialog.isSpinnerVisible())
            Toast.makeText(this, this.getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        else {
            // Listeners are removed before leaving so page callbacks no longer reach this
            // activity. BitmapFiles.cleanUp runs after the base back handling.
            pager.clearOnPageChangeListeners();
            super.onBackPressed();
            BitmapFiles.cleanUp();
        }
    }

    /**
     * Shared by save and share. failureEventName names the analytics event logged when there is no
     * image or the download fails.
     */
    private void downloadWallpaper(final String failureEventName, final DownloadCallback onDownloadedCallback) {
        progressDialog.setSpinnerValue(R.string.downloading_wallpaper);
        int actualIndex = pager.getCurrentItem();
        if (wallpapers.size() != 0) {
            // getMaxURL gives the image that is saved or shared.
            final String imgUrl = wallpapers.get(actualIndex).getMaxURL();
            SWApplication.downloadFile(imgUrl).into(new ImageTarget<File>() {
                @Override
                public void onResourceReady(File file, ImageTransition<? super File> transition) {
                    // The spinner is hidden before the callback runs, so the callback's toasts
                    // appear with the spinner gone. The file name comes from
                    // LocaleUtils.fileNameFromUrl applied to the image URL.
                    progressDialog.hideSpinner();
                    onDownloadedCallback.onDownloaded(file, LocaleUtils.fileNameFromUrl(imgUrl));
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    Toast.makeText(OldWallpaperPreviewActivity.this, OldWallpaperPreviewActivity.this.getResources().getString(R.string.cannot_download_image),
                            Toast.LENGTH_SHORT).show();
                    AnalyticsHelper.logEvent("WallpapersAct", failureEventName, imgUrl);
                    progressDialog.hideSpinner();
                    // Failure records a user action. Success does not; the success branch only
                    // hands the file to the caller.
                    interstitialAds.onUserAction();
                }
            });
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.no_image_loaded), Toast.LENGTH_SHORT).show();
            AnalyticsHelper.logEvent("WallpapersAct", failureEventName, "NoWallpapers");
            progressDialog.hideSpinner();
            interstitialAds.onUserAction();
        }
    }

    /**
     * Receives the downloaded file and a file name taken from its URL. Implemented inline by
     * saveWallpaper and shareWallpaper.
     */
    public interface DownloadCallback {
        void onDownloaded(File downloadedImgFile, String fileName);
    }
}
