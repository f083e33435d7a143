/*
 * Shows a swipeable pager of the wallpapers passed in by the launching intent, with a blurred copy
 * of the current one's thumbnail behind it and an optional clock widget preview on top, and lets
 * the user set, save or share the current wallpaper. Each page selection updates currentWallpaper
 * and calls loadThumbnail, which runs one blur load at a time and queues at most one reload
 * through pendingReload. Each load's completion is held until about 300 ms after it started,
 * through the handler's message 2. Setting the wallpaper downloads the full image and writes it
 * with WallpaperManager on a worker thread, whose result returns to the handler as message 0 or 1.
 * Save and share both go through downloadFullImage and differ only in the FileCallback they pass.
 */
package com.tellalia.rainbowclockwidget;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.jalriria.customviews.CrossFadeImageView;
import com.jalriria.model.WallpaperModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AnalyticsHelper;
import unnamed.BitmapFiles;
import unnamed.BitmapTransform;
import unnamed.BlurTransform;
import unnamed.GallerySaver;
import unnamed.ImageDataSource;
import unnamed.ImageRequest;
import unnamed.ImageTarget;
import unnamed.ImageTransition;
import unnamed.ImageLoadException;
import unnamed.ImageLoadListener;
import unnamed.LocaleUtils;
import unnamed.PreviewTransform;
import unnamed.ShareHelper;
import unnamed.SpinnerController;
import unnamed.WallpaperPagerAdapter;

public class WallpaperPreviewActivity extends WidgetPreviewActivity {
    public ViewPager pager;
    public CrossFadeImageView blurView;
    public WallpaperManager wallpaperManager2;
    public ArrayList<WallpaperModel> wallpapers;

    public LinearLayout optionsContainer;
    public CheckBox showPreviewCheckBox;
    public WidgetPreview widgetPreview;
    /**
     * Tracks whether the options row is open; it flips as soon as a tap is handled, before any
     * close animation ends.
     */
    public boolean optionsVisible;
    public LinearLayout moreActionsLayout;
    public LinearLayout saveLayout;
    public LinearLayout sendLayout;
    public LinearLayout setWallpaperLayout;
    public SpinnerController loader;

    public WallpaperPagerAdapter adapter;
    /**
     * True from the start of setWallpaper until its result is handled; while set, setLoaderVisible
     * ignores calls so the "setting wallpaper" spinner is not replaced or hidden.
     */
    public boolean settingWallpaper;
    /**
     * Start time of the current thumbnail load, used by handleImageLoaded to hold the finish until
     * 300 ms after this moment.
     */
    public long loadStartTime;

    public WallpaperModel currentWallpaper;
    // what: 0 = setting the wallpaper failed, 1 = it succeeded, 2 = thumbnail load finished
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Runs on the thread that created the handler, so the toasts and spinner changes here
            // can be triggered from the wallpaper worker thread.
            switch (message.what) {
                case 0: {
                    Toast.makeText(WallpaperPreviewActivity.this, getResources().getString(R.string.cannot_set_wallpaper), Toast.LENGTH_SHORT).show();
                    AnalyticsHelper.logEvent("WallpapersPreviewAct", "FailedSetWallpaper", (String) message.obj);
                    interstitialAds.onUserAction();
                }
                break;

                case 1: {
                    Toast.makeText(WallpaperPreviewActivity.this, getResources().getString(R.string.wallpaper_set_successfully), Toast.LENGTH_SHORT).show();
                    AnalyticsHelper.logEvent("WallpapersPreviewAct", "SuccessSetWallpaper", (String) message.obj);
                    interstitialAds.onSuccessAction();
                }
                break;

                case 2: {
                    handleImageLoaded(false);
                }
                // Thumbnail completion returns instead of breaking, so it never hides the spinner
                // or clears settingWallpaper during a wallpaper set.
                return;
            }

