/*
 * Listens for the back key in onKeyPreIme, which sees keys before the input method does. On a
 * back-key release the listener is asked, and if it returns true the key is consumed. Otherwise
 * the key takes its normal path.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that reports the back key, which the keyboard would otherwise take first.
 */
public class EditTextWithBackAction extends EditText {

	public interface OnBackButtonListener {
		/**
		 * Return true to consume the back key; false lets the normal handling go on.
		 */
		boolean onBackButtonPressed();
	}

	/**
	 * Public, but setOnBackButtonListener sets the same field; null means back is never
	 * intercepted.
	 */
	public OnBackButtonListener onBackButtonListener;

	public EditTextWithBackAction(Context context) {
		super(context);
	}

	public EditTextWithBackAction(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextWithBackAction(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnBackButtonListener(OnBackButtonListener listener) {
		onBackButtonListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the release is offered to the listener, so it is called once per press and the down
		// event always goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& onBackButtonListener != null && onBackButtonListener.onBackButtonPressed()) {
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
