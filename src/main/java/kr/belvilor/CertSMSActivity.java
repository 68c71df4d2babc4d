/*
 * Reads the login state from its launching intent and wires a close button and an action button.
 * Back and close both go through signOutAndGoToLogin, which leaves this screen for LoginActivity,
 * and the action button slides in a CertWebViewFragment carrying isLogin and userNo. goToJoin and
 * goToMain each start the next screen and finish this one, passing along the fields onCreate
 * filled.
 */
package kr.belvilor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.ui.binding.RowBinding;
import app.main.fragment.CertWebViewFragment;

public class CertSMSActivity extends AppCompatActivity implements View.OnClickListener {

	public RowBinding binding;
	public boolean isLogin;
	public String authToken;
	public String authEmail;
	public String loginType;
	/**
	 * Stays 0 unless the intent carries isLogin true, because only that branch reads userNo.
	 */
	public int userNo = 0;
	public Intent intent;

	/**
	 * Only a Google login is signed out first. Any other or no loginType goes to the login screen
	 * at once.
	 */
	public final void signOutAndGoToLogin() {
		if (getString(R.string.google_login).equals(loginType)) {
			GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
			builder.requestEmail();
			GoogleSignInOptions gso = builder.build();
			GoogleSignIn.getClient(this, gso).signOut().addOnCompleteListener(this, task -> {
				startActivity(new Intent(CertSMSActivity.this, LoginActivity.class));
				finish();
			});
		} else {
			startActivity(new Intent(CertSMSActivity.this, LoginActivity.class));
			finish();
		}
	}

	/**
	 * authToken, authEmail and loginType are set only on the not-logged-in path in onCreate. auth
	 * is forwarded as certNo, the number JoinActivity reads.
	 */
	public void goToJoin(String auth) {
		Intent intent = new Intent(CertSMSActivity.this, JoinActivity.class);
		intent.putExtra("authToken", authToken);
		intent.putExtra("authEmail", authEmail);
		intent.putExtra("loginType", loginType);
		// Integer.parseInt throws NumberFormatException when auth is not a plain decimal integer,
		// so JoinActivity is then never started.
		intent.putExtra("certNo", Integer.parseInt(auth));
		startActivity(intent);
		finish();
	}

	public void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("isLogin", isLogin);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		signOutAndGoToLogin();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close_button:
				signOutAndGoToLogin();
				break;
			case R.id.row_action_button:
				((Application) getApplication()).replaceFragment(this, new CertWebViewFragment().withUser(isLogin, userNo), ((Application) getApplication()).certWebviewFragmentTag, R.id.row_container, R.anim.anim_bottom_in_move_view, R.anim.anim_bottom_out_move_view);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_cert_sms);

		intent = getIntent();
		// A missing extra counts as not logged in.
		isLogin = intent.getBooleanExtra("isLogin", false);

		// Logged-in users get a different subtitle and keep their userNo; other users keep the
		// token and email that goToJoin forwards.
		if (isLogin) {
			binding.subtitleText.setText(getString(R.string.check_sms_content_ori_user));
			userNo = intent.getIntExtra("userNo", 0);
			loginType = intent.getStringExtra("loginType");

		} else {

			authToken = intent.getStringExtra("authToken");
			authEmail = intent.getStringExtra("authEmail");
			loginType = intent.getStringExtra("loginType");
		}

		binding.closeButton.setOnClickListener(this);
		binding.actionButton.setOnClickListener(this);
	}
}
