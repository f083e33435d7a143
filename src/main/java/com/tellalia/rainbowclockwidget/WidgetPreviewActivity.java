/*
 * Keeps a live clock preview in step with a settings editor. Each setter either forwards a value
 * to the ClockWidgetRenderer held in preview, or writes it onto preview.settings and redraws; each
 * getter reads back from preview.settings. initPreview creates the renderer once, binds it to the
 * layout and snapshots the settings into savedSettings. When editing ends, finishEditing saves
 * preview.settings through WidgetRepository, asks collectChanges which setting groups differ from
 * the snapshot, broadcasts the update, and then either finishes or takes a new snapshot.
 * Subclasses shape this flow by overriding the should* hooks and getPreviewSizeIndex.
 */
package com.tellalia.rainbowclockwidget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.ClockSettingType;
import unnamed.ClockStyle;
import unnamed.ClockWidgetRenderer;
import unnamed.ColorScheme;
import unnamed.ConfigChange;
import unnamed.FontList;
import unnamed.LocaleUtils;
import unnamed.ResetTapCallback;
import unnamed.SettingsProvider;
import unnamed.WidgetEntry;
import unnamed.WidgetHelper;
import unnamed.WidgetList;
import unnamed.WidgetRepository;
import unnamed.WidgetSettings;
import unnamed.AnalyticsHelper;

/**
 * Base class for activities that show a live widget preview
 */
public abstract class WidgetPreviewActivity extends SystemWallpaperActivity {
  /**
   * Copy of the settings taken by initPreview and again after each save in onPause; collectChanges
   * compares preview.settings against it, so it must be set before any save.
   */
  public WidgetSettings savedSettings;
  /**
   * Created lazily by initPreview; nearly every method here dereferences it, so none of them may
   * run before initPreview has.
   */
  public ClockWidgetRenderer preview;
  /**
   * While true, refreshPreview skips drawing; pauseRefresh and resumeRefresh toggle it.
   */
  public boolean refreshPaused;

  /**
   * Size index passed to the renderer constructor; it is only read the first time initPreview
   * creates the renderer, so a later change has no effect on an existing preview.
   */
  public int getPreviewSizeIndex() {
    return 2;
  }

  /**
   * Hook read in two places: onPause saves only when it returns true, and finishEditing takes a
   * new snapshot when it is true but finishes the activity when it is false.
   */
  public boolean shouldFinishOnPause() {
    return true;
  }

  /**
   * When false, onCreate skips initPreview and the preview is first built in onResume.
   */
  public boolean shouldInitPreview() {
    return true;
  }

  /**
   * When false, onCreate does not apply the system wallpaper.
   */
  public boolean shouldLoadOnCreate() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (shouldLoadOnCreate()) {
      applySystemWallpaper();
    }
    if (shouldInitPreview()) {
      initPreview();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // preview must be non-null here; it is set by initPreview, which runs in onCreate or at the
    // latest in onResume.
    preview.unregisterTimeTick();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (shouldFinishOnPause()) {
      finishEditing();
    }
    // Stops the clock updates while the screen is hidden; onResume rebinds the preview through
    // initPreview.
    preview.stopTicker();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the renderer is reattached to the current view and the snapshot is
    // retaken; the null check in initPreview keeps the same renderer instance.
    initPreview();
  }

  /**
   * Empty hook called by the Retry button of showNoInternetDialog; subclasses can override it.
   */
  public void onRetryClicked() {
  }

  public String getActionTitle(int action) {
    return preview.settings.getActionTitle(this, action);
  }

  public void setDigitalEnabled(boolean b) {
    preview.setDigitalShown(b);
  }

  public String getDigitalFontSummary() {
    return preview.formatTime();
  }

  public WidgetSettings getSettings() {
    return preview.settings;
  }

