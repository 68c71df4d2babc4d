package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.ProxyActivity of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). The SDK's screen between the app and the ONE store app. Only the tree's
 * billing/ copy of the SDK names it; with no ONE store app here it closes at once, cancelled.
 */

import android.app.Activity;
import android.os.Bundle;

public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
