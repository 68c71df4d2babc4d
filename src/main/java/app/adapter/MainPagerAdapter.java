/*
 * Backs an activity's ViewPager2 with five fixed pages created once in the constructor. Page order
 * is the order they are added, and createFragment hands back the same instance each time its
 * position is requested.
 */
package app.adapter;

import java.util.ArrayList;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import app.ui.FilterListFragment;
import app.ui.PagerFragment;
import app.ui.PhotoListFragment;
import app.ui.ProductListFragment;
import app.ui.ProfileFragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class MainPagerAdapter extends FragmentStateAdapter {

    //--------------------
    // member variables
    //--------------------

    public final String tag = getClass().getSimpleName();

    public ArrayList<Fragment> fragments;

    public MainPagerAdapter(AppCompatActivity activity) {

        super(activity);

        fragments = new ArrayList<Fragment>();

        // Position 0 is ProductListFragment and position 4 is ProfileFragment; reordering these
        // lines reorders the pages.
        fragments.add(new ProductListFragment().newInstance());
        fragments.add(new PagerFragment().newInstance());
        fragments.add(new FilterListFragment().newInstance());
        fragments.add(new PhotoListFragment().newInstance());
        fragments.add(new ProfileFragment().newInstance());
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
