/*
 * Shows a confirmation popup whose behaviour is chosen by the "tag" argument. Its payload arrives
 * as the "data" string or as a serialized partner user. A newInstance overload fills the argument
 * bundle, and onCreateView reads it back into the tag and data fields and wires both buttons to
 * onClick. onClick dispatches on which button was pressed and then on tag; several branches call
 * the chat client and handle the reply asynchronously. Apart from the early return when a
 * chat-move partner is missing, onClick ends by hiding the host's dim and popping the fragment
 * stored under app.alertFragmentTag.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.model.UserInfo;
import app.resources2.BaseActivity;
import app.resources2.R;
import app.resources2.AnimIds;
import app.util.ApiClient;
import app.util.AppUtils;

import kr.belvilor.purchases.activity.InAppActivity;

import org.json.JSONObject;

public class AlertDialogFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Selects the onClick branch by being compared against the app's alert tag constants; it is
     * read from the "tag" argument with an empty-string default.
     */
    public String tag;
    /**
     * Payload whose meaning depends on tag: a point amount for presentPoint, a chat id for
     * deleteChat, a URI for the version branch, a time string for the newbie branch, or JSON for
     * the chat-start branch.
     */
    public String data;
    public boolean isBusy = false;

    public TextView title;
    public Button btn1;
    public Button btn2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_alert, container, false);

        // getArguments() must be non-null, so the fragment has to be built through a newInstance
        // overload; missing keys fall back to empty strings and false.
        tag = getArguments().getString("tag", "");
        data = getArguments().getString("data", "");
        String titleText = getArguments().getString("title", "");
        boolean singleBtn = getArguments().getBoolean("singleBtn", false);

        title = v.findViewById(R.id.alert_title);
        btn1 = v.findViewById(R.id.alert_btn1);
        btn2 = v.findViewById(R.id.alert_btn2);

        if(data != null){
            // When the payload equals the newbie setting key, the second button is relabelled for
            // editing the newbie time.
            if(data.equals(app.newbieSettingKey))
                btn2.setText(R.string.p_edit_newbie);
        }

        title.setText(titleText);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        // With singleBtn only btn2 stays visible, so a single-button alert acts only through the
        // btn2 branches of onClick.
        if(singleBtn)
            btn1.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Asks the chat client to delete the chat identified by data. On success the main activity
     * reloads its subscription with true; on error msg is looked up as a string resource name.
     */
    public final void deleteChat(){
        app.getChatClient().deleteChat(getActivity(), data, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                app.mainActivity.loadSubscription(true);
            }

            @Override
            public void onError(int code, String msg) {
                // getIdentifier returns 0 when msg names no string resource, so an unknown server
                // message shows the generic net_result_error text instead.
                int errorId1 = getActivity().getResources().getIdentifier(msg, "string", getActivity().getPackageName());
                AppUtils.showToast(getActivity(), getActivity().getString(errorId1 != 0 ? errorId1 : R.string.net_result_error));
            }
        });
    }

    /**
     * Returns the package that installed this app, or the literal UNKNOWN_INSTALLER when the
     * platform reports null or an empty name; the version branch of onClick compares the result
     * against store package names.
     */
    public final String getInstallerPackageName(){
        Context context = getActivity().getApplicationContext();
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (!TextUtils.isEmpty(installerPackageName)) {
            return installerPackageName;
        }
        return "UNKNOWN_INSTALLER";
    }

    /**
     * These are instance methods that each build a fresh fragment. Every overload writes tag and
     * title, plus at most one extra key that onCreateView or onClick reads.
     */
    public AlertDialogFragment newInstance(String cmd, String title){
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle b = new Bundle();
        b.putString("tag", cmd);
        b.putString("title", title);
        fragment.setArguments(b);
        return fragment;
    }
    /**
     * The extra string is read back into the data field in onCreateView.
     */
    public AlertDialogFragment newInstance(String cmd, String title, String data){
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle b = new Bundle();
        b.putString("tag", cmd);
        b.putString("title", title);
        b.putString("data", data);
        fragment.setArguments(b);
        return fragment;
    }
    /**
     * The user is stored under partnerUser and is read only by the chat-move branch of onClick.
     */
    public AlertDialogFragment newInstance(String cmd, String title, UserInfo user){
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle b = new Bundle();
        b.putString("tag", cmd);
        b.putString("title", title);
        b.putSerializable("partnerUser", user);
        fragment.setArguments(b);
        return fragment;
    }
    /**
     * singleBtn is read in onCreateView to hide btn1.
     */
    public AlertDialogFragment newInstance(String cmd, String title, boolean singleBtn){
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle b = new Bundle();
        b.putString("tag", cmd);
        b.putString("title", title);
        b.putBoolean("singleBtn", singleBtn);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Sends data as the point amount for app.targetUserNo in app.targetRoomId. Integer.valueOf
     * throws NumberFormatException before any request is made if data is not a decimal integer.
     */
    public final void presentPoint(){
        app.getChatClient().presentPoint(requireActivity(), app.targetUserNo, Integer.valueOf(data), app.targetRoomId, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                // The result is cast to PointInfoResult, so the client must answer this call with
                // that type. The new balance is stored and saved before the header refresh reads
                // it.
                ApiClient.PointInfoResult pointInfo = (ApiClient.PointInfoResult) result;
                app.getUserInfo().userPoint = pointInfo.userPoint;
                app.getUserInfo().saveUserInfo(app.mainActivity);
                app.mainActivity.updateProfileHeader();

                // The first non-null call screen, tried in this order, is the one whose dim is
                // hidden and whose point-selection popup is popped; with none open, the main
                // activity is used.
                if(app.newCallActivity != null){
                    app.newCallActivity.hideDim();
                    app.popFragmentTo(app.newCallActivity, app.popupPointSelectTag, AnimIds.pointPopEnter, AnimIds.pointPopExit);
                }else if(app.callActivity != null){
                    app.callActivity.hideDim();
                    app.popFragmentTo(app.callActivity, app.popupPointSelectTag, AnimIds.pointPopEnter, AnimIds.pointPopExit);
                }else if(app.voiceCallActivity != null){
                    app.voiceCallActivity.hideDim();
                    app.popFragmentTo(app.voiceCallActivity, app.popupPointSelectTag, AnimIds.pointPopEnter, AnimIds.pointPopExit);
                }else if(app.newCallActivity != null){
                    app.newCallActivity.hideDim();
                    app.popFragmentTo(app.newCallActivity, app.popupPointSelectTag, AnimIds.pointPopEnter, AnimIds.pointPopExit);
                }else{
                    app.mainActivity.hideDim();
                    app.popFragmentTo(app.mainActivity, app.popupPointSelectTag, AnimIds.pointPopEnter, AnimIds.pointPopExit);
                }

                app.mainActivity.loadSubscription(false);

                // The target is reset to -1 and an empty room id only after success; on error both
                // keep their values.
                app.targetUserNo = -1;
                app.targetRoomId = "";
            }

            @Override
            public void onError(int code, String msg) {
                // An unknown message name resolves to 0 here as well, so the generic network error
                // text is shown.
                int errorId = getResources().getIdentifier(msg, "string", getActivity().getPackageName());
                AppUtils.showToast(getActivity(), getString(errorId != 0 ? errorId : R.string.net_result_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // On the first button, the permission tag requests permissions again and the version tag
        // ends the process with System.exit(0), so the pop at the end of this method never runs
        // for it.
        if(id == R.id.alert_btn1){
            if(app.alertPermissionTag.equals(tag)){
                app.checkAndRequestPermissions(getActivity());
            }else if(app.alertVersionTag.equals(tag)){
                System.exit(0);
            }
        }else if(id == R.id.alert_btn2){
            if(app.alertCloseTag.equals(tag)){
                System.exit(0);
            }else if(app.alertPermissionTag.equals(tag)){
                // Declining the permission alert finishes the activity and removes its task from
                // the recent-apps list.
                requireActivity().finishAndRemoveTask();
            }else if(app.alertLackTag.equals(tag)){
                // 포인트 충전
                startActivity(new Intent(getActivity(), InAppActivity.class));
            } else if (app.alertPresentPointTag.equals(tag)) {
                presentPoint();
            } else if (app.alertSingleMootongjangTag.equals(tag) || app.alertProfileModifyTag.equals(tag)) {
                // Both tags close the host activity after the alert is dismissed.
                getActivity().finish();
            }else if(app.alertVersionTag.equals(tag)){
                // An empty data string means no explicit link, so the store is chosen from the
                // installer; any other data string is opened directly as a URI.
                if (data.equals("")) {
                    String installerPackageName = getInstallerPackageName();
                    Log.d(logTag, "onClick:installerPackageName " + installerPackageName);

                    // An installer in this list of store packages gets the deep link below. Any
                    // other installer, including UNKNOWN_INSTALLER, goes to the market scheme.
                    if ("com.skt.skaf.A000Z00040".equals(installerPackageName)
                            || "com.kt.om.ktpackageinstaller".equals(installerPackageName)
                            || "com.android.ktpackageinstaller".equals(installerPackageName)
                            || "com.kt.olleh.storefront".equals(installerPackageName)
                            || "com.kt.olleh.istore".equals(installerPackageName)
                            || "com.lguplus.installer".equals(installerPackageName)
                            || "com.lguplus.appstore".equals(installerPackageName)
                            || "android.lgt.appstore".equals(installerPackageName)) {
                        final String oneStore = "onestore://common/product/ONESTORE_PRODUCT_ID";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(oneStore)));
                    } else {
                        final String appPackageName = getActivity().getPackageName(); // 스토어 aos
                        // The market scheme needs an app that handles it. When none does,
                        // ActivityNotFoundException is caught and the web details page for the
                        // same package id is opened instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
                }
            } else if(app.newbieSettingKey.equals(tag)){
                // 신입 활동시간 저장 (data: HHhh). The dialog is gone when the reply arrives.
                final android.app.Activity activity = getActivity();
                // The callbacks use the captured activity rather than getActivity(). The success
                // path casts it to the newbie settings activity, so this tag only works when that
                // activity hosts the alert.
                app.getChatClient().setNewbieTime(activity, app.getUserInfo().userNo, data, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        // data becomes the user's newbie time only after the server accepts it; it
                        // is then saved with the captured activity.
                        app.getUserInfo().userNewbieTime = data;
                        app.getUserInfo().saveUserInfo(activity);
                        ((kr.belvilor.NewGirlSettingActivity) activity).showSnackbar(activity.getString(R.string.newbie_time_saved));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        int errorId = activity.getResources().getIdentifier(msg, "string", activity.getPackageName());
                        AppUtils.showToast(activity, activity.getString(errorId != 0 ? errorId : R.string.net_result_error));
                    }
                });
            } else if(app.alertPayBackTag.equals(tag)){
                ((RegisterFragment) app.findFragment(getActivity(), app.payBackFormFragmentTag)).submitRegistration();
            } else if(app.alertChatDeleteTag.equals(tag)){
                // 채팅방 삭제 버튼
                deleteChat();
            } else if(app.alertChatMoveTag.equals(tag)){
                // 채팅 이동 버튼
                UserInfo partnerUser = (UserInfo) getArguments().getSerializable("partnerUser");

                // A missing partnerUser returns here before the dim hide and pop at the end of
                // onClick, so the alert stays on screen.
                if(partnerUser == null)
                    return;

                // Replaces the contents of main_fragment_container2 with a chat screen for the
                // partner, registered under chattingMsgFragmentTag.
                app.replaceFragment(getActivity(), new ChatFragment().newInstance(partnerUser), app.chattingMsgFragmentTag, R.id.main_fragment_container2, AnimIds.openEnter, AnimIds.openExit);
            } else if(app.alertChatStartPointTag.equals(tag)){
                // data must be a JSON object with to_user_no and msg. The two getters only
                // validate it: a missing key or non-JSON data throws into the catch, and no
                // message is sent.
                try{
                    JSONObject jsonData = new JSONObject(data);
                    jsonData.getInt("to_user_no");
                    jsonData.getString("msg");

                    // The message is sent only when the chat screen is currently shown on the main
                    // activity; otherwise the click just closes the alert.
                    if(app.mainActivity != null && app.isFragmentShown(app.mainActivity, app.chattingMsgFragmentTag)){
                        Log.d(logTag, "onClick:chatstart ");
                        ((ChatFragment)app.findFragment(app.mainActivity, app.chattingMsgFragmentTag)).sendMessage();
                    }
                }catch (Exception e){
                    Log.d(logTag, "onClick: "+e.getMessage());
                }

            }
        }

        // 알람 창 종료
        ((BaseActivity)getActivity()).hideDim();

        // The host must be a BaseActivity. hideDim runs before the dialog is popped.
        app.popFragmentTo(getActivity(), app.alertFragmentTag, AnimIds.closeEnter, AnimIds.closeExit);
    }
}