  /**
   * The snapshot is taken only after the renderer is attached and configured, and the same
   * settings object is then published through SettingsProvider for other code to read.
   */
  public final void initPreview() {
    if (preview == null) {
      preview = new ClockWidgetRenderer(getPreviewSizeIndex());
    }
    preview.attachView(findViewById(R.id.widget_preview), this);
    preview.applyConfig();
    snapshotSettings();
    SettingsProvider.getInstance().setCurrentSettings(preview.settings);
  }

  public void setDigitalFormat24(boolean b) {
    preview.setDigitalTime24(b);
  }

  public void setDateInsideClock(boolean b) {
    preview.setDateInside(b);
  }

  /**
   * INVISIBLE rather than GONE keeps the second hand's layout space, so hiding it does not shift
   * neighbouring views.
   */
  public void setSecondVisible(boolean b) {
    if (b) {
      preview.settings.setShowSecondHand("ON");
      findViewById(R.id.clock_second).setVisibility(View.VISIBLE);
    } else {
      preview.settings.setShowSecondHand("OFF");
      findViewById(R.id.clock_second).setVisibility(View.INVISIBLE);
    }
  }

  /**
   * refreshWidth follows changes to the date, label and backplate, so the preview width is
   * recomputed for the new content.
   */
  public void setShowDate(boolean b) {
    preview.setDateShown(b);
    preview.refreshWidth();
  }

  public void setNameInside(boolean b) {
    preview.setLabelInside(b);
  }

  /**
   * Colour-mode flags are stored as the strings ON or OFF and then redrawn through refreshPreview,
   * so a pauseRefresh call can batch several of them into one draw.
   */
  public void setAutoColor(boolean b) {
    preview.settings.setAutoColor(b ? "ON" : "OFF");
    refreshPreview();
  }

  public void setCustomColorize(boolean b) {
    preview.settings.setCustomColorize(b ? "ON" : "OFF");
    refreshPreview();
  }

  public void setCustomColor(boolean b) {
    preview.settings.setCustomColor(b ? "ON" : "OFF");
    refreshPreview();
  }

  public void setDefaultColor(boolean b) {
    preview.settings.setDefaultColor(b ? "ON" : "OFF");
    refreshPreview();
  }

  public void setWeatherEnabled(boolean b) {
    preview.settings.setShowDate(b ? "ON" : "OFF");
  }

  /**
   * Only the showing branch recomputes the width; hiding just makes the backplate view INVISIBLE
   * and stores OFF.
   */
  public void setBackplateVisible(boolean b) {
    if (b) {
      findViewById(R.id.widget_backplate).setVisibility(View.VISIBLE);
      preview.settings.setShowBackplate("ON");
      preview.refreshWidth();
    } else {
      findViewById(R.id.widget_backplate).setVisibility(View.INVISIBLE);
      preview.settings.setShowBackplate("OFF");
    }
  }

  public void setCustomSaturation(int i) {
    preview.settings.getCustomColors().setSaturation(i);
    refreshPreview();
  }

  public void setNameColor(int color) {
    preview.setLabelColor(color);
  }

  public void setDateOpacity(int alpha) {
    preview.setDateAlpha(alpha);
  }

  public void setNamePosX(int colorIndex) {
    preview.setLabelPosX(colorIndex);
  }

  public void setCustomHue(int hue) {
    preview.settings.getCustomColors().setHue(hue);
    refreshPreview();
  }

  public void setCustomValue(int value) {
    preview.settings.getCustomColors().setValue(value);
    refreshPreview();
  }

  public void setNamePosY(int size) {
    preview.setLabelPosY(size);
  }

  public void setClockName(String clockName) {
    preview.setLabelText(clockName);
    preview.refreshWidth();
  }

  public void setClockNameFont(String name) {
    preview.setLabelFont(name);
  }

  public void setTapAction(int action) {
    preview.settings.setTapAction(action);
  }

  public void setSaveAsDefaultsEnabled(boolean b) {
    preview.settings.setSaveDefault(b ? "ON" : "OFF");
  }

