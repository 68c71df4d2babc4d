/*
 * Builds a confirm screen in code with BaseFragment.textAndButton. On click, it asks the server to
 * switch the user to a normal member through setNormalMember with the user number. The success
 * path saves the changed user info, shows a done toast and finishes the host activity.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ui.BaseFragment;
import app.util.ApiClient;
import app.util.AppUtils;
import kr.belvilor.R;

/**
 * Over NewGirlSettingActivity: switches a newbie member back to a normal member. On success the
 * user's part-time type is cleared and the newbie setting screen closes.
 */
public class NormalSettingFragment extends BaseFragment {

    public NormalSettingFragment newInstance() {
        return new NormalSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button confirm = new Button(requireContext());
        // The id comes from R.id, so the button can be found by that id although it is not
        // inflated from a layout.
        confirm.setId(R.id.normal_change_confirm);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> changeToNormal());
        return textAndButton(R.string.normal_change_text, confirm);
    }

    public void changeToNormal() {
        app.getChatClient().setNormalMember(getActivity(), app.getUserInfo().userNo, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                // Changed only in the success path. After an error, the stored part-time type
                // stays as it was.
                app.getUserInfo().userPartTime = 0;
                app.getUserInfo().saveUserInfo(getActivity());
                AppUtils.showToast(getActivity(), getString(R.string.normal_change_done));
                getActivity().finish();
            }

            @Override
            public void onError(int code, String message) {
                int id = getResources().getIdentifier(message, "string", getActivity().getPackageName());
                // When no string resource matches, the server's message text itself is shown, not
                // net_result_error.
                AppUtils.showToast(getActivity(), id != 0 ? getString(id) : message);
            }
        });
    }
}
