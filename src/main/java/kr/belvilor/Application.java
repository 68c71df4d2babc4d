/*
 * Holds state shared by the activities of the process and the helpers they call through it.
 * onCreate runs once per process. It reads the sender id and builds the ApiClient with it,
 * restores the saved user, sets the photo path and publishes instance. It then starts an
 * asynchronous install-referrer lookup whose callback fills pushRoomId, pushType and pushMessage.
 * Popup and alert helpers all go through replaceFragment, which places one fragment per container
 * under a string tag; isFragmentShown and popFragmentTo find it again by that same tag. The
 * ringtone helpers share ringPlayer, and whether it is null is the only playing flag.
 */
package kr.belvilor;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.util.ApiClient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.RemoteException;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import org.json.JSONException;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsMain;
import app.resources2.ResourceIdsSmall;
import app.resources2.StringIds;

import app.model.UserInfo;

import app.ui.AlertDialogFragment;

/**
 * Process-wide state: shared constants, the API client, the current user, push data from the
 * install referrer, and helpers for fragment popups, permissions and the ringtone.
 *
 * instance is the running Application, for classes without a Context.
 */
public class Application extends android.app.Application {
  public String tag = getClass().getSimpleName();

  public String senderId;
  public String photoSavePath;
  public MainActivity mainActivity;

  public ApiClient serviceClient;

  public CallActivity callActivity;
  public VoiceCallActivity voiceCallActivity;
  public NewCallActivity newCallActivity;

  /**
   * Only the starting value is set in this class; nothing here moves between the three states.
   */
  public enum AppState {
    BACKGROUNG,
    RETURNED_TO_FOREGROUND,
    FORGROUND;
  }

  public AppState appState = AppState.FORGROUND;

  /**
   * Assigned in onCreate, so it is null until the Application has been created; after that it
   * points to the process's Application object.
   */
  public static Application instance;
  /**
   * Non-null from playRingtone until stopRingtone; isRingtonePlaying reads this field rather than
   * the player's state.
   */
  public MediaPlayer ringPlayer;
  public final String loginProvider = "google";
  public boolean isBusy = false;

  public int videoCallKind = 1;
  public int voiceCallKind = 0;

  public UserInfo currentUser;
  public UserInfo pendingUser;

  public IncomingCallActivity incomingCallActivity;

  public int videoCallRequestCode = 4455;
  public int voiceCallRequestCode = 4466;
  public int notificationId = 888;
  public int minVoiceCallPoints = 360;
  public int callCostPerMinute = 1800;

  public int fadeInMode = 0;
  public int fadeOutMode = 1;
  public int statusConnected = 1;
  public int statusBusy = 2;
  public int genderMale = 1;
  public int genderFemale = 2;
  public int levelThree = 3;
  public int pictureSourceCamera = 8899;
  public int pictureSourceGallery = 9988;

  public int cropRequestCode = 1010;
  public int smsCertRequestCode = 2000;
  public int modeNormal = 0;
  public int modeDefault = 0;
  public int modeSingle = 1;
  public int modeTriple = 3;
  public int modeQuad = 4;
  public int modeQuint = 5;
  public int modeSix = 6;
  public int targetUserNo = -1;
  public String targetRoomId = "";
  public String videoCallEndedText = "영상 통화가 종료되었습니다.";
  public String voiceCallEndedText = "음성 통화가 종료되었습니다.";
  public int liveReqUserNo = -1;
  public int typeOne = 1;
  public int typeTwo = 2;
  public String fcmToken = "NONE";
  public int callNotificationId = -1;
  public String devServerUrl = "http://203.0.113.10:3000/";
  public String localServerUrl = "http://192.168.10.11:8080/api_server/";
  public String serverUrl = "https://service.example/api_server/";

  public String noneName = "NONE";

