/*
 * Shows current and latest version labels, with buttons to open the Play Store page, go back, or
 * log out. Both labels start from a fixed version literal, and showLatestVersion then replaces the
 * latest one with the server's value. The logout button runs checkForUpdate. It logs out on the
 * server, and for the social login type it also signs out of FirebaseUI and unsubscribes from the
 * gender topic. It then opens LoginActivity and finishes both the main activity and this one.
 */
package kr.belvilor;

import com.firebase.ui.auth.AuthUI;
import app.resources2.BaseActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.util.ApiClient;
import app.util.AppUtils;

import androidx.annotation.NonNull;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class VersionUpdateActivity extends BaseActivity {

	public TextView currentVersionView;
	public TextView latestVersionView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_version_update);

		initBase();

		currentVersionView = findViewById(ViewIds.current_version_text);
		latestVersionView = findViewById(ViewIds.latest_version_text);

		currentVersionView.setText(String.format("현재 버전 %s", "2.37"));
		latestVersionView.setText(String.format("최신 버전 %s", "2.37"));

		findViewById(ViewIds.update_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPlayStore();
			}
		});
		findViewById(ViewIds.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This button runs the logout sequence in checkForUpdate, not an update check.
		findViewById(ViewIds.logout_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkForUpdate();
			}
		});

		showLatestVersion();
	}

	private void checkForUpdate() {
		final String loginType = app.getUserInfo().loginType;
		// The topic is chosen by gender: the first gender maps to lowercased topic_gender_first,
		// and any other value, including null, maps to topic_gender_second.
		String gender = "";
		if (getString(StringIds.gender_first).equals(app.getUserInfo().userGender))
			gender = getString(StringIds.topic_gender_first).toLowerCase();
		else
			gender = getString(StringIds.topic_gender_second).toLowerCase();
		final String topic = gender;

		app.getChatClient().logOut(this, new ApiClient.ApiCallback() {
			@Override
			public void onSuccess(ApiClient.BaseResult result) {
				// Only the social login type continues after the server logout. Other types get no
				// sign-out, unsubscribe or navigation here.
				if (loginType.equals(getString(StringIds.login_type_social))) {
					AuthUI.getInstance().signOut(VersionUpdateActivity.this).addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							// The steps run strictly in order (FirebaseUI sign-out, then
							// unsubscribe, then navigation), and each next step runs on completion
							// whether or not the previous one succeeded.
							FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
								@Override
								public void onComplete(@NonNull Task<Void> task) {
									Intent intent = new Intent(VersionUpdateActivity.this, LoginActivity.class);
									startActivity(intent);
									// The main activity is finished as well, so back from the
									// login screen does not return to a logged-out session.
									if (app.mainActivity != null)
										app.mainActivity.finish();
									finish();
								}
							});
						}
					});
				}
			}

			@Override
			public void onError(int errorCode, String data) {
				int errorCodeRes = getResources().getIdentifier(data, "string", getPackageName());
				AppUtils.showToast(VersionUpdateActivity.this, getString(errorCodeRes != 0 ? errorCodeRes : StringIds.net_result_error));
			}
		});
	}

	public final void showLatestVersion() {
		app.getChatClient().getPackageInfo(this, new ApiClient.ApiCallback() {
			@Override
			public void onSuccess(ApiClient.BaseResult result) {
				ApiClient.PackageInfoResult response = (ApiClient.PackageInfoResult) result;
				// The server's check field replaces the fixed literal shown in onCreate.
				latestVersionView.setText(String.format("최신 버전 %s", response.check));
			}

			@Override
			public void onError(int errorCode, String data) {
				int errorCodeRes = getResources().getIdentifier(data, "string", getPackageName());
				AppUtils.showToast(VersionUpdateActivity.this, getString(errorCodeRes != 0 ? errorCodeRes : StringIds.net_result_error));
			}
		});
	}

	public void openPlayStore() {
		final String appPackageName = getPackageName();
		try {
			Intent intent = null;
			intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
			if (intent != null) {
				intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
				intent.setData(Uri.parse("market://details?id=" + appPackageName));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
			}
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
}
