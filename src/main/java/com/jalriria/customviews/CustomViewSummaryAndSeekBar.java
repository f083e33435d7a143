/*
 * Builds a settings row as a vertical LinearLayout with three parts. The top row holds a title, an
 * optional summary line and an optional icon. The middle row holds a SeekBar inflated from
 * layout_seek_bar, and a thin separator line comes last. Every child is created in code by
 * loadAttributes, which each constructor runs, reading flags, title and icons from the
 * CustomViewSummaryAndDialog styleable. setTvText, setSummaryText and setEnabled then work on the
 * views that loadAttributes stored in the public fields, so they depend on it having run. A touch
 * listener dims the whole row while it is pressed.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

import unnamed.LocaleUtils;

public class CustomViewSummaryAndSeekBar extends LinearLayout {

	public TextView titleView;
	public TextView summaryView;
	public ImageView iconView;

	/**
	 * Read from cvIcon and cvIconDisabled only when hasIcon is true; otherwise they stay null, and
	 * setEnabled does not touch them.
	 */
	public Drawable iconDrawable;
	public Drawable disabledIconDrawable;

	/**
	 * Guards every use of iconView and the two icon drawables, since those exist only when the
	 * cvHasIcon attribute was true.
	 */
	public boolean hasIcon;

	public LinearLayout textContainer;
	public SeekBar seekBar;

	/**
	 * Code-only constructor. initView sets the background unconditionally, so this row keeps it
	 * whatever cvBackground yields; loadAttributes then runs with null attributes.
	 */
	public CustomViewSummaryAndSeekBar(Context context) {
		super(context);
		initView();
		loadAttributes(null);
	}

	/**
	 * Always creates a new summary TextView, and loadAttributes calls it with the placeholder
	 * "none". The view exists even when it is not added to the layout, so setEnabled and
	 * setSummaryText still work on it.
	 */
	private void setSummary(String summary) {
		summaryView = new TextView(getContext());
		summaryView.setText(summary);
		summaryView.setTextSize(12);
		summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
	}

	/**
	 * Used only by the single-argument constructor. loadAttributes repeats the touch listener,
	 * orientation and gravity, so the attribute-based constructors get them too.
	 */
	public final void initView() {
		setTouchAlphaListener();
		setBackgroundResource(R.drawable.custom_option_appearance);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		hasIcon = false;
	}

	/**
	 * Switches title and summary to the disabled color culoare11 or back to the theme colors. It
	 * swaps the icon between its two drawables when an icon exists and forwards the state to the
	 * SeekBar. It needs titleView, summaryView and seekBar from loadAttributes.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (enabled) {
			titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
			summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
			if (hasIcon) {
				iconView.setImageDrawable(iconDrawable);
				iconView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
			}
		} else {
			titleView.setTextColor(getResources().getColor(R.color.culoare11));
			summaryView.setTextColor(getResources().getColor(R.color.culoare11));
			if (hasIcon) {
				iconView.setImageDrawable(disabledIconDrawable);
				iconView.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_IN);
			}
		}

		seekBar.setEnabled(enabled);
	}

	public void setTvText(String text){
		titleView.setText(text);
	}

	public CustomViewSummaryAndSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomViewSummaryAndSeekBar(Context context, AttributeSet attrs,
                                       int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}

	/**
	 * The order of the three addView calls fixes the vertical order: text row, SeekBar row,
	 * separator. textContainer and then iconView are added to the first row later, so the icon
	 * sits to the right of the text.
	 */
	public final void loadAttributes(AttributeSet attrs) {

		setTouchAlphaListener();
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.VERTICAL);

		LayoutParams l = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// With weight sum 1 and the first row weighted 1f, any extra vertical space goes to the
		// text row, while the SeekBar row and the separator keep their fixed heights.
		setWeightSum(1f);
		setLayoutParams(l);

		LinearLayout first = new LinearLayout(getContext());
		LayoutParams firstParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
		first.setLayoutParams(firstParams);
		first.setGravity(Gravity.CENTER_VERTICAL);
		first.setOrientation(HORIZONTAL);


		LinearLayout second = new LinearLayout(getContext());
		LayoutParams secondParams = new LayoutParams(LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 30));
		second.setLayoutParams(secondParams);
		second.setGravity(Gravity.CENTER_VERTICAL);
		second.setOrientation(HORIZONTAL);

		// Inflated without a parent, so the XML root's layout params are not applied. The next
		// line gives it the same 30-unit-high params as its row.
		seekBar = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.layout_seek_bar, null);
		seekBar.setLayoutParams(secondParams);
		second.addView(seekBar);

		View view = new View(getContext());
		// A 1-unit-high separator inset 10 units from the left, the same as the text container's
		// left padding.
		LayoutParams separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1));
		separatorParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
		view.setLayoutParams(separatorParams);
		view.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

		addView(first);
		addView(second);
		addView(view);

		textContainer = new LinearLayout(getContext());
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
		textContainer.setLayoutParams(params1);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		textContainer.setPadding(
				LocaleUtils.dpToPx(getContext(), 10),
				LocaleUtils.dpToPx(getContext(),10),
				LocaleUtils.dpToPx(getContext(),3),
				LocaleUtils.dpToPx(getContext(),5));

		// The array is recycled only at the end of this method, after the icon drawables have been
		// read from it.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomViewSummaryAndDialog, 0, 0);

		if (a.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvBackground, true)) {
			// daca avem background drawable
			setBackgroundResource(R.drawable.custom_option_appearance);
		}
		String preference_title;
		preference_title = a.getString(R.styleable.CustomViewSummaryAndDialog_cvTitle);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);

		titleView = new TextView(getContext());

		titleView.setText(preference_title);
		titleView.setTextSize(17);
		titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
		textContainer.addView(titleView);

		// Placeholder text until setSummaryText is called.
		setSummary("none");

		if (a.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvHasSummary, true)) {
			// daca avem summary
			textContainer.addView(summaryView);
		}

		first.addView(textContainer);

		// Stored in the field so setEnabled knows whether iconView and both drawables exist.
		hasIcon = a.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvHasIcon, false);

		if (hasIcon) {
			// daca avem icon
			iconView = new ImageView(getContext());
			LayoutParams icon_params = new LayoutParams(LocaleUtils.dpToPx(getContext(), 26), LocaleUtils.dpToPx(getContext(), 26));

			icon_params.bottomMargin = LocaleUtils.dpToPx(getContext(), 3);
			icon_params.topMargin = LocaleUtils.dpToPx(getContext(), 3);
			icon_params.rightMargin = LocaleUtils.dpToPx(getContext(), 15);
			iconView.setLayoutParams(icon_params);

			iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// Each drawable is tinted once here with SRC_ATOP. setEnabled also sets a SRC_IN
			// filter on iconView itself when the state changes.
			iconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_cvIcon);
			iconDrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_ATOP);

			iconView.setImageDrawable(iconDrawable);

			disabledIconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_cvIconDisabled);
			disabledIconDrawable.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_ATOP);

			first.addView(iconView);

		}

		a.recycle();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomViewSummaryAndSeekBar(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		loadAttributes(attrs);
	}

	/**
	 * Returns false, so the touch is not consumed and normal click handling still runs. The row
	 * drops to half opacity on press and returns to full on release or cancel.
	 */
	public final void setTouchAlphaListener(){
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setAlpha(.5f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					setAlpha(1f);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					setAlpha(1f);
				}
				return false;
			}
		});
	}

	/**
	 * Works even when cvHasSummary hid the summary, because summaryView is always created; the
	 * text is just not shown.
	 */
	public void setSummaryText(String text){
		summaryView.setText(text);
	}
}
