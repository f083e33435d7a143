/*
 * Robolectric checks of the wallpaper grid, the full-screen wallpaper preview, the old preview
 * with its thumbnail strip, the more-dials screen and the promo card, each run against an
 * ApiServer started for that check whose image folder supplies the lists. setUp resets static
 * singletons and points JalriRiaApi at the server, and tearDown stops it again. The helpers chain
 * screens by building each next activity from the intent the previous one started. until pumps the
 * main looper while background work finishes. Results are read from toasts, dialogs, view state
 * and bitmap widths, where the width tells which image size was fetched.
 */
package com.tellalia.rainbowclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import unnamed.AdsManager;
import unnamed.BitmapFiles;
import unnamed.EventBus;
import unnamed.JalriRiaApi;
import unnamed.MoreClocksFragment;
import unnamed.PurchasePrefs;
import unnamed.ReceiverManager;
import unnamed.SettingsProvider;
import unnamed.UpdateChecker;
import unnamed.WallpaperFragment;
import unnamed.WidgetRepository;

/* Wallpapers, their preview and actions, the old preview, more dials and the remote config, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperScreensTest {
    /**
     * Shared by the helpers and checks; widgetId is set only by openSettingsOfNewWidget and read
     * again in the dials check after the widgets are redrawn.
     */
    Application app;
    ApiServer server;
    int widgetId;

    @Before
    public void setUp() throws Exception {
        // Static state outlives each check in the same JVM, so everything below is reset before
        // any screen is built.
        app = RuntimeEnvironment.getApplication();
        WidgetStart.forgetService();
        WidgetRepository.instance = null;
        // Purchase flags, such as pro_version set by the dials check, are written to this
        // Application's iap_shared_prefs.
        PurchasePrefs.prefs = app.getSharedPreferences("iap_shared_prefs", 0);
        SettingsProvider.getInstance().setCurrentSettings(null);
        UpdateChecker.instance = new UpdateChecker();
        AdsManager.getInstance().setAdsEnabled(true);
        // Screens of an earlier test (another Application) may still be registered with these.
        for (Class<?> singleton : new Class[]{ReceiverManager.class, EventBus.class}) {
            // The field is read by reflection because instance may not be public; set(null, null)
            // clears a static field, since no object is needed.
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The server must be running before setBaseUrl, which needs its URL; every API call of the
        // screens below then goes to it.
        server = ApiServer.start(0);
        JalriRiaApi.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        // stop is static, so it also stops a server restarted inside a check and stored back into
        // the field.
        ApiServer.stop();
    }

    /* Runs the main thread (frames and delayed messages too) until done, for up to 5 s (or the given rounds of 40 ms). */
    static boolean until(BooleanSupplier done) {
        // 250 rounds of 20 ms looper time give the 5 s bound.
        return until(done, 250);
    }

    static boolean until(BooleanSupplier done, int rounds) {
        // The condition is checked before each round, so one that already holds returns at once
        // without idling.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            // idleFor moves the paused main looper's clock and runs due messages, while the real
            // sleep gives background network threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as failed without a last check.
                return false;
            }
        }
        // One last check, so a condition met during the final round still counts.
        return done.getAsBoolean();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() moves the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    String toast() {
        // Null when no toast has been shown, which the empty-list check relies on.
        return ShadowToast.getTextOfLatestToast();
    }

    WallpaperActivity openWallpapers() {
        // Each call builds a new grid activity and starts a new load of the list.
        return open(WallpaperActivity.class, new Intent(app, WallpaperActivity.class)
                .putExtra("ShowBackButton", true).putExtra("ShowSettingsButton", false));
    }

    static boolean thumbnailShown(RecyclerView list, int position, int imageId) {
        // The holder is null while the position is not laid out; a thumbnail counts as shown only
        // once its image has a drawable and the spinner is GONE.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && ((ImageView) holder.itemView.findViewById(imageId)).getDrawable() != null
                && holder.itemView.findViewById(R.id.spinner).getVisibility() == View.GONE;
    }

    /* Deletes a file or folder of the server's images: its lists change with them. */
    void remove(String path) throws Exception {
        // Files.walk lists a folder before its contents, so reverse order deletes files first and
        // folders last, when they are empty.
        try (Stream<Path> files = Files.walk(server.imageDir().resolve(path))) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    /* Places a widget and taps it: the settings screen it opens. */
    TabSettingsActivity openSettingsOfNewWidget(int sizeIndex) {
        widgetId = WidgetStart.place(app, sizeIndex);
        WidgetStart.drawAll();
        // Clicking the widget background fires its pending intent, which Robolectric records as
        // the next started activity that open then builds.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.widget_bg).performClick();
        return open(TabSettingsActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /* Scrolls the strip to the item and taps it. */
    static void pick(RecyclerView strip, int position) {
        // scrollToPosition only asks for a layout, so the holder appears after the looper runs,
        // which until waits for.
        strip.scrollToPosition(position);
        assertTrue(until(() -> strip.findViewHolderForAdapterPosition(position) != null));
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /* The grid, opened as from the settings tab, with its thumbnails loaded; a tap on the second opens the preview. */
    WallpaperPreviewActivity openPreviewOfSecond() {
        WallpaperActivity grid = openWallpapers();
        // The click works only once position 1 is bound with its thumbnail, meaning the list has
        // loaded.
        assertTrue(until(() -> thumbnailShown(grid.recyclerView, 1, R.id.iv_wallpaper)));
        grid.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        return open(WallpaperPreviewActivity.class, shadowOf(grid).getNextStartedActivity());
    }

    /* Job 1: the grid from the server; a failed call shows the internet error dialog, whose Retry loads again. */
    @Test
    public void wallpapersShowTheGridAndTheErrorDialogRetriesWhenTheServerIsBack() throws Exception {
        WallpaperActivity grid = openWallpapers();
        // Four entries are expected from the server's wallpaper folder.
        assertTrue(until(() -> grid.adapter.getItemCount() == 4 && thumbnailShown(grid.recyclerView, 0, R.id.iv_wallpaper)));

        // The port is kept so the restarted server answers at the base URL JalriRiaApi still
        // holds.
        int port = server.port();
        ApiServer.stop();
        WallpaperActivity offline = openWallpapers();
        // With the server stopped the call fails, which must show both the dialog and the toast.
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.internet_error_title), shadowOf(dialog).getTitle());
        assertEquals(app.getString(R.string.cannot_load_wallpapers), toast());
        // The server is restarted before Retry is tapped, so the new load succeeds and fills the
        // same offline activity.
        server = ApiServer.start(port);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> offline.adapter.getItemCount() == 4 && thumbnailShown(offline.recyclerView, 0, R.id.iv_wallpaper)));
    }

    /* Job 2: full-screen pages over the blurred current one; the clock on top is shown and the choice kept. */
    @Test
    public void previewSwipesOverTheBlurredCurrentOneAndKeepsTheClockChoice() {
        WallpaperPreviewActivity preview = openPreviewOfSecond();
        ViewPager pager = preview.findViewById(R.id.bgs_pager);
        // The preview opens on the tapped index, 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(until(() -> preview.blurView.getDrawable() != null && pageShown(preview, 1)));
        // Position 1 maps to wallpapers/2, so server numbers are one more than positions; position
        // 2 maps to wallpapers/3 below.
        assertTrue(preview.lastThumbnailUrl.endsWith("/wallpapers/2/thumb.jpg"));

        pager.setCurrentItem(2);
        // Waiting also for loadingThumbnail to drop means currentWallpaper has caught up with the
        // page.
        assertTrue(until(() -> pageShown(preview, 2) && preview.lastThumbnailUrl.endsWith("/wallpapers/3/thumb.jpg")
                && !preview.loadingThumbnail));
        assertEquals(preview.wallpapers.get(2), preview.currentWallpaper);

        View clock = preview.findViewById(R.id.widget_preview);
        assertEquals(View.INVISIBLE, clock.getVisibility());
        preview.findViewById(R.id.show_preview).performClick();
        assertEquals(View.VISIBLE, clock.getVisibility());
        // A new preview built from the same intent must show the clock again, so the choice is
        // stored outside the activity.
        WallpaperPreviewActivity again = open(WallpaperPreviewActivity.class, preview.getIntent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.widget_preview).getVisibility());
        assertTrue(((CheckBox) again.findViewById(R.id.show_preview)).isChecked());
    }

    /* The page of that wallpaper shows its preview image. */
    static boolean pageShown(WallpaperPreviewActivity preview, int position) {
        // Every fragment is cast to WallpaperFragment; the pager may not have created a page for
        // the position yet, giving false.
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            WallpaperFragment page = (WallpaperFragment) f;
            // The argument is compared by reference with ==, so it matches only when the bundle
            // holds the very object in preview.wallpapers.
            if (page.getArguments().getSerializable("BUNDLE_KEY") == preview.wallpapers.get(position)) {
                return page.state == WallpaperFragment.LoadState.Complete && page.wallpaperImage.getDrawable() != null;
            }
        }
        return false;
    }

    /* Job 3: set (full image), save to the gallery (max image), share through the FileProvider. */
    @Test
    public void previewSetsSavesAndSharesTheWallpaper() throws Exception {
        WallpaperPreviewActivity preview = openPreviewOfSecond();
        preview.findViewById(R.id.ll_set_wallpaper).performClick();
        assertTrue(until(() -> app.getString(R.string.wallpaper_set_successfully).equals(toast())));
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // 540 px is the full image set as wallpaper, while the save and share below expect the 720
        // px max image.
        assertEquals(540, set.getWidth());

        // The host's media store has no provider: the first image inserted is given this address.
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // Robolectric's content resolver then captures whatever is written to that Uri into the
        // byte stream.
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        // The more-actions button is tapped before save.
        preview.findViewById(R.id.ll_more_actions).performClick();
        preview.findViewById(R.id.ll_save_wall).performClick();
        assertTrue(until(() -> app.getString(R.string.save_wallpaper_success).equals(toast())));
        assertEquals(720, BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size()).getWidth());

        preview.findViewById(R.id.ll_send_wall).performClick();
        assertTrue(until(() -> shadowOf(app).peekNextStartedActivity() != null));
        // The started activity is a chooser; its EXTRA_INTENT holds the send intent with the file
        // Uri.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tellalia.rainbowclockwidget.provider", stream.getAuthority());
        File shared = new File(app.getCacheDir(), "shared/" + stream.getLastPathSegment());
        // ImageIO on the host reads the cache file straight from disk.
        assertEquals(720, javax.imageio.ImageIO.read(shared).getWidth());
    }

    /* Job 4: the old preview loads its list, acts from its strip, and offers a newer version once a day. */
    @Test
    public void oldPreviewLoadsItsListActsFromItsStripAndOffersANewerVersionOnceADay() throws Exception {
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // One above the installed code makes the server's version newer.
        server.setLatestVersion("9.9", installed + 1);
        ActivityController<OldWallpaperPreviewActivity> controller =
                Robolectric.buildActivity(OldWallpaperPreviewActivity.class).setup();
        OldWallpaperPreviewActivity old = controller.get();
        ViewPager pager = old.findViewById(R.id.bgs_pager);
        RecyclerView strip = old.findViewById(R.id.thumb_horizontal_images);
        // The wait also covers the update dialog, which the load of the screen brings up.
        assertTrue(until(() -> pager.getAdapter().getCount() == 4 && thumbnailShown(strip, 2, R.id.img)
                && ShadowDialog.getLatestDialog() != null));

        pick(strip, 2);
        assertEquals(2, pager.getCurrentItem());
        old.findViewById(R.id.set_wallpaper_button).performClick();
        assertTrue(until(() -> app.getString(R.string.wallpaper_set_successfully).equals(toast())));

        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.ok_button).performClick();
        Intent store = shadowOf(old).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent must name this package as its id parameter.
        assertTrue(store.getDataString().contains("id=" + app.getPackageName()));

        // The check expects updateChecker to stay null after a pause and resume.
        controller.pause().resume();
        assertNull(UpdateChecker.getInstance().updateChecker);
    }

    /* Job 5: a picked dial is downloaded in its four sizes, set, and drawn by the preview and the saved widget (Pro keeps it). */
    @Test
    public void moreDialsDownloadsThePickedDialOnceAndTheSavedWidgetDrawsIt() throws Exception {
        // Pro is set first so that the dial choice is kept.
        PurchasePrefs.setPurchased("pro_version", true);
        TabSettingsActivity settings = openSettingsOfNewWidget(2);
        // This wait's result is ignored; if the button never appears, the next line fails.
        until(() -> settings.findViewById(R.id.cvsd_more_dials) != null);
        settings.findViewById(R.id.cvsd_more_dials).performClick();
        ActivityController<ClockMoreDialsActivity> controller =
                Robolectric.buildActivity(ClockMoreDialsActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        ClockMoreDialsActivity dials = controller.get();
        RecyclerView strip = dials.horizontalImages;
        assertTrue(until(() -> strip.getAdapter().getItemCount() == 4 && thumbnailShown(strip, 1, R.id.img)));

        pick(strip, 1);
        assertTrue(until(() -> dials.getChosenDial() == 1));
        // All four sizes must be on disk after one pick.
        for (String size : new String[]{"1x1", "2x2", "3x3", "4x4"}) {
            assertTrue(BitmapFiles.dialFileExists(1, size));
        }
        // The preview is compared with the width of the server's 3x3 file.
        int dialWidth = javax.imageio.ImageIO.read(server.imageDir().resolve("dials/1/3x3.png").toFile()).getWidth();
        assertTrue(until(() -> dialWidth == ((BitmapDrawable) dials.preview.preview.dialView.getDrawable()).getBitmap().getWidth()));

        // The screen is paused before the widgets are redrawn, and the widget must then draw the
        // same dial width.
        controller.pause();
        WidgetStart.drawAll();
        ImageView widgetDial = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.clock_dial);
        assertEquals(dialWidth, ((BitmapDrawable) widgetDial.getDrawable()).getBitmap().getWidth());
    }

    /* Job 6: the config loaded on start is stored and fills the promo card (PromoFragment, the only one, added as a screen would). */
    @Test
    public void remoteConfigIsStoredAndShowsThePromoCard() {
        // This value must come back as "settings":2 in the stored config.
        server.interstitials.put("settings", 2);
        TabSettingsActivity settings = openSettingsOfNewWidget(1);
        MoreClocksFragment more = new MoreClocksFragment();
        // commitNow attaches the fragment at once, so promoView exists for the waits below.
        settings.getSupportFragmentManager().beginTransaction().add(R.id.ll_frag_container, more).commitNow();

        assertTrue(until(() -> more.promoView.getVisibility() == View.VISIBLE));
        assertEquals(server.promoText, more.promoView.getTitle());
        // The default "" makes the assertion fail, with the stored text printed as its message.
        String stored = app.getSharedPreferences("config_shared_prefs", 0).getString("CONFIG_OBJECT_KEY", "");
        assertTrue(stored, stored.contains("\"settings\":2") && stored.contains(server.promoPackageName));
    }

    /* Rule: an empty list and a refused call (no body) show the error dialog too, without the failed-call toast. */
    @Test
    public void emptyListAndRefusedCallShowTheErrorDialog() throws Exception {
        // Deleting the folder makes the server return an empty list.
        remove("wallpapers");
        openWallpapers();
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertNull(toast());

        // The reset stops the next wait from seeing the first dialog.
        ShadowAlertDialog.reset();
        // The extra path segment makes the call reach no list on the server.
        JalriRiaApi.setBaseUrl(server.baseUrl() + "missing/");
        openWallpapers();
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertNull(toast());
    }

    /* Rule: a wallpaper that cannot be downloaded says so and frees the screen for the next action. */
    @Test
    public void failedDownloadsSaySoAndHideTheSpinner() throws Exception {
        WallpaperPreviewActivity preview = openPreviewOfSecond();
        // The image is removed after the preview has loaded, so only the download for the action
        // fails.
        remove("wallpapers/2");
        preview.findViewById(R.id.ll_set_wallpaper).performClick();
        assertTrue(until(() -> app.getString(R.string.cannot_set_image).equals(toast())));
        // Both the setting flag and the spinner must be cleared, or the next action would be
        // blocked.
        assertFalse(preview.settingWallpaper || preview.loader.isSpinnerVisible());

        preview.findViewById(R.id.ll_save_wall).performClick();
        assertTrue(until(() -> app.getString(R.string.cannot_download_image).equals(toast())));
        assertFalse(preview.loader.isSpinnerVisible());
    }

    /* Rule: dial files are kept by strip index; a kept dial needs no download; one that cannot be had goes back to the built-in dial. */
    @Test
    public void dialFilesAreKeptByIndexAndAFailedDownloadFallsBackToTheBuiltInDial() throws Exception {
        // This screen is opened directly, with no widget behind it.
        ClockMoreDialsActivity dials = open(ClockMoreDialsActivity.class, new Intent(app, ClockMoreDialsActivity.class));
        RecyclerView strip = dials.horizontalImages;
        assertTrue(until(() -> strip.getAdapter().getItemCount() == 4));
        pick(strip, 2);
        assertTrue(until(() -> dials.getChosenDial() == 2));
        assertTrue(BitmapFiles.dialFileExists(2, "4x4"));
        // Only the picked index gets a file, so dial 1 has none.
        assertFalse(BitmapFiles.dialFileExists(1, "4x4"));

        remove("dials/2");
        remove("dials/3");
        // Dial 3 cannot be downloaded, so the choice and the strip selection must both go back to
        // 0.
        pick(strip, 3);
        assertTrue(until(() -> app.getString(R.string.cannot_load_dial).equals(toast())));
        assertEquals(0, dials.getChosenDial());
        assertEquals(0, dials.horizontalImages.adapter.selectedPosition);

        // With the img cache emptied and dials/2 deleted on the server, picking 2 can only succeed
        // from the dial file kept for index 2.
        for (File cached : new File(app.getCacheDir(), "img").listFiles()) {
            cached.delete();
        }
        pick(strip, 2);
        assertTrue(until(() -> dials.getChosenDial() == 2));
    }

    /* Rule: the update dialog shows nothing for the installed version code or an unreachable server. */
    @Test
    public void updateDialogShowsOnlyForANewerVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.setLatestVersion("1.0", 1);
        UpdateChecker.getInstance().checkForUpdate(activity);
        // This only pumps 25 rounds of about 0.5 s in all; its result is ignored.
        until(() -> false, 25);
        assertNull(ShadowDialog.getLatestDialog());

        // The reset comes before the second call, so that call runs a new check against the
        // stopped server.
        UpdateChecker.getInstance().reset();
        ApiServer.stop();
        UpdateChecker.getInstance().checkForUpdate(activity);
        until(() -> false, 25);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
