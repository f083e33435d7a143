/*
 * Drives a tab bar of five buttons inflated from tab_bar, keeping one selected, tinting it and
 * sliding a shared indicator view under it. The tabs and buttons arrays are parallel, so a tab and
 * its button share an index, and getButtonForTab and getTabForButton translate through it. Clicks
 * and selectTab both go through selectButton. It updates the selection state, animates the
 * indicator and notifies the listener. The indicator only moves once onLayout has recorded its
 * width.
 */
package common.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellalia.rainbowclockwidget.R;

import java.util.Arrays;

public class TabBarV extends LinearLayout {

    public enum Tab {
        clock,
        digital,
        name,
        date,
        settings
    }

    public interface OnTabChangedListener {
        void onTabChanged(Tab tab);
    }

    public OnTabChangedListener tabChangedListener;
    public Button [] buttons;
    public View selectedIndicator;
    /**
     * Null until the first layout pass that reports a change. It is then fixed to the indicator's
     * width and used to center the indicator under a button.
     */
    public Integer indicatorWidth;
    /**
     * Same order as buttons, so index i in each array refers to the same tab.
     */
    public Tab [] tabs;

    public TabBarV(Context context) {
        super(context);
        initView(context, null);
    }

    public TabBarV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TabBarV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.tab_bar, this);
        selectedIndicator = findViewById(R.id.selectedV);


        tabs = new Tab[]{Tab.clock,Tab.digital,Tab.name,Tab.date,Tab.settings};
        buttons = new Button[]{
                findViewById(R.id.clock), findViewById(R.id.digital), findViewById(R.id.name), findViewById(R.id.date), findViewById(R.id.settings)};

        for (Button b : buttons) {
            b.setOnClickListener(this::selectButton);
        }

        // Runs before any layout, so updateIndicator returns early here and onLayout positions the
        // indicator later. No listener is set yet, so nothing is notified.
        selectTab(Tab.clock);
    }

    public void selectTab(Tab tab) {
        selectButton(getButtonForTab(tab));
    }


    /**
     * tab must be non-null, because indexOf would return -1 and the array access would throw.
     */
    public final Button getButtonForTab(Tab tab) {
        return buttons[Arrays.asList(tabs).indexOf(tab)];
    }

    public final Tab getTabForButton(View button) {
        return tabs[Arrays.asList(buttons).indexOf(button)];
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Layout passes without a change are skipped. The width is captured only once, so later
        // size changes of the indicator are not picked up.
        if (!changed)
            return;

        if (indicatorWidth == null) {
            indicatorWidth = selectedIndicator.getWidth();
        }

        updateIndicator();
    }

    public final void updateIndicator() {
        View selectedButton = getSelectedButton();

        if (selectedButton == null || indicatorWidth == null)
            return;

        // Centers the indicator under the button. For a button at x 200 and width 150 with an
        // indicator width of 50, the target is 200 + (150 - 50) / 2 = 250. The difference is
        // divided as an int, so an odd difference is truncated.
        ObjectAnimator oa = ObjectAnimator.ofFloat(selectedIndicator, "translationX", selectedButton.getX() + (selectedButton.getWidth() - indicatorWidth) / 2);
        oa.setDuration(300);
        oa.setInterpolator(new DecelerateInterpolator());
        oa.start();
    }

    private View getSelectedButton() {
        for (View b : buttons) {
            if (b.isSelected()) {
                return b;
            }
        }

        return null;
    }

    /**
     * The new listener is called at once with the tab selected at that moment, so it learns the
     * initial state without waiting for a click.
     */
    public void setOnTabChangedListener(OnTabChangedListener listener) {
        tabChangedListener = listener;

        if (listener != null) {
            Tab tab = getTabForButton(getSelectedButton());

            if (tab != null)
                listener.onTabChanged(tab);
        }
    }

    /**
     * Clicking the already selected button returns early, so the listener is not called again for
     * the same tab. Otherwise all buttons are cleared and reset to the title color before the
     * chosen one is marked, moved to, tinted with the check color and reported.
     */
    public final void selectButton(View view) {
        if (view.isSelected())
            return;

        Resources res = getContext().getResources();

        for (Button b : buttons) {
            b.setSelected(false);
            setButtonColor(b, res.getColor(R.color.theme_settings_title_color));
        }

        view.setSelected(true);

        updateIndicator();

        setButtonColor((Button)view, res.getColor(R.color.theme_dominant_check_color));

        if (tabChangedListener != null) {
            tabChangedListener.onTabChanged(getTabForButton(view));
        }
    }

    /**
     * getCompoundDrawables returns four slots that may hold null, so only the drawables present
     * are tinted.
     */
    public final void setButtonColor(Button button, int color) {
        for (Drawable drawable : button.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }

        button.setTextColor(color);
    }
}
