/*
 * Builds a category header row: a horizontal, vertically centred linear layout with a shared
 * background drawable. When created from XML, it also adds small padding and a text view holding
 * the cvTitle attribute. The one-argument constructor only applies the background, orientation and
 * gravity, so such an instance has no title and no padding.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

import unnamed.LocaleUtils;

public class CustomCategory extends LinearLayout
{
    public CustomCategory(Context context)
    {
        super(context);
        applyDefaults();
    }

    public final void applyDefaults()
    {
        setBackgroundResource(R.drawable.custom_category_appearance);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public CustomCategory(Context context, AttributeSet attrSet)
    {
        super(context, attrSet);
        initFromAttributes(attrSet);
    }

    public final void initFromAttributes(AttributeSet attrSet)
    {
        setBackgroundResource(R.drawable.custom_category_appearance);
        // Adds 3 dp on the left, top and bottom and none on the right, converted to pixels for the
        // current display.
        setPadding(LocaleUtils.dpToPx(getContext(), 3), LocaleUtils.dpToPx(getContext(), 3), 0, LocaleUtils.dpToPx(getContext(), 3));
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrSet, R.styleable.CustomCategory, 0, 0);

        String categoryName;

        try
        {
            // getString returns null when cvTitle is missing, which leaves the header text empty.
            categoryName = a.getString(R.styleable.CustomCategory_cvTitle);
        }
        finally
        {
            a.recycle();
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView headerTv = new TextView(getContext());

        headerTv.setText(categoryName);
        // 17 is in sp, the default unit of setTextSize(float).
        headerTv.setTextSize(17);
        headerTv.setTextColor(getResources().getColor(R.color.theme_category_text_color));

        addView(headerTv);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomCategory(Context context, AttributeSet attrSet, int defStyleAttr)
    {
        super(context, attrSet, defStyleAttr);
        initFromAttributes(attrSet);
    }

}
