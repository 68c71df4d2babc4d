/*
 * Lets the user pick a two-hour activity window on a twelve-cell hour dial with AM and PM buttons,
 * then asks them to confirm it as a 24-hour range. onCreate binds the views, and
 * setDefaultUserTime seeds period and hour from the stored profile time or from the device clock,
 * then paints them through highlightHour and highlightPeriod. Taps on hour cells and period
 * buttons update the shared period and hour fields and repaint the dial. The save tap converts
 * those fields to a 24-hour start, looks up the hour two entries later in the hours list, and
 * passes a four-character start-and-end string to a two-line confirmation alert. Back closes the
 * bottom settings fragment first when it is shown.
 */
package kr.belvilor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;

import app.resources2.BaseActivity;
import app.ui.fragment.NormalSettingFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.model.UserInfo;

/**
 * A single click listener serves every button and hour cell, and onClick dispatches on the view
 * id.
 */
public class NewGirlSettingActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "NewGirlSettingActivity";

    /**
     * period holds 오전/오후 when set by this screen, or AM/PM when seeded from the device clock. hour
     * holds the two-digit 12-hour cell label, "01" to "12". selectedHour is the 24-hour form built
     * on save. newbieTime is the value read from the stored profile.
     */
    public String period,
        hour,
        selectedHour,
        newbieTime;

    /**
     * Filled in onCreate with "00" to "23" in order, so each entry's index equals its hour. The
     * save branch reads the entry two places after the start as the end hour.
     */
    public ArrayList<String> hours;

    public Button
            amButton,
            pmButton,
            savingButton,
            normalChangeButton;

    public TextView
            hourOne,
            hourTwo,
            hourThree,
            hourFour,
            hourFive,
            hourSix,
            hourSeven,
            hourEight,
            hourNine,
            hourTen,
            hourEleven,
            hourTwelve;

    public ImageButton
            backKeyButton;

    public FrameLayout
            fragmentLayout;

    public ConstraintLayout
            settingConstraint;

    public int clickCount;

    /**
     * Must run after setContentView and before setDefaultUserTime, because the highlight methods
     * and showSnackbar use the fields bound here.
     */
    public final void initViews(){
        settingConstraint = findViewById(R.id.newSettingConstraint);
        backKeyButton = findViewById(R.id.backKeyBtn);
        amButton = findViewById(R.id.am_bt);
        pmButton = findViewById(R.id.pm_bt);
        savingButton = findViewById(R.id.new_girl_saving_bt);
        normalChangeButton = findViewById(R.id.normal_change_bt);
        hourOne = findViewById(R.id.one_tx);
        hourTwo = findViewById(R.id.two_tx);
        hourThree = findViewById(R.id.three_tx);
        hourFour = findViewById(R.id.four_tx);
        hourFive = findViewById(R.id.five_tx);
        hourSix = findViewById(R.id.six_tx);
        hourSeven = findViewById(R.id.seven_tx);
        hourEight = findViewById(R.id.eight_tx);
        hourNine = findViewById(R.id.nine_tx);
        hourTen = findViewById(R.id.ten_tx);
        hourEleven = findViewById(R.id.eleven_tx);
        hourTwelve = findViewById(R.id.twelve_tx);

        backKeyButton.setOnClickListener(this);
        amButton.setOnClickListener(this);
        pmButton.setOnClickListener(this);
        savingButton.setOnClickListener(this);
        normalChangeButton.setOnClickListener(this);

        hourOne.setOnClickListener(this);
        hourTwo.setOnClickListener(this);
        hourThree.setOnClickListener(this);
        hourFour.setOnClickListener(this);
        hourFive.setOnClickListener(this);
        hourSix.setOnClickListener(this);
        hourSeven.setOnClickListener(this);
        hourEight.setOnClickListener(this);
        hourNine.setOnClickListener(this);
        hourTen.setOnClickListener(this);
        hourEleven.setOnClickListener(this);
        hourTwelve.setOnClickListener(this);

        fragmentLayout = findViewById(R.id.new_girl_setting_fragmentLayout);
    }

    /**
     * Anchored to settingConstraint, so it only works after initViews has bound that view.
     */
    public void showSnackbar(String msg){
        Snackbar snackbar = Snackbar.make(settingConstraint, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        if(dimView.getVisibility() == View.GONE) {// 오버레이 뷰가 보이는 동안에는 back키를 무시
            // hideDim always runs first. An open bottom fragment is closed with its slide
            // animation before back can finish the activity.
            hideDim();
            if(app.isFragmentShown(this, app.changeNormalBannerFragmentTag))
                app.popFragmentTo(this, app.changeNormalBannerFragmentTag, kr.belvilor.R.anim.bottom_in_move_view, kr.belvilor.R.anim.bottom_out_move_view);
            else
                finish();
        }
    }

    /**
     * Accepts both the Korean morning label set by the AM button and the AM marker from the clock
     * fallback. Any other value, PM included, paints the afternoon state. The selected button gets
     * the primary fill and white text, and the other gets the outline shape and black text.
     */
    public final void highlightPeriod(String _period){
        if(
                _period.equals("오전") ||
                        _period.equals("AM")
        ) // 오전
        {
            amButton.setBackgroundColor(getApplicationContext().getResources().getColor(kr.belvilor.R.color.colorPrimary));
            amButton.setTextColor(getApplicationContext().getResources().getColor(kr.belvilor.R.color.white));
            pmButton.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
            pmButton.setTextColor(getApplicationContext().getResources().getColor(kr.belvilor.R.color.text_black));
        } else{ // 오후
            pmButton.setBackgroundColor(getApplicationContext().getResources().getColor(kr.belvilor.R.color.colorPrimary));
            pmButton.setTextColor(getApplicationContext().getResources().getColor(kr.belvilor.R.color.white));
            amButton.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
            amButton.setTextColor(getApplicationContext().getResources().getColor(kr.belvilor.R.color.text_black));
        }
    }

    /**
     * Seeds period and hour for the first paint. A stored profile time takes precedence, and
     * without one the device's current hour is used. The method ends by repainting both selectors,
     * except when the clock string is empty, where it returns before painting.
     */
    public final void setDefaultUserTime() {
        String _hour;

        UserInfo userProfile = app.getUserInfo();
        if(userProfile != null) {
            try {
                // If the time is empty, newbieTime keeps its previous value, which is null on
                // first use.
                if (!userProfile.userNewbieTime.isEmpty()) newbieTime = userProfile.userNewbieTime;
            } catch (Exception e) {
                // Any exception while reading the profile field, such as a null userNewbieTime
                // making isEmpty throw, is only logged, and newbieTime keeps its previous value.
                e.printStackTrace();
            }
        }

        // A literal "null" string is treated like no stored time and falls through to the clock
        // branch.
        if(newbieTime != null && !newbieTime.equals("null")) {
            // The first two characters are read as a 24-hour start hour. A value shorter than two
            // characters, or with non-digits there, throws here, outside the try block.
            String _str_startTime = newbieTime.substring(0, 2);
            String _str_startTime_startMinute = newbieTime.substring(2);

            Integer _new_startTime = Integer.parseInt(_str_startTime);
            Integer.parseInt(_str_startTime_startMinute);
            Log.d(TAG, "setDefaultUserTime:startTime " + _new_startTime);
            Log.d(TAG, "setDefaultUserTime:startTime_startTime " + _str_startTime);

            // Converts 24-hour to 12-hour form: 15 gives 오후 and "03", 12 gives 오후 and "12", and 22
            // gives 오후 and "10".
            if (_new_startTime >= 12) {
                period = "오후";
                if (_new_startTime >= 13) {
                    _new_startTime -= 12;
                    Log.d(TAG, "setDefaultUserTime: startTime" + _new_startTime);
                    if (_new_startTime >= 10) {
                        _hour = String.valueOf(_new_startTime);
                    } else {
                        _hour = "0" + _new_startTime;
                    }
                    Log.d(TAG, "setDefaultUserTime: _hour" + _hour);
                    hour = _hour;
                } else {
                    hour = String.valueOf(_new_startTime);
                }
            } else {
                // Hour 0 becomes "12" for midnight, 1 to 9 get a leading zero, and 10 and 11 stay
                // as they are; for example, 7 gives 오전 and "07".
                period = "오전";
                if(_new_startTime >= 1) {
                    if(_new_startTime <= 9) {
                        _hour = "0" + _new_startTime;
                    } else {
                        _hour = String.valueOf(_new_startTime);
                    }
                } else {
                    _hour = "12";
                }
                hour = _hour;
            }
        } else {
            // "hh" is always two digits from 01 to 12, so it matches highlightHour. The marker
            // from "a" is read in US English, "AM" or "PM", whatever the device language.
            String sdf = new SimpleDateFormat("hh-a", Locale.US).format(new Date());
            if (sdf.equals("")) {
                return;
            } else {
                // For example, "03-PM" gives hour "03" and period "PM", and the save branch's PM
                // check matches that marker.
                String[] list = sdf.split("-");
                hour = list[0];
                period = list[1];
            }
        }

        highlightHour(hour);
        highlightPeriod(period);
    }

    /**
     * Resets all twelve cells to the plain style, then fills the chosen cell and the one after it,
     * which marks the two-hour window. A value outside "01" to "12" matches no case and leaves
     * every cell plain.
     */
    public final void highlightHour(String _hour){

        hourOne.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourOne.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourTwo.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourTwo.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourThree.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourThree.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourFour.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourFour.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourFive.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourFive.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourSix.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourSix.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourSeven.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourSeven.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourEight.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourEight.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourNine.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourNine.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourTen.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourTen.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourEleven.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourEleven.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        hourTwelve.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        hourTwelve.setBackgroundResource(kr.belvilor.R.drawable.button_shape_green_pure);
        switch (_hour) {
            case "01":
                hourOne.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourOne.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourTwo.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourTwo.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "02":
                hourTwo.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourTwo.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourThree.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourThree.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "03":
                hourThree.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourThree.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourFour.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourFour.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "04":
                hourFour.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourFour.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourFive.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourFive.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "05":
                hourFive.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourFive.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourSix.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourSix.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "06":
                hourSix.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourSix.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourSeven.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourSeven.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "07":
                hourSeven.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourSeven.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourEight.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourEight.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "08":
                hourEight.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourEight.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourNine.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourNine.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "09":
                hourNine.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourNine.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourTen.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourTen.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "10":
                hourTen.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourTen.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourEleven.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourEleven.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            case "11":
                hourEleven.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourEleven.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourTwelve.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourTwelve.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            // The hour after 12 is 1, so the highlighted pair wraps around the dial to cell one.
            case "12":
                hourTwelve.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourTwelve.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                hourOne.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                hourOne.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its ids.
        setContentView(R.layout.activity_new_girl_setting);

        initBase();

        clickCount = 0;
        initViews();
        // Needs the views from initViews, because it ends by repainting the selectors.
        setDefaultUserTime();
        // Built after the first paint; only the save branch of onClick reads it.
        hours = new ArrayList<>();

        // Adds 24 entries, zero-padded below 10: "00", "01", … "23".
        for(int i = 0; i <= 23; i ++) {
            if(i <= 9) {
                hours.add("0" + i);
            } else {
                hours.add(i + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reset on every click; only the save branch fills them, and they exist just for that
        // click.
        String sleepTime = "", newWakeTime = "";
        switch (v.getId()) {
            case R.id.backKeyBtn :
                finish();
                break;
            case R.id.am_bt :
                period = "오전";
                highlightPeriod("오전");
                break;
            case R.id.pm_bt :
                period = "오후";
                highlightPeriod("오후");
                break;
            // Each hour cell stores its own two-digit label in hour and repaints, keeping the
            // current period, so the 24-hour value is only formed on save.
            case R.id.one_tx :
                hour = "01";
                clickCount++;
                highlightHour("01");
                break;
            case R.id.two_tx :
                hour = "02";
                clickCount++;
                highlightHour("02");
                break;
            case R.id.three_tx :
                hour = "03";
                clickCount++;
                highlightHour("03");
                break;
            case R.id.four_tx :
                hour = "04";
                clickCount++;
                highlightHour("04");
                break;
            case R.id.five_tx :
                hour = "05";
                clickCount++;
                highlightHour("05");
                break;
            case R.id.six_tx :
                hour = "06";
                clickCount++;
                highlightHour("06");
                break;
            case R.id.seven_tx :
                hour = "07";
                clickCount++;
                highlightHour("07");
                break;
            case R.id.eight_tx :
                hour = "08";
                clickCount++;
                highlightHour("08");
                break;
            case R.id.nine_tx :
                hour = "09";
                clickCount++;
                highlightHour("09");
                break;
            case R.id.ten_tx :
                hour = "10";
                clickCount++;
                highlightHour("10");
                break;
            case R.id.eleven_tx :
                hour = "11";
                clickCount++;
                highlightHour("11");
                break;
            case R.id.twelve_tx :
                hour = "12";
                clickCount++;
                highlightHour("12");
                break;
            // Worked cases: PM with "03" gives 15; PM with "12" gives 24, which is turned back to
            // "12" for noon; AM with "12" gives "00"; AM with "07" stays "07". Only 오후 or PM count
            // as afternoon, and every other period is treated as morning.
            case R.id.new_girl_saving_bt :
                // 오전/오후 시간을 24시간제로 변환
                if(period.equals("오후") || period.equals("PM")) {
                    selectedHour = Integer.parseInt(hour) + 12 + "";
                    if (selectedHour.equals("24"))
                        selectedHour = "12";
                }
                else {
                    if(hour.equals("12"))
                        selectedHour = "00";
                    else
                        selectedHour = hour;
                }
                Log.d(TAG, "onClick: hour " + selectedHour);

                // Because hours holds "00" to "23" in order, the index is the hour number; for
                // example, "15" gives 15.
                int index = hours.indexOf(selectedHour);

                // 활동시간은 선택한 시간부터 2시간
                if(selectedHour.equals("22")) {
                    // 22 and 23 are handled separately because index + 2 would pass the end of the
                    // 24-entry list. Their end hours wrap to "00" and "01", giving "2200" and
                    // "2301".
                    newWakeTime = selectedHour + "00";
                    sleepTime = "00";
                }
                else {
                    if(selectedHour.equals("23")) {
                        newWakeTime = selectedHour + "01";
                        sleepTime = "01";
                    }
                    else {
                        // For start "15" this reads hours.get(17), giving newWakeTime "1517" and
                        // sleepTime "17".
                        newWakeTime = selectedHour + hours.get(index + 2);
                        sleepTime = hours.get(index + 2);
                    }
                }

                Log.d(TAG, "onClick: " + newWakeTime);
                Log.d(TAG, "onClick: " + index);

                // For start 15 the prompt shows 15:00 ~ 17:00, and for start 23 it shows 23:00 ~
                // 01:00.
                String message = "활동시간을 " + selectedHour + ":00"+ " ~ " + sleepTime + ":00" + "으로 설정하시겠습니까?";
                // This method stores nothing itself. The four-character start-and-end string goes
                // to the alert together with the newbie setting key.
                app.showAlertTwoLines(this, app.newbieSettingKey, message, newWakeTime);

                break;
          case R.id.normal_change_bt :
                // Shown in the activity's own frame under the tag onBackPressed checks.
                app.replaceFragment(this, new NormalSettingFragment().newInstance(), app.changeNormalBannerFragmentTag, R.id.new_girl_setting_fragmentLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
        }
    }
}
