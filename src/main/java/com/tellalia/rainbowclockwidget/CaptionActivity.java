/*
 * Edits a caption and returns it to the caller. The initial text comes from the
 * INITIAL_CAPTION_TEXT extra. Pressing Done or Enter, or tapping the root layout, returns
 * RESULT_OK with the trimmed text in CAPTION_TEXT. The back key in the field, or any other way of
 * leaving, ends with the RESULT_CANCELED set when the views are created.
 */
package com.tellalia.rainbowclockwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.general.utils.android.VerboseActivity;
import com.jalriria.customviews.EditTextWithBackAction;

public class CaptionActivity extends VerboseActivity {
    public EditTextWithBackAction captionInput;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on every resume so the field is ready for typing when the screen
        // returns.
        captionInput.requestFocus();
    }

    public final void returnCaption() {
        String text = captionInput.getText().toString();
        // Trimming can leave an empty string. For example, "  hi " becomes "hi", but "   " becomes
        // empty, and then no CAPTION_TEXT extra is added while the result is still RESULT_OK.
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
        }
        final Intent intent = new Intent();
        if(!TextUtils.isEmpty(text)) {
            intent.putExtra("CAPTION_TEXT", text);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setTranslucentStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public final void initViews() {
        setContentView(R.layout.activity_caption);
        captionInput = (EditTextWithBackAction) findViewById(R.id.et_caption);
        String initialCaption = getIntent().getStringExtra("INITIAL_CAPTION_TEXT");
        if(!TextUtils.isEmpty(initialCaption)) {
            captionInput.setText(initialCaption);
        }

        setupBackButton();

        setupEditorAction();

        // This default result stands whenever the screen closes without returnCaption, such as
        // through the back button listener.
        setResult(Activity.RESULT_CANCELED, null);

        setTranslucentStatusBar();

        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCaption();
            }
        });
    }

    public final void setupEditorAction() {
        captionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // The event can be null for IME actions, so Enter is checked only when a key event
                // is present. The keyboard is hidden before returning.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    returnCaption();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The back key inside the field finishes the screen without returning text, so the result
     * stays canceled.
     */
    public final void setupBackButton() {
        captionInput.setOnBackButtonListener(new EditTextWithBackAction.OnBackButtonListener() {
            @Override
            public boolean onBackButtonPressed() {
                finish();
                return true;
            }
        });
    }


}
