/*
 * Shows a tab bar and swaps the options screen under it whenever the selected tab changes.
 * onCreateView inflates the layout and attaches tabListener to the bar. The listener builds the
 * fragment for the chosen tab, puts it in the container under the fixed tag "FRAG_TAG" and reports
 * the screen to AnalyticsHelper. onResume finds the shown fragment by that same tag and passes the
 * resume on, so the tag string is what links the listener to onResume.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tellalia.rainbowclockwidget.R;

import common.views.TabBarV;

public class SlidingTabsFragment extends BaseOptionsFragment {

    public TabBarV tabBar;
    public TabBarV.OnTabChangedListener tabListener = new TabBarV.OnTabChangedListener() {
        @Override
        public void onTabChanged(TabBarV.Tab newTab) {
            // Each tab value picks its own factory method, so every tab switch gets a fresh
            // fragment instance.
            BaseOptionsFragment toShow = null;
            switch (newTab) {
                case clock:
                    toShow = ClockOptionsFragment.newInstance();
                    break;
                case digital:
                    toShow = DigitalClockFragment.newInstance();
                    break;
                case name:
                    toShow = NameOptionsFragment.create();
                    break;
                case date:
                    toShow = DateOptionsFragment.newInstance();
                    break;
                case settings:
                    toShow = SettingsOptionsFragment.newInstance();
                    break;
            }
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // The animation is set only when a fragment is already shown under the tag, so the
            // first screen appears without it.
            if (getFragmentManager().findFragmentByTag("FRAG_TAG") != null) {
                ft.setCustomAnimations(R.anim.open_enter, R.anim.fade_out);
            }
            // Replacing under the same tag keeps a single tab fragment findable, both by the check
            // above and by onResume.
            ft.replace(R.id.vp_container, toShow, "FRAG_TAG");
            ft.commit();
            AnalyticsHelper.trackScreen(getActivity(), toShow.getClass());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.sliding_tabs_fragment, container, false);

        tabBar = (TabBarV) rootView.findViewById(R.id.tabBar);
        // Without this listener, tapping a tab changes nothing in the container.
        tabBar.setOnTabChangedListener(tabListener);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forward to the currently shown tab fragment
        Fragment currFragment = getFragmentManager().findFragmentByTag("FRAG_TAG");
        if (currFragment != null && currFragment.isAdded()) {
            // A fragment under the tag that is not a BaseOptionsFragment is skipped rather than
            // cast.
            if (currFragment instanceof BaseOptionsFragment) {
                ((BaseOptionsFragment) currFragment).onResume();
            }
        }
    }
}
