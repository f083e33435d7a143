/*
 * A linear layout that can show an upgrade button and hide it once the pro version is owned.
 * setupProLayout builds a container holding the inflated button and adds it to a given parent.
 * setIapActivity creates the purchase helper for this view and calls refresh, which uses both the
 * helper and the container. So setupProLayout must run before setIapActivity.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellalia.rainbowclockwidget.R;

import unnamed.IapHelper;
import unnamed.IapListener;
import unnamed.PurchasePrefs;

public class CustomProLinearLayout extends LinearLayout
{
    public LinearLayout proContainer;
    public LinearLayout summaryLayout;
    public LinearLayout proSummaryLayout;
    public IapHelper iapHelper;

    public CustomProLinearLayout(Context context)
    {
        super(context);
    }

    public void addProButton(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.transparent_short_pro_button, null);
        // With a null root, the button's layout_ attributes are not applied, and addView gives it
        // default params for the container.
        parent.addView(v);
    }

    public void setupProLayout(ViewGroup parent)
    {
        proContainer = new LinearLayout(getContext());
        addProButton(proContainer);
        parent.addView(proContainer);
    }

    public void setIapActivity(IapListener iapListener)
    {
        // The helper is given this view, a fixed placement label and the caller's listener. It
        // replaces any earlier helper on each call.
        iapHelper = new IapHelper(this, "ProButtonInside" , iapListener);
        refresh();
    }

    public CustomProLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomProLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomProLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void refresh()
    {
        iapHelper.update();
        boolean isPro = PurchasePrefs.isProVersion();
        // Visibility follows PurchasePrefs.isProVersion at the moment of the call: pro hides the
        // container with GONE, which frees its space, and otherwise it is shown.
        proContainer.setVisibility(isPro ? GONE : VISIBLE);
    }
}