  public void applyToggle(boolean selected, String tag) {
    preview.setLabelShown(selected);
    preview.refreshWidth();
  }

  /**
   * Goes through applyToggle, so a subclass that overrides applyToggle also sees name toggles.
   */
  public void setNameShown(boolean selected) {
    applyToggle(selected, "");
  }

  public void setDateFontName(String string) {
    preview.setLabelText(string);
    preview.refreshWidth();
  }

  public void setPaddingLevel(int value) {
    preview.settings.setPaddingLevel(value);
    refreshPreview();
  }

  public void applyText(String size, String density, String texture) {
    preview.setDateLang(texture);
    preview.refreshWidth();
  }

  public void setDateFormat(ConfigChange change) {
    preview.setDateFormat(change);
    preview.refreshWidth();
  }

  /**
   * Looks up the palette with the chosen id in the repository and writes that id, the chosen name
   * and the palette's hue, saturation and value onto the scheme returned by getDialColor, then
   * redraws. All three lookups use the id that was just copied from palette.
   */
  public void applyDialColor(ColorScheme palette) {
    WidgetRepository repo = WidgetRepository.getInstance(getApplicationContext());
    ColorScheme handColor = getDialColor();
    handColor.setId(palette.getId());
    handColor.setName(palette.getName());
    handColor.setHue(repo.findPaletteById(handColor.getId()).getHue());
    handColor.setSaturation(repo.findPaletteById(handColor.getId()).getSaturation());
    handColor.setValue(repo.findPaletteById(handColor.getId()).getValue());
    refreshPreview();
  }

  /**
   * Stores the case mode first, rewrites the label text with WidgetHelper.applyCaseMode in that
   * mode, then pushes the rewritten text through setClockName so the renderer and the width update
   * too.
   */
  public void setClockNameCase(String value) {
    preview.settings.setLabelCaps(value);
    WidgetSettings prefs = preview.settings;
    prefs.setLabelText(WidgetHelper.applyCaseMode(prefs.getLabelText(), value));
    setClockName(preview.settings.getLabelText());
  }

  public void setPadding(int value) {
    preview.setPaddingPx(value);
  }

  public void setDatePosX(int size) {
    preview.setDatePosX(size);
  }

  public void setDateColor(int density) {
    preview.setDateColor(density);
  }

  public void setColorizeColor(int index) {
    preview.settings.setColorizeColors(ColorScheme.fromIndex(index));
    refreshPreview();
  }

  public void setDialAlpha(int alpha) {
    preview.settings.setDialAlpha(alpha);
    refreshPreview();
  }

  public void setBackplateAlphaValue(int alpha) {
    preview.settings.setOpacity(alpha);
    // Opacity is stored as 0 to 255, while view alpha runs from 0 to 1, so dividing by 255f maps,
    // for example, 128 to about 0.50.
    findViewById(R.id.widget_backplate).setAlpha(getBackplateOpacity() / 255f);
  }

  /**
   * The view takes the colour read back from the settings, and the alpha is reapplied from the
   * stored opacity.
   */
  public void setBackplateColorValue(int color) {
    preview.settings.setBackplateColor(color);
    ImageView background = (ImageView) findViewById(R.id.widget_backplate);
    background.setBackgroundColor(preview.settings.getBackplateColor());
    background.setAlpha(getBackplateOpacity() / 255f);
  }

  public void setDateFontSize(int widthStyle) {
    preview.setDateFontSize(widthStyle);
  }

  public void setDigitalSize(int widthStyle) {
    preview.setDigitalFontSize(widthStyle);
  }

  public void setNameSize(int widthStyle) {
    preview.setLabelFontSize(widthStyle);
  }

  public void setDigitalFont(String font) {
    preview.setDigitalFont(font);
  }

  public void setDateFont(String font) {
    preview.setDateFont(font);
  }