  /**
   * isFragmentShown, findFragment and popFragmentTo find a fragment only when given the exact
   * string that replaceFragment received, so callers should pass these fields rather than retyped
   * literals.
   */
  public String popupPictureSelectTag = "TAG_FRAGMENT_POPUP_PICTURE_SELECT";
  public String popupYakwanTag = "TAG_FRAGMENT_POPUP_YAKWAN";
  public String popupMootongjangPlusTag = "TAG_FRAGMENT_POPUP_MOOTONGJANG_PLUS";
  public String popupLiveInfoTag = "TAG_FRAGMENT_POPUP_LIVE_INFO";
  public String popupSingleTag = "TAG_FRAGMENT_POPUP_SINGLE";
  public String popupTestTag = "TAG_FRAGMENT_POPUP_TEST";
  public String popupPointSelectTag = "TAG_FRAGMENT_POPUP_POINT_SELECT";
  public String popupChargeItemSelectTag = "TAG_FRAGMENT_POPUP_CHARGE_ITEM_SELECT";
  public String sendImoticonTag = "TAG_FRAGMENT_SEND_IMOTICON";
  public String popupChatTag = "TAG_FRAGMENT_POPUP_CHAT";
  public String popupCallTag = "TAG_FRAGMENT_POPUP_CALL";
  public String popupVoiceCallTag = "TAG_FRAGMENT_POPUP_VOICE_CALL";
  public String popupCallScoreTag = "TAG_FRAGMENT_POPUP_CALL_SCORE";
  public String popupReportTag = "TAG_FRAGMENT_POPUP_REPORT";
  public String popupServiceCenterTag = "TAG_FRAGMENT_POPUP_SERVICE_CENTER";

  public String webviewFragmentTag = "TAG_FRAGMENT_WEBVIEW";
  /**
   * All four alert helpers use this one tag and alertContainer, so a new alert replaces any alert
   * already open.
   */
  public String alertFragmentTag = "TAG_FRAGMENT_ALERT";
  public String chattingMsgFragmentTag = "TAG_FRAGMENT_CHATTNG_MSG";
  public String userOutFragmentTag = "TAG_FRAGMENT_USER_OUT";
  public String requestDataRemoveFragmentTag = "TAG_FRAGMENT_REQUEST_DATA_REMOVE";
  public String payBackFormFragmentTag = "TAG_FRAGMENT_PAY_BACK_FORM";
  public String payBackListFragmentTag = "TAG_FRAGMENT_PAY_BACK_LIST";
  public String eventViewFragmentTag = "TAG_FRAGMENT_EVENT_VIEW";
  public String callFragmentTag = "TAG_FRAGMENT_CALL";
  public String voiceCallFragmentTag = "TAG_FRAGMENT_VOICE_CALL";
  public String mainFullBannerFragmentTag = "TAG_FRAGMENT_MAIN_FULL_BANNER";
  public String waitingCameraFragmentTag = "TAG_FRAGMENT_WAITING_CAMERA";
  public String newGirlBannerFragmentTag = "TAG_FRAGMENT_NEW_GIRL_BANNER";
  public String changeNormalBannerFragmentTag = "TAG_FRAGMENT_CHANGE_NORMAL_BANNER";
  public String presentFragmentTag = "TAG_FRAGMENT_PRESENT";

  public String alertSingleTag = "TAG_ALERT_SINGLE";
  public String alertCloseTag = "TAG_ALERT_CLOSE";
  public String alertPermissionTag = "TAG_ALERT_PERMISSION";
  public String alertVersionTag = "TAG_ALERT_VERSION";
  public String alertPayBackTag = "TAG_ALERT_PAY_BACK";
  public String alertLackTag = "TAG_ALERT_LACK";

  public String newbieSettingKey = "newbiewSetting";
  public String alertPresentPointTag = "TAG_ALERT_PRESENT_POINT";
  public String alertChatStartPointTag = "TAG_ALERT_CHAT_START_POINT";
  public String alertSingleMootongjangTag = "TAG_ALERT_SINGLE_MOOTONGJANG";
  public String alertProfileModifyTag = "TAG_ALERT_PROFILE_MODIFY";
  public String alertChatDeleteTag = "TAG_ALERT_CHAT_DELETE";
  public String alertChatMoveTag = "TAG_ALERT_CHAT_MOVE";
  public String certWebviewFragmentTag = "TAG_FRAGMENT_CERT_WEBVIEW";
  public String slideFragmentTag = "TAG_FRAGMENT_SLIDE";
  public String overlayFragmentTag = "TAG_FRAGMENT_OVERLAY";
  public String confirmFragmentTag = "TAG_FRAGMENT_CONFIRM";
  public String noticeFragmentTag = "TAG_FRAGMENT_NOTICE";
  public String dialogFragmentTag = "TAG_FRAGMENT_DIALOG";
  public String sideFragmentTag = "TAG_FRAGMENT_SIDE";
  public String settingSubTag = "TAG_FRAGMENT_SETTING_SUB";
  public String eventPopupTag = "TAG_FRAGMENT_EVENT_POPUP";
  public String cardPayCode = "card";
  public String mobilePayCode = "mobile";
  public final int CHAT_MODE_VIDEO_1TO1 = 1;
  public final int CHAT_MODE_VOICE_1TO1 = 2;

