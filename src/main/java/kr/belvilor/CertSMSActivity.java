package kr.belvilor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import b.b.k.c_2;
import b.l.f_2;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.main.databinding.ActivityCertSmsBinding;
import app.main.fragment.CertWebViewFragment;

/**
 * Entry screen for phone certification. The isLogin extra decides which other extras are read and
 * what the certification fragment receives.
 */
public class CertSMSActivity extends c_2 implements View.OnClickListener {

	public ActivityCertSmsBinding binding;
	public boolean isLogin;
	public String authToken;
	public String authEmail;
	public String loginType;
	public int userNo = 0;
	public Intent intent;

	/**
	 * Only a Google login is signed out. For any other loginType nothing happens, so back and
	 * backKeyBtn leave the user here. loginType must be non-null, because equals is called on it.
	 */
	public final void signOutAndGoToLogin() {
		if (loginType.equals(getString(R.string.google_login))) {
			GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.q);
			builder.b();
			GoogleSignInOptions gso = builder.build();
			// The login screen opens and this activity finishes inside the callback, not when this
			// call returns.
			GoogleSignIn.getClient(this, gso).p().b(this, task -> {
				startActivity(new Intent(CertSMSActivity.this, LoginActivity.class));
				finish();
			});
		}
	}

	/**
	 * authToken, authEmail and loginType are set only on the not-logged-in path in onCreate. auth
	 * is forwarded as certNo.
	 */
	public void goToJoin(String auth) {
		Intent intent = new Intent(CertSMSActivity.this, JoinActivity.class);
		intent.putExtra("authToken", authToken);
		intent.putExtra("authEmail", authEmail);
		intent.putExtra("loginType", loginType);
		intent.putExtra("certNo", auth);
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
			case R.id.backKeyBtn:
				signOutAndGoToLogin();
				break;
			case R.id.certBt:
				Application.addFragment(this, new CertWebViewFragment().withUser(isLogin, userNo), Application.certFragmentTag, R.id.certWebviewLayout, R.anim.anim_bottom_in_move_view, R.anim.anim_bottom_out_move_view);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = f_2.g(this, R.layout.activity_cert_sms);

		intent = getIntent();
		isLogin = intent.getBooleanExtra("isLogin", false);

		// Logged-in users send userNo. Other users send authToken and authEmail instead. Fields
		// for the other path stay null, or 0 for userNo.
		if (isLogin) {
			binding.contentTextView.setText(getString(R.string.check_sms_content_ori_user));
			userNo = intent.getIntExtra("userNo", 0);
			loginType = intent.getStringExtra("loginType");

		} else {

			authToken = intent.getStringExtra("authToken");
			authEmail = intent.getStringExtra("authEmail");
			loginType = intent.getStringExtra("loginType");
		}

		binding.backKeyBtn.setOnClickListener(this);
		binding.certBt.setOnClickListener(this);
	}
}
