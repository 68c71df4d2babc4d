/*
 * Shows one policy page in a WebView, chosen by the integer "type" argument. Values 1 to 6 each
 * pick a path that is added to app.senderId and a matching title; any other value leaves the URL
 * empty. JavaScript is enabled, and zoom and caching are turned off. Both the back and close
 * buttons hide the dim and pop back to the policy popup tag.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

public class WebPageFragment extends BaseFragment implements View.OnClickListener {

    public WebView webView;
    public WebSettings webSettings;
    public ImageButton backButton;
    public Button closeButton;
    public TextView titleText;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(ResourceIdsAlt.yakwan_info, container, false);
        // Read under the key written by newInstance; this throws if the fragment has no arguments.
        int url_type = getArguments().getInt("type");


        webView = (WebView)v.findViewById(ResourceIdsMain.webView);
        // Setting a plain WebViewClient keeps links that are tapped inside this WebView, rather
        // than handing them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webSettings = webView.getSettings();


        webSettings.setJavaScriptEnabled(true); //자바스크립트 허용
        webSettings.setLoadWithOverviewMode(true); //page 로드되게
        webSettings.setUseWideViewPort(true); //page 로드되게
        webSettings.setSupportZoom(false);//ZOOM 제한함
        webSettings.setBuiltInZoomControls(false); //ZOOM 제한
        // Together with clearCache below, this makes each open fetch the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //캐시제한
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        backButton = (ImageButton)v.findViewById(ResourceIdsMain.webBackButton);
        closeButton  = (Button)v.findViewById(ResourceIdsMain.closeButton);
        titleText  = (TextView)v.findViewById(ResourceIdsMain.title);

        // Stays empty for an unknown type, and in that case the title keeps its layout text.
        String sUrl="";
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Example: type 3 loads senderId + "/index.php/Web/privacy" and sets the title to the
        // personal policy string.
        switch (url_type)
        {
            case 1 :  //Notice
                sUrl = app.senderId + "/index.php/Web/notice";
                titleText.setText(getString(StringIds.apply_policy));
                break;
            case 2 :  //Terms
                sUrl = app.senderId + "/index.php/Web/terms";
                titleText.setText(getString(StringIds.www_policy));
                break;

            case 3 :
                sUrl = app.senderId + "/index.php/Web/privacy";
                titleText.setText(getString(StringIds.personal_policy));
                break;

            case 4 :
                sUrl = app.senderId + "/index.php/Web/location";
                titleText.setText(getString(StringIds.location_policy));
                break;

            case 5 :
                sUrl = app.senderId + "/index.php/Web/youth";
                titleText.setText(getString(StringIds.protect_policy));
                break;

            case 6:
                sUrl = app.senderId + "/index.php/Web/ucc";
                titleText.setText(getString(StringIds.ugc_policy));
                break;

            default :
                break;
        }

        // Cache and history are cleared before the load, so the page starts with no back history.
        webView.clearCache(true);
        webView.clearHistory();
        webView.reload();

        webView.loadUrl(sUrl);
        return v;
    }

    /**
     * Builds a new fragment that carries pageType under the "type" key read by onCreateView.
     */
    public WebPageFragment newInstance(int pageType) {
        WebPageFragment webPageFragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        webPageFragment.setArguments(args);
        return webPageFragment;
    }

    /**
     * Both buttons take this one path: the back button closes the page and does not step back
     * through the WebView history.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) getActivity()).hideDim();
        app.popFragmentTo(getActivity(), app.popupYakwanTag,
                AnimIds.backEnterAnim,
                AnimIds.backExitAnim);
    }
}
