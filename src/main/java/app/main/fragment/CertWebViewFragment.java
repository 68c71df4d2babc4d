/*
 * Created through withUser, which stores the login flag and the user number as arguments so they
 * survive recreation. onCreateView reads them back, builds a WebView with JavaScript on, exposes
 * this fragment to the page as "cert", and loads the page for that user. The page calls
 * onCertified on a WebView background thread, so the handling is posted to the UI thread before
 * the activity is touched.
 */
package app.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.BaseFragment;
import kr.belvilor.CertSMSActivity;

/**
 * The phone-certification page (<server>/index.php/Web/cert) for CertSMSActivity. The page hands
 * the certification number to the "cert" JavaScript interface; a logged-in user then goes on to
 * the main screen, anyone else to sign-up with that number.
 */
public class CertWebViewFragment extends BaseFragment {
    public boolean isLogin;
    public int userNo;

    /**
     * Returns this, so it chains after new CertWebViewFragment().
     */
    public CertWebViewFragment withUser(boolean isLogin, int userNo) {
        Bundle args = new Bundle();
        args.putBoolean("isLogin", isLogin);
        args.putInt("userNo", userNo);
        setArguments(args);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is null when withUser was never called, and this line then throws.
        isLogin = getArguments().getBoolean("isLogin");
        userNo = getArguments().getInt("userNo");
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "cert");
        webView.loadUrl(app.senderId + "/index.php/Web/cert?user_no=" + userNo);
        return webView;
    }

    @JavascriptInterface
    public void onCertified(final String certNo) {
        // requireActivity throws if the fragment is no longer attached when the page calls.
        requireActivity().runOnUiThread(() -> {
            // The host must be a CertSMSActivity, or this cast throws.
            CertSMSActivity activity = (CertSMSActivity) requireActivity();
            if (isLogin) {
                activity.goToMain();
            } else {
                activity.goToJoin(certNo);
            }
        });
    }
}
