/*
 * Main screen of the app. It ties a TabLayout to a ViewPager2 whose swiping is disabled, and adds
 * a side drawer with two switchable lists, a set of category cards and a balance counter in the
 * profile header. Setup runs in onCreate through initViews and then setupHeaderView. Each page
 * change in onPageSelected starts a request through app.getChatClient(), and its callback pushes
 * the results into the page fragment that getPage returns for that index. Notification and
 * incoming-call data travel through shared fields on app: handleIntent fills them, onStart
 * consumes them and joins through joinPendingRoom, openRoom and startCall, and connectToRoom
 * resets them once a call screen is launched.
 */
package kr.belvilor;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Objects;

import kr.belvilor.purchases.activity.InAppActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.MainPagerAdapter;
import app.adapter.ReservationAdapter;
import app.model.UserInfo;
import app.resources2.BaseActivity;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import app.ui.BannerPagerFragment;
import app.ui.CallWaitingFragment;
import app.ui.ChatFragment;
import app.ui.FilterListFragment;
import app.ui.PagerFragment;
import app.ui.PhotoListFragment;
import app.ui.ProductListFragment;
import app.util.ApiClient;
import app.util.AppUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so every instance shares it. initViews sets it from the user's languageFlag, and
     * when it is false the tab titles and drawer buttons get their alternative texts.
     */
    public static Boolean isSimpleMode = true;
    /**
     * The two lists behind the drawer's left and right header buttons. setTabLists replaces both,
     * and switchTab shows one of them. The drawer listener asks for the bookmark list only while
     * this one is empty.
     */
    public ArrayList firstTabItems;
    public ArrayList secondTabItems;
    public TabLayout            tabLayout;
    public ViewPager2 contentPager;

    // 프로필
    public ImageView            profileImage;
    public TextView             profileName;

    public CardView             cardFirst;
    public CardView             cardSecond;
    public CardView             cardThird;
    public CardView             cardFourth;
    public Button               shopButton, tabButtonRight, tabButtonLeft;
    public DrawerLayout         drawerLayout;
    public RelativeLayout drawerPanel;
    public ListView             listView;
    /**
     * Created in setupHeaderView with an empty list, so it is null until that runs after
     * initViews.
     */
    public ReservationAdapter   listAdapter;

    public TabItem              tabItem;
    public ImageButton          menuButton;

    /**
     * backPressCount drives the double-press exit in onBackPressed. selectedTab mirrors the
     * position of the tab last selected.
     */
    public int backPressCount, selectedTab;
    /**
     * currentCategory is set by the category cards and defaults to the third category at the end
     * of onCreate. sortType is passed unchanged to getWaitingMainCall. gender starts as the male
     * string and is replaced by the user's gender when a user is logged in.
     */
    public String currentCategory, sortType, gender, statusText;
    /**
     * True from onStart, onRestart or onResume until onPause or onDestroy.
     */
    public boolean isForeground;
    /**
     * Both are built with the no-argument Handler, so they bind to the Looper of the thread that
     * builds the activity, which is the main thread. heartHandler is built again in onCreate.
     */
    public Handler handler, heartHandler;
    public ImageView heartImage;
    public TextView  heartText;
    public Animation showAnimation, hideAnimation;

    /**
     * True while the second, third and fourth category cards are shown and clickable, false after
     * setCardsEnabled(true) hides them. onCreate sets it to false before initViews registers the
     * page callback that unboxes it.
     */
    public Boolean isBusy;
    /**
     * Holds the last call screen intent that connectToRoom built.
     */
    public Intent callIntent;
    /**
     * Time of the first back press in the double-press exit window.
     */
    public long lastBackPressTime;

    // Hides the heart indicator again two seconds after it was shown.
    public class HeartHideThread extends Thread {
        /**
         * Runs on the main thread because run posts it through heartHandler. It hides the
         * indicator only when gender equals this literal string, and leaves it visible for any
         * other value.
         */
        public final void hideHeart() {
            if (gender.equals("여성")) {
                heartImage.setVisibility(View.GONE);
                heartText.setVisibility(View.GONE);
            }
        }

        @Override
        public void run() {
            try {
                // The two-second wait happens on this worker thread, so the UI is not blocked. An
                // interrupt ends the wait early and still hides the heart.
                sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            // Views may only be changed on the main thread, so hiding is posted to heartHandler
            // instead of being done here.
            heartHandler.post(this::hideHeart);
        }
    }

    /**
     * Sets the defaults before onCreate runs. The handlers created here bind to the main Looper
     * because the system builds activities on the main thread.
     */
    public MainActivity() {
        firstTabItems = new ArrayList();
        secondTabItems = new ArrayList();
        sortType       = "new";
        isForeground   = false;
        backPressCount = 0;
        lastBackPressTime = 0L;
        handler        = new Handler();
        statusText     = "";
        heartHandler   = new Handler();
    }

    /**
     * Must run after setContentView, because every findViewById here reads the activity_main
     * layout. It wires the clicks, links the tabs and the pager, reads the user info to set gender
     * and the tab texts, and adds the drawer listener.
     */
    private void initViews() {
        shopButton     = findViewById(ResourceIdsMain.product_button);
        cardFirst      = findViewById(ResourceIdsMain.box_first);
        cardThird      = findViewById(ResourceIdsMain.box_third);
        cardFourth     = findViewById(ResourceIdsMain.box_fourth);
        cardSecond     = findViewById(ResourceIdsMain.box_second);
        profileImage   = findViewById(ResourceIdsMain.img_profile);
        profileName    = findViewById(ResourceIdsMain.txt_name);
        tabLayout      = findViewById(ResourceIdsMain.tabLayout);
        tabItem        = findViewById(ResourceIdsMain.mail_tab_item);
        heartImage     = findViewById(ResourceIdsMain.img_heart);
        heartText      = findViewById(ResourceIdsMain.txt_heart);
        menuButton     = findViewById(ResourceIdsMain.more_button);
        contentPager   = findViewById(ResourceIdsMain.main_contents);
        drawerLayout   = findViewById(ResourceIdsMain.ex_navigation_layout);
        drawerPanel    = findViewById(ResourceIdsMain.drawer);
        listView       = findViewById(ResourceIdsMain.menu_lv);
        shopButton.setOnClickListener(this);
        cardFirst.setOnClickListener(this);
        cardThird.setOnClickListener(this);
        cardFourth.setOnClickListener(this);
        cardSecond.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        profileName.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // Loaded once here and reused by setCardsEnabled to show or hide the category cards.
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.anim_show);
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.anim_hide);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, ColorRes.tab_text_normal), ContextCompat.getColor(this, ColorRes.tab_selected));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs and pager update each other. A tab selection moves the pager, and
                // onPageSelected then selects the matching tab, which is already the selected one.
                selectedTab = tab.getPosition();
                contentPager.setCurrentItem(selectedTab);
                // Each tab is expected to have an icon, because getIcon is tinted without a null
                // check.
                tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, ColorRes.tab_selected));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setTint(ContextCompat.getColor(MainActivity.this, ColorRes.tab_unselected));
            }
        });

        isSimpleMode = app.getUserInfo().languageFlag;
        if (!isSimpleMode) {
            // Tabs 0 to 4 are addressed directly, so the layout must declare at least five tabs.
            tabLayout.getTabAt(0).setText(StringIds.tab_shop);
            tabLayout.getTabAt(1).setText(getString(StringIds.tab_recent));
            tabLayout.getTabAt(2).setText(getString(StringIds.tab_filter));
            tabLayout.getTabAt(3).setText(getString(StringIds.tab_subscription));
            tabLayout.getTabAt(4).setText(getString(StringIds.tab_ceo));
        }

        // Keeps pages up to five positions from the current one in memory. With the five tabs used
        // here, this keeps every page alive across tab switches.
        contentPager.setOffscreenPageLimit(5);
        tabLayout.getTabAt(0).getIcon().setTint(getResources().getColor(ColorRes.tab_selected));
        // Defaults to male, so without a logged-in user the male layout stays. The splash screen
        // starts, but this method still runs to the end.
        gender = getString(StringIds.gender_male);
        if (app.getUserInfo().userNo > 0) {
            gender = app.getUserInfo().userGender;
        } else {
            AppUtils.startSplashActivity(getApplicationContext());
        }

        // Any user whose gender is not the male string loses the shop button and all four category
        // cards.
        if (!gender.equals(getString(StringIds.gender_male))) {
            shopButton.setVisibility(View.GONE);
            cardFirst.setVisibility(View.GONE);
            cardSecond.setVisibility(View.GONE);
            cardThird.setVisibility(View.GONE);
            cardFourth.setVisibility(View.GONE);
        }

        contentPager.setAdapter(new MainPagerAdapter(this));
        // With swiping off, pages change only through the tabs, setCurrentItem or the
        // onActivityResult branch.
        contentPager.setUserInputEnabled(false);
        contentPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int i) {
                super.onPageScrollStateChanged(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                super.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                // This local hides the field of the same name. The field is updated only through
                // onTabSelected.
                TabLayout.Tab selectedTab = tabLayout.getTabAt(i);
                if (selectedTab != null) {
                    selectedTab.select();
                }
                // Reloads the user's own info on every page change, not only the first one.
                app.getChatClient().loadMyUserInfo(MainActivity.this);
                // For a male user who leaves a page while the cards are open, the cards close with
                // the hide animation. setCardsEnabled(true) also sets isBusy to false.
                if (gender.equals(getString(StringIds.gender_male))) {
                    if (isBusy) {
                        setCardsEnabled(true, getString(StringIds.category_box_first));
                    }
                }

                // The first card shows only on page 0. Coming back to page 0 also resets isBusy,
                // so the other cards count as closed.
                if (i != 0) {
                    cardFirst.setVisibility(View.GONE);
                } else {
                    isBusy = false;
                    cardFirst.setVisibility(View.VISIBLE);
                }

                // Page 1 loads the recent list, page 2 the weekly ranking and page 3 the
                // subscription list with forceLoad true. Pages 0 and 4 start no load here.
                if (i != 1) {
                    if (i == 2) {
                        String myGender;
                        if (app.getUserInfo().userGender.equals(getString(StringIds.gender_male))) {
                            myGender = "male";
                        } else {
                            myGender = "female";
                        }
                        // The ranking asks for the other gender. For example, a male user gives
                        // myGender "male", so the call is loadWeeklyRanking("week", "female").
                        loadWeeklyRanking("week", !"male".equals(myGender) ? "male" : "female");
                    } else if (i == 3) {
                        loadSubscription(true);
                    }
                } else {
                    loadRecentList();
                }
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) { }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer asks for bookmarks only while the first list is empty. Later
                // opens keep whatever setTabLists stored.
                if (firstTabItems.size() == 0) {
                    app.getChatClient().loadBookMarkList(MainActivity.this, false);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) { }

            @Override
            public void onDrawerStateChanged(int newState) { }
        });
    }

    /**
     * Must run after initViews, because listView is found there. The header is added before
     * setAdapter, and the adapter starts with an empty list and app.statusConnected, so the left
     * list's state is shown until switchTab changes it.
     */
    public void setupHeaderView() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // A null parent is passed, so the header is inflated without a parent view and only later
        // added to the list by addHeaderView.
        View headerView = inflater.inflate(ResourceIdsAlt.navi_header_layout, null);
        View menuBtn = headerView.findViewById(ResourceIdsMain.menu_button);
        tabButtonLeft  = headerView.findViewById(ResourceIdsMain.btn_cancel_order);
        tabButtonRight = headerView.findViewById(ResourceIdsMain.btn_end_order);
        menuBtn.setOnClickListener(this);
        tabButtonLeft.setOnClickListener(this);
        tabButtonRight.setOnClickListener(this);
        if (!isSimpleMode) {
            tabButtonRight.setText(StringIds.menu_tab_right);
            tabButtonRight.setTextSize(12.0f);
            tabButtonLeft.setText(StringIds.menu_tab_left);
            tabButtonLeft.setTextSize(12.0f);
        }

        listAdapter = new ReservationAdapter(this, new ArrayList(), app.statusConnected);
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);
    }

    /**
     * Picks one balance to show: points for a male user, hearts when userPartTime is 3, and cash
     * otherwise. Nothing changes while no user is logged in (userNo 0 or less).
     */
    public void updateProfileHeader() {
        if (app.getUserInfo().userNo > 0) {
            if (getString(StringIds.gender_male).equals(app.getUserInfo().userGender)) {
                profileImage.setImageResource(DrawableRes.ic_point);
                profileName.setText(AppUtils.formatNumberWithCommas(app.getUserInfo().userPoint));
            } else if (app.getUserInfo().userPartTime == 3) {
                profileImage.setImageResource(DrawableRes.ic_heart);
                profileName.setText(AppUtils.formatNumberWithCommas(app.getUserInfo().userHeart));
            } else {
                profileImage.setImageResource(DrawableRes.ic_cash);
                profileName.setText(AppUtils.formatNumberWithCommas(app.getUserInfo().userCash));
            }
        }
    }

    /**
     * Only a user whose gender matches the female string sees the heart. HeartHideThread hides it
     * again after two seconds. Clearing app.isUpdating stops loadCategoryList from showing it
     * again on its next result.
     */
    public void showHeartImage() {
        if (gender.equals(getString(StringIds.gender_female))) {
            Log.e(TAG, "setHeartImage: ");
            heartImage.setVisibility(View.VISIBLE);
            heartText.setVisibility(View.VISIBLE);
            new HeartHideThread().start();
            app.isUpdating = false;
        }
    }

    /**
     * Only a null room id stops the join. The empty string that connectToRoom leaves behind is
     * passed on to openRoom.
     */
    public void joinPendingRoom() {
        if (app.pendingRoomId == null) {
            return;
        }
        openRoom(app.pendingRoomId, app.pendingCallType);
    }

    /**
     * onCreate calls this before super.onCreate. From API 27 (O_MR1) on it uses the activity
     * methods, and on older versions it uses the window flags.
     */
    public final void showOverLockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /** Undoes showOverLockScreen once the incoming call is over. */
    public final void hideOverLockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false);
            setTurnScreenOn(false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * Copies the intent's notification and call extras into shared fields on app. The
     * incoming-call path takes priority; otherwise notification type 4, then type 5, then
     * pointLack is handled. notiType and notiData stay set here, and onStart resets them
     * afterwards.
     */
    public final void handleIntent(Intent intent) {
        // A missing notiType gives -1, which onStart treats as "no notification".
        app.notiType = intent.getIntExtra("notiType", -1);
        app.notiData = intent.getStringExtra("notiData");
        boolean pointLack    = intent.getBooleanExtra("pointLack", false);
        app.hasPendingCall = intent.getBooleanExtra("liveCall", false);
        if (app.hasPendingCall) {
            // When a call screen already exists, none of the call extras below are copied, and
            // onStart joins no call.
            if (app.callActivity != null) {
                app.hasPendingCall = false;
                return;
            }
            long startTime = intent.getLongExtra("startTime", -1);
            // startTime is the sender's timestamp in milliseconds, so a call older than 18 seconds
            // is dropped. For example, startTime 100000 with now 120000 gives -20000, so it is
            // stale. A missing extra gives -1, which is always stale. Clearing hasPendingCall here stops
            // onStart from joining the call.
            if (startTime - System.currentTimeMillis() < -18000) {
                app.hasPendingCall = false;
            } else {
                // A fresh call silences the vibration and ringtone, removes the call notification
                // and stops the countdown. The notification is cancelled with its id before the id
                // is reset to -1.
                FCMService.cancelVibration();
                app.pendingOpener = intent.getBooleanExtra("openner", false);
                app.pendingReqUserNo = intent.getIntExtra("req_user_no", -1);
                app.pendingRoomId = intent.getStringExtra("roomId");
                app.pendingCallType = intent.getStringExtra("callType");
                app.pendingPartnerName = intent.getStringExtra("userNickName");
                NotificationManagerCompat.from(this).cancel(app.callNotificationId);
                app.stopRingtone();
                app.callNotificationId = -1;
                if (app.countdownTimer != null) {
                    app.countdownTimer.cancel();
                }
            }
        } else {
            // Type 4 switches to the second tab. requireNonNull turns a missing tab into an
            // immediate exception instead of a later failure.
            if (app.notiType == 4) {
                TabLayout.Tab waitingFragmentTab = tabLayout.getTabAt(1);
                Objects.requireNonNull(waitingFragmentTab).select();
            } else if (app.notiType == 5) {
                // For type 5, notiData must be a decimal user number, or parseInt throws.
                app.getChatClient().loadLiveInfo(this, Integer.parseInt(app.notiData), 0);
            } else if (pointLack) {
                String lackMsg = getString(StringIds.msg_point_lack);
                Object[] args = new Object[1];
                // The alert states the points needed for one minute of voice. For example,
                // voicePointPerSecond 10 gives 600 as the format argument.
                int requiredPoints = app.getUserInfo().voicePointPerSecond * 60;
                args[0] = requiredPoints;
                app.showAlertText(this, app.alertLackTag, String.format(lackMsg, args));
            }
        }
    }

    /**
     * Highlights the pressed drawer header button, dims the other one and shows its list. The left
     * button pairs firstTabItems with statusConnected, and the right one pairs secondTabItems with
     * statusBusy. Any other id changes nothing.
     */
    public void switchTab(int tabId) {
        if (tabId == ResourceIdsMain.btn_cancel_order) {
            tabButtonLeft.setBackgroundResource(DrawableRes.bg_tab_selected);
            tabButtonLeft.setTextColor(0xffffffff);
            tabButtonRight.setBackgroundResource(DrawableRes.bg_tab_unselected);
            tabButtonRight.setTextColor(getResources().getColor(ColorRes.button_text_inactive));
            listAdapter.setItems(firstTabItems, app.statusConnected);
        } else if (tabId == ResourceIdsMain.btn_end_order) {
            tabButtonLeft.setBackgroundResource(DrawableRes.bg_tab_unselected);
            tabButtonLeft.setTextColor(getResources().getColor(ColorRes.button_text_inactive));
            tabButtonRight.setBackgroundResource(DrawableRes.bg_tab_selected);
            tabButtonRight.setTextColor(0xffffffff);
            listAdapter.setItems(secondTabItems, app.statusBusy);
        }
    }

    /**
     * Only an exact match with the video call-type string picks video mode. Any other non-null
     * value is checked as a one-to-one voice room.
     */
    public final void startCall(String chatType, String roomId) {
        if (chatType.equals(getString(StringIds.call_type_video))) {
            app.getChatClient().checkRoomStatus(this, app.CHAT_MODE_VIDEO_1TO1, roomId);
        } else {
            app.getChatClient().checkRoomStatus(this, app.CHAT_MODE_VOICE_1TO1, roomId);
        }
    }

    /**
     * Builds the call screen intent. The video screen gets "roomId", the partner number and
     * nickname and CLEAR_TOP, and the voice screen gets only "ROOM_ID" and the opener flag. The
     * requesting user number is stored in app.liveReqUserNo before launch.
     */
    public void connectToRoom(boolean isOpener, String roomId, int reqUserNo, int callType) {
        Log.e(TAG, "connectToRoom roomId : " + roomId);
        if (callType == app.CHAT_MODE_VIDEO_1TO1) {
            callIntent = new Intent(this, NewCallActivity.class);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            callIntent.putExtra("roomId", roomId);
            callIntent.putExtra("isSender", false);
            callIntent.putExtra("partnerNo", CallWaitingFragment.lastPartnerNo);
            // The nickname comes from the last waiting-call fragment when it is non-empty, and
            // otherwise from the pending call data that handleIntent stored.
            callIntent.putExtra("partnerNickName", !TextUtils.isEmpty(CallWaitingFragment.lastPartnerName) ? CallWaitingFragment.lastPartnerName : app.pendingPartnerName);
            callIntent.putExtra("LIVE_OPENNER", isOpener);
        } else {
            callIntent = new Intent(this, VoiceCallActivity.class);
            callIntent.putExtra("ROOM_ID", roomId);
            callIntent.putExtra("LIVE_OPENNER", isOpener);
        }
        app.liveReqUserNo = reqUserNo;
        // Only the video call uses videoCallRequestCode, so only returning from a video call
        // reaches the branch in onActivityResult.
        if (callType == app.CHAT_MODE_VIDEO_1TO1) {
            startActivityForResult(callIntent, app.videoCallRequestCode);
        } else {
            startActivityForResult(callIntent, app.voiceCallRequestCode);
        }
        // Clearing hasPendingCall keeps onStart from joining this room again. The pending room id and
        // call type are reset along with it.
        app.hasPendingCall = false;
        app.pendingOpener = false;
        app.pendingRoomId = "";
        app.pendingCallType = "";
        app.pendingReqUserNo = -1;
    }

    /**
     * Posts to the UI thread, so it can be called from network callbacks. Its argument order is
     * the reverse of startCall's.
     */
    public void openRoom(String roomId, String chatType) {
        runOnUiThread(() -> startCall(chatType, roomId));
    }

    /**
     * Opening and closing both act on drawerPanel, so the same button serves both ways.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(drawerPanel);
        }
    }

    /**
     * true hides the second, third and fourth cards with the hide animation, makes them
     * unclickable and clears isBusy. false shows them with the show animation, makes them
     * clickable and sets isBusy. The first card is never changed here. For example, a tap on
     * box_first while isBusy is true calls this with true and closes the cards.
     */
    public void setCardsEnabled(boolean isEnabled, String message) {
        if (isEnabled) {
            cardThird.startAnimation(hideAnimation);
            cardFourth.startAnimation(hideAnimation);
            cardSecond.startAnimation(hideAnimation);
            cardFourth.setClickable(false);
            cardSecond.setClickable(false);
            cardThird.setClickable(false);
            isBusy = false;
        } else {
            cardThird.startAnimation(showAnimation);
            cardFourth.startAnimation(showAnimation);
            cardSecond.startAnimation(showAnimation);
            cardFourth.setClickable(true);
            cardSecond.setClickable(true);
            cardThird.setClickable(true);
            isBusy = true;
        }
    }

    public String getCurrentCategory() {
        return currentCategory;
    }

    /**
     * Runs on a worker thread that onBackPressed starts. The two-second sleep matches the exit
     * window, after which the next back press counts as the first again.
     */
    public final void resetBackPressCount() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        backPressCount = 0;
    }

    /**
     * The token arrives asynchronously. The callback stores the token, subscribes to the
     * "<prefix>_all" topic, creates the high-importance notification channel on API 26 and later,
     * saves the user record and then logs in again with the last Google account, if there is one.
     * A failed fetch logs a warning and changes nothing.
     */
    public final void registerFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(MainActivity.this.TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // The token is kept in fcmToken and saved to the user record further down.
                MainActivity.this.app.fcmToken = task.getResult();
                // The topic name is the topic_prefix string followed by "_all", and the result of
                // subscribing is only logged.
                String topic = getString(StringIds.topic_prefix) + "_all";
                FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task2 ->
                        Log.d(MainActivity.this.TAG, "onComplete:주제 생성 성공 "));
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(
                            getString(StringIds.notification_channel),
                            getString(StringIds.notification_channel),
                            NotificationManager.IMPORTANCE_HIGH
                    );
                    channel.setDescription(getString(StringIds.notification_channel_description));
                    channel.enableLights(true);
                    channel.setLightColor(-65536);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    manager.createNotificationChannel(channel);
                }

                UserInfo userInfo = MainActivity.this.app.getUserInfo();
                userInfo.fcmKey = MainActivity.this.app.fcmToken;
                userInfo.notiChannelCreated = true;
                userInfo.saveUserInfo(MainActivity.this);
                // The updated UserInfo is saved to storage and set back on app, so later reads see
                // fcmKey and notiChannelCreated.
                MainActivity.this.app.setUserInfo(userInfo);
                GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(MainActivity.this);
                if (account != null) {
                    MainActivity.this.registerUser(account.getId(), account.getEmail(), getString(StringIds.login_type));
                }
            }
        });
    }

    /**
     * Logs a Base64 digest of each signing certificate. In Java, "SHA" names SHA-1.
     */
    public final void printKeyHash() {
        PackageInfo packageInfo = null;
        Log.e("KeyHash", "KeyHash:start");

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (packageInfo == null)
            Log.e("KeyHash", "KeyHash:null");

        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            } catch (NoSuchAlgorithmException e) {
                Log.e("KeyHash", "Unable to get MessageDigest. signature=" + signature, e);
            }
        }
    }

    /**
     * Asks the adapter's createFragment for the given index. The load callbacks cast the result to
     * the fragment type they expect: 0 for products, 1 for recent users, 2 for the ranking filter
     * and 3 for photos.
     */
    public Fragment getPage(int index) {
        return ((MainPagerAdapter)contentPager.getAdapter()).createFragment(index);
    }

    public void registerUser(String id, String email, String name) {
        // The unique token comes from AppUtils and is sent with the account id and email to
        // loginWithAccount.
        String uniqueToken = AppUtils.getPlaceholderValue(this);
        app.getChatClient().loginWithAccount(this, id, email, uniqueToken, name);
    }

    /**
     * Shows the full-screen banner popup when the user has at least one banner and it was never
     * shown (mainBannerTime 0) or 24 hours (86400000 ms) have passed. For example, mainBannerTime
     * 1000 shows it again once the clock reaches 86401000.
     */
    public final void checkDailyBonus() {
        UserInfo user = app.getUserInfo();
        if (user.bannerList.size() > 0) {
            long lastBonusTime = user.mainBannerTime;
            if (lastBonusTime == 0 || lastBonusTime + 86400000 <= AppUtils.currentTimeMillis()) {
                app.replaceFragment(this, (new BannerPagerFragment()).newInstance(),
                        app.mainFullBannerFragmentTag, ResourceIdsMain.popup_area,
                        AnimIds.popup_enter, AnimIds.popup_exit);
            }
        }
    }

    /**
     * The ranking list goes to page 2 together with the requested gender.
     */
    public void loadWeeklyRanking(String period, String genderName) {
        app.getChatClient().getUserRankList(this, app.getUserInfo().userNo, genderName, period,
                new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        ApiClient.UserListResult response = (ApiClient.UserListResult)result;
                        ((FilterListFragment) getPage(2)).showResults(response.users, genderName);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The server message is looked up as a string resource name. getIdentifier
                        // returns 0 when no such resource exists, and then the generic network
                        // error text is shown.
                        int stringId = MainActivity.this.getResources().getIdentifier(message, "string",
                                MainActivity.this.getPackageName());
                        AppUtils.showToast(MainActivity.this, MainActivity.this.getString(stringId != 0 ? stringId : StringIds.net_result_error));
                    }
                });
    }

    /**
     * Loads one page of the waiting list for a category. Page 0 resets the product page, and later
     * pages append to it.
     */
    public void loadCategoryList(String category, int page) {
        app.getChatClient().getWaitingMainCall(this, sortType, category, page, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                ApiClient.UserPairListResult response = (ApiClient.UserPairListResult)result;
                ProductListFragment productListFrag = (ProductListFragment) getPage(0);
                if (page == 0) {
                    // pageIndex holds how many items have been loaded so far. For example, page 0
                    // returning 20 sets it to 20, and a later page returning 15 raises it to 35.
                    productListFrag.pageIndex = response.count;
                    productListFrag.isLoading = false;
                    productListFrag.resetItems();
                } else {
                    productListFrag.pageIndex += response.count;
                    productListFrag.isLoading = false;
                }

                // An empty page sets isLoading to true: scrolling asks for no more pages.
                if (response.count == 0) {
                    productListFrag.isLoading = true;
                }

                productListFrag.appendItems(response.firstUsers);
                if (page == 0) {
                    // The horizontal list is built only from the first page's secondUsers.
                    productListFrag.setupHorizontalList(response.secondUsers);
                }

                // After a category result, a pending heart update shows the heart. Otherwise a
                // pending type 2 notification is cleared. While isUpdating is set, notiType is
                // left as it is.
                if (app.notiType == 2 || app.isUpdating) {
                    if (app.isUpdating) {
                        showHeartImage();
                    } else {
                        app.notiType = -1;
                        app.notiData = "";
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                int stringId = MainActivity.this.getResources().getIdentifier(message, "string",
                        MainActivity.this.getPackageName());
                AppUtils.showToast(MainActivity.this, MainActivity.this.getString(stringId != 0 ? stringId : StringIds.net_result_error));
            }
        });
    }

    public final void loadRecentList() {
        app.getChatClient().getNewUserList(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                ApiClient.UserListResult response = (ApiClient.UserListResult)result;
                // Assumes users is non-null, because its size is logged before the list reaches
                // page 1.
                Log.e(TAG, "size : " + response.users.size());
                ((PagerFragment) getPage(1)).setPagerItems(response.users);
            }

            @Override
            public void onError(int code, String message) {
                int stringId = MainActivity.this.getResources().getIdentifier(message, "string",
                        MainActivity.this.getPackageName());
                AppUtils.showToast(MainActivity.this, MainActivity.this.getString(stringId != 0 ? stringId : StringIds.net_result_error));
            }
        });
    }

    public void loadSubscription(boolean forceLoad) {
        // The static select mode of PhotoListFragment is turned off before the reload, so the list
        // shows in normal mode.
        PhotoListFragment.selectMode = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getChatClient().getChatList(MainActivity.this, forceLoad, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        ApiClient.ChatListResult response = (ApiClient.ChatListResult)result;
                        PhotoListFragment photoFrag = (PhotoListFragment) getPage(3);
                        // The chat list goes to page 3 with its buttons hidden. An open chat
                        // screen also reloads its messages, so it matches the new list.
                        photoFrag.setItems(response.chats);
                        photoFrag.setButtonsVisible(false);
                        if (app.isFragmentShown(MainActivity.this, app.chattingMsgFragmentTag)) {
                            ChatFragment chatFrag = (ChatFragment) app.findFragment(MainActivity.this, app.chattingMsgFragmentTag);
                            chatFrag.loadMessages();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        int stringId = MainActivity.this.getResources().getIdentifier(message, "string",
                                MainActivity.this.getPackageName());
                        AppUtils.showToast(MainActivity.this, MainActivity.this.getString(stringId != 0 ? stringId : StringIds.net_result_error));
                    }
                });
            }
        });
    }

    /**
     * Replaces only the references. The drawer shows the new lists only after switchTab passes one
     * to the adapter.
     */
    public void setTabLists(ArrayList items1, ArrayList items2) {
        firstTabItems = items1;
        secondTabItems = items2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + gender);
        Log.e(TAG, "onActivityResult: " + requestCode);
        // Returning from a video call always selects the first tab, whatever resultCode is. Voice
        // calls use another request code and fall through.
        if (requestCode == app.videoCallRequestCode) {
            tabLayout.getTabAt(0).select();
        }
    }

    /**
     * Closes the topmost known overlay in a fixed order: live info, slide, alert, overlay,
     * voice-call popup, waiting-call popup, confirm, notice, dialog, chat, side page, then the
     * drawer. Only when none of these is open does the double-press exit run.
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored while the loading overlay is visible.
        if (loadingView.getVisibility() == View.GONE) {
            if (app.isFragmentShown(this, app.popupLiveInfoTag)) {
                hideDim();
                app.popFragmentTo(this, app.popupLiveInfoTag, AnimIds.popup_enter, AnimIds.popup_exit);
            } else if (app.isFragmentShown(this, app.slideFragmentTag)) {
                app.popFragmentTo(this, app.slideFragmentTag, AnimIds.page_enter, AnimIds.page_exit);
            } else if (app.isFragmentShown(this, app.alertFragmentTag)) {
                hideDim();
                app.popFragmentTo(this, app.alertFragmentTag, AnimIds.popup_enter, AnimIds.popup_exit);
            } else if (app.isFragmentShown(this, app.overlayFragmentTag)) {
                hideDim();
                app.popFragmentTo(this, app.overlayFragmentTag, AnimIds.popup_enter, AnimIds.popup_exit);
            } else if (app.isFragmentShown(this, app.popupVoiceCallTag)) {
                FCMService.cancelVibration();
                hideDim();
                app.popFragmentTo(this, app.popupVoiceCallTag, AnimIds.popup_enter, AnimIds.popup_exit);
            } else if (app.isFragmentShown(this, app.popupCallTag)) {
                FCMService.cancelVibration();
                // The waiting-call popup is not popped here. Instead the call is cancelled with 0
                // when sentFlag is set and 1 otherwise.
                CallWaitingFragment waitingFrag = (CallWaitingFragment) app.findFragment(this, app.popupCallTag);
                app.getChatClient().cancelCallForRoom(this, waitingFrag.sentFlag ? 0 : 1, waitingFrag.roomId, app.videoCallKind);
            } else if (app.isFragmentShown(this, app.confirmFragmentTag)) {
                hideDim();
                app.popFragmentTo(this, app.confirmFragmentTag, AnimIds.popup_enter, AnimIds.popup_exit);
            } else if (app.isFragmentShown(this, app.noticeFragmentTag)) {
                hideDim();
                app.popFragmentTo(this, app.noticeFragmentTag, AnimIds.popup_enter, AnimIds.popup_exit);
            } else if (app.isFragmentShown(this, app.dialogFragmentTag)) {
                hideDim();
                app.popFragmentTo(this, app.dialogFragmentTag, AnimIds.popup_enter, AnimIds.popup_exit);
            } else if (app.isFragmentShown(this, app.chattingMsgFragmentTag)) {
                app.popFragmentTo(this, app.chattingMsgFragmentTag, AnimIds.page_enter, AnimIds.page_exit);
            } else if (app.isFragmentShown(this, app.sideFragmentTag)) {
                app.popFragmentTo(this, app.sideFragmentTag, AnimIds.page_enter, AnimIds.page_exit);
            } else if (drawerLayout.isDrawerOpen(drawerPanel)) {
                drawerLayout.closeDrawers();
            } else {
                // First press: count 1, time recorded, toast and a reset after two seconds. For
                // example, a press at 0 ms and another at 1500 ms give count 2 and a difference of
                // 1500 ≤ 2000, so the activity finishes.
                ++backPressCount;
                long currentTime = System.currentTimeMillis();
                if (backPressCount == 1) {
                    lastBackPressTime = System.currentTimeMillis();
                    AppUtils.showToast(this, getString(StringIds.msg_back_again));
                    new Thread(() -> resetBackPressCount()).start();
                } else if (backPressCount == 2 && currentTime - lastBackPressTime <= 2000) {
                    finish();
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Every path ends in updateProfileHeader, so the balance
     * shown is refreshed after any click here.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIdsMain.more_button) {
            app.getChatClient().refreshBookMarks(this);
        } else if (viewId == ResourceIdsMain.menu_button) {
            toggleDrawer();
        } else if (viewId == ResourceIdsMain.btn_cancel_order || viewId == ResourceIdsMain.btn_end_order) {
            switchTab(view.getId());
        } else {
            // A tap on the profile opens the usage history for female users and the purchase
            // screen for everyone else.
            if (viewId == ResourceIdsMain.txt_name || viewId == ResourceIdsMain.img_profile) {
                if (gender.equals(getString(StringIds.gender_female))) {
                    startActivity(new Intent(this, UseHistoryActivity.class));
                } else {
                    startActivity(new Intent(this, InAppActivity.class));
                }
            } else if (viewId == ResourceIdsMain.product_button) {
                startActivity(new Intent(this, InAppActivity.class));
            } else if (viewId == ResourceIdsMain.box_first) {
                // Passing isBusy makes the first card a toggle: open cards close, and closed cards
                // open.
                setCardsEnabled(isBusy, getString(StringIds.category_box_first));
            } else if (viewId == ResourceIdsMain.box_third) {
                // Each of the other three cards sets the current category, closes the cards and
                // reloads page 0 of that category's list.
                currentCategory = getString(StringIds.category_box_third);
                setCardsEnabled(true, currentCategory);
                loadCategoryList(currentCategory, 0);
            } else if (viewId == ResourceIdsMain.box_fourth) {
                currentCategory = getString(StringIds.category_box_fourth);
                setCardsEnabled(true, currentCategory);
                loadCategoryList(currentCategory, 0);
            } else if (viewId == ResourceIdsMain.box_second) {
                currentCategory = getString(StringIds.category_box_second);
                setCardsEnabled(true, currentCategory);
                loadCategoryList(currentCategory, 0);
            }
        }

        updateProfileHeader();
    }

    /**
     * The order matters. isBusy is set before initViews registers the callbacks that read it,
     * app.mainActivity is set before initBase and initViews, and setupHeaderView needs listView
     * from initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        showOverLockScreen();
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsAlt.activity_main);
        isBusy      = false;
        selectedTab = 0;
        // FLAG_SECURE keeps screenshots and screen recording from capturing this window, and
        // KEEP_SCREEN_ON stops the display from timing out while it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }

        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running for at most 600000 ms (ten minutes), after
        // which it is released by its timeout.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
        wakeLock.acquire(600000);
        app.mainActivity = this;
        initBase();
        initViews();
        heartHandler = new Handler();
        // The daily banner check runs only when AppUtils.isKorean() is true.
        if (AppUtils.isKorean()) {
            checkDailyBonus();
        }

        setupHeaderView();
        printKeyHash();
        // The token is fetched again only when none is stored or it is the literal "NONE".
        if (TextUtils.isEmpty(app.fcmToken) || app.fcmToken.equals("NONE")) {
            registerFcmToken();
        }

        if (currentCategory == null) {
            currentCategory = getString(StringIds.category_box_third);
        }
    }

    /**
     * Clears the shared reference, so code that reaches the activity through app.mainActivity sees
     * null after destruction.
     */
    @Override
    public void onDestroy() {
        isForeground = false;
        app.mainActivity = null;
        super.onDestroy();
    }

    /**
     * Leaving the foreground dismisses the waiting-call popup, together with its dim layer.
     */
    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        if (app.isFragmentShown(this, app.popupCallTag)) {
            hideDim();
            app.popFragmentTo(this, app.popupCallTag, AnimIds.popup_enter, AnimIds.popup_exit);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        isForeground = true;
    }

    /**
     * Registers this activity as app.mainActivity again, since onDestroy of another instance may
     * have cleared it. It also refreshes the balance shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        app.mainActivity = this;
        isForeground = true;
        updateProfileHeader();
        if (app.getUserInfo().userNo > 0) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
            // While the app is not exempt from battery optimizations, every resume opens the
            // system request screen again.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        } else {
            AppUtils.startSplashActivity(getApplicationContext());
        }

        // The category cards count as closed after each resume.
        isBusy = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isForeground = true;
        Intent intent = getIntent();
        if (intent != null) {
            // handleIntent runs first, so the checks below see notiType, notiData and hasPendingCall
            // from the current intent. Its extras are handled once: a later onStart (back from
            // another screen) gets an intent without them.
            handleIntent(intent);
            setIntent(new Intent(this, MainActivity.class));
        }

        // A pending notification is handled once and then reset to -1 and "". This happens even
        // when notiData is not valid JSON.
        if (app.notiType != -1) {
            try {
                if (app.notiType == 2) {
                    // For type 2, notiData must be a JSON object with an integer
                    // "from_user_no".
                    JSONObject data = new JSONObject(app.notiData);
                    contentPager.setCurrentItem(3);
                    app.getChatClient().loadLiveInfo(this, data.getInt("from_user_no"), 1);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            app.notiType = -1;
            app.notiData = "";
        }

        // The flag is cleared first, so a pending call is handled only once. A male user needs at
        // least one minute of voice points: for example, voicePointPerSecond 5 needs 300, so 250
        // points show the alert and no call is joined. Other users join directly.
        if (app.hasPendingCall) {
            app.hasPendingCall = false;
            if (getString(StringIds.gender_male).equals(app.getUserInfo().userGender)) {
                int userPoints = app.getUserInfo().userPoint;
                int requiredPoints = app.getUserInfo().voicePointPerSecond * 60;
                if (userPoints < requiredPoints) {
                    app.showAlertText(this, app.alertLackTag,
                            String.format(getString(StringIds.msg_point_lack), requiredPoints));
                } else {
                    joinPendingRoom();
                }
            } else {
                joinPendingRoom();
            }
        }
    }
}
