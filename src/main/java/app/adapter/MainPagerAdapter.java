package app.adapter;

import java.util.ArrayList;

import a1.a_2;
import app.ui.FilterListFragment;
import app.ui.PagerFragment;
import app.ui.PhotoListFragment;
import app.ui.ProductListFragment;
import app.ui.ProfileFragment;
import h.b_2;
import t0.f_2;

public class MainPagerAdapter extends a_2 {

    //--------------------
    // member variables
    //--------------------

    public final String tag = getClass().getSimpleName();

    public ArrayList<f_2> fragments;

    public MainPagerAdapter(b_2 activity) {

        super(activity);

        fragments = new ArrayList<f_2>();

        // A fragment's position in this list is its page index (0 to 4), so reordering these lines
        // reorders the pages.
        fragments.add(new ProductListFragment().newInstance());
        fragments.add(new PagerFragment().newInstance());
        fragments.add(new FilterListFragment().newInstance());
        fragments.add(new PhotoListFragment().newInstance());
        fragments.add(new ProfileFragment().newInstance());
    }

    @Override
    public f_2 F(int position) {
        return fragments.get(position);
    }

    @Override
    public int g() {
        return fragments.size();
    }
}
