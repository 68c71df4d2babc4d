/*
 * Shows a one-to-one conversation with another user, whose profile arrives as a serialized
 * argument, and routes the screen's buttons to reporting, blocking, gifting, profile, deletion and
 * sending. onCreateView wires the views and shows a notice dialog, onStart decides isOpen from the
 * profile's service-hours string, and onResume and onRefresh ask the chat client to open the
 * conversation. Fetched lists come back through updateMessages, which posts showMessages to the UI
 * thread; that stores the list in messages, which the send and delete branches of onClick later
 * read. A point-paying user starting a conversation goes through sendChatMessage's point check and
 * confirmation, while other sends go straight to requestSendMessage.
 */
package app.ui;

import app.adapter.ChatMessageAdapter;
import app.model.UserExtras;
import app.model.UserInfo;
import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import app.util.ApiClient;
import app.util.AppUtils;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kr.belvilor.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public TextView tvName;
    public TextView tvTitle;
    public TextView tvSubtitle;
    public TextView tvInfo;
    public TextView tvUserName;
    public TextView tvHeader;
    public TextView tvNotice;
    public TextView tvCountText;

    public ImageButton btnBack;
    public ImageButton btnSend;
    public LinearLayout layoutReport;
    public LinearLayout layoutBlock;
    public LinearLayout layoutChat;
    public LinearLayout layoutFollow;
    public LinearLayout layoutInvite;
    public EditText messageInput;
    public ListView messageList;
    public ChatMessageAdapter messageAdapter;
    /**
     * Null until the first showMessages call; the send and delete branches of onClick check for
     * null or empty before relying on it.
     */
    public ArrayList<UserExtras> messages;

    public SwipeRefreshLayout swipeRefresh;
    public int userNo, serviceType;
    public int userStatus;
    public boolean languageDiffers;
    public boolean isOpen;
    public String startHour;
    public String startTime;
    public String endTime;
    public String myType;
    public String language;
    public String messageText;
    public UserInfo profile;
    public long lastClickTime = 0;

    /**
     * Counts entries whose title equals one of the five system title strings and returns true only
     * when every entry matched, so an empty list also returns true; messages must be non-null.
     */
    public final boolean hasOnlySystemMessages() {
        boolean result = true;
        int num = 0;
        for (UserExtras item : messages) {
            if (item.titleText.equals(getString(StringIds.system_title_first)) ||
                    item.titleText.equals(getString(StringIds.system_title_second)) ||
                    item.titleText.equals(getString(StringIds.system_title_third)) ||
                    item.titleText.equals(getString(StringIds.system_title_fourth)) ||
                    item.titleText.equals(getString(StringIds.system_title_fifth))) {
                num++;
            }
        }
        if (messages.size() != num) {
            result = false;
        }

        return result;
    }

    /**
     * Reads the first two characters as the start hour and the rest as the end hour, then compares
     * them with the current hour of day. For "0922", 21:59 gives true and 22:00 gives false. A
     * range written across midnight, such as "2205", gives false for every hour. Empty or literal
     * "null" input returns false, while non-numeric text throws NumberFormatException. The split
     * parts are also stored in startHour and endTime.
     */
    public boolean isInServiceHours(String dateTime) {
        if (TextUtils.isEmpty(dateTime) || dateTime.equalsIgnoreCase("null") || TextUtils.isEmpty(dateTime)) {
            return false;
        }
        String timeStr = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        if (timeStr.equals("")) {
            return false;
        }
        int currentHour = Integer.parseInt(timeStr);
        endTime = dateTime.substring(2);
        startHour = dateTime.substring(0, 2);
        int newbieStartTime = Integer.parseInt(startHour);
        int newbieEndTime = Integer.parseInt(endTime);

        return newbieStartTime <= currentHour && currentHour < newbieEndTime;
    }

    @Override
    public void onStart() {
        super.onStart();
        isOpen = isInServiceHours(startTime);
    }

    /**
     * The profile goes in under key "pb", and onCreateView reads it back with that same key.
     */
    public ChatFragment newInstance(UserInfo userinfo) {
        ChatFragment f = new ChatFragment();
        Bundle args = new Bundle();
        args.putSerializable("pb", userinfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIdsAlt.fragment_chat, container, false);
        // isOpen stays false until onStart runs. startTime is only filled in a few lines below.
        isOpen = false;
        // Throws if the fragment was built without the "pb" argument, since profile is
        // dereferenced right away.
        profile = (UserInfo) getArguments().getSerializable("pb");
        userNo = profile.userNo;
        serviceType = profile.userPartTime;
        String userNickName = profile.userNickName;
        String userGender = profile.userGender;
        int age = profile.userAge;
        startTime = profile.userNewbieTime;
        language = profile.userLanguageCode;
        if (TextUtils.isEmpty(language)) {
            language = "ko";
        }
        userStatus = 0;
        int myUserNo = app.getUserInfo().userNo;
        // A signed-in user (number above 0) supplies the viewer's own point status and gender,
        // which later decide whether sending needs a point confirmation. Otherwise the splash
        // screen is started while this view is still built, and myType stays null.
        if (myUserNo > 0) {
            userStatus = app.getUserInfo().userPartTime;
            myType = app.getUserInfo().userGender;
        } else {
            AppUtils.startSplashActivity(getContext());
        }
        if (language == null) {
            languageDiffers = false;
        } else {
            String userLanguageCode = language;
            String defaultLanguageCode = Locale.getDefault().getLanguage();
            // The flag goes to the adapter and is true when the profile language differs from the
            // device's default language, e.g. "en" on a Korean-language device.
            languageDiffers = !userLanguageCode.equals(defaultLanguageCode) && "ko".equals(new Locale("ko").getLanguage());
        }

        String imgThumbUrl = AppUtils.buildRandomThumbUrl(getActivity(), userNo, userGender, "basic_profile_thumnail");

        tvName = (TextView) v.findViewById(ResourceIdsMain.tv_friend_name);
        tvTitle = (TextView) v.findViewById(ResourceIdsMain.tv_dialog_title);
        tvSubtitle = (TextView) v.findViewById(ResourceIdsMain.tv_dialog_subtitle);
        tvInfo = (TextView) v.findViewById(ResourceIdsMain.tv_dialog_information);
        tvHeader = (TextView) v.findViewById(ResourceIdsMain.tv_info_header);
        tvNotice = (TextView) v.findViewById(ResourceIdsMain.tv_notice);

        btnBack = (ImageButton) v.findViewById(ResourceIdsMain.btn_back);
        tvUserName = (TextView) v.findViewById(ResourceIdsMain.tv_user_name_text);
        tvCountText = (TextView) v.findViewById(ResourceIdsMain.tv_user_count_text);

        layoutReport = (LinearLayout) v.findViewById(ResourceIdsMain.layout_report);
        layoutBlock = (LinearLayout) v.findViewById(ResourceIdsMain.layout_block);
        layoutChat = (LinearLayout) v.findViewById(ResourceIdsMain.layout_chat);
        layoutFollow = (LinearLayout) v.findViewById(ResourceIdsMain.layout_follow);
        layoutInvite = (LinearLayout) v.findViewById(ResourceIdsMain.layout_invite);

        messageList = (ListView) v.findViewById(ResourceIdsMain.message_list);
        btnSend = (ImageButton) v.findViewById(ResourceIdsMain.btn_send_message);
        messageInput = (EditText) v.findViewById(ResourceIdsMain.et_chat_message);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(ResourceIdsMain.layout_swipe);

        layoutReport.setOnClickListener(this);
        layoutBlock.setOnClickListener(this);
        layoutChat.setOnClickListener(this);
        layoutFollow.setOnClickListener(this);
        layoutInvite.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        if (!MainActivity.isSimpleMode) {
            tvName.setText(getString(StringIds.label_friend_name));
            tvHeader.setText(getString(StringIds.label_info_header));
            tvNotice.setText(getString(StringIds.label_notice));
            tvNotice.setTextSize(11);
            tvTitle.setText(getString(StringIds.label_dialog_title));
            tvTitle.setTextSize(11);
            tvSubtitle.setText(getString(StringIds.label_dialog_subtitle));
            tvSubtitle.setTextSize(11);
            tvInfo.setText(getString(StringIds.label_dialog_information));
            tvInfo.setTextSize(11);
        }

        // When the other user's gender equals the point-payer string, the layout that opens the
        // gift popup is hidden.
        if (getString(StringIds.gender_point_payer).equals(userGender)) {
            layoutChat.setVisibility(View.GONE);
        }

        // Service type 3 replaces the notice text, picking the simple-mode or the full-mode
        // string.
        if (serviceType == 3) {
            if (MainActivity.isSimpleMode) {
                tvNotice.setText(StringIds.notice_type3);
            } else {
                tvNotice.setText(StringIds.notice_type3_alt);
            }
        }

        // For user number 1, both the chat view and the follow view are hidden.
        if (userNo == 1) {
            layoutChat.setVisibility(View.GONE);
            layoutFollow.setVisibility(View.GONE);
        }

        tvUserName.setText(userNickName);
        tvCountText.setText("(" + userGender + "/" + age + getString(StringIds.age_unit) + ")");
        swipeRefresh.setOnRefreshListener(this);

        messageAdapter = new ChatMessageAdapter(getActivity(), new ArrayList<>(), imgThumbUrl, languageDiffers);
        messageList.setAdapter(messageAdapter);

        // Returning true for Search and Done consumes those keyboard actions, so pressing them
        // neither sends the message nor runs the default handling.
        messageInput.setOnEditorActionListener((v1, actionId, event) -> actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(StringIds.chat_notice);
        // The timer and the confirm button each dismiss the dialog and cancel the timer. Whichever
        // comes first ends it, and the other then has nothing left to do.
        final Timer timer = new Timer();
        builder.setPositiveButton(getString(StringIds.confirm), (dialog, which) -> {
            dialog.dismiss();
            timer.cancel();
        });

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
        // The notice dialog closes itself after five seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alert.dismiss();
                timer.cancel();
            }
        }, 5000);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets FLAG_SECURE on the host activity's window once this fragment is destroyed, so that
        // window's content is then kept out of screenshots and non-secure displays.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the chat client to reopen the conversation and to reload the viewer's
        // own user info.
        loadMessages();
        app.getChatClient().loadMyUserInfo(requireActivity());
    }

    public void loadMessages() {
        app.getChatClient().openUserChat(requireActivity(), userNo);
    }

    @Override
    public void onRefresh() {
        app.getChatClient().openUserChat(requireActivity(), userNo);
        // The refresh spinner is stopped at once rather than when the new list arrives.
        swipeRefresh.setRefreshing(false);
    }

    public void updateMessages(final ArrayList<UserExtras> msgList) {
        // Posts to the UI thread, so it can be called from chat client callbacks on any thread.
        requireActivity().runOnUiThread(() -> showMessages(msgList));
    }

    public final void showMessages(ArrayList<UserExtras> msgList) {
        messages = msgList;
        messageAdapter.setItems(msgList);
        // Scrolls to the newest item only when there are more than two messages; a list of one or
        // two stays at the top.
        if (msgList.size() > 2) {
            messageList.setSelection(messageAdapter.getCount() - 1);
        }
    }

    public void clearInput() {
        messageInput.setText("");
    }

    public final void deleteChat() {
        // The user number is sent as a string. On success the back stack is popped to the chatting
        // message list and, if the main pager shows page 3, loadSubscription(false) is called. On
        // error the server message is looked up as a string resource name, falling back to the
        // generic network error.
        app.getChatClient().deleteChat(requireActivity(), String.valueOf(userNo), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                app.popFragmentTo((BaseActivity) getActivity(), app.chattingMsgFragmentTag, AnimIds.animEnterDefault, AnimIds.animExitDefault);
                if (app.mainActivity.contentPager.getCurrentItem() == 3) {
                    app.mainActivity.loadSubscription(false);
                }
                AppUtils.showToast(getActivity(), getActivity().getString(StringIds.chat_deleted));
            }

            @Override
            public void onError(int code, String message) {
                int resId = getActivity().getResources().getIdentifier(message, "string", getActivity().getPackageName());
                AppUtils.showToast(getActivity(), getActivity().getString(resId != 0 ? resId : StringIds.net_result_error));
            }
        });
    }

    public void sendMessage() {
        // Sends the text captured in messageText at click time, with no image and no point
        // confirmation.
        String msg = this.messageText;
        String imageUrl = "";
        requestSendMessage(userNo, msg, imageUrl);
    }

    /**
     * On success the returned point balance is saved locally. A result with userType 1 sends the
     * task to the back, finishes it and kills the process. Any other type refreshes the profile
     * header, shows the returned chat list and clears the input. Errors show the string resource
     * named by the server message, or the generic network error.
     */
    public final void requestSendMessage(final int userNo, final String msg, String imageUrl) {
        app.getChatClient().sendChat(requireActivity(), userNo, msg, imageUrl, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                ApiClient.ChatListResult chatResult = (ApiClient.ChatListResult) result;
                app.getUserInfo().userPoint = chatResult.userPoint;
                app.getUserInfo().saveUserInfo(requireActivity());
                if (chatResult.userType == 1) {
                    getActivity().moveTaskToBack(true);
                    getActivity().finishAndRemoveTask();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    app.mainActivity.updateProfileHeader();
                    updateMessages(chatResult.chats);
                    clearInput();
                }
            }

            @Override
            public void onError(int code, String message) {
                int resId = getActivity().getResources().getIdentifier(message, "string", getActivity().getPackageName());
                AppUtils.showToast(getActivity(), getActivity().getString(resId != 0 ? resId : StringIds.net_result_error));
            }
        });
    }

    public final void sendChatMessage() {
        // Starting a conversation needs at least 30 points: a balance of 29 shows the shortage
        // alert and stops, while 30 goes on.
        int mTalkPoint = 30;
        if (app.getUserInfo().userPoint < mTalkPoint) {
            app.showAlertText(getActivity(), app.alertLackTag, getActivity().getString(StringIds.point_lack));
            return;
        }
        // The message is not sent here: a JSON payload with the target user, the text and the
        // current row count goes to the two-line confirmation alert tagged for chat-start points.
        int msgCount = messageList.getAdapter().getCount();

        try {
            JSONObject event = new JSONObject();
            event.put("to_user_no", userNo);
            event.put("msg", this.messageText);
            event.put("msg_cnt", msgCount);
            app.showAlertTwoLines(getActivity(), app.alertChatStartPointTag, getString(StringIds.chat_start_point), event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Drops any click that arrives within 1000 ms of the last accepted one, across all
        // buttons. After an accepted click at 5000 ms, one at 5600 ms is ignored and one at 6100
        // ms is accepted and becomes the new reference.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case ResourceIdsMain.btn_back:
                app.popFragmentTo(getActivity(), app.chattingMsgFragmentTag, AnimIds.animEnterDefault, AnimIds.animExitDefault);
                break;
            case ResourceIdsMain.layout_report:
                ((BaseActivity) getActivity()).showDim();
                app.replaceFragment(getActivity(), new ReportFragment().newInstance(userNo), app.popupReportTag, ResourceIdsMain.report_container, AnimIds.animEnterPopup, AnimIds.animExitPopup);
                break;
            case ResourceIdsMain.layout_chat:
                // The target user and the room id value "CHATING" are stored on app before the
                // gift popup opens.
                app.targetUserNo = userNo;
                app.targetRoomId = "CHATING";
                ((BaseActivity) getActivity()).showDim();
                GiftFragment newFragment = new GiftFragment().newInstance();
                app.replaceFragment(getActivity(), newFragment, app.popupPointSelectTag, ResourceIdsMain.popup_container, AnimIds.animEnterPoint, AnimIds.animExitPoint);
                break;
            case ResourceIdsMain.layout_follow:
                ((BaseActivity) getActivity()).showDim();
                ItemDetailFragment itemDetailFragment = new ItemDetailFragment().newInstance(profile, true);
                app.replaceFragment(getActivity(), itemDetailFragment, app.popupLiveInfoTag, ResourceIdsMain.popup_container, AnimIds.animEnterPopup, AnimIds.animExitPopup);
                break;
            case ResourceIdsMain.btn_send_message:
                if (TextUtils.isEmpty(messageInput.getText().toString())) {
                    AppUtils.showToast(getActivity(), getString(StringIds.input_message));
                } else {
                    messageText = messageInput.getText().toString();

                    // Starting a chat goes through the point confirmation
                    if (getString(StringIds.gender_point_payer).equals(myType) && (messages == null || messages.size() == 0)) {
                        sendChatMessage();
                    } else if (getString(StringIds.gender_point_payer).equals(myType) && hasOnlySystemMessages()) {
                        // hasOnlySystemMessages is reached only after the first check has failed,
                        // so for a point payer messages is non-null and non-empty here. A
                        // conversation holding only system entries still counts as not started.
                        sendChatMessage();
                    } else {
                        sendMessage();
                    }
                }
                break;
            case ResourceIdsMain.layout_block:
                app.getChatClient().blockUser(requireActivity(), userNo);
                break;
            case ResourceIdsMain.layout_invite:
                // Runs deleteChat only when the conversation has at least one message.
                if (messages != null && messages.size() != 0) {
                    deleteChat();
                }
                break;
        }
    }
}
