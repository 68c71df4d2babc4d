/*
 * Drives the ringing screen of a video call, either for the caller (sentFlag true, cancel button)
 * or for the callee (accept and reject buttons plus a ringtone). onResume starts a one-second
 * Timer that counts down from the number shown in countdownText. At zero it asks the server to
 * cancel with code 3, closes the popup and, for a caller who is outside the chat screen, offers a
 * move to the chat. Accepting stops the timer and sound, then joins the room directly or, for
 * users whose gender matches p_gender_m, first checks the balance in checkCallCost. app.isCallIdle
 * is false from onCreateView until onDestroyView, which also stops the timer, ringtone and
 * vibration.
 */
package app.ui;

import android.animation.Animator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import app.model.UserInfo;
import app.resources2.BaseActivity;
import app.resources2.R;
import app.resources2.AnimIds;
import app.util.ApiClient;
import app.util.AppUtils;

import kr.belvilor.FCMService;

import org.json.JSONArray;
import org.json.JSONException;

public class CallWaitingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set true only on accept; saveRoomState copies it to app.pendingOpener.
     */
    public boolean callAccepted = false;
    /**
     * Mirrors the countdown value computed on the timer thread; it is written there, not on the UI
     * thread.
     */
    public int remainingSeconds;
    /**
     * True on the caller's side. It picks the layout in onResume, the cancel code in onClick (0
     * for the caller, 1 for the callee) and whether the offline alert appears at timeout.
     */
    public boolean sentFlag;
    public String roomId;
    public UserInfo partnerInfo;

    /**
     * These are static, so they outlive this fragment; saveRoomState records the partner here. An
     * empty name and -1 are the values before any call has been joined.
     */
    public static String lastPartnerName = "";
    public static int lastPartnerNo = -1;

    public ImageView profileImage;
    public TextView nicknameText;
    public TextView descriptionText;
    public TextView countdownText;
    public LinearLayout acceptRejectLayout;
    public Button acceptButton;
    public Button rejectButton;
    public Button cancelButton;
    public TextView statusText;

    // 카운트다운
    public Timer countdownTimer;
    /**
     * Non-null only while the callee's ringtone plays; stopRingtone releases it and sets it to
     * null, so calling stop repeatedly does no harm.
     */
    public MediaPlayer ringtonePlayer;

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_waitting, container, false);
        // app.isCallIdle stays false while this view exists; onDestroyView sets it back to true.
        app.isCallIdle = false;

        // The values come from newInstance. partnerInfo is dereferenced in onResume without a null
        // check, so it must be supplied.
        sentFlag = getArguments().getBoolean("sentFlag");
        roomId = getArguments().getString("roomId");
        partnerInfo = (UserInfo) getArguments().getSerializable("partnerInfo");

        profileImage = rootView.findViewById(R.id.waitting_img);
        nicknameText = rootView.findViewById(R.id.waitting_nick);
        descriptionText = rootView.findViewById(R.id.waitting_text);
        countdownText = rootView.findViewById(R.id.waitting_count_text);

        acceptRejectLayout = rootView.findViewById(R.id.waitting_count_text_layout);
        cancelButton = rootView.findViewById(R.id.waitting_cancle);
        acceptButton = rootView.findViewById(R.id.waitting_oougi);
        rejectButton = rootView.findViewById(R.id.waitting_eogi);
        statusText = rootView.findViewById(R.id.waitting_text2);

        // 썸네일 원형
        profileImage.setClipToOutline(true);

        cancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Undoes everything onResume may have started, so no tick, sound or vibration outlives the
        // view, and sets app.isCallIdle back to true.
        stopRingtone();
        Log.e(logTag, "onDestroyView");
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        app.isCallIdle = true;
        FCMService.cancelVibration();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 안내 or 타이머
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Any earlier timer is cancelled first because onResume runs again after every pause. Two
        // live timers would each decrement the shown number, making it drop by two each second.
        countdownTimer = new Timer();
        // The delay and the period are both 1000 ms, so a countdown starting at 30 reaches zero
        // after about 30 seconds.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The next value is read back from the screen text on the timer thread; for
                // example, "30" gives 29.
                int time = Integer.parseInt(countdownText.getText().toString()) - 1;
                // If getActivity() is null, the tick is dropped and remainingSeconds is not updated.
                if(getActivity() != null){
                    // tick runs on the UI thread because it updates views, cancels the timer and
                    // works with the fragment manager.
                    getActivity().runOnUiThread(() -> tick(time));
                    remainingSeconds = time;
                }
            }

            private void tick(int time){
                // Values above zero are only displayed. At zero or below the wait ends: the timer
                // stops, the server is told to cancel with code 3, and the popup close is queued.
                if(time > 0){
                    countdownText.setText(time +"");
                }else{
                    countdownTimer.cancel();

                    // 서버에 취소 요청
                    app.getChatClient().cancelCallForRoom(getActivity(), 3, roomId, app.videoCallKind);
                    scheduleFinish();

                    // After a timeout, a caller who is not on the chat screen gets the chat-move
                    // alert carrying partnerInfo; the callee gets nothing further.
                    Log.d(logTag, "run: " + sentFlag);
                    // 현재 채팅창 화면에 있지 않으면
                    if(!app.isFragmentShown(getActivity(), app.chattingMsgFragmentTag))
                        if(sentFlag)
                            app.showAlertWithUser(getActivity(), app.alertChatMoveTag, getString(R.string.p_offline), partnerInfo);
                }
            }
        }, 1000, 1000);

        // The caller sees only the cancel button, while the callee sees accept and reject and
        // hears the ringtone. In non-Korean locales other strings and 11 sp text replace the
        // layout defaults.
        if(sentFlag){
            // 송신자 화면
            cancelButton.setVisibility(View.VISIBLE);
            acceptRejectLayout.setVisibility(View.GONE);

            if(!AppUtils.isKorean()){
                descriptionText.setText(Html.fromHtml(getString(R.string.p_send_description3)), TextView.BufferType.SPANNABLE); descriptionText.setTextSize(11);
                cancelButton.setText(getString(R.string.call_cancel3)); cancelButton.setTextSize(11);
                statusText.setText(getString(R.string.p_ring3));
            }else{
                descriptionText.setText(Html.fromHtml(getString(R.string.p_send_description)), TextView.BufferType.SPANNABLE);
            }
        }else{
            // 수신자 화면
            cancelButton.setVisibility(View.GONE);
            acceptRejectLayout.setVisibility(View.VISIBLE);

            if(!AppUtils.isKorean()){
                descriptionText.setText(Html.fromHtml(getString(R.string.p_receive_description3)), TextView.BufferType.SPANNABLE); descriptionText.setTextSize(11);
                acceptButton.setText(getString(R.string.agree3)); acceptButton.setTextSize(11);
                rejectButton.setText(getString(R.string.delete_my_text3)); rejectButton.setTextSize(11);
                statusText.setText(getString(R.string.p_ring3));
            }else{
                descriptionText.setText(Html.fromHtml(getString(R.string.p_receive_description)), TextView.BufferType.SPANNABLE);
            }

            playRingtone();
        }

        nicknameText.setText(partnerInfo.userNickName);

        // userImgs is parsed as a JSON array and its small image URL is used. A NONE result is
        // replaced by the generated basic thumbnail, which is also Glide's error image, and a
        // parse failure loads the basic thumbnail directly.
        String userImages = partnerInfo.userImgs;
        Log.e(logTag, "mUserNickName : " + partnerInfo.userNickName);
        String basicImgUrl = AppUtils.buildRandomThumbUrl(getActivity(), partnerInfo.userNo, partnerInfo.userGender, "basic_profile_thumnail");

        try {
            JSONArray profileImageList = new JSONArray(userImages);
            String thumbnailUrl = AppUtils.findImageUrl(profileImageList, "small");
            if (thumbnailUrl.equals("NONE")) {
                thumbnailUrl = basicImgUrl;
            }
            Glide.with(this)
                    .load(thumbnailUrl)
                    .error(basicImgUrl)
                    .centerCrop()
                    .into(profileImage);
        } catch (JSONException e) {
            e.printStackTrace();
            Glide.with(this)
                    .load(basicImgUrl)
                    .centerCrop()
                    .into(profileImage);
        }
    }

    /**
     * The ringtone plays only in normal ringer mode, so silent and vibrate modes stay quiet. Any
     * earlier player is released first, so two players never overlap.
     */
    private void playRingtone() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
            stopRingtone();
            ringtonePlayer = MediaPlayer.create(getActivity(), R.raw.snd_waiting);
            ringtonePlayer.start();
        }
    }

    private void stopRingtone(){
        if(ringtonePlayer != null){
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * This is an instance method that builds a fresh fragment; onCreateView reads the three values
     * back.
     */
    public CallWaitingFragment newInstance(boolean sent, String roomId, UserInfo partnerInfo) {
        CallWaitingFragment fragment = new CallWaitingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("sentFlag", sent);
        bundle.putString("roomId", roomId);
        bundle.putSerializable("partnerInfo", partnerInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void joinRoom(){
        saveRoomState(roomId);
    }

    /**
     * Hands the call over to the main activity. pendingOpener receives callAccepted, which is true
     * when this is reached through the accept button and false if joinRoom is called before any
     * accept.
     */
    private void saveRoomState(String roomId){
        lastPartnerNo = partnerInfo.userNo;
        lastPartnerName = partnerInfo.userNickName;
        // The popup close is queued before the room is entered. roomId goes to app.pendingRoomId
        // and the partner number to app.pendingReqUserNo.
        scheduleFinish();
        app.pendingOpener = callAccepted;

        String message = getString(R.string.room_created);

        app.pendingRoomId = roomId;
        app.pendingReqUserNo = partnerInfo.userNo;
        app.mainActivity.openRoom(roomId, message);

    }
    /**
     * Fetches the current balance before entering, then branches on callAction. modeDefault and
     * modeTriple store the fetched balance and join this room, while modeSingle and modeQuad hand
     * over to joinPendingRoom. A short balance shows the lack alert, whose button opens the
     * purchase screen, and nothing is joined. A callAction matching none of the four modes only
     * logs.
     */
    private void checkCallCost(int callAction){
        // 포인트 확인
        app.getChatClient().getUserPoint(getActivity(), app.getUserInfo().userNo, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                ApiClient.PointInfoResult pointInfo = (ApiClient.PointInfoResult) result;

                if(app.mainActivity != null)
                    app.mainActivity.updateProfileHeader();

                // Both costs cover one minute. With pointPerSecond 10, pointCost is 600.
                // modeSingle and modeQuad check the balance only for the gender matching
                // p_gender_m. modeTriple and modeQuad compare the balance with app.minVoiceCallPoints.
                int pointCost = 60 * app.getUserInfo().pointPerSecond;
                int voicePointCost = 60 * app.getUserInfo().voicePointPerSecond;
                // For example, modeDefault with pointPerSecond 10 and a balance of 500 gives 500 <
                // 600, so the alert formats 600 into need_more_1m_point_ios.
                if(callAction == app.modeDefault) {
                    if(pointInfo.userPoint < pointCost){
                        app.showAlertText(app.mainActivity, app.alertLackTag, String.format(getString(R.string.need_more_1m_point_ios), pointCost));
                    }else{
                        // 화상전화 출입 가능
                        if(app.getUserInfo().userNo > 0)
                            app.getUserInfo().userPoint = pointInfo.userPoint;

                        // The balance is copied only for a positive userNo, but the user info is
                        // saved either way.
                        app.getUserInfo().saveUserInfo(getActivity());

                        joinRoom();
                    }
                }else if(callAction == app.modeSingle) {
                    if(pointInfo.userPoint < pointCost && pointInfo.gender.equalsIgnoreCase(getString(R.string.p_gender_m))) {
                        app.showAlertText(app.mainActivity, app.alertLackTag, String.format(getString(R.string.need_more_1m_point_ios), pointCost));
                    }else{
                        app.mainActivity.joinPendingRoom();
                    }
                }else if(callAction == app.modeTriple){
                    // Voice entry compares the balance with the fixed app.minVoiceCallPoints,
                    // while the alert text shows the one-minute voice cost, so the two numbers can
                    // differ.
                    if(pointInfo.userPoint < app.minVoiceCallPoints) {
                        app.showAlertText(app.mainActivity, app.alertLackTag, String.format(getString(R.string.need_more_1m_voice_point_ios), voicePointCost));
                    }else{
                        // 음성전화 출입 가능
                        if(app.getUserInfo().userNo > 0)
                            app.getUserInfo().userPoint = pointInfo.userPoint;

                        app.getUserInfo().saveUserInfo(getActivity());

                        joinRoom();
                    }
                }else if(callAction == app.modeQuad){
                    if(pointInfo.userPoint < app.minVoiceCallPoints && pointInfo.gender.equalsIgnoreCase(getString(R.string.p_gender_m))){
                        app.showAlertText(app.mainActivity, app.alertLackTag, String.format(getString(R.string.need_more_1m_voice_point_ios), voicePointCost));
                    }else{
                        // 음성전화 출입 가능
                        // 여성은 포인트 필요없음
                        app.mainActivity.joinPendingRoom();
                    }
                } else {
                    Log.d(logTag, "onPostExecute:else");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An unknown message name resolves to 0, so the generic network error text is
                // shown.
                int errorId = getActivity().getResources().getIdentifier(msg, "string", getActivity().getPackageName());
                AppUtils.showToast(getActivity(), getActivity().getString(errorId != 0 ? errorId : R.string.net_result_error));
            }
        });
    }

    private void scheduleFinish() {
        // Posts navigateAfterCall to the UI thread; getActivity() must be non-null when this runs.
        getActivity().runOnUiThread(this::navigateAfterCall);
    }

    public final void navigateAfterCall() {
        ((BaseActivity)getActivity()).hideDim();
        // The host must be a BaseActivity. Its dim is hidden before the popup stored under
        // app.popupCallTag is popped.
        app.popFragmentTo(getActivity(), app.popupCallTag, AnimIds.closeEnter, AnimIds.closeExit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel (caller) and reject (callee) share this path. The timer and vibration stop, and
        // the server is told with code 0 from the caller or 1 from the callee.
        if (id == R.id.waitting_cancle || id == R.id.waitting_eogi) {
            // 취소, 거절

            if(countdownTimer != null){
                countdownTimer.cancel();
            }
            FCMService.cancelVibration();
            // 취소
            app.getChatClient().cancelCallForRoom(getActivity(), (sentFlag ? 0 : 1), roomId, app.videoCallKind);
        }else if(id == R.id.waitting_oougi){
            // 수락
            // 타이머 멈추기
            if(countdownTimer != null){
                countdownTimer.cancel();
            }
            stopRingtone();
            FCMService.cancelVibration();
            // Set before the balance check, so saveRoomState still passes true to
            // app.pendingOpener when it runs later from the asynchronous reply.
            callAccepted = true;

            // 남자만 통화비 체크
            if(getString(R.string.p_gender_m).equals(app.getUserInfo().userGender)){
                // Only users whose gender equals p_gender_m go through the balance check; everyone
                // else joins the room at once.
                checkCallCost(app.modeNormal);
            }else{
                joinRoom();
            }

        }
    }
}
