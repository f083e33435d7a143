/*
 * Builds a settings row with a title and a tinted checkbox, followed by a thin separator,
 * configured from the cvTitle and cvBackground XML attributes. Every constructor ends in
 * initAttributes, which lays out the whole tree. The code-only constructor runs init first, and
 * initAttributes then replaces init's horizontal orientation with vertical. The checkbox ignores
 * taps and starts checked, so its state changes only through the public checkBox field. The row
 * dims while pressed.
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

public class CustomViewCheckBox extends LinearLayout {

	/**
	 * Inner horizontal strip that carries the padding and holds textView and checkBox.
	 */
	public LinearLayout container;
	public TextView textView;
	public BehavingCheckBox checkBox;

	public CustomViewCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomViewCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomViewCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs);
	}

	public CustomViewCheckBox(Context context) {
		super(context);
		init();
		initAttributes(null);
	}

	public final void init(){
		initTouchFeedback();

		setBackgroundResource(R.drawable.custom_option_appearance);

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public boolean isChecked(){
		return checkBox.isChecked();
	}

	/**
	 * setOnTouchListener replaces any earlier listener, so calling this from both init and
	 * initAttributes leaves a single listener. Returning false passes the touch on to normal
	 * handling, so click listeners on the row still fire.
	 */
	public final void initTouchFeedback(){
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Half opacity while a finger is down. Both ACTION_UP and ACTION_CANCEL
					// restore full opacity, so a cancelled gesture does not leave the row dimmed.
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

	public final void initAttributes(AttributeSet attrs){

		initTouchFeedback();

		 // Load attributes
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomViewCheckBox, 0, 0);


        LayoutParams mainParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		this.setWeightSum(1f);
		this.setLayoutParams(mainParams);

		// Vertical so the content row sits above the separator; this overrides the horizontal
		// orientation set by init.
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout lin_right = new LinearLayout(getContext());
		LayoutParams lin_right_params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1f);
		lin_right.setLayoutParams(lin_right_params);
		lin_right.setGravity(Gravity.CENTER_VERTICAL);
		lin_right.setOrientation(LinearLayout.HORIZONTAL);

		View separator_view = new View(getContext());
		LayoutParams view_separation_params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LocaleUtils.dpToPx(getContext(),1), 1f);
		// The separator is 1 dp tall and inset 10 dp from the left.
		view_separation_params.leftMargin = LocaleUtils.dpToPx(getContext(),10);
		separator_view.setLayoutParams(view_separation_params);
		separator_view.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

		addView(lin_right);
		addView(separator_view);


		container = new LinearLayout(getContext());

		LayoutParams contParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);

		container.setLayoutParams(contParams);
		container.setPadding(LocaleUtils.dpToPx(getContext(),10), LocaleUtils.dpToPx(getContext(),15), LocaleUtils.dpToPx(getContext(),10), LocaleUtils.dpToPx(getContext(),15));

		// Interpret XML attributes: background flag, title and size
		boolean add_background = true;
		String title = null;

		try {

			// With null attrs, as from the code-only constructor, the defaults apply: background
			// on and no title.
			add_background = a.getBoolean(R.styleable.CustomViewCheckBox_cvBackground, true);

			title = a.getString(R.styleable.CustomViewCheckBox_cvTitle);

			a.getDimension(R.styleable.CustomViewCheckBox_cvTextSize, 0);

		} finally {
			// Recycling in finally releases the TypedArray even if a read throws. The values are
			// copied into locals first.
			a.recycle();
		}

		// When cvBackground is false, no background is set here; the code-only constructor has
		// already set one in init.
		if(add_background){
			setBackgroundResource(R.drawable.custom_option_appearance);
		}

		lin_right.addView(container);

		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);

		textView = new TextView(getContext());
		// A missing cvTitle gives null, which TextView shows as empty text, so getText then
		// returns an empty string.
		textView.setText(title);
		textView.setTextSize(17);
		textView.setTextColor(getResources()
				.getColor(R.color.theme_settings_title_color));

		// Zero width with weight 1 lets the title take the width left after the 30 dp checkbox.
		LinearLayout.LayoutParams textParams= new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		textParams.weight=1f;
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(textParams);
		container.addView(textView);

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
		// Paired by position with states: the first color tints the unchecked box and the second
		// the checked one. ColorStateList uses the first state spec that matches.
		int[] colors = new int[] {
				getResources().getColor(R.color.theme_title_text_color),
				getResources().getColor(R.color.theme_dominant_check_color)
		};

		ColorStateList tintList = new ColorStateList(states, colors);
		DrawableTintUtils.setTintList(wrappedDrawable, tintList);

		checkBox.setButtonDrawable(wrappedDrawable);
		// Starts checked. Because clicks are disabled, only code can change it.
		checkBox.setChecked(true);
		checkBox.setClickable(false);
		container.addView(checkBox);


	}

	public String getText(){
		return textView.getText().toString();
	}

	/**
	 * Only the title color shows the disabled state. View.setEnabled does not pass the flag on to
	 * children, so the checkbox keeps its own.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if(enabled){
			textView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
		}else {
			textView.setTextColor(getResources().getColor(R.color.culoare11));
		}
	}

}
