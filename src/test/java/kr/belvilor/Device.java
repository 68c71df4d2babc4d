/*
 * Plays the device around the app under Robolectric. A stack of Screen records stands for the
 * task. start() pushes a record, finishTop() pops one and hands its result back, and pump() runs
 * the main looper, turns the starts and finishes the app asked for into stack changes and prints
 * new toasts until a round changes nothing. The input methods find views by id name or text within
 * root(): a shown popup, else a shown dialog, else the top screen, walked in screen()'s order.
 * frames() and drawFrames() advance device time while drawing, so animations and layouts that wait
 * on frames run.
 */
package kr.belvilor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part, under Robolectric: starts the activities the app starts (only this app's; an
 * outside intent is printed), returns their results, finishes them, shows what is on screen and taps,
 * types, goes back and grants permissions. The console device and the tests drive the app through it.
 */
public class Device {

    /**
     * One entry of the back stack: the activity's controller, the request code its starter gave
     * (-1 when no result is expected), and the intent it was started with, which is handed back in
     * receiveResult.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /**
     * Bottom to top; the last element is the shown screen, as top() reads it.
     */
    private final List<Screen> stack = new ArrayList<>();
    private final PrintStream out;

    public Device(PrintStream out) {
        this.out = out;
        // an installed app is signed: give this one a signature, as a phone's package manager would
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0123456789abcdef")};
        // the sounds play as a minute of silence (the host has no media decoder)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // as on a phone, the shared picture folders lie in the external storage (FileProvider's external-path)
        // (taken from where the app keeps its pictures: <external>/Pictures/<app name>)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(
                ((Application) RuntimeEnvironment.getApplication()).photoSavePath).getParentFile().getParentFile().toPath());
        // a phone starts each app process afresh: forget the FileProvider roots an earlier test's storage gave
        try {
            // FileProvider keeps its roots in this static map (read with get(null)); clearing it
            // makes the next lookup build roots from the storage directory set just above. A
            // missing field stops the device with IllegalStateException.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity resolved from the manifest. */
    public void launch() throws Exception {
        // With no component, start() resolves this through the package manager to the manifest's
        // launcher activity; -1 because no result is wanted.
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()), -1);
        // pump runs what the launcher screen does at once, such as starting the next screen.
        pump();
    }

    /**
     * Saves the server's user with this number as the account of this install, as the app does after
     * a login (UserInfo.saveUserInfo), and reloads it as Application.onCreate does; the permissions
     * are granted, so launch() goes through Splash's auto-login to MainActivity.
     */
    public static void signIn(int userNo) throws Exception {
        // Looks the user up by "no" in the backend state's users array; the first match is saved
        // and the method returns, so with duplicate numbers the first one wins.
        org.json.JSONArray users = Backend.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            org.json.JSONObject u = users.getJSONObject(i);
            if (u.getInt("no") != userNo) continue;
            Application application = (Application) RuntimeEnvironment.getApplication();
            app.model.UserInfo info = new app.model.UserInfo();
            info.userNo = userNo;
            info.userId = u.getString("user_id");
            info.userEmail = u.getString("user_email");
            info.loginType = "google";
            info.saveUserInfo(application);
            application.setUserInfo(app.model.UserInfo.loadUserInfo(application));
            // Every requested permission is granted up front, so Splash does not stop on a
            // permission request.
            PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(application).grantPermissions(pi.requestedPermissions);
            return;
        }
        throw new IllegalArgumentException("no user " + userNo);
    }

    /** A fresh start: the server back to its seed state (Backend.reset) and a device that prints nothing. */
    public static Device fresh() throws Exception {
        Backend.reset();
        // The null output stream drops everything the device prints, so a test reads the state
        // through toasts and top() instead.
        return new Device(new PrintStream(java.io.OutputStream.nullOutputStream()));
    }

    /** signIn, then launch() and wait until Splash's auto-login has reached MainActivity. */
    public void launchSignedIn(int userNo) throws Exception {
        signIn(userNo);
        launch();
        // Fails the test if MainActivity is not on top within 15 s of wall time.
        org.junit.Assert.assertTrue(waitUntil(() -> top() instanceof MainActivity, 15000));
    }

    /**
     * How many of the shown toasts printToasts has already taken, so each is recorded only once.
     */
    private int toastsShown;

    public Activity top() {
        // null when the stack is empty, as after the app closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Starts an activity of this app, or says which outside intent the app sent. */
    @SuppressWarnings("unchecked")
    public void start(Intent intent, int requestCode) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName component = intent.getComponent();
        // An implicit intent counts as this app's only when it resolves to an activity of this
        // package; otherwise component stays null and the intent is treated as outside.
        if (component == null) {
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            out.println("(outside the app) " + intent);
            // Only a start for a result (requestCode >= 0) with a screen to receive it gets an
            // answer from answerOutside.
            if (requestCode >= 0 && top() != null) answerOutside(intent);
            return;
        }
        // CLEAR_TASK empties the stack without results. CLEAR_TOP finishes from the top down to
        // and including the nearest screen of the same class, so a new instance replaces it: with
        // A B C and CLEAR_TOP to B, A is left and a new B is pushed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) finishTop(false);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass().getName().equals(component.getClassName())) {
                    while (stack.size() > i) finishTop(false);
                    break;
                }
            }
        }
        // When home() has already paused and stopped the top, it is not paused a second time.
        if (!stack.isEmpty() && !inBackground) stack.get(stack.size() - 1).controller.pause();
        inBackground = false;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        intent.setComponent(component);
        // The record goes on the stack before setup() runs create, start, post-create, resume and
        // visible, so top() is already the new screen while its callbacks run.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Screen(controller, requestCode, intent));
        controller.setup();
        out.println("(screen) " + cls.getSimpleName());
    }

    /**
     * Set by home(); the next start() clears it and skips pausing the top that is already stopped.
     */
    private boolean inBackground;

    /** The home key: the app goes to the background (its top screen is paused and stopped). */
    public void home() {
        if (stack.isEmpty()) return;
        // The screen stays on the stack, paused and stopped, and nothing here resumes it.
        stack.get(stack.size() - 1).controller.pause().stop();
        inBackground = true;
    }

    /**
     * The notification shade: with no text, lists the shown notifications; else taps the one whose
     * title or text holds it (its content intent, or a ringing call's full-screen intent).
     */
    public void notification(String key) throws Exception {
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        // The first notification whose title or text contains the key as a substring is sent. A
        // missing title or text becomes the string "null".
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            String title = String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
            String text = String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            if (key.isEmpty()) {
                out.println("(notification) " + title + " | " + text);
            } else if (title.contains(key) || text.contains(key)) {
                (n.contentIntent != null ? n.contentIntent : n.fullScreenIntent).send();
                // pump pushes the screen that the sent intent started.
                pump();
                return;
            }
        }
        if (!key.isEmpty()) out.println("no such notification: " + key);
    }

    /** Plays the outside screens whose result the app waits for: the camera and the gallery give a picture. */
    private void answerOutside(Intent intent) throws Exception {
        // String.valueOf keeps a null action from throwing; it becomes "null" and matches neither
        // case.
        String action = String.valueOf(intent.getAction());
        boolean camera = action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        boolean gallery = (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT))
                && String.valueOf(intent.getType()).contains("image");
        if (!camera && !gallery) return;
        // A 480x640 picture filled with one colour is written as a JPEG at quality 90.
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.rgb(90, 140, 200));
        // The camera writes where the app asked through EXTRA_OUTPUT and returns no data intent.
        // The gallery's picture goes to a new temp file, whose file URI comes back as the result's
        // data.
        android.net.Uri uri = camera ? (android.net.Uri) intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)
                : android.net.Uri.fromFile(java.io.File.createTempFile("gallery", ".jpg"));
        try (java.io.OutputStream stream = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        out.println("(picture) " + uri);
        // Delivered straight to the top screen with RESULT_OK; the outside screen never enters the
        // stack.
        shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, camera ? null : new Intent().setData(uri));
    }

    /**
     * Pops and destroys the top screen. If deliverResult is set and the screen was started for a
     * result, the result code and intent it set go to the screen below before that screen resumes.
     * If the pop empties the stack the method ends early, and pump then reports the app closed.
     */
    private void finishTop(boolean deliverResult) {
        Screen done = stack.remove(stack.size() - 1);
        Activity activity = done.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        done.controller.pause().stop().destroy();
        if (stack.isEmpty()) return;
        Screen below = stack.get(stack.size() - 1);
        if (deliverResult && done.requestCode >= 0) {
            shadowOf(below.controller.get()).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        below.controller.resume();
        out.println("(screen) " + below.controller.get().getClass().getSimpleName());
    }

    /** Runs the main looper, starts what the app started and ends what it finished, until all is still. */
    public void pump() throws Exception {
        // At most 50 rounds, so an app that keeps starting screens cannot hang a command; each
        // round idles the looper, then applies one start and any finishes.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Activity top = top();
            if (top != null) {
                // A start for a result is taken first; when one is found the plain start list is
                // not read in that round, so one start is handled per round.
                ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                if (next != null) {
                    // the same start is also on the plain list: take it off there too
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    start(next.intent, next.requestCode);
                    changed = true;
                }
            }
            Intent fromApp = changed ? null : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (fromApp != null) {
                start(fromApp, -1);
                changed = true;
            }
            // Walks from the top down, so removing index i does not shift the indexes still to
            // visit. Only the top screen delivers a result and resumes the one below; a finishing
            // screen lower down is just destroyed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    if (i == stack.size() - 1) {
                        finishTop(true);
                    } else {
                        Screen gone = stack.remove(i);
                        gone.controller.pause().stop().destroy();
                    }
                    changed = true;
                }
            }
            if (stack.isEmpty()) {
                out.println("(app closed)");
                return;
            }
            printToasts();
            // Stops once a round started and finished nothing.
            if (!changed) return;
        }
    }

    /** The texts of the toasts shown so far, oldest first. */
    public final List<String> toasts = new ArrayList<>();

    private void printToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Starts at toastsShown, so only toasts newer than the last call are printed and added.
        // The text comes from the toast's own view when that is a TextView or holds an
        // android.R.id.message TextView, else from the shadow's text field.
        for (; toastsShown < shown.size(); toastsShown++) {
            Toast toast = shown.get(toastsShown);
            View view = toast.getView();
            String text = view instanceof TextView ? ((TextView) view).getText().toString()
                    : view != null && view.findViewById(android.R.id.message) instanceof TextView
                    ? ((TextView) view.findViewById(android.R.id.message)).getText().toString()
                    : org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text"); // its own, not the latest toast's
            toasts.add(text);
            out.println("(toast) " + text);
        }
    }

    /** Runs the app until the condition holds or the time is up; says whether it holds. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, long millis) throws Exception {
        // The deadline is wall-clock time. Each lap pumps, checks, then advances the looper 50 ms
        // and sleeps 50 ms, so both delayed posts and background threads get time. The condition
        // is always checked at least once, even with millis 0.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            pump();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The shown view with this id name or text, in the top dialog or else the top screen; null if none. */
    public View view(String key) {
        View root = root();
        // The count starts at 1, so the first match in screen()'s order is returned.
        return root == null ? null : find(root, key, new int[] {1});
    }

    private View root() {
        // Picks what a finger would touch: a shown popup before a shown dialog before the top
        // screen.
        android.widget.PopupWindow popup = popup();
        if (popup != null) return popup.getContentView().getRootView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return one that is no longer showing, hence the isShowing check.
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    /** The shown popup window (a spinner's list, a menu), or null. */
    private android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    public void screen() {
        // Prints the top screen's class, then the tree of whichever layer is in front, with the
        // same priority as root().
        Activity top = top();
        out.println("[" + (top == null ? "-" : top.getClass().getSimpleName()) + "]");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (popup() != null) {
            out.println("[popup]");
            list(root(), 1);
        } else if (dialog != null && dialog.isShowing()) {
            out.println("[dialog]");
            list(dialog.getWindow().getDecorView(), 1);
        } else if (top != null) {
            list(top.getWindow().getDecorView(), 1);
        }
    }

    private void list(View view, int depth) {
        // A hidden view and its whole subtree are skipped. Only views with an id name or text get
        // a line, indented two spaces per depth; views with neither print nothing, but their
        // children are still listed one level deeper. Newlines become spaces so each view stays on
        // one line.
        if (!shown(view)) return;
        String name = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (name != null || !text.isEmpty()) {
            out.println("  ".repeat(depth) + (name == null ? "-" : name) + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) list(group.getChildAt(i), depth + 1);
        }
    }

    private static String idName(View view) {
        // Views with NO_ID, and ids that have no resource entry, give null.
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether a finger reaches the view: it is shown, and is not on a ViewPager2 page other than the one shown. */
    private static boolean shown(View view) {
        // ViewPager2 keeps neighbouring pages attached, where isShown alone would count them; a
        // child of its inner RecyclerView counts only when its adapter position is the current
        // item.
        if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                && view.getParent().getParent() instanceof androidx.viewpager2.widget.ViewPager2) {
            androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) view.getParent();
            if (pages.getChildAdapterPosition(view) != ((androidx.viewpager2.widget.ViewPager2) pages.getParent()).getCurrentItem()) return false;
        }
        return view.isShown();
    }

    /** The count[0]-th view, in screen()'s order, with this id name or text. */
    private View find(View view, String key, int[] count) {
        if (!shown(view)) return null;
        // A view matches when its id name or its whole text equals the key exactly.
        boolean matches = key.equals(idName(view)) || view instanceof TextView && key.equals(((TextView) view).getText().toString());
        // count is shared across the recursion: each match lowers it, and the match that brings it
        // to 0 is returned. With count 2, the second match in preorder is returned.
        if (matches && --count[0] == 0) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key, count);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String key) {
        View view = view(key);
        // "text n": the n-th of the shown views with this text, in screen()'s order
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+) (\\d+)").matcher(key);
        // Tried only when the plain key found nothing, so a view whose text really ends in a
        // number is found first: "OK 2" looks for the text "OK 2" before the second "OK".
        if (view == null && nth.matches() && root() != null) view = find(root(), nth.group(1), new int[] {Integer.parseInt(nth.group(2))});
        // The last fallback is an adapter item that is not on screen.
        if (view == null && root() != null && pickUnseenEntry(root(), key)) return;
        if (view == null) {
            out.println("no such view: " + key);
            return;
        }
        // a list entry (a spinner's or a dialog's list) is picked through its list, unless a
        // clickable view inside the row takes the touch, as on a phone
        for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.isClickable()) break;
            if (item.getParent() instanceof android.widget.AbsListView) {
                android.widget.AbsListView list = (android.widget.AbsListView) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.isClickable()) target = view;
        target.performClick();
    }

    /** Taps the cell at this position (from 0) of a RecyclerView ("list-id n"): a cell that has no id or text (the emoticons). */
    public void cell(String arg) throws Exception {
        String[] parts = arg.split("\\s+");
        View view = view(parts[0]);
        // The position defaults to 0. The list scrolls to it and one frame is drawn, so the holder
        // is laid out before it is looked up.
        int position = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (!(view instanceof androidx.recyclerview.widget.RecyclerView)) {
            out.println("no such list: " + parts[0]);
            return;
        }
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
        list.scrollToPosition(position);
        frames(16);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position past the adapter's end, or one not laid out after that frame, gives no
        // holder.
        if (holder == null) out.println("no such cell: " + arg);
        else holder.itemView.performClick();
    }

    /** Types into a text field; on a spinner, picks the item whose text this is. */
    /** Picks a list entry that is not scrolled into sight (as the user would after scrolling) by its text. */
    private boolean pickUnseenEntry(View view, String key) {
        // Compares the key with String.valueOf of each adapter item, so an item matches by its
        // toString even when no row is bound to it; performItemClick gets a null view.
        if (!shown(view)) return false;
        if (view instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (key.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (pickUnseenEntry(group.getChildAt(i), key)) return true;
            }
        }
        return false;
    }

    public void type(String arg) {
        // The key is the first word and the rest, spaces kept, is the text; an empty rest clears
        // an EditText.
        String[] parts = arg.split("\\s+", 2);
        String text = parts.length > 1 ? parts[1] : "";
        View view = view(parts[0]);
        // On an AdapterView such as a spinner, the text picks the first item whose toString equals
        // it, through setSelection rather than a click.
        if (view instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    list.setSelection(i);
                    return;
                }
            }
            out.println("no such item: " + text);
        } else if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else {
            out.println("no such text field: " + parts[0]);
        }
    }

    /** Drags the shown view with this id name or text down from its top, as a finger pulls a list to refresh it. */
    public void pull(String key) throws Exception {
        View view = view(key);
        if (view == null) {
            out.println("no such view: " + key);
            return;
        }
        // the touches go in at the window's root, where the view lies, so the parents see them first
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, at[1] + y, 0));
        }
        // the refresh spinner settles, calls its listener and hides at the end of animations that end
        // on drawn frames (View.onAnimationEnd): let them run as on a screen, and draw its frames
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, at[1] + 600, 0));
            drawFrames(root, 1000);
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** Draws the shown window's frames for this long, as a screen does between a user's inputs. */
    public void frames(long millis) throws Exception {
        View root = root();
        // With no root, or a root not yet measured (width 0), nothing is drawn.
        if (root != null && root.getWidth() > 0) drawFrames(root, millis);
    }

    /** Draws the window's frames for this long of device time, as the screen would. */
    private void drawFrames(View root, long millis) throws Exception {
        // View.getDrawingTime reads the attach info's mDrawingTime; setting it to uptime before
        // each draw lets animations see time move. Each 16 ms frame lays out if asked, draws into
        // an off-screen bitmap and advances the looper 16 ms, so 1000 ms gives 63 frames (0 to
        // 992).
        java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attachInfo = info.get(root);
        java.lang.reflect.Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // Math.max(1, …) keeps createBitmap from getting a zero size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (long frame = 0; frame <= millis; frame += 16) {
            drawingTime.setLong(attachInfo, android.os.SystemClock.uptimeMillis());
            // a screen lays out what asked for it (a list handed new items) before it draws the frame
            if (root.isLayoutRequested()) {
                root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                // The layout keeps the root's current bounds.
                root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            }
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** Scrolls a list by this many pixels (a finger's drag: "list-id dy", dy > 0 towards its end). */
    public void scroll(String arg) {
        String[] parts = arg.split("\\s+");
        View view = view(parts[0]);
        // dy defaults to 1000 px. A RecyclerView takes scrollBy and an AbsListView takes
        // scrollListBy; anything else is reported.
        int dy = parts.length > 1 ? Integer.parseInt(parts[1]) : 1000;
        if (view instanceof androidx.recyclerview.widget.RecyclerView) view.scrollBy(0, dy);
        else if (view instanceof android.widget.AbsListView) ((android.widget.AbsListView) view).scrollListBy(dy);
        else out.println("no such list: " + parts[0]);
    }

    public void back() {
        // Same priority as root(): a popup is dismissed, else the dialog gets back, else the
        // screen does. Finishing the screen is left to the next pump.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (popup() != null) {
            popup().dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
    }

    public void grant() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests (none when the list is null).
        String[] permissions = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        Activity top = top();
        if (top == null) return;
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request != null) {
            // A new int array is all zeros, which is PERMISSION_GRANTED, so the top screen's last
            // request is answered as granted for each permission.
            int[] results = new int[request.requestedPermissions.length];
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    public void waitFor(long millis) throws Exception {
        // A wall-clock wait in 50 ms laps, each lap pumping and then advancing the looper 50 ms.
        // It returns early once the app has closed, and with millis <= 0 nothing runs.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump();
            if (stack.isEmpty()) return;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    public void shot(String file) throws Exception {
        // Draws the front layer (popup, dialog or screen root) into a bitmap of its size and
        // writes it as a PNG; with nothing shown, no file is written.
        View root = root();
        if (root == null) return;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("(shot) " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
