/*
 * Supplies a ViewPager2 with one BannerFragment per BannerItem, each built in the constructor from
 * the item's bannerUrl, linkUrl and clickFlag. createFragment returns those prebuilt instances by
 * index, so later changes to items neither add nor rebuild pages.
 */
package app.adapter;

import java.util.ArrayList;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import app.model.BannerItem;
import app.ui.BannerFragment;
import androidx.fragment.app.Fragment;

public class FragmentListAdapter extends FragmentStateAdapter {

    public ArrayList<BannerItem> items;
    public ArrayList<Fragment> fragments;

    public FragmentListAdapter(Fragment parent, ArrayList<BannerItem> items) {

        super(parent);

        this.fragments = new ArrayList<Fragment>();
        this.items = items;

        for (int i = 0; i <= items.size()-1; i++) {

            BannerItem item = items.get(i);

            fragments.add(new BannerFragment().newInstance(item.bannerUrl, item.linkUrl, item.clickFlag));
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
