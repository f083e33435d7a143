/*
 * Builds one row of a single-choice list in code: a horizontal strip with a radio button and a
 * label, then a thin separator line, all inside a vertical LinearLayout with a themed background.
 * Every constructor runs initViews, so the children exist as soon as the object does.
 * setRadioLabel sets the visible text and also stores a string in db_record, and callers can
 * attach an integer in db_record_id. The radio button takes no taps of its own, so its checked
 * state comes only from code.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;

import unnamed.LocaleUtils;

public class CustomRadioButton extends LinearLayout {

	public TextView textView;
	public RadioButton radioButton;
	/**
	 * Set by setRadioLabel: the one-argument form copies the visible label here, and the
	 * two-argument form stores a separate value.
	 */
	public String db_record;
	public int db_record_id;
	/**
	 * Returned by getId in place of the View id. It stays 0 until setId is called, because the
	 * override below never reaches View's own id.
	 */
	public int viewId;

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public CustomRadioButton(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Builds the child tree. textView and radioButton are null until it runs, so every other
	 * method depends on the constructor having called it.
	 */
	public final void initViews(){

			setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			setBackgroundResource(R.drawable.custom_option_appearance);
			setOrientation(LinearLayout.VERTICAL);
			setWeightSum(1f);

			LinearLayout lin_right = new LinearLayout(getContext());
			LinearLayout.LayoutParams lin_right_params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			lin_right.setLayoutParams(lin_right_params);
			// Padding is converted from dp so the row keeps its proportions across screen
			// densities. The right edge gets 3 dp and the other edges 12 dp.
			lin_right.setPadding(LocaleUtils.dpToPx(getContext(),12), LocaleUtils.dpToPx(getContext(),12), LocaleUtils.dpToPx(getContext(),3), LocaleUtils.dpToPx(getContext(),12));
			lin_right.setGravity(Gravity.CENTER_VERTICAL);
			lin_right.setOrientation(LinearLayout.HORIZONTAL);

			View separator_view = new View(getContext());
			LinearLayout.LayoutParams view_separation_params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					LocaleUtils.dpToPx(getContext(),1), 1f);
			// The separator is 1 dp tall and starts 10 dp in from the left edge.
			view_separation_params.leftMargin = LocaleUtils.dpToPx(getContext(),10);
			separator_view.setLayoutParams(view_separation_params);
			separator_view.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

			addView(lin_right);
			addView(separator_view);

			radioButton = new RadioButton(getContext());
			LinearLayout.LayoutParams w_image_params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			w_image_params.gravity = Gravity.CENTER_VERTICAL;
			radioButton.setLayoutParams(w_image_params);
			radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_selector));
			// This padding is in raw pixels, not dp, unlike the other spacing in the row.
			radioButton.setPadding(20, 20, 20, 20);
			// Not clickable, so a tap does not toggle the button by itself; the checked state is
			// set from code.
			radioButton.setClickable(false);
			lin_right.addView(radioButton);

			textView = new TextView(getContext());
			// Placeholder shown until setRadioLabel replaces it.
			textView.setText("none");
			textView.setTextSize(18);
			textView.setTextColor(getResources()
					.getColor(R.color.theme_settings_title_color));

			// Zero width with weight 1 makes the label fill whatever width the radio button leaves
			// in the row.
			LinearLayout.LayoutParams textParams= new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT);
			textParams.weight=1f;
			textParams.gravity = Gravity.CENTER_VERTICAL;
			textView.setLayoutParams(textParams);
			textView.setPadding(LocaleUtils.dpToPx(getContext(),2), 0, 0, 0);
			lin_right.addView(textView);

	}

	/**
	 * Returns viewId rather than the id kept by View, so a new instance reports 0.
	 */
	@Override
	public int getId() {
		return viewId;
	}

	public String getDb_record() {
		return db_record;
	}

	public void setDb_record(String db_record) {
		this.db_record = db_record;
	}

	public int getDb_record_id() {
		return db_record_id;
	}

	public void setDb_record_id(int db_record_id) {
		this.db_record_id = db_record_id;
	}

	public void setRadioLabel(String text) {
		textView.setText(text);
		setDb_record(text);
		textView.invalidate();
	}

	/**
	 * Keeps what is shown apart from what is stored: text goes on screen and db goes into
	 * db_record, for example a display label paired with a fixed key.
	 */
	public void setRadioLabel(String text, String db) {
		textView.setText(text);
		setDb_record(db);
		textView.invalidate();
	}
	
	/**
	 * A null font leaves the current typeface unchanged. Otherwise the typeface comes from
	 * TypefaceCache, using the application context.
	 */
	public void setFont(String font){

		if (font != null) {
			Typeface typeLight = TypefaceCache.get(
					font,
					SWApplication.appContext);
			textView.setTypeface(typeLight);
			textView.invalidate();
		}
	}

	public TextView getTextView() {
		return textView;
	}

	/**
	 * Does not call super, so the value lives only in viewId and View's own id field stays
	 * unchanged.
	 */
	@Override
	public void setId(int id) {
		this.viewId = id;
	}

}
