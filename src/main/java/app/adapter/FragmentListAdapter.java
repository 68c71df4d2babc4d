package app.adapter;

import java.util.ArrayList;

import a1.a_2;
import app.model.BannerItem;
import app.ui.BannerFragment;
import t0.f_2;

/**
 * One BannerFragment is created per BannerItem, only in the constructor. Later changes to items do
 * not add or remove pages.
 */
public class FragmentListAdapter extends a_2 {

    public ArrayList<BannerItem> items;
    public ArrayList<f_2> fragments;

    public FragmentListAdapter(f_2 parent, ArrayList<BannerItem> items) {

        super(parent);

        this.fragments = new ArrayList<f_2>();
        this.items = items;

        for (int i = 0; i <= items.size()-1; i++) {

            BannerItem item = items.get(i);

            fragments.add(new BannerFragment().newInstance(item.bannerUrl, item.linkUrl, item.clickFlag));
        }
    }

    /**
     * Returns the prebuilt fragment. An index outside the list throws IndexOutOfBoundsException.
     */
    @Override
    public f_2 F(int index) {
        return fragments.get(index);
    }

    @Override
    public int g() {
        return fragments.size();
    }
}
