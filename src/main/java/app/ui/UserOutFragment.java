/*
 * Builds the withdrawal screen from the user_out layout and wires the back and delete buttons to
 * onClick. An agreed delete runs a callback-chained withdrawal that ends with LoginActivity shown
 * and the app's data cleared. The user number and gender are read from app's user info, so both
 * must be loaded before withdrawal.
 */
package app.ui;

import app.util.ApiClient;
import app.util.AppUtils;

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

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import com.firebase.ui.auth.AuthUI;

import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import kr.belvilor.LoginActivity;

/**
 * Account withdrawal screen. The delete button does nothing beyond a toast until the agreement box
 * is ticked.
 */
public class UserOutFragment extends BaseFragment implements View.OnClickListener {
    public ImageButton backButton;
    public TextView infoText;
    public CheckBox agreeCheckBox;
    public Button withdrawButton;
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIdsAlt.user_out, container, false);

        backButton =(ImageButton)v.findViewById(ResourceIdsMain.back);
        infoText =(TextView)v.findViewById(ResourceIdsMain.textView3);
        agreeCheckBox =(CheckBox)v.findViewById(ResourceIdsMain.checkBox);
        withdrawButton =(Button)v.findViewById(ResourceIdsMain.deleteProfileButton);

        // Only back and delete get listeners. The checkbox is read only when delete is clicked.
        backButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        return v;
    }

    /**
     * Builds a new fragment with an empty argument bundle. The instance this is called on is not
     * used.
     */
    public UserOutFragment newInstance() {
        UserOutFragment withdrawFragment = new UserOutFragment();
        Bundle args = new Bundle();
        withdrawFragment.setArguments(args);
        return withdrawFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back leaves without any server call and uses enterAnim and exitAnim rather than the page
        // animations.
        if (id == ResourceIdsMain.back)
        {
            app.popFragmentTo(getActivity(), app.userOutFragmentTag,
                    AnimIds.enterAnim,
                    AnimIds.exitAnim);
        }
        else if (id == ResourceIdsMain.deleteProfileButton)
        {
            // Withdrawal starts only when the agreement box is ticked. Otherwise a toast asks the
            // user to agree first.
            if (agreeCheckBox.isChecked())
            {
                withdrawAccount();
            }
            else
            {
                AppUtils.showToast(getActivity(),getString(StringIds.withdraw_agree_required));
            }
        }
    }




    /**
     * Each step runs only in the completion callback of the one before: server withdrawal, then
     * sign-out, then the topic call, then the login screen, then wiping local data. A server error
     * stops the chain before sign-out.
     */
    private void withdrawAccount(){
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // this runs, including inside the later callbacks.
        app.getChatClient().setUserOut(requireActivity(), app.getUserInfo().userNo, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                // The sign-out task's result is not checked, so the next step runs whether it
                // succeeded or failed.
                AuthUI.getInstance().signOut(requireActivity()).addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        // The topic is the prefix string plus "_male" when the stored gender
                        // equals the male string. Any other gender value, including null, gets
                        // "_female".
                        String mMemberNoTopic = requireActivity().getString(StringIds.gender_male).equals(app.getUserInfo().userGender) ? requireActivity().getString(StringIds.topic_prefix) + "_male" : requireActivity().getString(StringIds.topic_prefix) + "_female";
                        // As with sign-out, the unsubscribe outcome is ignored and the login
                        // screen starts either way.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(mMemberNoTopic).addOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public void onComplete(@NonNull Task task) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                requireActivity().startActivity(intent);
                                // Both the main activity and the host activity are finished, so
                                // neither stays behind the newly started login screen.
                                app.mainActivity.finish();
                                requireActivity().finish();
                                // This must run last. clearApplicationUserData deletes all of the
                                // app's local data and stops the app's process.
                                resetAppAfterWithdraw(UserOutFragment.this);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int resultCode, String resultMsg) {
                // resultMsg is used as a string resource name in this package. getIdentifier
                // returns 0 when no resource has that name.
                int resource = getResources().getIdentifier(resultMsg, "string", getActivity().getPackageName());
                // Falls back to the generic net_result_error text, and the user stays on this
                // screen.
                AppUtils.showToast(getActivity(), getString(resource != 0 ? resource : StringIds.net_result_error));
            }
        });

    }


    /**
     * Static entry that forwards to the given fragment's private clearAppUserData. That method
     * uses getActivity, so the fragment must still be attached.
     */
    public static void resetAppAfterWithdraw(UserOutFragment fragment) {
        fragment.clearAppUserData();
    }

    private void clearAppUserData() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // The boolean returned by clearApplicationUserData is not checked.
        am.clearApplicationUserData();
    }


}
