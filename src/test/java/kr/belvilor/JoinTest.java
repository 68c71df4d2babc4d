/*
 * Runs the sign-up form for an account the server doesn't know, on a fresh device, and checks both
 * the Backend's stored state and which activity ends on top. Each test starts at JoinActivity with
 * the icon list loaded. fillForm types a nickname and picks gender and birth year, after which the
 * server's nickname check answers; the duplicate_check mark disappears when the nickname is free.
 * A pass is a new users row plus a matching signed-in userNo, and a refusal is a toast with the
 * users list unchanged.
 */
package kr.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import app.resources2.R;

/**
 * Sign-up of a Google account the server doesn't know (AuthResultHandler opens JoinActivity): the
 * form with its photo to the main screen, and the rules that stop it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JoinTest {

    /**
     * The account the sign-up must store as the new user's user_id.
     */
    private static final String ACCOUNT = "newbie@belvilor.test";
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void setUp() throws Exception {
        // A fresh device plus an account the server lacks makes the login end at JoinActivity,
        // which setUp waits for before any test runs.
        device = Device.fresh();
        StartTest.logIn(device, ACCOUNT);
        // the icon list has come from the server
        assertTrue(device.waitUntil(() -> device.top() instanceof JoinActivity
                && device.view("conversationSpinnerText") != null, 10000));
    }

    @After
    public void tearDown() {
        // Resets the GoogleSignIn test account to none so the next test does not start with this
        // one.
        GoogleSignIn.setAccountForTest(null);
    }

    /**
     * Each spinner is opened by a tap and its item is then tapped by its visible text. The
     * nickname check runs in the background, so callers wait on duplicate_check before relying on
     * its answer.
     */
    private void fillForm(String nickname) throws Exception {
        device.type("nickname_edit " + nickname);
        StartTest.tap(device, "gender_spinner");
        StartTest.tap(device, "여성");
        StartTest.tap(device, "birth_year_spinner");
        StartTest.tap(device, "2000");
    }

    /** The server's user with this nickname, or null. */
    private static JSONObject user(String nickname) throws Exception {
        // Scans the users array in order and returns the first entry whose user_nick_name matches,
        // so the helper needs a fresh Backend state on each call to see new rows.
        JSONArray users = Backend.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("user_nick_name").equals(nickname)) return users.getJSONObject(i);
        }
        return null;
    }

    /** The form filled for this free nickname, with a camera picture taken and cropped. */
    private void fillFormWithCameraPhoto(String nickname) throws Exception {
        fillForm(nickname);
        // the nickname check answers: free
        assertTrue(device.waitUntil(() -> device.view("duplicate_check") == null, 10000));
        StartTest.tap(device, "camera_lay");
        StartTest.tap(device, "optionJoin");
        // Both conditions must hold before button_ok is tapped: the crop activity on top and its
        // palette already holding children.
        assertTrue(device.waitUntil(() -> device.top() instanceof CropImageActivity
                && ((ViewGroup) device.view("palette_background")).getChildCount() > 0, 10000));
        StartTest.tap(device, "button_ok");
    }

    @Test
    public void newUserSignsUpWithCameraPhotoToMainScreen() throws Exception {
        fillFormWithCameraPhoto("새싹");
        // Agreeing to all terms is required; requiredFieldsMustBeFilled shows that nextBtn refuses
        // with alert_no_terms without it.
        StartTest.tap(device, "alarm_all_check");
        StartTest.tap(device, "nextBtn");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity, 15000));

        JSONObject user = user("새싹");
        assertNotNull(user);
        assertEquals(ACCOUNT, user.getString("user_id"));
        assertEquals("여성", user.getString("user_gender"));
        // The app's cached user number must equal the new server row's number, which shows it is
        // signed in as the created user.
        assertEquals(user.getInt("no"), app.getUserInfo().userNo);
        JSONArray files = Backend.state().getJSONArray("files");
        // Exactly one files row, owned by the new user, shows the photo was uploaded once and tied
        // to the account just made.
        assertEquals(1, files.length());
        assertEquals(user.getInt("no"), files.getJSONObject(0).getInt("user_no"));
    }

    @Test
    public void photoThatFailsToUploadStillEndsSignedIn() throws Exception {
        fillFormWithCameraPhoto("새싹");
        // the cropped picture is gone by the upload: the server has no file (server_error_10017)
        assertTrue(new File(app.photoSavePath, ((TextView) device.view("image_name")).getText().toString()).delete());
        StartTest.tap(device, "alarm_all_check");
        StartTest.tap(device, "nextBtn");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity, 15000));
        // Sign-up still completes: the upload error is toasted, yet the app ends on the main
        // screen signed in as the new user.
        assertTrue(device.toasts.contains(app.getString(R.string.server_error_10017)));
        assertEquals(user("새싹").getInt("no"), app.getUserInfo().userNo);
    }

    @Test
    public void nicknameEditedAfterItsCheckIsCheckedAgain() throws Exception {
        fillForm("새싹");
        assertTrue(device.waitUntil(() -> device.view("duplicate_check") == null, 10000));
        // The nickname is changed after its check came back free, so that earlier answer must not
        // count for the new text.
        device.type("nickname_edit 민수");
        StartTest.tap(device, "alarm_all_check");
        StartTest.tap(device, "nextBtn");
        // the tap checks 민수 instead of sending it: taken
        assertTrue(device.waitUntil(() -> device.view("duplicate_check") != null, 10000));
        assertTrue(device.top() instanceof JoinActivity);
    }

    @Test
    public void takenNicknameIsRefused() throws Exception {
        // Counted before the form is filled, so the end can prove that no user was created.
        int users = Backend.state().getJSONArray("users").length();
        fillForm("민수");
        Spinner gender = (Spinner) device.view("gender_spinner");
        // taken: the mark stays and the gender goes back to none, so the form can't be sent
        assertTrue(device.waitUntil(() -> gender.getSelectedItemPosition() == 0, 10000));
        assertNotNull(device.view("duplicate_check"));
        StartTest.tap(device, "alarm_all_check");
        StartTest.tap(device, "nextBtn");
        // Because the taken answer cleared the gender, the send is refused with the missing-gender
        // toast, and the screen stays on JoinActivity.
        assertTrue(device.toasts.contains(app.getString(R.string.alert_no_gender)));
        assertTrue(device.top() instanceof JoinActivity);
        assertEquals(users, Backend.state().getJSONArray("users").length());
    }

    @Test
    public void requiredFieldsMustBeFilled() throws Exception {
        // A completely empty form is refused first with alert_no_user_id.
        StartTest.tap(device, "nextBtn");
        assertTrue(device.toasts.contains(app.getString(R.string.alert_no_user_id)));

        fillForm("새싹");
        assertTrue(device.waitUntil(() -> device.view("duplicate_check") == null, 10000));
        StartTest.tap(device, "nextBtn");
        // the terms are not agreed to
        assertTrue(device.toasts.contains(app.getString(R.string.alert_no_terms)));
        assertTrue(device.top() instanceof JoinActivity);
        // No users row with this nickname may exist after the refused send.
        assertEquals(null, user("새싹"));
    }
}
