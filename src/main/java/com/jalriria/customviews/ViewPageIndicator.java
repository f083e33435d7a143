/*
 * Shows a centered horizontal row of dot views, one per page, and highlights one of them. setPages
 * creates the dots, and setSelected swaps backgrounds so only the chosen dot uses the selected
 * shape.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellalia.rainbowclockwidget.R;

import unnamed.LocaleUtils;

public class ViewPageIndicator extends LinearLayout {

	/**
	 * Set by setPages to the count passed in and returned by getCount.
	 */
	public int pageCount;

	public ViewPageIndicator(Context context) {
		super(context);
		initView();
	}

	public final void initView(){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public int getCount(){
		return pageCount;
	}

	/**
	 * Each dot is 12 units square with a 10-unit margin on every side. Dots are appended to any
	 * children already present, while pageCount keeps only this call's value. A zero or negative
	 * count adds nothing.
	 */
	public void setPages(int nr_pages){
		for (int i = 0 ; i < nr_pages ; i ++){
			View v = new View(getContext());
			v.setBackgroundResource(R.drawable.shape_for_pager_indicator);

			LayoutParams params = new LayoutParams(LocaleUtils.dpToPx(getContext(), 12), LocaleUtils.dpToPx(getContext(), 12));
			int margin = LocaleUtils.dpToPx(getContext(), 10);
			params.setMargins(margin, margin, margin, margin);
			v.setLayoutParams(params);
			addView(v);
		}
		pageCount = nr_pages;
	}

	/**
	 * Resets every child to the plain shape first, then marks one. position must be from 0 to
	 * getChildCount() - 1, since getChildAt returns null outside that range.
	 */
	public void setSelected(int position){
		for (int i = 0 ; i < getChildCount() ; i ++){
			getChildAt(i).setBackgroundResource(R.drawable.shape_for_pager_indicator);
		}

		getChildAt(position).setBackgroundResource(R.drawable.shape_for_pager_indicator_selected);
	}

	public ViewPageIndicator(Context context, AttributeSet attrs) {

		super(context, attrs);
		initView();

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewPageIndicator(Context context, AttributeSet attrs,
                             int defStyle) {
		super(context, attrs, defStyle);
		initView();

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ViewPageIndicator(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();

	}
}
