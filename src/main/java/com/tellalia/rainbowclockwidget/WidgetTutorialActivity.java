/*
 * Shows the widget tutorial. onCreate replaces the action bar with a transparent custom bar that
 * carries a tinted back button and a title, makes the status bar translucent, applies the
 * wallpaper, and fills a RecyclerView grid with a TutorialAdapter. getLauncherType derives the
 * launcher family from the default launcher's package name; the adapter receives that family, and
 * the package name is logged.
 */
package com.tellalia.rainbowclockwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AnalyticsHelper;
import unnamed.LocaleUtils;
import unnamed.ScreenUtils;
import unnamed.TutorialAdapter;

public class WidgetTutorialActivity extends SystemWallpaperActivity {
  public TutorialAdapter tutorialAdapter;

  public void enableTranslucentStatusBar() {
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);
    // Fully transparent colour, so the wallpaper shows through the bar.
    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

    LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflator.inflate(R.layout.actionbar_custom, null);

    ImageView backIv = (ImageView) v.findViewById(R.id.iv_back);
    backIv.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
    v.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    actionBar.setCustomView(v);

    ((TextView) v.findViewById(R.id.action_bar_title)).setText(getResources().getString(R.string.tutorial_title));

    ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
    // Set again with MATCH_PARENT params so the custom view fills the bar. The view's parent is
    // then cast to Toolbar, which holds only when the support action bar hosts it in a Toolbar,
    // and the zero insets let the view reach both edges.
    actionBar.setCustomView(v, layout);
    Toolbar parent = (Toolbar) v.getParent();
    parent.setContentInsetsAbsolute(0, 0);

    enableTranslucentStatusBar();

    applySystemWallpaper();

    String launcherName = LocaleUtils.getDefaultLauncher(this);
    AnalyticsHelper.logEvent("TutorialAct", "ShowTutorialFor", launcherName);

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_tutorial);
    // Two columns on tablets, one otherwise.
    recyclerView.setLayoutManager(new GridLayoutManager(this, ScreenUtils.isTablet(this) ? 2 : 1));
    tutorialAdapter = new TutorialAdapter(this, getLauncherType(launcherName));
    recyclerView.setAdapter(tutorialAdapter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false means no options menu is shown.
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_widget_tutorial;
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsHelper.trackScreen(this);
  }

  @Override
  public String getTrackingName() {
    return "TutorialAct";
  }

  /**
   * Packages starting with com.gau.go map to 2, the Google search app package maps to 1, and
   * anything else maps to 0; launcherName must be non-null.
   */
  public final int getLauncherType(String launcherName) {
    int launcherType;
    if (launcherName.startsWith("com.gau.go")) {
      launcherType = 2;
    } else if (launcherName.equals("com.google.android.googlequicksearchbox")) {
      launcherType = 1;
    } else {
      launcherType = 0;
    }
    return launcherType;
  }
}
