/*
 * Shows the signed-in user's profile and a menu of rows that open other activities or popups.
 * onCreateView connects every row to onClick and, outside simple mode, replaces the text and size
 * of all twelve labels. onResume calls refreshProfile, so the name, gender, age, status icon and
 * thumbnail follow the host's current UserInfo each time the screen returns. toggleStatus and
 * requestMemberCheck change that shared UserInfo, save it, and then update this view or the host's
 * profile header.
 */
package app.ui;

import app.util.ApiClient;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.model.UserInfo;
import app.resources2.BaseActivity;
import app.resources2.DrawableRes;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import kr.belvilor.BlackListActivity;
import kr.belvilor.BoardActivity;
import kr.belvilor.IyongActivity;
import kr.belvilor.MainActivity;
import kr.belvilor.PayBackActivity;
import kr.belvilor.ProfileModifyActivity;
import kr.belvilor.UseHistoryActivity;
import kr.belvilor.VersionUpdateActivity;
import kr.belvilor.purchases.activity.InAppActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout toggleRow;
    public LinearLayout certRow;
    public LinearLayout profileRow;

    public RelativeLayout payBackRow;
    public RelativeLayout purchaseRow;
    public RelativeLayout historyRow;
    public RelativeLayout noticeRow;
    public RelativeLayout usageRow;
    public RelativeLayout blockRow;
    public RelativeLayout faqRow;
    public RelativeLayout inviteRow;
    public RelativeLayout versionRow;

    public TextView labelOne;
    public TextView labelTwo;
    public TextView labelThree;
    public TextView labelFour;
    public TextView labelFive;
    public TextView labelSix;
    public TextView labelSeven;
    public TextView labelEight;
    public TextView labelNine;
    public TextView labelTen;
    public TextView labelEleven;
    public TextView labelTwelve;

    public TextView nameText;
    public TextView genderText;
    public TextView levelText;

    public ImageView statusIcon;
    public ImageView thumbnail;
    public ImageView profileBadge;

    /**
     * Comes from the "default_image" argument. If it is null, refreshProfile builds a random
     * thumbnail URL once and keeps it, so later refreshes show the same fallback.
     */
    public String defaultImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(ResourceIdsAlt.profile_fragment, container, false);
        // Needs an arguments bundle, as newInstance supplies. The string itself may be null.
        defaultImage = getArguments().getString("default_image");

        labelOne = view.findViewById(ResourceIdsMain.label1);
        labelTwo = view.findViewById(ResourceIdsMain.label2);
        labelThree = view.findViewById(ResourceIdsMain.label3);
        labelFour = view.findViewById(ResourceIdsMain.label4);
        labelFive = view.findViewById(ResourceIdsMain.label5);
        labelSix = view.findViewById(ResourceIdsMain.label6);
        labelSeven = view.findViewById(ResourceIdsMain.label7);
        labelEight = view.findViewById(ResourceIdsMain.label8);
        labelNine = view.findViewById(ResourceIdsMain.label9);
        labelTen = view.findViewById(ResourceIdsMain.label10);
        labelEleven = view.findViewById(ResourceIdsMain.label11);
        labelTwelve = view.findViewById(ResourceIdsMain.label12);
        profileBadge = view.findViewById(ResourceIdsMain.ivBadge);

        nameText = view.findViewById(ResourceIdsMain.tv_name);
        genderText = view.findViewById(ResourceIdsMain.tv_gender);
        levelText = view.findViewById(ResourceIdsMain.tv_level);
        thumbnail = view.findViewById(ResourceIdsMain.iv_thumbnail);

        toggleRow = view.findViewById(ResourceIdsMain.ll_toggle);
        certRow = view.findViewById(ResourceIdsMain.ll_cert);
        profileRow = view.findViewById(ResourceIdsMain.ll_profile_info);
        purchaseRow = view.findViewById(ResourceIdsMain.rl_purchase_list);
        historyRow = view.findViewById(ResourceIdsMain.rl_use_history);
        noticeRow = view.findViewById(ResourceIdsMain.rl_notice);
        usageRow = view.findViewById(ResourceIdsMain.rl_terms_usage);
        blockRow = view.findViewById(ResourceIdsMain.rl_block_list);
        faqRow = view.findViewById(ResourceIdsMain.rl_faq);
        inviteRow = view.findViewById(ResourceIdsMain.rl_invite_friends);
        versionRow = view.findViewById(ResourceIdsMain.rl_version);
        payBackRow = view.findViewById(ResourceIdsMain.rl_pay_back);

        statusIcon = view.findViewById(ResourceIdsMain.iv_status);

        toggleRow.setOnClickListener(this);
        certRow.setOnClickListener(this);
        profileRow.setOnClickListener(this);
        purchaseRow.setOnClickListener(this);
        historyRow.setOnClickListener(this);
        noticeRow.setOnClickListener(this);
        usageRow.setOnClickListener(this);
        blockRow.setOnClickListener(this);
        faqRow.setOnClickListener(this);
        inviteRow.setOnClickListener(this);
        versionRow.setOnClickListener(this);
        payBackRow.setOnClickListener(this);

        // Clips the thumbnail to the outline of its background shape.
        thumbnail.setClipToOutline(true);

        // In simple mode the layout's own label texts and sizes stay. Otherwise each label gets
        // its string resource, the first three at 10 sp and the other nine at 13 sp.
        if (!MainActivity.isSimpleMode){
            labelOne.setText(getString(StringIds.label1_text));
            labelOne.setTextSize(10);
            labelTwo.setText(getString(StringIds.label2_text));
            labelTwo.setTextSize(10);
            labelThree.setText(getString(StringIds.label3_text));
            labelThree.setTextSize(10);
            labelFour.setText(getString(StringIds.label4_text));
            labelFour.setTextSize(13);
            labelFive.setText(getString(StringIds.label5_text));
            labelFive.setTextSize(13);
            labelSix.setText(getString(StringIds.label6_text));
            labelSix.setTextSize(13);
            labelSeven.setText(getString(StringIds.label7_text));
            labelSeven.setTextSize(13);
            labelEight.setText(getString(StringIds.label8_text));
            labelEight.setTextSize(13);
            labelNine.setText(getString(StringIds.label9_text));
            labelNine.setTextSize(13);
            labelTen.setText(getString(StringIds.label10_text));
            labelTen.setTextSize(13);
            labelEleven.setText(getString(StringIds.label11_text));
            labelEleven.setTextSize(13);
            labelTwelve.setText(getString(StringIds.label12_text));
            labelTwelve.setTextSize(13);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this runs on every resume, changes made in activities opened from this screen
        // show up on return.
        refreshProfile();
    }

    /**
     * Refreshes the host's user info first, then binds this screen. A userNo of -1 is handed to
     * AppUtils.startSplashActivity and the method returns before any view is touched.
     */
    public void refreshProfile(){
        UserInfo memberInfo = app.getUserInfo();
        try {

            // The header update runs before the userNo check, so it runs even for a user about to
            // be sent to the splash screen. It is skipped when mainActivity is null.
            if (app.mainActivity != null)
                app.mainActivity.updateProfileHeader();

            if (memberInfo.userNo == -1) {
                AppUtils.startSplashActivity(getContext());
                return;
            }

            nameText.setText(memberInfo.userNickName);
            genderText.setText(memberInfo.userGender);
            // e.g. an age of 30 is shown as 30 followed by the age suffix string.
            levelText.setText(memberInfo.userAge + getString(StringIds.age_suffix));

            // Only a value of exactly 1 shows the on icon, the same test that toggleStatus uses
            // when it redraws.
            statusIcon.setImageResource(memberInfo.userAlarmPush == 1
                    ? DrawableRes.ic_status_on
                    : DrawableRes.ic_status_off);

            String imageSet = memberInfo.userImgs;

            // INVISIBLE keeps the row's space in the layout. This method does not set the row back
            // to visible for other genders.
            if(memberInfo.userGender.equals(getString(StringIds.gender_primary)))
                payBackRow.setVisibility(View.INVISIBLE);

            // An empty string, "[]" and "NONE" all use the fallback. Anything else must parse as a
            // JSON array; if it does not, the catch below leaves the thumbnail as it was.
            if (!TextUtils.isEmpty(imageSet) && !imageSet.equals("[]") && !imageSet.equals("NONE")) {
                JSONArray array = new JSONArray(memberInfo.userImgs);
                // Asks findImageUrl for the "small" size here.
                Glide.with(this).load(AppUtils.findImageUrl(array, "small"))
                        .into(thumbnail);

            } else {
                // The fallback uses the "basic_profile_thumnail" key and is built only while
                // defaultImage is still null.
                if(defaultImage == null)
                    defaultImage = AppUtils.buildRandomThumbUrl(getActivity(), memberInfo.userNo, memberInfo.userGender, "basic_profile_thumnail");
                Glide.with(this).load(defaultImage)
                        .into(thumbnail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Toggle and check-in call methods of this fragment. The other rows start activities or a
        // popup.
        if(id == ResourceIdsMain.ll_toggle) {
            toggleStatus();
        } else if(id == ResourceIdsMain.ll_cert) {
            requestMemberCheck();
        } else if(id == ResourceIdsMain.ll_profile_info) {
            startActivity(new Intent(getActivity(), ProfileModifyActivity.class));
        } else if(id == ResourceIdsMain.rl_purchase_list) {
            startActivity(new Intent(getActivity(), InAppActivity.class));
        } else if (id == ResourceIdsMain.rl_use_history) {
            startActivity(new Intent(getActivity(), UseHistoryActivity.class));
        } else if (id == ResourceIdsMain.rl_notice) {
            // Notice and FAQ both open BoardActivity and differ only in the "title" extra.
            Intent intent = new Intent(getActivity(), BoardActivity.class);
            intent.putExtra("title", getString(StringIds.notice_title));
            startActivity(intent);
        } else if(id == ResourceIdsMain.rl_terms_usage) {
            startActivity(new Intent(getActivity(), IyongActivity.class));
        } else if(id == ResourceIdsMain.rl_block_list) {
            startActivity(new Intent(getActivity(), BlackListActivity.class));
        } else if(id == ResourceIdsMain.rl_faq) {
            Intent intent = new Intent(getActivity(), BoardActivity.class);
            intent.putExtra("title", getString(StringIds.faq_title));
            startActivity(intent);
        } else if(id == ResourceIdsMain.rl_invite_friends) {
            ((BaseActivity) getActivity()).showDim();
            // The cast needs the host activity to be a BaseActivity. showDim runs
            // before the inquiry fragment is shown.
            app.replaceFragment(getActivity(), new InquiryFragment()
                        .newInstance(), app.popupServiceCenterTag, ResourceIdsMain.iv_back, AnimIds.enter_anim, AnimIds.exit_anim);
        } else if(id == ResourceIdsMain.rl_version) {
            startActivity(new Intent(getActivity(), VersionUpdateActivity.class));
        } else if(id == ResourceIdsMain.rl_pay_back) {
            // PayBack opens only when the current gender equals gender_secondary. Otherwise the
            // tap does nothing.
            if(app.getUserInfo().userGender.equals(getString(StringIds.gender_secondary)))
                startActivity(new Intent(getActivity(), PayBackActivity.class));
        }
    }

    /**
     * Flips userAlarmPush between 0 and 1, treating any non-zero value as on. The off time gets epoch
     * seconds when turned off, e.g. 1700000000123 ms becomes 1700000000, and 0 when turned on.
     */
    public final void toggleStatus() {
        // Integer division truncates to whole seconds. The value is used only in the branch that
        // switches the status off.
        long time = System.currentTimeMillis() / 1000L;

        // userDisableAlarmPushTime keeps the time (in seconds) the status was switched off
        if (app.getUserInfo().userAlarmPush == 0) {
            app.getUserInfo().userAlarmPush = 1;
            app.getUserInfo().userDisableAlarmPushTime = 0;
        } else {
            app.getUserInfo().userAlarmPush = 0;
            app.getUserInfo().userDisableAlarmPushTime = time;
        }
        // Saved after either branch, so the new state is stored before the icon is redrawn.
        app.getUserInfo().saveUserInfo(getActivity());

        statusIcon.setImageResource(app.getUserInfo().userAlarmPush == 1
                ? DrawableRes.ic_status_on
                : DrawableRes.ic_status_off);
    }

    /**
     * Sends a check-in for the current user's id. On success the returned value replaces
     * userPoint, the info is saved, a toast is shown and the header is refreshed.
     */
    public final void requestMemberCheck() {
        app.getChatClient().checkIn(getActivity(), app.getUserInfo().userId, new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                // The cast expects checkIn to deliver a ResultInteger. Any other result type
                // throws ClassCastException here.
                ApiClient.ResultInteger bankerResult = (ApiClient.ResultInteger) result;
                app.getUserInfo().userPoint = bankerResult.value;
                app.getUserInfo().saveUserInfo(getActivity());

                AppUtils.showToast(getActivity(), getString(StringIds.check_in_complete));

                // Refreshed after the point value has been saved.
                app.mainActivity.updateProfileHeader();
            }

            @Override
            public void onError(int errorCode, String errorMessageResName) {
                // The error arrives as a string resource name and is looked up at runtime.
                // getIdentifier returns 0 when no such name exists, and the generic
                // net_result_error text is shown instead.
                int resId = getResources().getIdentifier(errorMessageResName, "string", getActivity().getPackageName());
                AppUtils.showToast(getActivity(), getString(resId != 0 ? resId : StringIds.net_result_error));
            }
        });
    }

    /**
     * Builds a new fragment whose "default_image" argument is this instance's defaultImage. That
     * value is null when the receiver has not set it, and refreshProfile then builds the fallback.
     */
    public ProfileFragment newInstance(){
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("default_image", defaultImage);
        fragment.setArguments(bundle);
        return fragment;
    }
}
