package com.tellalia.rainbowclockwidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AnalyticsHelper;
import unnamed.BitmapFiles;
import unnamed.ShareHelper;

// Shares a picture of the clock together with the app's link, and copies the link for pasting.
public class SharingActivity extends AdsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("SharingAct", "ShareImage");
                File file = writeShareImage();
                if (file != null) {
                    ShareHelper.shareImageAndCopyLink(SharingActivity.this, file);
                }
            }
        });
    }

    // The share picture as a JPEG in the shared-files folder; null if it cannot be written.
    public final File writeShareImage() {
        File image = new File(getCacheDir(), "share_image.jpg");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_image);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return BitmapFiles.prepareShareFile(image, "share_image.jpg");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sharing;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this);
    }
}