  public String pendingPartnerName = "";
  public final int tabOne = 1;
  public final int tabTwo = 2;
  public final int tabThree = 3;
  public final int tabFour = 4;
  public final int tabFive = 5;
  public int notiType = -1;
  public String notiData = "";
  public boolean isCallIdle = true;
  public boolean isUpdating = false;
  public boolean hasPendingCall = false;
  public boolean pendingOpener = false;
  public int pendingReqUserNo = -1;
  public String pendingRoomId = "";
  public String pendingCallType = "";
  public String pushRoomId = "";
  public int pushType = -1;
  public String pushMessage = "";
  public int permissionRequestCode = 1;

  public CountDownTimer countdownTimer;
  /** IncomingCallActivity sets it false while its screen is shown; chargeStarted: a cash voice call passed 10 s. */
  public boolean incomingCallFinished = true;
  public boolean chargeStarted = false;

  /**
   * Kept in a field so the listener started in onCreate can reach it later through referrerOf and
   * end the connection.
   */
  public InstallReferrerClient referrerClient;

  public static InstallReferrerClient referrerOf(Application app) {
    return app.referrerClient;
  }

  /**
   * Splits the fixed semicolon list into six entries. Empty pieces, as between two adjacent
   * semicolons, are skipped, so "a;;b" would give [a, b]. A new list is built on each call, so
   * callers may change it.
   */
  public ArrayList<String> getChannelList() {
    ArrayList<String> channels = new ArrayList<>();
    String raw = "nmc_01;nmc_02;nmc_03;nmc_04;nmc_05;nmc_06";
    for (String item : raw.split(";")) {
      if (item.length() > 0) {
        channels.add(item);
      }
    }
    return channels;
  }

  /**
   * The activity must be a BaseActivity, or the cast throws ClassCastException; the dim is shown
   * before the alert fragment is placed.
   */
  public void showAlertTwoLines(FragmentActivity activity, String title,
                                String secondLine, String thirdLine) {
    ((BaseActivity) activity).showDim();
    Fragment fragment = new AlertDialogFragment().newInstance(title, secondLine, thirdLine);
    replaceFragment(activity, fragment, alertFragmentTag,
                    ResourceIdsMain.alertContainer, AnimIds.alertOpenEnter,
                    AnimIds.alertOpenExit);
  }

  public void showAlertWithUser(FragmentActivity activity, String title,
                                String secondLine, UserInfo user) {
    ((BaseActivity) activity).showDim();
    Fragment fragment = new AlertDialogFragment().newInstance(title, secondLine, user);
    replaceFragment(activity, fragment, alertFragmentTag,
                    ResourceIdsMain.alertContainer, AnimIds.alertOpenEnter,
                    AnimIds.alertOpenExit);
  }

  public void showAlertText(FragmentActivity activity, String title,
                            String secondLine) {
    ((BaseActivity) activity).showDim();
    Fragment fragment = new AlertDialogFragment().newInstance(title, secondLine);
    replaceFragment(activity, fragment, alertFragmentTag,
                    ResourceIdsMain.alertContainer, AnimIds.alertOpenEnter,
                    AnimIds.alertOpenExit);
  }

