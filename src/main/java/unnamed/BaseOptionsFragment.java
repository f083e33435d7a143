package unnamed;

import androidx.fragment.app.Fragment;

/* Base of the settings tabs. Each time a tab is resumed (also on return from a sub-screen) it
   re-reads its summaries and values through refreshDisplay; onSettingsChanged refreshes the pro
   badges and enabled states after a purchase. */
public abstract class BaseOptionsFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        refreshDisplay();
    }

    public void refreshDisplay() {
    }

    public void onSettingsChanged() {
    }
}
