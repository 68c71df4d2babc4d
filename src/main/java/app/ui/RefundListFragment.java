/*
 * Fetches the user's refund list from the server each time the view is created and shows it in a
 * ListView through StatusListAdapter. loadRefunds calls ApiClient.getRefundList with the user id.
 * The success callback hands the refunds list to showAddresses, and errors appear as a toast. The
 * layout and the list id come from the address-list resources, and the back button pops to
 * payBackListFragmentTag.
 */
package app.ui;

import app.util.ApiClient;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import app.adapter.StatusListAdapter;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

/**
 * Description: 서버에서 받은 목록을 보여주는 프래그먼트
 */
public class RefundListFragment extends BaseFragment implements View.OnClickListener {
    public ImageButton backButton;
    public ListView refundList;

    /**
     * This is an instance method, so a throwaway instance is needed to call it. It returns a new
     * fragment with an empty argument bundle.
     */
    public RefundListFragment newInstance() {
        RefundListFragment fragment = new RefundListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIdsAlt.fragmentAddressList, parent, false);

        backButton = rootView.findViewById(ResourceIdsMain.backButton);

        refundList = rootView.findViewById(ResourceIdsMain.addressList);

        backButton.setOnClickListener(this);

        // The list is requested again every time the view is created.
        loadRefunds();

        return rootView;
    }

    /**
     * Sends the user id, not the user number, matching getRefundList's user_id parameter. The
     * reply arrives asynchronously on the callback.
     */
    public final void loadRefunds() {
        app.getChatClient().getRefundList(
                getActivity(), app.getUserInfo().userId, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        // The cast holds because getRefundList requests FUNC_REFUND_LIST, which
                        // parseResponse builds as a RefundListResult.
                        ApiClient.RefundListResult listResult = (ApiClient.RefundListResult) result;

                        showAddresses(listResult.refunds);
                    }

                    @Override
                    public void onError(int result, String val) {
                        // If val names no string resource, getIdentifier returns 0 and the
                        // generic net_result_error text is shown.
                        int resId = getResources().getIdentifier(val, "string", getActivity().getPackageName());
                        AppUtils.showToast(getActivity(), getString(resId != 0 ? resId : StringIds.net_result_error));
                    }
                }
        );
    }

    public void showAddresses(ArrayList list) {
        // Each load installs a fresh adapter, replacing any earlier one rather than appending to
        // it.
        refundList.setAdapter(new StatusListAdapter(getActivity(), list));
    }

    @Override
    public void onClick(View view)
    {
        int resId = view.getId();
        if (resId == ResourceIdsMain.backButton) {
            // Pops back to the tag this fragment was added under by RegisterFragment.
            app.popFragmentTo(getActivity(), app.payBackListFragmentTag, AnimIds.pageEnter, AnimIds.pageExit);
        }
    }
}