  /**
   * Plays only in normal ringer mode. In silent or vibrate mode ringPlayer is left as it was, so
   * isRingtonePlaying reports the earlier state.
   */
  public void playRingtone() {
    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
      ringPlayer = MediaPlayer.create(this, ResourceIdsSmall.ringtone);
      ringPlayer.start();
    }
  }

  /**
   * Closes the keyboard, then replaces whatever is in containerId with the fragment under tag. The
   * transaction is not added to the back stack, so system back does not undo it; callers close
   * popups with popFragmentTo. commit is asynchronous, so findFragmentByTag may not see the
   * fragment until the transaction has run.
   */
  public void replaceFragment(FragmentActivity activity, Fragment fragment,
                              String tag, int containerId,
                              int enterAnim, int exitAnim) {
    hideKeyboard(activity);
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(enterAnim, exitAnim);
    transaction.replace(containerId, fragment, tag);
    transaction.commit();
  }

  /**
   * Only removes the fragment with this tag, using the given animations. When no fragment has the
   * tag, the transaction is dropped without a commit and nothing changes.
   */
  public void popFragmentTo(FragmentActivity activity, String tag,
                            int enterAnim, int exitAnim) {
    hideKeyboard(activity);
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(enterAnim, exitAnim);
    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
    if (fragment != null) {
      transaction.remove(fragment);
      transaction.commit();
    }
  }

  public Fragment findFragment(FragmentActivity activity, String tag) {
    return activity.getSupportFragmentManager().findFragmentByTag(tag);
  }

  /**
   * Returns false when no fragment has the tag, and also when one exists but isVisible is false,
   * for example when it is hidden or not yet attached to a window.
   */
  public boolean isFragmentShown(FragmentActivity activity, String tag) {
    boolean shown = false;
    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
    if (fragment != null) {
      shown = fragment.isVisible();
    }
    return shown;
  }

  /**
   * Stops the player only if it is playing, then releases it. Any exception from the player is
   * swallowed, and ringPlayer is set to null in every case so that playRingtone can create a new
   * one.
   */
  public void stopRingtone() {
    if (ringPlayer != null) {
      try {
        if (ringPlayer.isPlaying()) {
          ringPlayer.stop();
        }
        ringPlayer.release();
      } catch (Exception ignored) {
      }
    }
    ringPlayer = null;
  }

  public boolean isRingtonePlaying() {
    return ringPlayer != null;
  }

  /**
   * Same path as showAlertText, but passes true as the third argument to
   * AlertDialogFragment.newInstance.
   */
  public void showConfirmPopup(FragmentActivity mainActivity, String title,
                               String secondLine) {
    ((BaseActivity) mainActivity).showDim();
    Fragment fragment = new AlertDialogFragment().newInstance(title, secondLine, true);
    replaceFragment(mainActivity, fragment, alertFragmentTag,
                    ResourceIdsMain.alertContainer, AnimIds.alertOpenEnter,
                    AnimIds.alertOpenExit);
  }

  /**
   * The current user. It can't be named getUser(): ContextWrapper already has a getUser()
   * (returning a UserHandle).
   */
  public UserInfo getUserInfo() {
    return currentUser;
  }

  /**
   * Replaces only the in-memory user; this method writes nothing to storage.
   */
  public void setUserInfo(UserInfo user) {
    currentUser = user;
  }

  public UserInfo getPendingUser() {
    return pendingUser;
  }

  public void setPendingUser(UserInfo pendingUser) {
    this.pendingUser = pendingUser;
  }

  /**
   * Order matters: senderId is read before the ApiClient that takes it, and instance is assigned
   * only after the client and user are set up.
   */
  @Override
  public void onCreate() {
    super.onCreate();

    senderId = getString(StringIds.senderId);

    // The socket server is the same stand-in host; the fixed address above is never called.
    devServerUrl = getString(StringIds.socket_server_url);
    serviceClient = new ApiClient(this, senderId);
    try {
      // A JSONException is only printed and currentUser stays null, so getUserInfo callers and
      // getUserGender then see no user.
      currentUser = UserInfo.loadUserInfo(this);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Builds a path in the shared Pictures directory, in a folder named after the appName string,
    // such as Pictures/appName; the directory is not created here.
    photoSavePath = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES) + "/" + getString(StringIds.appName);

    instance = this;

    // startConnection returns at once and the listener runs later. Push fields read right after
    // onCreate therefore still hold their defaults: pushType -1 and empty strings.
    referrerClient = InstallReferrerClient.newBuilder(this).build();
    referrerClient.startConnection(
        new InstallReferrerStateListener() {
          @Override
          public void onInstallReferrerSetupFinished(int responseCode) {
            // Zero is InstallReferrerResponse.OK; any other code skips parsing and goes straight
            // to endConnection.
            if (responseCode == 0) {
              try {
                ReferrerDetails response =
                    Application.referrerOf(Application.this).getInstallReferrer();
                if (response == null) {
                  return;
                }
                String installReferrer = response.getInstallReferrer();
                response.getReferrerClickTimestampSeconds();
                response.getInstallBeginTimestampSeconds();
                response.getGooglePlayInstantParam();

                // Referrer carries "roomId#type#message"
                if (installReferrer.contains("#")) {

                  // Example: "room7#2#hello" gives roomId "room7", pushType 2 and pushMsg "hello".
                  // Parts beyond the third are dropped, so "room7#2#hi#there" keeps only "hi". A
                  // referrer with fewer than three parts leaves the push fields unchanged.
                  String[] pushInfo = installReferrer.split("#");

                  if (pushInfo.length >= 3) {
                    String roomId = pushInfo[0];
                    // A non-numeric type, as in "room7#x#hello", throws NumberFormatException
                    // before any setter runs, so none of the three fields is set.
                    int pushType = Integer.parseInt(pushInfo[1]);
                    String pushMsg = pushInfo[2];

                    setPushRoomId(roomId);
                    setPushType(pushType);
                    setPushMessage(pushMsg);
                  }
                }
              } catch (RemoteException | NumberFormatException e) {
                e.printStackTrace();
              }
            }
            // The referrer is read once, so the service connection ends here on every code.
            Application.referrerOf(Application.this).endConnection();
          }

          @Override
          public void onInstallReferrerServiceDisconnected() {
          }
        });
  }

  /**
   * Returns true only when every permission is already granted. Otherwise the list is handed to
   * ActivityCompat.requestPermissions with permissionRequestCode and false comes back at once, so the outcome has to be handled
   * elsewhere.
   */
  public boolean checkAndRequestPermissions(Context context) {
    // The permission list depends on the API level. From 33, the notification permission takes the
    // place of storage; levels 30 to 32 ask only for read storage; below 30, write storage is
    // asked for as well. Camera, microphone and phone state are in every list.
    String[] permissions;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
          Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE};
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
          Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    } else {
      permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
          Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_PHONE_STATE};
    }

    boolean hasAll = hasAllPermissions(context, permissions);
    if (!hasAll) {
      // context must be an Activity here, or the cast throws.
      ActivityCompat.requestPermissions((Activity) context, permissions, permissionRequestCode);
    }
    return hasAll;
  }

  /**
   * Stops at the first permission that is not granted; an empty array yields true.
   */
  public boolean hasAllPermissions(Context context, String[] permissions) {
    boolean allGranted = true;
    for (String permission : permissions) {
      if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        allGranted = false;
        break;
      }
    }
    return allGranted;
  }

  /**
   * Does nothing when no view has focus, since the window token comes from the focused view.
   */
  public static void hideKeyboard(FragmentActivity activity) {
    InputMethodManager imm =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null && activity.getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(
          activity.getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Requires a loaded currentUser. Any userGender other than the genderMale string, including
   * null, gives "female".
   */
  public String getUserGender() {
    return getString(StringIds.genderMale).equals(currentUser.userGender) ? "male" : "female";
  }


  /**
   * Returns the ApiClient built in onCreate; this class keeps no separate chat client.
   */
  public ApiClient getChatClient() {
    return serviceClient;
  }

  public String getPushRoomId() {
    return pushRoomId;
  }

  public void setPushRoomId(String pushRoomId) {
    this.pushRoomId = pushRoomId;
  }

  public String getPushMessage() {
    return pushMessage;
  }

  public void setPushMessage(String pushMessage) {
    this.pushMessage = pushMessage;
  }

  /**
   * Stays -1 until the install referrer supplies a valid entry or a caller sets it.
   */
  public int getPushType() {
    return pushType;
  }

  public void setPushType(int pushType) {
    this.pushType = pushType;
  }
}