            // Reached only after a set result (0 or 1): hides the spinner and clears the flag so
            // setLoaderVisible works again.
            loader.hideSpinner();
            settingWallpaper = false;
        }
    };

    /**
     * Receives the downloaded full image and a file name that downloadFullImage derives from its
     * URL with LocaleUtils.fileNameFromUrl.
     */
    public interface FileCallback {
        void onFileReady(File file, String fileName);
    }

    /**
     * Empty by default; setWallpaper overrides it, and setWallpaperFromFile calls it from its
     * worker thread, so an override must not touch views directly.
     */
    public static class SetCallback {
        public void onSetFinished(boolean success) {
        }
    }

    @Override
    public void enableTranslucentStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older versions keep the
        // normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public WallpaperPreviewActivity() {
        // The listener is built but never attached to a request.
        new ImageLoadListener<Drawable>() {
            @Override
            public boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                if (e != null && e.getMessage() != null) {
                    e.getMessage();
                }
                // Both outcomes hide the spinner, except while a wallpaper set is running, when
                // setLoaderVisible returns without doing anything.
                setLoaderVisible(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, ImageDataSource dataSource, boolean isFirstResource) {
                setLoaderVisible(false);
                return false;
            }
        };
    }

    @Override
    public String getTrackingName() {
        return "WallpapersPreviewAct";
    }

    @Override
    public String getPlacementName() {
        return "wallpapers";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_preview;
    }

    @Override
    public void onSaveRequested() {
        saveWallpaper();
    }

    @Override
    public boolean shouldFinishOnPause() {
        return false;
    }

    @Override
    public boolean shouldInitPreview() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableTranslucentStatusBar();

        wallpaperManager2 = WallpaperManager.getInstance(getApplicationContext());

        widgetPreview = this.findViewById(R.id.widget_preview);
        showPreviewCheckBox = this.findViewById(R.id.show_preview);

        ImageView view = (ImageView) findViewById(R.id.iv_back);
        // SRC_IN keeps each icon's shape and replaces its colours with the theme title colour; the
        // same tint is repeated for the other icons below.
        view.setColorFilter(getResources().getColor(R.color.theme_settings_title_color),  PorterDuff.Mode.SRC_IN);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        view = (ImageView) findViewById(R.id.iv_set_wall);
        view.setColorFilter(getResources().getColor(R.color.theme_settings_title_color),  PorterDuff.Mode.SRC_IN);

        view = (ImageView) findViewById(R.id.iv_save_wall);
        view.setColorFilter(getResources().getColor(R.color.theme_settings_title_color),  PorterDuff.Mode.SRC_IN);

        view = (ImageView) findViewById(R.id.iv_send_wall);
        view.setColorFilter(getResources().getColor(R.color.theme_settings_title_color),  PorterDuff.Mode.SRC_IN);

        view = (ImageView) findViewById(R.id.iv_save_alt);
        view.setColorFilter(getResources().getColor(R.color.theme_settings_title_color),  PorterDuff.Mode.SRC_IN);

        optionsVisible = false;

        settingWallpaper = false;
        loader = new SpinnerController(this);
        loader.hideSpinner();

        optionsContainer = (LinearLayout) findViewById(R.id.options_container);
        // optionsVisible was just set to false, so the options row starts out GONE.
        optionsContainer.setVisibility(optionsVisible ? View.VISIBLE : View.GONE);
        moreActionsLayout = (LinearLayout) findViewById(R.id.ll_more_actions);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save_wall);
        sendLayout = (LinearLayout) findViewById(R.id.ll_send_wall);

        moreActionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening makes the row visible first and then plays the slide-in from the right;
                // closing plays the slide-out while the row is still visible and hides it 300 ms
                // later.
                if (!optionsVisible) {
                    optionsContainer.clearAnimation();
                    LayoutAnimationController anc = AnimationUtils.loadLayoutAnimation(WallpaperPreviewActivity.this, R.anim.layout_animation_from_right);
                    optionsContainer.setLayoutAnimation(anc);
                    optionsContainer.setVisibility(View.VISIBLE);
                    optionsContainer.startLayoutAnimation();
                    optionsVisible = true;
                } else {
                    optionsContainer.setLayoutAnimationListener(null);
                    LayoutAnimationController anc = AnimationUtils.loadLayoutAnimation(WallpaperPreviewActivity.this, R.anim.layout_animation_to_right);
                    optionsContainer.setLayoutAnimation(anc);
                    optionsContainer.startLayoutAnimation();
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips hiding if the user reopened the row during the 300 ms wait, so
                            // a quick second tap is not undone.
                            if (!optionsVisible) {
                                optionsContainer.setVisibility(View.GONE);
                            }
                        }
                    }, 300);
                    optionsVisible = false;
                }
            }
        });

        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWallpaper();
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSave();
            }
        });

        // Mode 0 is MODE_PRIVATE; the "ShowClockPreviewWallpapers" flag defaults to false, so the
        // preview starts hidden the first time.
        final SharedPreferences prefs = getSharedPreferences("PrefsForWidget", 0);
        boolean showPreview = prefs.getBoolean("ShowClockPreviewWallpapers", false);
        if (showPreview) {
            widgetPreview.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the preview's space in the layout, so showing it
            // later does not shift other views.
            widgetPreview.setVisibility(View.INVISIBLE);
        }

        showPreviewCheckBox.setChecked(showPreview);
        showPreviewCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is set from the preview's current visibility instead of its own
                // toggle, so the two cannot drift apart; the branch below then flips the
                // visibility and saves the new value.
                showPreviewCheckBox.setChecked(widgetPreview.getVisibility() != View.VISIBLE);
                if (widgetPreview.getVisibility() == View.VISIBLE) {
                    widgetPreview.setVisibility(View.INVISIBLE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("ShowClockPreviewWallpapers", false);
                    prefsEditor.apply();
                    AnalyticsHelper.logEvent("WallpapersPreviewAct", "ShowClockPreview", "false");
                } else {
                    widgetPreview.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("ShowClockPreviewWallpapers", true);
                    prefsEditor.apply();
                    AnalyticsHelper.logEvent("WallpapersPreviewAct", "ShowClockPreview", "true");
                }
                interstitialAds.onUserAction();
            }
        });

        setWallpaperLayout = (LinearLayout) findViewById(R.id.ll_set_wallpaper);
        setWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWallpaper();
            }
        });

        blurView = (CrossFadeImageView) findViewById(R.id.iv_blur_wallpaper);

        // The list and the start index come from intent extras; the index defaults to 0 and must
        // be a valid position in the list.
        wallpapers = (ArrayList<WallpaperModel>) getIntent().getSerializableExtra("wallpapers_list");
        final int intExtra = getIntent().getIntExtra("current_position", 0);
        currentWallpaper = wallpapers.get(intExtra);

        // Starts the blurred background for the first wallpaper before the pager is built.
        loadThumbnail();

        pager = (ViewPager) this.findViewById(R.id.bgs_pager);
        adapter = new WallpaperPagerAdapter(WallpaperPreviewActivity.this, pager, wallpapers);

        // Clearing first leaves pageListener as the only listener the pager reports to.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(pageListener);
        pager.setAdapter(adapter);
        pager.setCurrentItem(intExtra);
        // setCurrentItem reports no selection when the index is already current (for example 0),
        // so the listener is called once after layout; if it was already called, loadThumbnail
        // returns early because the URL has not changed.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(intExtra);
            }
        });
        // Keeps three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        int pageMargin = LocaleUtils.dpToPx(this, 30);
        // Integer half of the 30 dp padding in pixels, e.g. 75 px of padding gives a 37 px gap
        // between pages; the side padding lets the neighbouring pages show at the edges.
        int halfMargin = pageMargin / 2;
        pager.setPadding(pageMargin, 0, pageMargin, 0);
        pager.setClipToPadding(false);
        pager.setPageMargin(halfMargin);
    }

    /**
     * With delayed true, message 2 is posted after whatever is left of 300 ms since loadStartTime:
     * a load done in 120 ms waits 180 ms, one taking 450 ms waits 0. The handler then calls this
     * again with false, which clears loadingThumbnail and starts the single queued reload, if any.
     */
    public final void handleImageLoaded(boolean delayed) {
        if (delayed) {
            long elapsed = System.currentTimeMillis() - loadStartTime;
            long delay = Math.max(0, 300 - elapsed);
            handler.sendEmptyMessageDelayed(2, delay);
        } else {
            loadingThumbnail = false;
            if (pendingReload) {
                pendingReload = false;
                loadThumbnail();
            }
        }
    }

    public String lastThumbnailUrl;
    public boolean loadingThumbnail;
    public boolean pendingReload;

    /**
     * Returns early if the URL matches the last load started. While a load is running it only sets
     * pendingReload, so any number of swipes during one load lead to a single reload, which reads
     * whatever currentWallpaper is at that time.
     */
    public final void loadThumbnail() {
        String url = currentWallpaper.getThumbnailURL();
        if (url.equals(lastThumbnailUrl)) {
            return;
        }
        if (loadingThumbnail) {
            pendingReload = true;
            return;
        }
        // The URL is recorded when the load starts, so swiping away and back before it finishes
        // ends as a skipped reload rather than a second load.
        lastThumbnailUrl = url;
        loadingThumbnail = true;
        loadStartTime = System.currentTimeMillis();
        // Loads the thumbnail as a bitmap with two transforms, BlurTransform with arguments 10 and
        // 3 and then PreviewTransform.
        ImageRequest blurRequest = (ImageRequest) SWApplication.loadBitmap(lastThumbnailUrl)
                .transform(new BitmapTransform[]{new BlurTransform(this, 10, 3), new PreviewTransform(this)});
        blurRequest.into(new ImageTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, ImageTransition<? super Bitmap> transition) {
                blurView.setImageBitmap(bitmap);
                handleImageLoaded(true);
            }

            @Override
            public void onLoadFailed(Drawable placeholder) {
                // A failed load also goes through handleImageLoaded, so loadingThumbnail still
                // gets cleared and a queued reload still runs.
                handleImageLoaded(true);
            }
        });
    }

    /**
     * visible passes null to setSpinnerValue instead of a string resource; nothing changes while
     * settingWallpaper is true.
     */
    public final void setLoaderVisible(boolean visible) {
        if (settingWallpaper) {
            return;
        }
        if (visible) {
            loader.setSpinnerValue(null);
        } else {
            loader.hideSpinner();
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called on each scroll step, not once per swipe, so a single swipe can log several
            // "Swipe" events.
            AnalyticsHelper.logEvent("WallpapersPreviewAct", "Swipe", "Swipe");
        }

        @Override
        public void onPageSelected(int index) {
            currentWallpaper = wallpapers.get(index);
            loadThumbnail();
            if (interstitialAds != null) {
                interstitialAds.onUserAction();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public final void setWallpaper() {
        // Set before showing the spinner so setLoaderVisible cannot hide it until the handler
        // receives the result.
        settingWallpaper = true;
        // Uses getFullURL, while save and share go through downloadFullImage, which uses
        // getMaxURL.
        final String fullUrl = currentWallpaper.getFullURL();
        loader.setSpinnerValue(Integer.valueOf(R.string.setting_wallpaper));

        final SetCallback callback = new SetCallback() {
            @Override
            public void onSetFinished(boolean success) {
                // The callback runs on the worker thread, so the result travels to the handler as
                // what 1 (success) or 0 (failure), with the URL in obj for the analytics event.
                Message message = new Message();
                message.obj = fullUrl;
                message.what = success ? 1 : 0;
                handler.sendMessage(message);
            }
        };

        SWApplication.downloadFile(fullUrl).into(new ImageTarget<File>() {
            @Override
            public void onResourceReady(File fullImageFile, ImageTransition<? super File> transition) {
                setWallpaperFromFile(fullImageFile, callback);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The handler is not involved on a download failure, so the spinner and
                // settingWallpaper are reset here directly.
                Toast.makeText(WallpaperPreviewActivity.this, getResources().getString(R.string.cannot_set_image), Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logEvent("WallpapersPreviewAct", "FailedSetWallpaper", fullUrl);
                loader.hideSpinner();
                settingWallpaper = false;
                interstitialAds.onUserAction();
            }
        });
    }

    public final void saveWallpaper() {
        downloadFullImage("FailedSaveDownloadWallpaper", new FileCallback() {
            @Override
            public void onFileReady(File fullImageFile, String fileName) {
                // A non-null result from GallerySaver.saveImage counts as success.
                if (GallerySaver.saveImage(getApplicationContext().getContentResolver(), fullImageFile, fileName) != null) {
                    Toast.makeText(WallpaperPreviewActivity.this, getResources().getString(R.string.save_wallpaper_success), Toast.LENGTH_LONG).show();
                    AnalyticsHelper.logEvent("SaveWallpaper", getPackageName());
                } else {
                    Toast.makeText(WallpaperPreviewActivity.this, getResources().getString(R.string.save_wallpaper_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void shareWallpaper() {
        downloadFullImage("FailedShareDownloadWallpaper", new FileCallback() {
            @Override
            public void onFileReady(File fullImageFile, String fileName) {
                // prepareShareFile returning null counts as failure and shows an error toast
                // instead of opening the share flow.
                File file = BitmapFiles.prepareShareFile(fullImageFile, fileName);
                if (file != null) {
                    AnalyticsHelper.logEvent("ShareWallpaper", getPackageName());
                    ShareHelper.shareWallpaper(WallpaperPreviewActivity.this, file);
                } else {
                    Toast.makeText(WallpaperPreviewActivity.this, getResources().getString(R.string.share_img_error2), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void setWallpaperFromFile(File image, final SetCallback setCallback) {
        final File imageFile = image;
        Thread setWallpaperThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                // Opening the file and setStream both run on this thread, off the main thread; any
                // IOException gives a false result, and try-with-resources closes the stream in
                // both cases.
                try (FileInputStream stream = new FileInputStream(imageFile)) {
                    wallpaperManager2.setStream(stream);
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
                setCallback.onSetFinished(success);
            }
        });

        // Runs the set at the highest thread priority; the callback is reached after either
        // outcome of the try.
        setWallpaperThread.setPriority(Thread.MAX_PRIORITY);
        setWallpaperThread.start();
    }

    /**
     * Shows the download spinner without setting settingWallpaper and hides it on both outcomes
     * before any callback. analyticsAction names the failure event, so save and share failures are
     * logged apart.
     */
    public final void downloadFullImage(final String analyticsAction, final FileCallback fileCallback) {
        loader.setSpinnerValue(Integer.valueOf(R.string.downloading_wallpaper));
        final String fullUrl = currentWallpaper.getMaxURL();
        SWApplication.downloadFile(fullUrl).into(new ImageTarget<File>() {
            @Override
            public void onResourceReady(File fullImageFile, ImageTransition<? super File> transition) {
                loader.hideSpinner();
                fileCallback.onFileReady(fullImageFile, LocaleUtils.fileNameFromUrl(fullUrl));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Toast.makeText(WallpaperPreviewActivity.this, getResources().getString(R.string.cannot_download_image), Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logEvent("WallpapersPreviewAct", analyticsAction, fullUrl);
                loader.hideSpinner();
                interstitialAds.onUserAction();
            }
        });
    }
}
