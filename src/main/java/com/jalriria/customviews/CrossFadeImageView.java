/*
 * Shows bitmaps with a fade: setImageBitmap puts the drawable now shown and the new bitmap into a
 * two-layer TransitionDrawable and starts it. The very first bitmap appears at once, since there
 * is nothing to fade from.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

// An ImageView that cross-fades from the image it shows to a new bitmap in 300 ms.
public class CrossFadeImageView extends ImageView {
    public static final int FADE_MS = 300;

    public CrossFadeImageView(Context context) {
        super(context);
    }

    public CrossFadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Drawable current = getDrawable();
        if (current instanceof TransitionDrawable) {
            TransitionDrawable transition = (TransitionDrawable) current;
            // A fade may still be running or already done; its top layer is what the user sees, so
            // that layer becomes the start image and transitions never nest inside each other.
            current = transition.getDrawable(transition.getNumberOfLayers() - 1);
        }
        Drawable next = new BitmapDrawable(getResources(), bitmap);
        // Nothing shown yet, so there is no fade.
        if (current == null) {
            setImageDrawable(next);
            return;
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, next});
        // With cross-fade on, the old layer fades out as the new one fades in; this matters when
        // the new bitmap has transparent areas.
        transition.setCrossFadeEnabled(true);
        setImageDrawable(transition);
        transition.startTransition(FADE_MS);
    }
}
