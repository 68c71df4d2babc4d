/*
 * Follows a first launch from the splash through consent and permissions to the login screen, and
 * covers the splash's offline dialog and its silent re-login of a saved user. It also runs the
 * Google login of an accepted and of a refused account. A launch of a process that gets an install
 * referrer whose type is not numeric is covered too. Each test starts from Device.fresh().
 * tearDown clears the test sign-in account, because logIn sets it through a static call. logIn and
 * tap are package-level statics so other test classes in this package can reuse them.
 */
package kr.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.resources2.StringIds;

/**
 * The start as a user goes: the splash's consent and permissions to the login screen, and the
 * Google login of a known and of a refused user (AuthResultHandler).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.fresh();
    }

    @After
    public void tearDown() {
        // Clearing the account set by logIn means a later test starts with nobody signed in.
        GoogleSignIn.setAccountForTest(null);
    }

    /** Launches with the permissions already granted, signs in the account and taps the login button. */
    static void logIn(Device device, String account) throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions with everything the manifest asks for.
        // Granting all of it lets the splash pass its permission step without a prompt.
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(application).grantPermissions(info.requestedPermissions);
        GoogleSignIn.setAccountForTest(account);
        // Launching only after the grant and the account are set matters, because the splash
        // checks both during start.
        device.launch();
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, 10000));
        tap(device, "login_button");
    }

    /** Taps like the console device: then runs the app until it is still. */
    static void tap(Device device, String key) throws Exception {
        device.tap(key);
        // pump runs the app until no posted work remains, so the next check sees the result of the
        // tap.
        device.pump();
    }

    @Test
    public void launchGoesThroughConsentToLoginScreen() throws Exception {
        device.launch();
        // after the server's package check and the update check (no Play Store here: it fails, the start goes on)
        assertTrue(device.waitUntil(() -> device.view("agree_btn") != null, 10000));
        tap(device, "agree_btn");
        assertTrue(device.top() instanceof AgreeActivity);
        tap(device, "agreeAllCheck");
        tap(device, "agreeConfirmButton");
        // grant answers the permission request the consent step raises; without it the start stops
        // short of the login screen.
        device.grant();
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, 10000));

        // the FCM token is kept for the sign-up and the notification channel is made
        assertTrue(app.getUserInfo().fcmKey.length() > 10);
        assertEquals(app.getUserInfo().fcmKey, app.fcmToken);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(app.getString(StringIds.notification_channel_name)));
    }

    @Test
    public void offlineLaunchShowsWifiDialog() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash stops at once, shows its Wi-Fi message dialog and
        // never leaves SplashActivity.
        shadowOf(manager).setActiveNetworkInfo(null);
        device.launch();
        TextView message = (TextView) device.view("message");
        assertEquals(app.getString(StringIds.wifiMessage), message.getText().toString());
        assertTrue(device.top() instanceof SplashActivity);
    }

    @Test
    public void savedUserIsLoggedInAgainBySplash() throws Exception {
        // The saved user is logged in by the splash itself, with no login button tapped.
        device.launchSignedIn(2);
        assertEquals(2, app.getUserInfo().userNo);
    }

    @Test
    public void knownUserLogsInToMainScreen() throws Exception {
        logIn(device, "minsu@example.com");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity, 10000));

        assertEquals(1, app.getUserInfo().userNo);
        // a man's header shows his points; the tabs and the drawer are there
        assertEquals("5,000", ((TextView) device.view("txt_name")).getText().toString());
        assertEquals(5, ((TabLayout) device.view("tabLayout")).getTabCount());
        ((DrawerLayout) device.view("ex_navigation_layout")).openDrawer(Gravity.END, false);
        assertTrue(device.waitUntil(() -> device.view("menu_button") != null, 5000));
    }

    @Test
    public void refusedUserGetsToastAndStaysOnLoginScreen() throws Exception {
        logIn(device, "junho@example.com");
        String refused = app.getString(StringIds.loginRefusedMessage);
        assertTrue(device.waitUntil(() -> device.toasts.contains(refused), 10000));
        assertTrue(device.top() instanceof LoginActivity);
        // A refused login leaves no user number of 1 or more in the app's user info.
        assertTrue(app.getUserInfo().userNo < 1);
    }

    @Test
    public void installReferrerWithANonNumericTypeIsIgnored() throws Exception {
        // the Play Store's referrer service answers "room#type#message" with a type that is no number
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        Bundle details = new Bundle();
        details.putString("install_referrer", "r12#video#hello");
        // The binder answers the referrer request through the method c, returning the prepared
        // bundle.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return details;
            }
        });
        // onCreate is called again so the start-up referrer query runs with the fake store in
        // place.
        app.onCreate(); // the app process starts
        // Idling the main looper delivers the bind callback and the referrer answer before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The room id r12 is not kept either, so a bad type drops the whole referrer, not just its
        // type.
        assertEquals("", app.getPushRoomId());
        assertEquals(-1, app.getPushType());
    }
}
