/*
 * Wraps an inflated progress bar in a linear layout and controls how it appears. Every constructor
 * runs init, which inflates the spinner layout into this view, keeps the bar in progressBar and
 * tints it. After that, show makes the bar fully visible at once. fadeOut animates it to
 * transparent and then hides it, so the two can be called alternately.
 */
package com.jalriria.customviews;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tellalia.rainbowclockwidget.R;

public class ARSpinner extends LinearLayout {


    public ProgressBar progressBar;

    public void show() {
        // The listener is dropped before cancelling, so a fade-out still in progress cannot reach
        // its end callback and hide the bar right after it was shown.
        progressBar.animate().setListener(null).cancel();
        progressBar.setAlpha(1f);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void fadeOut() {
        progressBar.setAlpha(1f);
        // Alpha goes from 1 to 0 over 500 ms. Only the end callback acts, and it leaves the bar
        // invisible while it still takes up its space.
        progressBar.animate().alpha(0f).setDuration(500L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setSpinnerColor(int color) {
        // SRC_IN keeps the drawable's shape but replaces its colours, so the whole spinner draws
        // in the given colour.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public ARSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public ARSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ARSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ARSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    public final void init(Context context, AttributeSet attrs) {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(getResources().getColor(R.color.transparent));
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated children to this view lets findViewById below find the bar with
        // id spinner, so the layout must contain that id.
        inflater.inflate(R.layout.ar_spinner, this);
        progressBar = findViewById(R.id.spinner);
        setSpinnerColor(context.getResources().getColor(R.color.splashSpinner));
    }

}
