package app.adapter;

import java.util.ArrayList;

import a1.a_2;
import app.model.UserInfo;
import app.ui.DetailFragment;
import t0.f_2;

public class ResultPagerAdapter extends a_2 {

    //--------------------
    // member variables
    //--------------------

    public final String tag = getClass().getSimpleName();

    public ArrayList<f_2> fragments;

    /**
     * One DetailFragment is created per UserInfo, in list order, only here. The page count is
     * fixed after construction.
     */
    public ResultPagerAdapter(f_2 parent, ArrayList<UserInfo> items) {

        super(parent);

        this.fragments = new ArrayList<f_2>();

        for (UserInfo item : items) {
            fragments.add(new DetailFragment().newInstance(item));
        }
    }

    @Override
    public f_2 F(int index) {
        return fragments.get(index);
    }

    @Override
    public int g() {
        return fragments.size();
    }
}
