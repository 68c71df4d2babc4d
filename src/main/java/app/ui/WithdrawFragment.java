/*
 * Deletes the user's account once the agreement box is ticked. withdraw asks the server to mark
 * the user as out. After that it signs out of FirebaseUI, leaves the user's gender push topic, and
 * then restartApp opens LoginActivity, finishes the main activity and wipes the app's local data.
 * Each step starts in the completion callback of the one before it, so the order holds even though
 * the calls are asynchronous.
 */
package app.ui;

import app.util.ApiClient;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import com.firebase.ui.auth.AuthUI;

import kr.belvilor.LoginActivity;

import app.util.AppUtils;

import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener {
	public CheckBox agreeCheck;
	public ImageButton closeButton;
	public Button withdrawButton;
	public TextView withdrawInfoText;

	@Override 
	public Animator onCreateAnimator(int i, boolean z, int i2) {
		return super.onCreateAnimator(i, z, i2);
	}

	@Override 
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(ResourceIdsAlt.fragment_withdraw, viewGroup, false);
		this.closeButton = (ImageButton) inflate.findViewById(ResourceIdsMain.withdraw_close);
		this.withdrawInfoText = (TextView) inflate.findViewById(ResourceIdsMain.withdraw_info);
		this.agreeCheck = (CheckBox) inflate.findViewById(ResourceIdsMain.withdraw_agree);
		this.withdrawButton = (Button) inflate.findViewById(ResourceIdsMain.withdraw_submit);
		this.closeButton.setOnClickListener(this);
		this.withdrawButton.setOnClickListener(this);
		return inflate;
	}

	public final void clearAppData() {
		ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		// clearApplicationUserData erases the app's local data and ends its process, so it is
		// called last.
		am.clearApplicationUserData();
	}

	public WithdrawFragment newInstance() {
		WithdrawFragment withdrawFragment = new WithdrawFragment();
		Bundle bundle = new Bundle();
		withdrawFragment.setArguments(bundle);
		return withdrawFragment;
	}

	public final void withdraw() {
		this.app.getChatClient().setUserOut(requireActivity(), this.app.getUserInfo().userNo, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult baseResult) {
            	// requireActivity throws if the fragment is no longer attached by the time the
            	// server answers.
            	AuthUI.getInstance().signOut(requireActivity()).addOnCompleteListener(task -> {
                    // Leaves the gender-specific push topic before restarting.
                    String push = requireActivity().getString(StringIds.male).equals(WithdrawFragment.this.app.getUserInfo().userGender) ? requireActivity().getString(StringIds.push_topic_prefix) + "_male" : requireActivity().getString(StringIds.push_topic_prefix) + "_female";
                    // addOnCompleteListener runs on failure as well, so the restart happens even
                    // if leaving the topic fails; any gender other than the male string maps to
                    // the female topic.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(push).addOnCompleteListener(task3 -> restartApp(task3));
                });
            }

			@Override
			public void onError(int errorCode, String errorMessage) {
				// An error text that names a string resource is shown through that resource;
				// otherwise the generic network error is shown.
				int identifier = getResources().getIdentifier(errorMessage, "string", getActivity().getPackageName());
				AppUtils.showToast(getActivity(), getString(identifier != 0 ? identifier : StringIds.net_result_error));
			}

			void restartApp(Task task) {
                // LoginActivity is started from the stored main activity, not from this fragment's
                // host, and that main activity is then finished.
                Intent intent = new Intent(WithdrawFragment.this.app.mainActivity, LoginActivity.class);
                WithdrawFragment.this.app.mainActivity.startActivity(intent);
                WithdrawFragment.this.app.mainActivity.finish();
                WithdrawFragment.this.clearAppData();
            }
        });
	}

	@Override 
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == ResourceIdsMain.withdraw_close) {
			// Closing returns to the fragment tagged requestDataRemoveFragmentTag; nothing is
			// sent.
			this.app.popFragmentTo(getActivity(), this.app.requestDataRemoveFragmentTag, AnimIds.back_enter, AnimIds.back_exit);
		} else if (id == ResourceIdsMain.withdraw_submit) {
			// If the agreement box is not ticked, only a toast is shown and no server call is
			// made.
			if (this.agreeCheck.isChecked()) {
				withdraw();
			} else {
				AppUtils.showToast(getActivity(), getString(StringIds.withdraw_agree_required));
			}
		}
	}
}
