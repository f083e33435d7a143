/*
 * Shows one image view centred inside a linear layout. init reads a background and an optionally
 * tinted image from the CircleImageView styled attributes. Every constructor calls init, and the
 * one taking a drawable then replaces the background set there. On each layout pass, makeSquare
 * resizes the inner image view to a square whose side is the shorter side of this view.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellalia.rainbowclockwidget.R;

public class CircleImageView extends LinearLayout
{
    public Drawable imageDrawable;
    public Drawable backgroundDrawable;

    public ImageView imageView;

    public final void init(Context context, AttributeSet attrSet)
    {
        setGravity(Gravity.CENTER);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrSet, R.styleable.CircleImageView, 0, 0);

        try
        {
            // Either drawable may come back null. A null image skips both the tint and
            // setImageDrawable, which leaves the image view empty.
            backgroundDrawable = a.getDrawable(R.styleable.CircleImageView_cvCircleBg);
            imageDrawable = a.getDrawable(R.styleable.CircleImageView_cvImage);

            if(imageDrawable != null)
            {
                // When cvImageTint is absent, the tint falls back to the theme title text colour,
                // and SRC_IN repaints the whole image in that colour.
                int color = a.getInt(R.styleable.CircleImageView_cvImageTint, context.getResources().getColor(R.color.theme_title_text_color));
                imageDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            }

        }
        finally
        {
            // finally recycles the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        imageView = new ImageView(context);
        imageView.setBackgroundDrawable(backgroundDrawable);

        if (imageDrawable != null)
            imageView.setImageDrawable(imageDrawable);

        addView(imageView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The square size is applied to the image view before the superclass lays out the children
        // in this pass.
        makeSquare();
        super.onLayout(changed, l, t, r, b);
    }

    public void setImageBitmap(Bitmap bitmap)
    {
        imageView.setImageBitmap(bitmap);
    }



    public CircleImageView(Context context)
    {
        super(context);
        init(context, null);
    }

    public CircleImageView(Context context, Drawable backgroundDrawable)
    {
        super(context);
        init(context, null);
        // init has already set whatever background the attributes gave, with none passed here.
        // These two lines override it on both the field and the image view.
        this.backgroundDrawable = backgroundDrawable;
        imageView.setBackgroundDrawable(backgroundDrawable);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void makeSquare()
    {
        int w = getWidth();
        int h = getHeight();
        // The side is min(width, height), so a 120 by 80 view gives an 80 by 80 square. Before the
        // first layout both sizes are 0, which gives 0 by 0.
        int res = (w > h ? h : w);

        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(res, res);

        if(imageView != null)
            imageView.setLayoutParams(layParam);
    }

}
