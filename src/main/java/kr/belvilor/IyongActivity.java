/*
 * Shows a menu whose rows open in-app web pages and two withdrawal popups. Most rows dim the
 * screen and replace the fragment in i_contain under popupYakwanTag with a numbered
 * WebPageFragment, while the two header texts open UserOutFragment or WithdrawFragment in
 * awf_ad_container under their own tags. onBackPressed is the matching close path: while the
 * loading view is hidden, it removes the dim and pops the web page, or finishes the activity when
 * no page is shown.
 */
package kr.belvilor;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources2.AnimIds;
import app.resources2.BaseActivity;
import app.resources2.R;

import app.ui.WithdrawFragment;
import app.ui.UserOutFragment;
import app.ui.WebPageFragment;

public class IyongActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton backButton;

    public FrameLayout adContainer;
    /**
     * menuRow1 to menuRow4, menuRow6 and menuRow7 open web pages 1 to 4, 5 and 6 respectively.
     */
    public RelativeLayout menuRow1, menuRow2, menuRow3, menuRow4, menuRow5, menuRow6, menuRow7;
    /**
     * Header texts that open the two withdrawal popups.
     */
    public TextView headerTextOne, headerTextTwo;

    @Override
    public void onBackPressed() {
        // Back does nothing while loadingView is visible. Otherwise hideDim runs first, even when
        // no page is open.
        if(loadingView.getVisibility() == View.GONE) {
            hideDim();
            if(app.isFragmentShown(this, app.popupYakwanTag)) {
                // Removes the web page through popFragmentTo instead of leaving the activity.
                app.popFragmentTo(this, app.popupYakwanTag, AnimIds.pageReturn, AnimIds.pageExit);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iyong);

        initBase();

        menuRow1 = findViewById(R.id.rl_menu_iyong);
        backButton = findViewById(R.id.ib_iyong_back);
        menuRow2 = findViewById(R.id.rl_menu_bulbeop);
        menuRow3 = findViewById(R.id.rl_menu_aenal);
        menuRow4 = findViewById(R.id.rl_menu_menuual);
        menuRow5 = findViewById(R.id.rl_menu_nairi);
        menuRow6 = findViewById(R.id.rl_menu_chwuk);
        headerTextOne = findViewById(R.id.tv_menu_yongu);
        headerTextTwo = findViewById(R.id.tv_menu_boyu);
        adContainer = findViewById(R.id.awf_ad_container);
        menuRow7 = findViewById(R.id.rl_social_login);

        // Every row, header and the back button use this activity as their listener, so onClick
        // dispatches on the view id.
        menuRow7.setOnClickListener(this);

        menuRow1.setOnClickListener(this);
        backButton.setOnClickListener(this);
        headerTextOne.setOnClickListener(this);
        headerTextTwo.setOnClickListener(this);
        menuRow2.setOnClickListener(this);
        menuRow3.setOnClickListener(this);
        menuRow4.setOnClickListener(this);
        menuRow5.setOnClickListener(this);
        menuRow6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.ib_iyong_back) {
            // Closes directly without hideDim, even when a web page is open.
            finish();
        } else if(id == R.id.rl_menu_iyong) {
            showDim();
            // All web pages share popupYakwanTag and i_contain, so opening one replaces any page
            // already shown. The number passed selects the page. Each showDim is paired
            // with the hideDim in onBackPressed.
            app.replaceFragment(this, new WebPageFragment().newInstance(1), app.popupYakwanTag, R.id.i_contain, AnimIds.pageEnter, AnimIds.pageExit);
        } else if(id == R.id.rl_menu_bulbeop) {
            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(2), app.popupYakwanTag, R.id.i_contain, AnimIds.pageEnter, AnimIds.pageExit);
        } else if(id == R.id.rl_menu_aenal) {
            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(3), app.popupYakwanTag, R.id.i_contain, AnimIds.pageEnter, AnimIds.pageExit);
        } else if(id == R.id.rl_menu_menuual) {
            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(4), app.popupYakwanTag, R.id.i_contain, AnimIds.pageEnter, AnimIds.pageExit);
        } else if(id == R.id.tv_menu_yongu) {
            // The withdraw popups use their own tags and popup animations, and skip
            // showDim.
            app.replaceFragment(this, new UserOutFragment().newInstance(), app.userOutFragmentTag, R.id.awf_ad_container, AnimIds.popupEnter, AnimIds.popupExit);
        } else if(id == R.id.tv_menu_boyu) {
            // Same popup path as tv_menu_yongu, with the data-removal fragment and tag.
            app.replaceFragment(this, new WithdrawFragment().newInstance(), app.requestDataRemoveFragmentTag, R.id.awf_ad_container, AnimIds.popupEnter, AnimIds.popupExit);
        } else if(id == R.id.rl_menu_chwuk) {
            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(5), app.popupYakwanTag, R.id.i_contain, AnimIds.pageEnter, AnimIds.pageExit);
        } else if(id == R.id.rl_social_login) {
            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(6), app.popupYakwanTag, R.id.i_contain, AnimIds.pageEnter, AnimIds.pageExit);
        }
    }
}
