/*
 * Shows the user's banner list in a ViewPager2 through FragmentListAdapter, with buttons to page
 * through it or leave it. onCreateView takes the list from app's user info, routes all four
 * buttons to this fragment's onClick, and registers a page callback that recomputes prev and next
 * visibility on every selection. Skip stores the dismissal time in SharedPreferences and in the
 * saved user info before popping to the banner tag. Close pops without saving anything. The views
 * are set only in onCreateView, so onClick depends on the view having been created.
 */
package app.ui;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.adapter.FragmentListAdapter;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.util.AppUtils;

/**
 * Pager over the current user's banner list, with prev and next buttons, skip and close.
 */
public class BannerPagerFragment extends BaseFragment implements View.OnClickListener
{

    public ViewPager2 pager;
    /**
     * Holds the same list object as app.getUserInfo().bannerList, because the assignment copies
     * only the reference.
     */
    public ArrayList banners;
    public Button skipButton, closeButton;
    public ImageButton prevButton, nextButton;


    /**
     * Delegates to Fragment's default, so no custom transition animator is supplied.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit,enter,nextAnim);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(ResourceIdsAlt.fragmentBanner, container, false);





        // Read each time the view is created. app is set in BaseFragment.onAttach, which runs
        // before onCreateView.
        banners = app.getUserInfo().bannerList;


        pager = (ViewPager2)v.findViewById(ResourceIdsMain.bannerPager);
        skipButton = (Button)v.findViewById(ResourceIdsMain.bannerSkip);
        closeButton = (Button)v.findViewById(ResourceIdsMain.bannerClose);
        prevButton = (ImageButton)v.findViewById(ResourceIdsMain.bannerPrev);
        nextButton = (ImageButton)v.findViewById(ResourceIdsMain.bannerNext);


        skipButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The adapter gets this fragment as host along with the banner list. Its item count drives
        // the visibility checks below.
        pager.setAdapter(new FragmentListAdapter(BannerPagerFragment.this,banners));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Both buttons are reset to visible first and then hidden at the ends. Example
                // with 3 banners: page 0 hides prev, page 2 hides next, and page 1 keeps both.
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.VISIBLE);
                // Prev is hidden on the first page and next on the last, so a single banner hides
                // both.
                if(position==0){
                    prevButton.setVisibility(View.GONE);
                }
                if(position>0){
                    prevButton.setVisibility(View.VISIBLE);
                }

                // With an empty list, getItemCount()-1 is -1, which no position equals, so this
                // check hides nothing.
                if(position==pager.getAdapter().getItemCount()-1){
                    nextButton.setVisibility(View.GONE);
                }
            }
        });

        // Next shows at the start only when there is a later page to move to.
        if(pager.getAdapter().getItemCount()>1){
            // Only the visible case is set here. With zero or one banner, next keeps whatever
            // visibility the layout gives it.
            nextButton.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Instance method that returns a new fragment with an empty argument Bundle. The receiver's
     * own state is not used.
     */
    public BannerPagerFragment newInstance(){
        BannerPagerFragment f = new BannerPagerFragment();
        Bundle args = new Bundle();

        f.setArguments(args);
        return f;
    }

    @Override
    public void onClick(View view) {

        // Dispatch is by view id, so each button must keep the id it was looked up by in
        // onCreateView.
        int id = view.getId();
        if(id == ResourceIdsMain.bannerSkip){ // skip
            // Skip records the current time under "mainBannerTime" in prefs "pref" opened with
            // mode 0. commit writes synchronously before the fragment is popped.
            final SharedPreferences pref = getActivity()
                    .getSharedPreferences("pref", 0);
            final SharedPreferences.Editor editor = pref.edit();
            // AppUtils.currentTimeMillis is read again for the user info below, so the two stored
            // times can differ by the gap between the calls.
            editor.putLong("mainBannerTime", AppUtils.currentTimeMillis());
            editor.commit();
            // checkDailyBonus reads the time from the saved user, so it is kept there as well
            app.getUserInfo().mainBannerTime = AppUtils.currentTimeMillis();
            app.getUserInfo().saveUserInfo(getActivity());
            // Pops to mainFullBannerFragmentTag with the default enter and exit animations. Close
            // does the same without recording a time.
            app.popFragmentTo(getActivity(), app.mainFullBannerFragmentTag, AnimIds.defaultEnter, AnimIds.defaultExit);
        }

        else if(id == ResourceIdsMain.bannerClose){ // close
            // Close records nothing, unlike skip, so the stored time is left unchanged.
            app.popFragmentTo(getActivity(), app.mainFullBannerFragmentTag, AnimIds.defaultEnter, AnimIds.defaultExit);
        }
        else if(id == ResourceIdsMain.bannerPrev){ // prev
            // Prev and next are hidden at the ends, so these steps stay within the page range.
            pager.setCurrentItem(pager.getCurrentItem()-1);
        }
        else if(id == ResourceIdsMain.bannerNext){ // next
            // setCurrentItem with one argument scrolls smoothly to the adjacent page.
            pager.setCurrentItem(pager.getCurrentItem()+1);
        }


    }
}
