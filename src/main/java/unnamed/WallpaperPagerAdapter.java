/*
 * Makes a WallpaperFragment for each position of the wallpaper list and counts pages from the
 * list's current size. When the pager destroys a page, its fragment is released before the state
 * adapter drops it.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalriria.model.WallpaperModel;

import java.util.ArrayList;

// One WallpaperFragment per wallpaper of the list it shares with its activity.
public class WallpaperPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<WallpaperModel> wallpapers;

    public WallpaperPagerAdapter(FragmentActivity activity, ViewPager pager, ArrayList<WallpaperModel> wallpapers) {
        super(activity.getSupportFragmentManager());
        this.wallpapers = wallpapers;
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment each time the pager asks for a page and reads the list at that
        // moment.
        return WallpaperFragment.newInstance(wallpapers.get(position));
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((Releasable) object).release();
        // Release has already run on the page object; the cast means every fragment from getItem
        // must implement Releasable.
        super.destroyItem(container, position, object);
    }
}
