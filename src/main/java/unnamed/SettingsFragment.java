package unnamed;

import androidx.fragment.app.Fragment;

// The tab host of TabSettingsActivity.
public class SettingsFragment extends SlidingTabsFragment {

    // Passes a change of the pro state on to the tab shown.
    public void refresh() {
        Fragment currFragment = getFragmentManager().findFragmentByTag("FRAG_TAG");
        if (currFragment instanceof BaseOptionsFragment) {
            ((BaseOptionsFragment) currFragment).onSettingsChanged();
        }
    }
}
