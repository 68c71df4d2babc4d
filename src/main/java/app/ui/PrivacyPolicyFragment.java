/*
 * Shows the privacy policy in a WebView along with a permission list, and leads the user to the
 * agreement screen. While building the view it also asks the system to exempt the app from battery
 * optimization if it is not yet exempt. The agree button starts AgreeActivity for a result with
 * request code 999. onActivityResult then either subscribes through the hosting SplashActivity and
 * removes this fragment, or finishes the host when the user cancels.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.resources2.R;
import app.util.AppUtils;

import kr.belvilor.AgreeActivity;
import kr.belvilor.SplashActivity;

public class PrivacyPolicyFragment extends BaseFragment{

    public TextView headerText, permissionTextA, permissionTextB, permissionTextC, permissionTextD, permissionTextE, permissionTextF;
    public Button details_btn, agree_btn;
    public RelativeLayout details_layout;

    public WebView privacyWebView;
    public WebSettings webSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        details_btn = v.findViewById(R.id.details_btn);
        // Both buttons route to the private onClick, which switches on the view id.
        details_btn.setOnClickListener(view ->onClick(view));

        agree_btn = v.findViewById(R.id.agree_btn);
        agree_btn.setOnClickListener(view -> onClick(view));

        details_layout = v.findViewById(R.id.details_layout);
        // The details stay hidden until details_btn is pressed.
        details_layout.setVisibility(View.GONE);

        headerText = v.findViewById(R.id.pp_agreement_header);
        permissionTextA = v.findViewById(R.id.pp_agreement_permission_item_A);
        permissionTextB = v.findViewById(R.id.pp_agreement_permission_item_B);
        permissionTextC = v.findViewById(R.id.pp_agreement_permission_item_C);
        permissionTextD = v.findViewById(R.id.pp_agreement_permission_item_D);
        permissionTextE = v.findViewById(R.id.pp_agreement_permission_item_E);
        permissionTextF = v.findViewById(R.id.pp_agreement_permission_item_F);

        // Non-Korean locales replace the texts and shrink them to 11 or 12 sp; Korean keeps the
        // layout's own strings and sizes.
        if(!AppUtils.isKorean()){
            headerText.setText(getString(R.string.p_agreement_header)); headerText.setTextSize(12);
            permissionTextA.setText(getString(R.string.p_agreement_permission_item_A)); permissionTextA.setTextSize(12);
            permissionTextB.setText(getString(R.string.p_agreement_permission_item_B)); permissionTextB.setTextSize(11);
            permissionTextC.setText(getString(R.string.p_agreement_permission_item_C)); permissionTextC.setTextSize(12);
            permissionTextD.setText(getString(R.string.p_agreement_permission_item_D)); permissionTextD.setTextSize(11);
            permissionTextE.setText(getString(R.string.p_agreement_permission_item_E)); permissionTextE.setTextSize(12);
            permissionTextF.setText(getString(R.string.p_agreement_permission_item_F)); permissionTextF.setTextSize(11);
            details_btn.setText(getString(R.string.delete_my_text3)); details_btn.setTextSize(12);
        }

        Intent intent = new Intent();

        String packageName = getActivity().getPackageName();
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // The system request is started only when the app is not yet exempt. It opens on top of
        // this screen while the fragment goes on building its view.
        if(!pm.isIgnoringBatteryOptimizations(packageName)){
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }

        privacyWebView = v.findViewById(R.id.privacyWebView);
        privacyWebView.setWebViewClient(new WebViewClient());
        webSettings = privacyWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // 캐쉬 사용 막기.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Cache and history are cleared before loadUrl, and with LOAD_NO_CACHE the policy page is
        // fetched fresh each time this view is created.
        privacyWebView.clearCache(true);
        privacyWebView.clearHistory();
        privacyWebView.reload();
        privacyWebView.loadUrl("https://api.appserver.example/web/privacy");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onClick(View view){
        int id = view.getId();
        if(id == R.id.details_btn) details_layout.setVisibility(View.VISIBLE);
        else if(id == R.id.agree_btn) {
            Intent intent = new Intent(getActivity(), AgreeActivity.class);
            // 999 must match the requestCode checked in onActivityResult.
            startActivityForResult(intent, 999);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 이용 동의 요청 받기
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) { // 이용 동의 완료
                ((SplashActivity)getActivity()).subscribeIfPermitted();

                // The host must be a SplashActivity. The removal commit and popBackStack are both
                // asynchronous, so they take effect after this method returns.
                FragmentManager manager = getActivity().getSupportFragmentManager();

                manager.beginTransaction()
                        .remove(this)
                        .commit();
                manager.popBackStack();
            } else if(resultCode == Activity.RESULT_CANCELED) { // 동의 요청 거부
                // Cancelling the agreement closes the host activity; any other result code leaves
                // the screen as it is.
                getActivity().finish();
            }
        }
    }
}
