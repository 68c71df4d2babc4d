/*
 * Builds a ranking list screen with three sort tabs and two filter options, and asks the main
 * activity for data whenever one of them is tapped. onCreateView looks up every view and registers
 * this fragment as the click listener, so it must run before selectTab, setFilter or showResults
 * touch a view. A tab tap goes through selectTab, which stores the lower-cased tab title in
 * currentSort, highlights that tab and calls loadWeeklyRanking. An option tap goes through
 * setFilter, which stores the value in currentFilter, and onClick then makes the same request.
 * Both requests send the shared pair currentSort and currentFilter, so each tap reuses the other
 * setting's last value. showResults puts the returned rows into the list and styles the option
 * that matches their type.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.adapter.LiveListAdapter;
import app.resources2.ResourceColors;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import kr.belvilor.MainActivity;

/**
 * Description: 목록의 정렬 탭과 필터 옵션을 담당하는 Fragment
 */
public class FilterListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Click targets whose ids onClick and selectTab compare against ResourceIdsMain; each has a
     * matching label and indicator below.
     */
    public LinearLayout tabAll, tabSecond, tabThird;
    public TextView labelAll, labelSecond, labelThird;
    /**
     * In selectTab the selected tab's indicator is VISIBLE and the other two are GONE.
     */
    public ImageView indicatorAll, indicatorSecond, indicatorThird;

    public ListView resultList;
    /**
     * optionLatest and optionPopular act as filter buttons, with their colours set by setFilter;
     * headerText is only relabelled in onCreateView.
     */
    public TextView optionLatest, optionPopular, headerText;
    /**
     * Holds a tab title and is passed unchanged to loadWeeklyRanking as the sort key.
     */
    public String currentSort;
    /**
     * Stays null until setFilter runs, so a tab tap before any filter is chosen sends null to
     * loadWeeklyRanking.
     */
    public String currentFilter;

    /**
     * Instance method that builds and returns a separate fragment with an empty argument Bundle;
     * the fragment it is called on is left unchanged.
     */
    public FilterListFragment newInstance() {
        FilterListFragment fragment = new FilterListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // Attaching to the root is left to the fragment manager, so attachToRoot is false.
        View rootView = inflater.inflate(ResourceIdsAlt.fragmentFilterList, parent, false);

        // Starts on the second tab's title, lower-cased as selectTab stores titles.
        currentSort = getString(StringIds.tabSecondTitle).toLowerCase();

        tabAll = rootView.findViewById(ResourceIdsMain.tabAll);
        tabSecond = rootView.findViewById(ResourceIdsMain.tabSecond);
        tabThird = rootView.findViewById(ResourceIdsMain.tabThird);

        labelAll = rootView.findViewById(ResourceIdsMain.labelAll);
        labelSecond = rootView.findViewById(ResourceIdsMain.labelSecond);
        labelThird = rootView.findViewById(ResourceIdsMain.labelThird);

        indicatorAll = rootView.findViewById(ResourceIdsMain.indicatorAll);
        indicatorSecond = rootView.findViewById(ResourceIdsMain.indicatorSecond);
        indicatorThird = rootView.findViewById(ResourceIdsMain.indicatorThird);

        resultList = rootView.findViewById(ResourceIdsMain.resultList);

        optionLatest = rootView.findViewById(ResourceIdsMain.optionLatest);
        optionPopular = rootView.findViewById(ResourceIdsMain.optionPopular);
        headerText = rootView.findViewById(ResourceIdsMain.headerText);

        // Every tab and option shares this fragment's onClick, which routes by view id.
        tabAll.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        optionLatest.setOnClickListener(this);
        optionPopular.setOnClickListener(this);

        // Outside simple mode the layout's own texts are replaced by string resources at fixed
        // sizes; in simple mode the inflated texts and sizes stay as they are.
        if(MainActivity.isSimpleMode == false) {
            headerText.setText(getString(StringIds.filterHeader));
            headerText.setTextSize(13.0f);

            optionLatest.setText(getString(StringIds.optionLatestTitle));
            optionLatest.setTextSize(12.0f);
            optionPopular.setText(getString(StringIds.optionPopularTitle));
            optionPopular.setTextSize(12.0f);

            labelAll.setText(getString(StringIds.tabAllTitle));
            labelAll.setTextSize(12.0f);
            labelSecond.setText(getString(StringIds.tabSecondTitle));
            labelSecond.setTextSize(12.0f);
            labelThird.setText(getString(StringIds.tabThirdTitle));
            labelThird.setTextSize(12.0f);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 선택된 탭만 강조하고 목록을 다시 요청
    public final void selectTab(int targetTab) {
        // Each branch gives one label the selected colour and shows its indicator, and greys and
        // hides the other two. An id that matches no tab changes no view and keeps the previous
        // currentSort.
        if(targetTab == ResourceIdsMain.tabAll) {
            currentSort = getString(StringIds.tabAllTitle).toLowerCase();

            labelAll.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textSelected));
            indicatorAll.setVisibility(View.VISIBLE);

            labelSecond.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textUnselected));
            indicatorSecond.setVisibility(View.GONE);

            labelThird.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textUnselected));
            indicatorThird.setVisibility(View.GONE);
        }
        else if(targetTab == ResourceIdsMain.tabSecond) {
            currentSort = getString(StringIds.tabSecondTitle).toLowerCase();

            labelAll.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textUnselected));
            indicatorAll.setVisibility(View.GONE);

            labelSecond.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textSelected));
            indicatorSecond.setVisibility(View.VISIBLE);

            labelThird.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textUnselected));
            indicatorThird.setVisibility(View.GONE);
        }
        else if(targetTab == ResourceIdsMain.tabThird) {
            currentSort = getString(StringIds.tabThirdTitle).toLowerCase();

            labelAll.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textUnselected));
            indicatorAll.setVisibility(View.GONE);

            labelSecond.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textUnselected));
            indicatorSecond.setVisibility(View.GONE);

            labelThird.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textSelected));
            indicatorThird.setVisibility(View.VISIBLE);
        }

        // The request is sent even when targetTab matched no branch, using whatever currentSort
        // and currentFilter already hold.
        app.mainActivity.loadWeeklyRanking(currentSort, currentFilter);
    }

    /**
     * Restyles the two options to match optionType and records it, without sending a request.
     * optionType must not be null, because equalsIgnoreCase is called on it.
     */
    public void setFilter(String optionType) {
        // The comparison ignores case, so the lower-cased strings passed by onClick match the
        // resource text.
        if( optionType.equalsIgnoreCase(getString(StringIds.filterPopular))) {
            optionLatest.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textInactive));
            optionPopular.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textSelected));
        }
        else if( optionType.equalsIgnoreCase(getString(StringIds.filterLatest))) {
            optionLatest.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textSelected));
            optionPopular.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textInactive));
        }
        else {
            optionLatest.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textInactive));
            optionPopular.setTextColor(ContextCompat.getColor(getActivity(), ResourceColors.textInactive));
        }

        // Stored after restyling even when it matched nothing, so an unrecognised type is still
        // sent by later tab and option taps.
        currentFilter = optionType;
    }

    /**
     * type goes both to the adapter and to setFilter, so the highlighted option follows the type
     * of the data just shown. No new request is made here.
     */
    public void showResults(ArrayList roomList, String type) {
        resultList.setAdapter(new LiveListAdapter(getActivity(), roomList, type));

        setFilter(type);
    }

    @Override
    public void onClick(View view)
    {
        int resId = view.getId();

        // Tab taps delegate to selectTab, which both restyles and requests.
        if (resId == ResourceIdsMain.tabAll) {
            selectTab(ResourceIdsMain.tabAll);
        }
        else if (resId == ResourceIdsMain.tabSecond) {
            selectTab(ResourceIdsMain.tabSecond);
        }
        else if (resId == ResourceIdsMain.tabThird) {
            selectTab(ResourceIdsMain.tabThird);
        }
        else if(resId == ResourceIdsMain.optionLatest) {
            setFilter(getString(StringIds.filterLatest).toLowerCase());
            app.mainActivity.loadWeeklyRanking(currentSort, currentFilter);
        }
        else if(resId == ResourceIdsMain.optionPopular) {
            setFilter(getString(StringIds.filterPopular).toLowerCase());
            app.mainActivity.loadWeeklyRanking(currentSort, currentFilter);
        }
    }
}
