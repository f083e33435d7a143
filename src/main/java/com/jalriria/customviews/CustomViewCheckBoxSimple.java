/*
 * Builds a compact horizontal row: a tinted checkbox on the left and, beside it, a title from the
 * cvTitle attribute that fills the remaining width. Every constructor ends in initAttributes,
 * which creates both children. The checkbox ignores taps and starts unchecked, so its state
 * changes through toggle or setChecked. The touch listener only adjusts opacity and returns false,
 * so click listeners on the row still receive taps.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

import unnamed.DrawableTintUtils;
import unnamed.LocaleUtils;

public class CustomViewCheckBoxSimple extends LinearLayout {

	public TextView textView;
	public BehavingCheckBox checkBox;

	public CustomViewCheckBoxSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomViewCheckBoxSimple(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomViewCheckBoxSimple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs);
	}

	public CustomViewCheckBoxSimple(Context context) {
		super(context);
		init();
		initAttributes(null);
	}

	public final void init(){
		initTouchFeedback();

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public boolean isChecked(){
		return checkBox.isChecked();
	}

	/**
	 * Dims the row to half opacity while pressed and restores it on release or cancel. Returning
	 * false leaves the touch to normal click handling, and a second call replaces the listener.
	 */
	public final void initTouchFeedback(){
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setAlpha(0.5f);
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
	 * Flips the current state, so two calls in a row restore the original.
	 */
	public void toggle(){
		checkBox.setChecked(!checkBox.isChecked());
	}

	public void setChecked(boolean checked){
		checkBox.setChecked(checked);
	}

	/**
	 * With null attrs the title is null and shows as empty text.
	 */
	public final void initAttributes(AttributeSet attrs){

		initTouchFeedback();

		 // Load attributes
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomViewCheckBoxSimple, 0, 0);


        LayoutParams mainParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// A weight sum of 1 and the title's weight of 1 give the title all the width left after
		// the fixed 30 dp checkbox.
		this.setWeightSum(1f);
		this.setLayoutParams(mainParams);

		setOrientation(LinearLayout.HORIZONTAL);

		// Interpret XML attributes: title
		String title = null;

		try {

			title = a.getString(R.styleable.CustomViewCheckBoxSimple_cvTitle);

		} finally {
			// Recycling in finally releases the TypedArray even if reading the title fails; the
			// title has already been copied out.
			a.recycle();
		}


		checkBox = new BehavingCheckBox(getContext());
		LayoutParams w_image_params = new LayoutParams(
				LocaleUtils.dpToPx(getContext(), 30),
				LocaleUtils.dpToPx(getContext(), 30));
		w_image_params.gravity = Gravity.CENTER_VERTICAL;
		checkBox.setLayoutParams(w_image_params);

		Drawable wrappedDrawable = DrawableTintUtils.wrap(getResources().getDrawable(R.drawable.checkbox_selector));

		// Add tint / color states for the drawable for different button states
		int[][] states = new int[][] {
				new int[] { -android.R.attr.state_checked }, // unchecked
				new int[] { android.R.attr.state_checked }, // checked
		};
		int[] colors = new int[] {
				getResources().getColor(R.color.theme_title_text_color),
				getResources().getColor(R.color.theme_dominant_check_color)
		};

		// The tint follows the checked state: the first color when unchecked, the second when
		// checked.
		ColorStateList tintList = new ColorStateList(states, colors);
		DrawableTintUtils.setTintList(wrappedDrawable, tintList);

		checkBox.setButtonDrawable(wrappedDrawable);
		// Unlike CustomViewCheckBox, this row starts unchecked.
		checkBox.setChecked(false);
		checkBox.setClickable(false);
		addView(checkBox);

		// Added after the checkbox, so the title sits to its right.
		textView = new TextView(getContext());
		textView.setText(title);
		textView.setTextSize(15);
		textView.setTextColor(getResources()
				.getColor(R.color.theme_settings_title_color));

		LinearLayout.LayoutParams textParams= new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		textParams.weight=1f;
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(textParams);
		addView(textView);



	}

}
