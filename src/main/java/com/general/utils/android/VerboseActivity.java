package com.general.utils.android;

import androidx.appcompat.app.AppCompatActivity;

// Base of the app's activities: an AppCompat activity, so that screens can host support fragments.
public abstract class VerboseActivity extends AppCompatActivity {
}
