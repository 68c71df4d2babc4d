/*
 * Shows a three-column grid and a horizontal strip of items, and lets the user refresh by swipe.
 * onCreateView sets up both lists, and a scroll listener asks the main activity for
 * loadCategoryList when the grid's last item is fully visible. Results come back through
 * appendItems for the grid and setupHorizontalList for the strip. pageIndex, isLoading and items
 * are shared between the scroll listener, onRefresh, resetItems and appendItems. onResume requests
 * page 0 each time the fragment becomes active.
 */
package app.ui;

import app.util.GestureListener;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.adapter.ThumbnailAdapter;
import app.adapter.ThumbsUpAdapter;
import app.resources2.ResourceBooleans;
import app.resources2.ResourceIdsAlt;
import app.resources2.StringIds;
import app.ui.binding.AbstractListBinding;
import app.util.AppUtils;

/**
 * Description: 그리드 목록과 가로 목록을 노출하는 프래그먼트
 */
public class ProductListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Column count handed to the GridLayoutManager.
     */
    public int spanCount = 3;
    public ThumbsUpAdapter gridAdapter;
    public Context appContext;
    public ThumbnailAdapter horizontalAdapter;
    public boolean hasLoaded;
    public GestureDetector gestureDetector;
    /**
     * Filled in onCreateView as pointPerSecond times 60; with 5 points per second it is 300.
     */
    public int pointsPerMinute;

    public AbstractListBinding binding;

    /**
     * Holds the user id read in onCreateView and is passed to ThumbnailAdapter as its third
     * argument.
     */
    public String currentCategory;
    public final int pageSize = 200;

    /**
     * One list instance is kept, cleared by resetItems, added to by appendItems and resubmitted to
     * gridAdapter.
     */
    public ArrayList items = new ArrayList<>();

    /**
     * Only ever set to 0 in this class; while it is 0, appendItems clears items first, so each
     * batch replaces the previous one.
     */
    public int pageIndex = 0;
    /**
     * Set to true by the scroll listener so repeated scroll events do not repeat the request, and
     * cleared only in resetItems.
     */
    public boolean isLoading = false;

    public ProductListFragment newInstance() {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        Log.e(logTag, "onCreateView");

        binding = DataBindingUtil.inflate(inflater, ResourceIdsAlt.fragment_main_video_call, parent, false);

        hasLoaded = false;

        appContext = getContext();

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        Log.e(logTag, "width : " + width);

        boolean isTablet;

        isTablet = requireActivity().getResources().getBoolean(ResourceBooleans.isTablet);

        gestureDetector = new GestureDetector(getActivity(), new GestureListener());

        binding.listView.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));

        binding.refreshLayout.setOnRefreshListener(this);

        binding.gridView.setHasFixedSize(true);

        GridLayoutManager glm = new GridLayoutManager(requireActivity(), spanCount);

        binding.gridView.setLayoutManager(glm);
        // With no item animator, the full-range change notice in appendItems rebinds rows without
        // running change animations.
        binding.gridView.setItemAnimator(null);

        gridAdapter = new ThumbsUpAdapter();
        binding.gridView.setAdapter(gridAdapter);

        binding.gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds for the grid because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

                int lastCompletePos = layoutManager.findLastCompletelyVisibleItemPosition();

                // 마지막 항목에 닿으면 현재 페이지를 다시 요청
                if(lastCompletePos == recyclerView.getAdapter().getItemCount() - 1) {
                    if(!isLoading) {
                        // asked once: further scroll events wait for this page's reply
                        isLoading = true;
                        app.mainActivity.loadCategoryList(app.mainActivity.getCurrentCategory(), pageIndex);
                    }
                }
            }
        });

        // Outside a Korean locale, the layout's title is replaced by the string resource.
        if(!AppUtils.isKorean()) {
            binding.titleText.setText(getString(StringIds.productListTitle));
        }

        // pointsPerMinute and currentCategory are read from the user info once per view creation.
        pointsPerMinute = app.getUserInfo().pointPerSecond * 60;
        currentCategory = app.getUserInfo().userId;

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // mainActivity is checked for null before page 0 is requested.
        if(app.mainActivity != null) {
            app.mainActivity.loadCategoryList(app.mainActivity.getCurrentCategory(), 0);
        }
    }

    /**
     * Clearing isLoading re-arms the scroll listener. submitList(null) empties the adapter before
     * the shared list is cleared.
     */
    public void resetItems() {
        isLoading = false;
        gridAdapter.submitList(null);
        items.clear();
    }

    public void appendItems(ArrayList newItems) {
        // Because pageIndex is 0 here, resetItems runs before every append and also clears
        // isLoading.
        if(pageIndex == 0) {
            resetItems();
        }
        items.addAll(newItems);

        // The same list is submitted again, and then every position from 0 to size minus 1 is
        // marked changed so visible cells rebind.
        gridAdapter.submitList(items);
        gridAdapter.notifyItemRangeChanged(0, items.size());

        // Stops the swipe spinner once data has arrived.
        binding.refreshLayout.setRefreshing(false);
    }

    public void setupHorizontalList(ArrayList rooms) {
        // A new adapter is built on each call, keyed by currentCategory and the fixed "all"
        // argument.
        horizontalAdapter = new ThumbnailAdapter(appContext, rooms, currentCategory, "all");

        binding.listView.setAdapter(horizontalAdapter);
    }

    @Override
    public void onRefresh() {
        try {
            if (app.mainActivity != null) {
                // Resetting to 0 makes the next appendItems replace the grid rather than extend
                // it. The recent list is reloaded in the same refresh.
                pageIndex = 0;
                app.mainActivity.loadCategoryList(app.mainActivity.getCurrentCategory(), pageIndex);
                app.mainActivity.loadRecentList();
            }
            // The spinner is stopped right after the requests are sent, without waiting for their
            // replies; any exception is printed and swallowed.
            binding.refreshLayout.setRefreshing(false);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
