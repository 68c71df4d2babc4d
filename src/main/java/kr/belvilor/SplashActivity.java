/*
 * Runs the app's launch sequence. With a connection, it asks the server for the expected package
 * name. If that name differs, it opens the store page for it; otherwise it starts a Play in-app
 * update check. Offline, it shows the Wi-Fi dialog and stops. A failed check, a server error, or
 * no allowed flexible update leads on to the runtime permission check. Once permissions pass, it
 * fetches the FCM token, subscribes to the "_all" topic, creates the notification channel on API
 * 26+, and saves the token in the user info. It then logs a known user in through the chat client,
 * or opens LoginActivity. appUpdateManager stays null until the update check starts, and onResume
 * and onDestroy rely on that.
 */
package kr.belvilor;

import app.compat.ChannelFactory;
import app.model.UserInfo;
import app.resources2.BaseActivity;
import app.resources2.LayoutIds;
import app.resources2.NotificationChannels;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.PrivacyPolicyFragment;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.ConnectionUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends BaseActivity {

	public FirebaseAnalytics firebaseAnalytics;

	/**
	 * Created only in startInAppUpdateCheck. It is shared by the update check, the resume path in
	 * onResume and handleInstallState.
	 */
	public AppUpdateManager appUpdateManager;
    public Task<AppUpdateInfo> appUpdateInfoTask;
    public final int requestCode = 9999;
	public Activity activity;
    public FragmentTransaction transaction;
	/**
	 * Both the flexible flow in startUpdateIfAvailable and the immediate flow in
	 * resumeInProgressUpdate report their result through this launcher.
	 */
	public ActivityResultLauncher<IntentSenderRequest> updateLauncher;
	/**
	 * Built in onCreate, registered with the manager in startInAppUpdateCheck and unregistered in
	 * onDestroy, so it only receives events between those two points.
	 */
	public InstallStateUpdatedListener installStateListener;
	/**
	 * Keeps "NONE" until startPhoneVerification replaces it just before the account login.
	 */
	public String phoneNumber = "NONE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_splash);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		activity = this;

		// registerForActivityResult has to be called while the activity is being created, before
		// it is started, so the launcher is set up here and not when an update is found.
		updateLauncher = registerForActivityResult(
				new ActivityResultContracts.StartIntentSenderForResult(),
				new ActivityResultCallback<ActivityResult>() {
					@Override
					public void onActivityResult(ActivityResult result) {
						// Declining or cancelling the update dialog finishes the splash, so launch
						// does not carry on past a refused update.
						if (result.getResultCode() != Activity.RESULT_OK) finish();
					}
				});

		// The lambda defers to handleInstallState, which reads appUpdateManager only when an event
		// arrives, after the manager exists.
		installStateListener = state -> handleInstallState(state);

		initBase();

		// Starts the whole launch chain; every later step is reached through callbacks from here.
		checkAppVersion(ConnectionUtils.isConnected(activity));
		// Runs on every launch: a stored push setting of 0 is turned back to 1, its disable time
		// is cleared, and the user info is saved.
		if (app.getUserInfo().userAlarmPush == 0) {
			app.getUserInfo().userAlarmPush = 1;
			app.getUserInfo().userDisableAlarmPushTime = 0;
			app.getUserInfo().saveUserInfo(activity);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener was only registered if the update check started, which is exactly when the
		// manager is non-null.
		if (appUpdateManager != null) {
			appUpdateManager.unregisterListener(installStateListener);
		}
	}

	public final void openLoginActivity() {
		startActivity(new Intent(SplashActivity.this, LoginActivity.class));
		finish();
	}

	/**
	 * Builds the permission set by API level. Camera, audio and phone state are always asked for.
	 * API 33+ adds notifications and drops storage. API 30–32 adds read storage only. Older
	 * versions add both read and write storage.
	 */
	public void checkPermissions() {
		String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_PHONE_STATE
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                };
        } else {
                permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                };
        }

        // If app.hasAllPermissions says something is missing, the privacy/permission fragment
        // takes over; otherwise the chain goes on to the token step.
        if (!app.hasAllPermissions(activity, permissions)) {
            showPermissionFragment();
        } else {
            subscribeIfPermitted();
        }
    }

    public final void showPermissionFragment() {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        transaction = getSupportFragmentManager().beginTransaction();
        // Using replace on the container means a repeated call swaps the fragment rather than
        // stacking copies.
        transaction.replace(ViewIds.fragment_container, fragment).commit();
    }
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
											  int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == app.permissionRequestCode/*권한요청코드*/) {
			// One denied entry shows the alert and stops the chain. An empty grantResults array
			// has no entries to check, so it falls through to the token fetch.
			for (int grantResult : grantResults) {
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					app.showAlertText(this, app.alertPermissionTag, getString(StringIds.str_not_granted));
					return;
				}
			}
			fetchFcmTokenAndSubscribe();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 0 re-runs the version check with the current connection state;
		// other codes are ignored here.
		if (requestCode == 0)
			checkAppVersion(ConnectionUtils.isConnected(activity));
	}

	@Override
	public void onResume() {
		super.onResume();

		// A non-null manager means the update check has started. The update info is asked afresh on
		// every resume, so an update started meanwhile is seen.
		if (appUpdateManager != null)
			appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> postResumeInProgressUpdate(info));
	}

	public final void resumeInProgressUpdate(AppUpdateInfo info) {
		// The immediate flow is only resumed when Play reports a developer-triggered update
		// already in progress; otherwise nothing happens on resume.
		if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
			// If an in-app update is already running, resume the update.
			appUpdateManager.startUpdateFlowForResult(
					info,
					updateLauncher,
					AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
			);
	}

	public final void postResumeInProgressUpdate(final AppUpdateInfo info) {
		// Moves to the UI thread before resuming the flow, since the Play task listener is the
		// caller.
		runOnUiThread(() -> resumeInProgressUpdate(info));
	}

	public void subscribeIfPermitted() {
        // When app.checkAndRequestPermissions returns false, the token step is reached later
        // through onRequestPermissionsResult, and only if every result is granted.
        if (app.checkAndRequestPermissions(this))
            // 토큰 생성/저장 및 구독 등 후속 처리  
            fetchFcmTokenAndSubscribe();
    }

	private void fetchFcmTokenAndSubscribe() {
		FirebaseMessaging.getInstance().getToken()
			.addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(@NonNull Task<String> task) {
					// On a failed token fetch the method only logs and returns: nothing is saved
					// and no next screen opens, so the splash stays up.
					if (!task.isSuccessful()) {
						Log.w(TAG, "Fetching FCM registration token failed", task.getException());
						return;
					}

					app.fcmToken = task.getResult();

					// The topic subscription is not awaited; the channel setup and navigation
					// below run whether or not it succeeds.
					FirebaseMessaging.getInstance().subscribeToTopic(getString(StringIds.fcm_topic_prefix) + "_all")
						.addOnCompleteListener(subscribeTask -> {
							onTopicSubscribed(subscribeTask);
						});

					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					// Notification channels exist only on API 26+, so older devices skip this and
					// the flag below is still set to true.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						NotificationChannels.ensureCreated();
						NotificationChannel channel = ChannelFactory.create(getString(StringIds.notification_channel_name), getString(StringIds.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
						channel.setDescription(getString(StringIds.notification_channel_description));
						channel.enableLights(true);
						channel.setLightColor(Color.RED);
						channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
						mNotificationManager.createNotificationChannel(channel);
					}

					// The token and channel flag are saved and put back on the app before
					// navigating, so the next screen sees them.
					UserInfo userInfo = app.getUserInfo();
					userInfo.fcmKey = app.fcmToken;
					userInfo.notiChannelCreated = true;
					userInfo.saveUserInfo(SplashActivity.this);
					app.setUserInfo(userInfo);
					// A userNo above 0 counts as an existing account and is logged in with the
					// social login type; 0 or below goes to the login screen.
					if (userInfo.userNo > 0)
						startPhoneVerification(userInfo.userId, userInfo.userEmail, getString(StringIds.login_type_social));
					else
						openLoginActivity();
				}
				private void onTopicSubscribed(@NonNull Task<Void> task) {
						Log.d(TAG, "onComplete:주제 생성 성공 ");
				}
			});
	}


	/**
	 * Sets the manager, requests update info, and registers the install listener before attaching
	 * the result handlers.
	 */
	public void startInAppUpdateCheck() {
		//AppUpdateManager 인스턴스 생성
		appUpdateManager = AppUpdateManagerFactory.create(this);
		appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
		appUpdateManager.registerListener(installStateListener);

		appUpdateInfoTask.addOnSuccessListener(info -> postStartUpdateIfAvailable(info));
		// A failed check does not block launch: onUpdateCheckFailed goes straight to the
		// permission check.
		appUpdateInfoTask.addOnFailureListener(e -> {
			onUpdateCheckFailed(e);
		});
	}


	public final void startUpdateIfAvailable(AppUpdateInfo info) {
		// Only a flexible update is started here. If an update is available but only the immediate
		// type is allowed, the else branch runs and launch continues to permissions.
		if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
		 && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
			 //업데이트 실행
			 appUpdateManager.startUpdateFlowForResult(
					 //업데이트 정보 전달
					 info,
					 updateLauncher,
					 AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
			 );
		}
		//업데이트 불필요 or 업데이트 불가
		else {
			checkPermissions();
		}
	}

	public final void postStartUpdateIfAvailable(final AppUpdateInfo info) {
		runOnUiThread(() -> startUpdateIfAvailable(info));
	}

	public final void onUpdateCheckFailed(final Exception e) {
		checkPermissions();
	}

	/**
	 * Finishes the install, starts the launch activity in a fresh task, then ends the process with
	 * System.exit.
	 */
	private void restartApp(View view) {
		if (appUpdateManager != null) {
			appUpdateManager.completeUpdate();

			Intent restartIntent = Intent.makeRestartActivityTask(
					getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent()
			);
			startActivity(restartIntent);
			System.exit(0);
		}
	}

	public final void handleInstallState(InstallState state) {
		// On DOWNLOADED, completeUpdate is called at once, and an indefinite snackbar is shown
		// whose action runs restartApp, which calls it again and relaunches.
		if (state.installStatus() == InstallStatus.DOWNLOADED) {
			// An update has been downloaded.
			//   Popup snackbar showing the download is complete.
			appUpdateManager.completeUpdate();
			Snackbar snackbar = Snackbar.make(
					findViewById(ViewIds.splash_root),
					StringIds.update_downloaded,
					Snackbar.LENGTH_INDEFINITE
			);
			snackbar.setAction(getString(StringIds.restart_action), v -> restartApp(v));
			snackbar.show();
		}
	}

	public void startPhoneVerification(String userId, String userEmail, String loginType) {
		// The phone number comes from AppUtils.getPlaceholderValue and is passed unchanged into
		// the chat client login.
		phoneNumber = AppUtils.getPlaceholderValue(this);
		Log.e(TAG,"phoneNumber : "+phoneNumber);
		app.getChatClient().loginWithAccount(this, userId, userEmail, phoneNumber, loginType);
	}

	public final void checkAppVersion(boolean isConnected) {
		if (isConnected) {
			app.getChatClient().getPackageCheck(this, new ApiClient.ApiCallback() {
				@Override
				public void onSuccess(ApiClient.BaseResult result) {
					ApiClient.PackageCheckResult response = (ApiClient.PackageCheckResult) result;
					// 서버가 다른 패키지를 알려주면 그 앱의 스토어 페이지로 이동
					if (!response.packageName.equals(getPackageName())) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW)
								.setData(Uri.parse("market://details?id=" + response.packageName)));
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW)
								.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + response.packageName)));
						}
					} else {
						startInAppUpdateCheck();
					}
				}

				@Override
				public void onError(int errorCode, String data) {
					// A server error does not block launch; it goes straight to the permission
					// check, skipping the update check.
					checkPermissions();
				}
			});
		} else
			AppUtils.showWifiDialog(activity);
	}
}
