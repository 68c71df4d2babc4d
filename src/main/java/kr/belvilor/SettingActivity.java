/*
 * Shows account settings and handles them: four notification toggles, an optional new-member entry
 * button, the version label and Google logout. onCreate sets the toggle icons from the stored user
 * values. A tap sends AlarmSettingTask a setting index and the inverted current value, with the
 * icon view passed along. On English-language devices, labels are swapped for English strings and
 * smaller text sizes. Logout chains Google sign-out, then topic unsubscription, then the logout
 * task and a return to LoginActivity, with a loading view that blocks the back key until the
 * screen is gone.
 */
package kr.belvilor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import app.resources2.BaseActivity;
import app.common.task.AlarmSettingTask;
import app.common.task.LogoutTask;
import app.util.AppUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    public ImageButton backButton;                        // 뒤로가기
    public TextView versionText;   // 버젼
    public Button logOutButton;                        // 로그아웃버튼
    public Button newGirlButton;                       // 신입신청버튼

    // 알림 설정 버튼
    public ImageView alarmButton;                      // 알람버튼
    public ImageView soundButton;                      // 소리버튼
    public ImageView vibeButton;                       // 진동버튼
    public ImageView videoCallButton;                  // 영상통화 알림 받기 버튼

    public TextView settingText, settingSmallText, notiText, soundText, vibrateText, videoCallNotiText;

    /**
     * Used as the tag for the version log lines written in onCreate.
     */
    public String logTag = "SettingActivity =====";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // These log lines and the version label print fixed strings, so they must be updated by
        // hand along with the version.
        Log.d(logTag, "onCreate:versionName " + "2.26.0");
        Log.d(logTag, "onCreate:versionCode "  + 76);

        initBase(); // 공통 레이아웃 초기화
        settingText = (TextView)findViewById(R.id.settingText);
        settingSmallText = (TextView)findViewById(R.id.settingSmallText);
        notiText = (TextView)findViewById(R.id.notiText);
        soundText = (TextView)findViewById(R.id.soundText);
        vibrateText = (TextView)findViewById(R.id.vibrateText);
        videoCallNotiText = (TextView)findViewById(R.id.videoCallNotiText);
        versionText = (TextView)findViewById(R.id.versionTx);

        backButton = (ImageButton)findViewById(R.id.backKeyBtn);
        newGirlButton = (Button) findViewById(R.id.settingNewGirlBtn);
        alarmButton = (ImageView) findViewById(R.id.settingAlermBtn);
        soundButton = (ImageView) findViewById(R.id.settingSoundBtn);
        vibeButton = (ImageView) findViewById(R.id.settingVibeBtn);
        videoCallButton = (ImageView) findViewById(R.id.settingVideoCallBtn);
        logOutButton = (Button)findViewById(R.id.settingLogOutBtn);

        newGirlButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        vibeButton.setOnClickListener(this);
        videoCallButton.setOnClickListener(this);
        logOutButton.setOnClickListener(this);

        // 신입회원은 신입신청 활성화
        if (app.getUserInfo() != null) {
            try {
                if (app.getUserInfo().userPartTime == 3) {                     // 신입회원이면 신입메뉴 보이기
                    newGirlButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // settingSmallText gets the same string as settingText. The sizes passed to setTextSize
        // are in scaled pixels.
        if(!AppUtils.isKorean()){
            logOutButton.setText(R.string.log_out_en);
            logOutButton.setTextSize(14);
            settingText.setText(R.string.setting_ac_en);
            settingText.setTextSize(14);
            settingSmallText.setText(R.string.setting_ac_en);
            settingSmallText.setTextSize(12);
            notiText.setText(R.string.setting_alarm_en);
            notiText.setTextSize(11);
            soundText.setText(R.string.sound_en);
            soundText.setTextSize(11);
            vibrateText.setText(R.string.vibe_en);
            vibrateText.setTextSize(11);
            videoCallNotiText.setText(R.string.call_alearm_en);
            videoCallNotiText.setTextSize(11);
        }

        versionText.setText("Ver : " + "2.26.0");
        try {
            if (app.getUserInfo() != null) {
                // Each flag uses 0 for on. getToggleIcon turns that into the on or off drawable.
                alarmButton.setImageResource(getToggleIcon(app.getUserInfo().userAlarmBookmark));
                soundButton.setImageResource(getToggleIcon(app.getUserInfo().userAlarmSound));
                vibeButton.setImageResource(getToggleIcon(app.getUserInfo().userAlarmBive));
                videoCallButton.setImageResource(getToggleIcon(app.getUserInfo().userAlarmPush));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 설정값에 따른 버튼 아이콘을 반환하는 메서드 (0이면 켜짐)
     */
    public int getToggleIcon(int value) {
        // Only 0 gives the on icon. Any other value, including a negative or unexpected one, shows
        // the off icon.
        if (value == 0) {
            return R.drawable.button_on_icon;
        } else {
            return R.drawable.icon_setting_button_off;
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading view is VISIBLE or INVISIBLE, back presses do nothing. This stops the
        // user from leaving during logout after showLoading().
        if (loadingView.getVisibility() == View.GONE) {
            hideDim();
            // An open settings sub-fragment is popped first; only with none open does back close
            // the screen.
            if (app.isFragmentShown(this, app.settingSubTag)) {
                app.popFragmentTo(this, app.settingSubTag, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settingNewGirlBtn:                // 신입회원 등록 화면으로 이동
                startActivity(new Intent(this, NewGirlSettingActivity.class));
                break;
            case R.id.backKeyBtn:                       // 뒤로가기 버튼
                finish();
                break;
            case R.id.settingAlermBtn:                  // 알람 버튼(즐겨찾기에 등록된 회원 알림 받기)
                try {
                    AlarmSettingTask alertPush_bookmark = new AlarmSettingTask(this, alarmButton);
                    // The first argument picks the setting (0 bookmark, 1 sound, 2 vibration, 3
                    // video call). The second is the opposite of the stored value; for example, a
                    // stored 0 sends 1. The stored value is not changed here.
                    alertPush_bookmark.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, app.getUserInfo().userAlarmBookmark == 0 ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.settingSoundBtn:                  // 소리 버튼
                try {
                    AlarmSettingTask soundPush_bookmark = new AlarmSettingTask(this, soundButton);
                    soundPush_bookmark.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, app.getUserInfo().userAlarmSound == 0 ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.settingVibeBtn:                   // 진동 버튼
                try {
                    AlarmSettingTask vibePush_bookmark = new AlarmSettingTask(this, vibeButton);
                    vibePush_bookmark.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2, app.getUserInfo().userAlarmBive == 0 ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.settingVideoCallBtn:              // 영상통화요청 알림 버튼
                try {
                    AlarmSettingTask videoCallPush = new AlarmSettingTask(this, videoCallButton);
                    videoCallPush.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 3, app.getUserInfo().userAlarmPush == 0 ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.settingLogOutBtn:                 // 로그아웃 버튼
                // The preferences file "pref" is opened in private mode (0). It is only read in
                // this branch.
                SharedPreferences appSharedPrefs = getSharedPreferences("pref", 0);
                appSharedPrefs.edit();
                String personality;                                // 성별 설정
                // If no login type was saved, the Google login label is assumed, so the Google
                // sign-out path runs.
                String loginType = appSharedPrefs.getString("loginType", getString(R.string.google_login));
                // Any gender value other than the male string, including null, is treated as
                // female for the topic name.
                if (getString(R.string.male).equals(app.getUserInfo().userGender)) {
                    personality = "male";
                } else {
                    personality = "female";
                }
                // The logout sequence only runs when the login type equals the Google label; for
                // any other stored type the tap finishes without action.
                if (loginType.equals(getString(R.string.google_login))) {
                    showLoading();
                    GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    gsoBuilder.requestEmail();
                    GoogleSignInOptions gso = gsoBuilder.build();
                    // The topic name is the prefix string, an underscore, then male or female,
                    // chosen by the gender check above.
                    String finalPersonality = getString(R.string.topicPrefix) + "_" + personality;
                    // Completion listeners fire on success and on failure alike. So
                    // unsubscription, the logout task and the move to LoginActivity happen even if
                    // sign-out fails, and the main screen and this screen are then finished.
                    GoogleSignIn.getClient(this, gso).signOut().addOnCompleteListener(this, task -> {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(finalPersonality).addOnCompleteListener(task1 -> {
                            LogoutTask logOutTask = new LogoutTask(this);
                            logOutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            startActivity(new Intent(this, LoginActivity.class));
                            if (app.mainActivity != null) {
                                app.mainActivity.finish();
                            }
                            finish();
                        });
                    });
                }
                break;
        }

    }
}
