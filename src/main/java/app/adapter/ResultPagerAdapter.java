/*
 * Backs a ViewPager2 with one DetailFragment per UserInfo, in list order, all built in the
 * constructor. createFragment returns the prebuilt fragment at that index, and an empty list gives
 * zero pages.
 */
package app.adapter;

import java.util.ArrayList;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import app.model.UserInfo;
import app.ui.DetailFragment;
import androidx.fragment.app.Fragment;

public class ResultPagerAdapter extends FragmentStateAdapter {

    //--------------------
    // member variables
    //--------------------

    public final String tag = getClass().getSimpleName();

    /**
     * Filled once in the constructor; the UserInfo list itself is not kept.
     */
    public ArrayList<Fragment> fragments;

    public ResultPagerAdapter(Fragment parent, ArrayList<UserInfo> items) {

        super(parent);

        this.fragments = new ArrayList<Fragment>();

        for (UserInfo item : items) {
            fragments.add(new DetailFragment().newInstance(item));
        }
    }

    @Override
    public Fragment createFragment(int index) {
        return fragments.get(index);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