  public void setLocationName(String name) {
    preview.settings.setLocation(name);
  }

  public void setNameOpacity(int spacing) {
    preview.setLabelAlpha(spacing);
  }

  public void setDigitalOpacity(int opacity) {
    preview.setDigitalAlpha(opacity);
  }

  public void setDigitalPosX(int value) {
    preview.setDigitalPosX(value);
  }

  public void setDatePosY(int color) {
    preview.setDatePosY(color);
  }

  public void setDigitalColor(int color) {
    preview.setDigitalColor(color);
  }

  public void setDigitalPosY(int value) {
    preview.setDigitalPosY(value);
  }

  /**
   * FLAG_TRANSLUCENT_STATUS exists only from API 19, so on older devices this does nothing.
   */
  public void enableTranslucentStatusBar() {
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  /**
   * Passes the save result to notifyWidgetUpdate: a successful save sends only a General change,
   * and a failed one sends the detailed diff. By default this runs from onPause, so the snapshot
   * is retaken so the next diff starts from the saved state; when shouldFinishOnPause is false the
   * activity closes instead.
   */
  public void finishEditing() {
    notifyWidgetUpdate(saveSettings());
    if (!shouldFinishOnPause()) {
      finish();
    } else {
      snapshotSettings();
    }
  }

  /**
   * initWidgetSettings runs on the live settings before they are saved. When save-as-default is
   * set, the same settings are also stored as the defaults, but only the widget save's result is
   * returned.
   */
  public boolean saveSettings() {
    WidgetRepository widgetDao = WidgetRepository.getInstance(getApplicationContext());
    WidgetSettings settings = preview.settings;
    WidgetHelper.initWidgetSettings(settings);
    boolean success = widgetDao.saveWidget(settings);
    if (isSaveAsDefaultsEnabled()) {
      widgetDao.saveDefaultWidget(settings);
    }
    return success;
  }

  /**
   * The update goes to the single widget identified by the settings' app widget id and grid size;
   * after that, every installed widget loaded by WidgetList.loadInstalled is refreshed.
   */
  public final void notifyWidgetUpdate(boolean sync) {
    ArrayList<ClockSettingType> changes = collectChanges(sync);
    SWApplication.sendUpdate(WidgetList.of(
      new WidgetEntry(getSettings().getAppWidgetId(), getSettings().getGridSize())), changes);
    SWApplication.sendRefresh(WidgetList.loadInstalled(this));
  }

  // Compares the snapshot taken when editing started with the current settings
  public ArrayList<ClockSettingType> collectChanges(boolean sync) {
    // With sync true the list holds only General. Otherwise each group is tested on its own and
    // added at most once: text fields are compared after LocaleUtils.normalize and ignoring case,
    // so Home and home count as equal. Date is added whenever either side shows the outside date,
    // and DialHSVA whenever either side has any colour-mode flag set, regardless of the other
    // fields. An empty list means no group was detected.
    ArrayList<ClockSettingType> changes = new ArrayList<>();
    if (sync) {
      changes.add(ClockSettingType.General);
    } else {
      if (savedSettings.isLabelOutsideShown() != preview.settings.isLabelOutsideShown()
        || !LocaleUtils
        .normalize(savedSettings.getLabelText())
        .equalsIgnoreCase(
          LocaleUtils.normalize(preview.settings.getLabelText()))
        || !LocaleUtils.normalize(savedSettings.getLabelFont())
        .equalsIgnoreCase(
          LocaleUtils.normalize(preview.settings.getLabelFont()))
        || savedSettings.getLabelAlpha() != preview.settings.getLabelAlpha()
        || savedSettings.getLabelFontSizeAdj() != preview.settings.getLabelFontSizeAdj()
        || !LocaleUtils.normalize(savedSettings.getLabelCaps())
        .equalsIgnoreCase(LocaleUtils.normalize(preview.settings.getLabelCaps()))
        || savedSettings.getLabelColor() != preview.settings.getLabelColor()) {
        changes.add(ClockSettingType.ClockName);
      }
      if (savedSettings.isLabelInsideShown() != preview.settings.isLabelInsideShown()) {
        changes.add(ClockSettingType.ClockNameInside);
      }
      if (savedSettings.getLocation() != preview.settings.getLocation()) {
        changes.add(ClockSettingType.Location);
      }
      if (savedSettings.isDateOutsideShown()
        || preview.settings.isDateOutsideShown()
        || !LocaleUtils.normalize(savedSettings.getCustomFont())
        .equalsIgnoreCase(
          LocaleUtils.normalize(preview.settings.getCustomFont()))
        || !LocaleUtils.normalize(savedSettings.getDateCaps())
        .equalsIgnoreCase(
          LocaleUtils.normalize(preview.settings.getDateCaps()))
        || savedSettings.getDateAlpha() != preview.settings.getDateAlpha()
        || savedSettings.getDateColor() != preview.settings.getDateColor()) {
        changes.add(ClockSettingType.Date);
      }
      if (savedSettings.isDateInsideShown() != preview.settings
        .isDateInsideShown()) {
        changes.add(ClockSettingType.ClockDateInside);
      }
      if (savedSettings.isShowAlarms() != preview.settings.isShowAlarms()
        || !savedSettings.getColorSettings().equals(preview.settings.getColorSettings())) {
        changes.add(ClockSettingType.Weather);
      }
      if (savedSettings.isAutoColor()
        || preview.settings.isAutoColor()
        || savedSettings.isDefaultColor()
        || preview.settings.isDefaultColor()
        || savedSettings.isCustomColor()
        || preview.settings.isCustomColor()
        || savedSettings.isCustomColorize()
        || preview.settings.isCustomColorize()
        || savedSettings.getDialAlpha() != preview.settings.getDialAlpha()
        || !savedSettings.getPaletteColors().equals(preview.settings.getPaletteColors())) {
        changes.add(ClockSettingType.DialHSVA);
      }
      if (savedSettings.isShowBackplate() != preview.settings.isShowBackplate()
        || savedSettings.getBackplateColor() != preview.settings.getBackplateColor()
        || savedSettings.getOpacity() != preview.settings.getOpacity()) {
        changes.add(ClockSettingType.BackplateHSVA);
      }
      if (savedSettings.isShowSecondHand() != preview.settings.isShowSecondHand()) {
        changes.add(ClockSettingType.Seconds);
      }
    }
    return changes;
  }

  /**
   * Builds a new WidgetSettings from the current one, so later edits to preview.settings are
   * compared against a separate object.
   */
  public void snapshotSettings() {
    savedSettings = new WidgetSettings(preview.settings);
  }

  public final void refreshPreview() {
    if (refreshPaused) {
      return;
    }
    preview.drawWidget();
  }

  /**
   * Call before a run of setters that each redraw, then call resumeRefresh to draw once at the
   * end.
   */
  public void pauseRefresh() {
    refreshPaused = true;
  }

  public void resumeRefresh() {
    refreshPaused = false;
    // Draws once, so changes made while paused become visible.
    refreshPreview();
  }

  public void showNoInternetDialog() {
    // resumed is inherited; the dialog is built only while the activity is resumed.
    if (!resumed) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(
      WidgetPreviewActivity.this);
    builder.setTitle(getResources().getString(
      R.string.internet_error_title));
    // Not cancelable, so back presses and outside taps cannot dismiss it: the user must pick
    // Retry, which keeps the activity open, or Cancel, which finishes it.
    builder.setMessage(getResources().getString(
      R.string.internet_error_message))
      .setCancelable(false)
      .setPositiveButton(
        getResources().getString(R.string.retry_caps),
        new DialogInterface.OnClickListener() {
          public void onClick(
            DialogInterface dialog, int id) {
            onRetryClicked();
            AnalyticsHelper.logEvent(getTrackingName(), "ShowNoInternetDialog",
              "Retry");
            dialog.cancel();
          }
        })
      .setNegativeButton(
        getResources().getString(R.string.cancel_caps),
        new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog,
                              int id) {
            AnalyticsHelper.logEvent(getTrackingName(), "ShowNoInternetDialog",
              "Cancel");
            dialog.cancel();
            WidgetPreviewActivity.this.finish();
          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Case-insensitive linear search of FontList.names. An unknown name returns 0, the same as a
   * match on the first font, so callers cannot tell the two apart.
   */
  public int findFontIndex(String datePattern) {
    for (int i = 0; i < FontList.names.length; i++) {
      if (FontList.names[i].equalsIgnoreCase(datePattern)) {
        return i;
      }
    }
    return 0;
  }

  public int getDateFontSize() {
    return preview.settings.getDateFontSizeLevel();
  }

  public int getDigitalSize() {
    return preview.settings.getDigitalFontSizeLevel();
  }

  public int getNameSize() {
    return preview.settings.getLabelFontSizeLevel();
  }

  public int getDigitalOpacity() {
    return preview.settings.getDigitalAlpha();
  }

  public int getCustomHue() {
    return preview.settings.getCustomColors().getHue();
  }

  public int getDateColor() {
    return preview.settings.getDateColor();
  }

  public int getNamePosX() {
    return preview.settings.getLabelPosX();
  }

  public int getDatePosY() {
    return preview.settings.getDatePosY();
  }

  public int getDatePosX() {
    return preview.settings.getDatePosX();
  }

  public int getDigitalColor() {
    return preview.settings.getDigitalColor();
  }

  public int getDigitalPosX() {
    return preview.settings.getDigitalPosX();
  }

  public int getDigitalPosY() {
    return preview.settings.getDigitalPosY();
  }

  public int getNamePosY() {
    return preview.settings.getLabelPosY();
  }

  public int getDateSpacing() {
    return preview.settings.getDateColor();
  }

  public int getTapAction() {
    return preview.settings.getTapAction();
  }

  public int getChosenDial() {
    return preview.settings.getPageIndex();
  }

  public boolean isSaveAsDefaultsEnabled() {
    return preview.settings.isSaveDefault();
  }

  public boolean isCustomColorize() {
    return preview.settings.isCustomColorize();
  }

  public boolean isAutoColor() {
    return preview.settings.isAutoColor();
  }

  public boolean isDateInsideClock() {
    return preview.settings.isDateInside();
  }

  public boolean isSecondVisible() {
    return preview.settings.isShowSecondHand();
  }

  public boolean isNameShown() {
    return preview.settings.isShowLabel();
  }

  public boolean isCustomColor() {
    return preview.settings.isCustomColor();
  }

  public boolean isDefaultColor() {
    return preview.settings.isDefaultColor();
  }

  public boolean isDigitalEnabled() {
    return preview.settings.isShowDigital();
  }

  public boolean isBackplateShown() {
    return preview.settings.isShowBackplate();
  }

  public boolean isNameInside() {
    return preview.settings.isLabelInside();
  }

  public boolean isDigitalFormat24() {
    return preview.settings.isDigitalTime24();
  }

  public boolean isShowDate() {
    return preview.settings.isShowDate();
  }

  public String getNameText() {
    return preview.settings.getLabelText();
  }

  public String getNameFontTitle() {
    return LocaleUtils.formatSample(preview.settings.getLabelText());
  }

  public ClockStyle getDateFormatOption() {
    return preview.settings.getClockStyle();
  }

  /**
   * Maps the stored caps mode to its display string, and any other value gets the none label;
   * getLabelCaps must not return null, because switching on a null String throws
   * NullPointerException.
   */
  public String getNameStyleText() {
    String type = preview.settings.getLabelCaps();
    switch (type) {
      case "INITCAP":
        return getResources().getString(R.string.name_first_caps);
      case "UPPERCASE":
        return getResources().getString(R.string.name_all_caps);
      case "LOWERCASE":
        return getResources().getString(R.string.name_all_lower);
      default:
        return getResources().getString(R.string.action_purenone);
    }
  }

  /**
   * Same mapping as getNameStyleText, applied to the date caps mode.
   */
  public String getDateCapsName() {
    String pattern = preview.settings.getDateCaps();
    switch (pattern) {
      case "INITCAP":
        return getResources().getString(R.string.name_first_caps);
      case "UPPERCASE":
        return getResources().getString(R.string.name_all_caps);
      case "LOWERCASE":
        return getResources().getString(R.string.name_all_lower);
      default:
        return getResources().getString(R.string.action_purenone);
    }
  }

  /**
   * Falls back to the localized system label when no custom font is stored; getDateTypeface and
   * getDigitalTypeface follow the same rule.
   */
  public String getNameFont() {
    if (LocaleUtils.isNullOrEmpty(preview.settings.getLabelFont())) {
      return getResources().getString(R.string.system);
    } else {
      return preview.settings.getLabelFont();
    }
  }

  public String getDateTypeface() {
    if (LocaleUtils.isNullOrEmpty(preview.settings.getCustomFont())) {
      return getResources().getString(R.string.system);
    } else {
      return preview.settings.getCustomFont();
    }
  }

  public String getDigitalTypeface() {
    if (LocaleUtils.isNullOrEmpty(preview.settings.getDigitalFont())) {
      return getResources().getString(R.string.system);
    } else {
      return preview.settings.getDigitalFont();
    }
  }

  public String getDateLanguageName() {
    return preview.settings.getDateLang();
  }

  public String getDateLanguage() {
    return preview.settings.getDateLangId();
  }

  public int getNameOpacity() {
    return preview.settings.getLabelAlpha();
  }

  public int getCustomValue() {
    return preview.settings.getCustomColors().getValue();
  }

  public int getCustomSaturation() {
    return preview.settings.getCustomColors().getSaturation();
  }

  /**
   * Index order is none 0, lowercase 1, uppercase 2, initial caps 3, so UPPERCASE gives 2;
   * getDateCaseIndex uses the same order.
   */
  public int getClockNameCaseIndex() {
    String type = preview.settings.getLabelCaps();
    switch (type) {
      case "INITCAP":
        return 3;
      case "UPPERCASE":
        return 2;
      case "LOWERCASE":
        return 1;
      default:
        return 0;
    }
  }

  public int getDateCaseIndex() {
    String dateFormat = preview.settings.getDateCaps();
    switch (dateFormat) {
      case "INITCAP":
        return 3;
      case "UPPERCASE":
        return 2;
      case "LOWERCASE":
        return 1;
      default:
        return 0;
    }
  }

  public int getBackplateOpacity() {
    return preview.settings.getOpacity();
  }

  public int getDialAlpha() {
    return preview.settings.getDialAlpha();
  }

  public int getBackplateColor() {
    return preview.settings.getBackplateColor();
  }

  public int getNameColor() {
    return preview.settings.getLabelColor();
  }

  public int getColorizeColor() {
    return preview.settings.getColorizeColors().getIndex();
  }

  public int getDateOpacity() {
    return preview.settings.getDateAlpha();
  }

  public ColorScheme getDialColor() {
    return preview.settings.getPaletteColors();
  }

  public String getDateCaseMode() {
    return preview.settings.getDateCaps();
  }

  /**
   * Reports the repository's reset result through the callback: onSuccess on true, onError on
   * false, called on the calling thread.
   */
  public void resetTapAction(ResetTapCallback callback) {
    if (WidgetRepository.getInstance(this).resetTapActions()) {
      callback.onSuccess();
    } else {
      callback.onError();
    }
  }
}
