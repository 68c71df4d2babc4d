/*
 * Hosts a ViewPager2 with equal padding on both sides, so neighbouring pages show at the edges,
 * and a margin between pages. setPagerItems puts a list into a ResultPagerAdapter.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.adapter.ResultPagerAdapter;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;

public class PagerFragment extends BaseFragment implements View.OnClickListener {
    public ViewPager2 pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIdsAlt.result_pager, container, false);
        pager = view.findViewById(ResourceIdsMain.pager);
        // With clipToPadding off, neighbouring pages are drawn inside the padding instead of being
        // cut off.
        pager.setClipToPadding(false);
        int dpValue = 58;
        float d = getResources().getDisplayMetrics().density;
        // Converts 58 dp to pixels. At density 3.0 this gives 174 px of padding and an 87 px page
        // margin.
        int offset = (int) (dpValue * d);
        pager.setPadding(offset, 0, offset, 0);

        pager.setPageTransformer(new MarginPageTransformer(offset / 2));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
    }

    public PagerFragment newInstance(){
        PagerFragment fragment = new PagerFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs onCreateView to have run first, because pager is null before that. Each call installs
     * a new adapter.
     */
    public void setPagerItems(ArrayList items) {
        pager.setAdapter(new ResultPagerAdapter(this, items));
    }
}
