package kr.belvilor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import app.resources2.BaseActivity;
import app.resources2.R;
import app.util.AppUtils;

/**
 * Login screen: Google sign-in, then the app's own login with the signed-in account
 * (loginWithAccount). AuthResultHandler handles the reply: a known user goes to MainActivity, an
 * unknown one to JoinActivity, a refused one gets a toast.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public ActivityResultLauncher<Intent> signInLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initBase();

        findViewById(R.id.login_button).setOnClickListener(this);

        signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                    if (task.isSuccessful()) {
                        login(task.getResult());
                    } else {
                        AppUtils.showToast(LoginActivity.this, getString(R.string.login_failed));
                    }
                }
            }
        );
    }

    /** The account id is the user id and auth token of the app's login and sign-up. */
    public void login(GoogleSignInAccount account) {
        app.getChatClient().loginWithAccount(this, account.getId(), account.getEmail(),
                AppUtils.getPlaceholderValue(this), getString(R.string.login_type_account));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_button) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            signInLauncher.launch(GoogleSignIn.getClient(this, options).getSignInIntent());
        }
    }
}
