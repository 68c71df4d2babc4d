/*
 * Terms-agreement screen that reports the user's decision back to whoever started it for a result.
 * onCreate binds five checkboxes, the text links and the buttons, registers this activity as the
 * one click listener, and swaps in other strings when the locale is not Korean. onClick dispatches
 * by view id. The select-all controls set or clear every box together. Confirm returns RESULT_OK
 * only when the service, privacy and age boxes are checked, and cancel returns RESULT_CANCELED.
 * Each terms link dims the screen and opens a WebPageFragment popup under popupYakwanTag, which
 * onBackPressed later removes.
 */
package kr.belvilor;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import app.ui.WebPageFragment;

public class AgreeActivity extends BaseActivity implements View.OnClickListener {

    public String logTag = "AgreeActivity ==========";

    public TextView titleText;
    public TextView subtitleText;
    public TextView descriptionText;
    public TextView termsLinkOne;
    public TextView termsLinkTwo;
    public TextView termsLinkThree;
    public TextView termsLinkFour;

    public CheckBox checkTermsService;
    public CheckBox checkTermsPrivacy;
    public CheckBox checkTermsAge;
    public CheckBox checkTermsMarketing;
    public CheckBox checkTermsOptional;


    public RelativeLayout selectAllLayout;
    public Button cancelButton;
    public Button confirmButton;

    public RelativeLayout optionLayoutFive;

    /**
     * Back only closes overlays: super.onBackPressed is never called, so the screen is left
     * through confirm or cancel. The dim is hidden first if it is visible. Then the picture-select
     * popup is checked before the terms popup, and at most one of them is removed per press.
     */
    @Override
    public void onBackPressed() {
        if (dimView.getVisibility() == View.VISIBLE) {
            hideDim();
        }

        if (app.isFragmentShown(this, app.popupPictureSelectTag) == true) {
            app.popFragmentTo(this, app.popupPictureSelectTag, AnimIds.popupCloseEnter,
                            AnimIds.popupCloseExit);
        } else if (app.isFragmentShown(this, app.popupYakwanTag) == true) {
            app.popFragmentTo(this, app.popupYakwanTag, AnimIds.popupCloseEnter,
                            AnimIds.popupCloseExit);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look views up in it.
        setContentView(ResourceIdsAlt.activityAgree);

        initBase();

        titleText = (TextView) findViewById(ResourceIdsMain.agreeTitleText);
        subtitleText = (TextView) findViewById(ResourceIdsMain.agreeSubtitleText);
        descriptionText = (TextView) findViewById(ResourceIdsMain.agreeDescriptionText);

        termsLinkFour = (TextView) findViewById(ResourceIdsMain.termsLinkFourText);
        checkTermsService = (CheckBox) findViewById(ResourceIdsMain.checkTermsService);
        checkTermsPrivacy = (CheckBox) findViewById(ResourceIdsMain.checkTermsPrivacy);
        checkTermsAge = (CheckBox) findViewById(ResourceIdsMain.checkTermsAge);
        checkTermsOptional = (CheckBox) findViewById(ResourceIdsMain.checkTermsOptional);


        confirmButton = (Button) findViewById(ResourceIdsMain.agreeConfirmButton);
        termsLinkOne = (TextView) findViewById(ResourceIdsMain.termsLinkOneText);
        termsLinkTwo = (TextView) findViewById(ResourceIdsMain.termsLinkTwoText);
        termsLinkThree = (TextView) findViewById(ResourceIdsMain.termsLinkThreeText);

        optionLayoutFive = (RelativeLayout) findViewById(ResourceIdsMain.optionLayoutFive);
        selectAllLayout = (RelativeLayout) findViewById(ResourceIdsMain.agreeAllLayout);

        // This field is bound to the agreeAllCheck view, so it is the select-all checkbox. Its
        // clicks reach the select-all branch of onClick, together with clicks on selectAllLayout.
        checkTermsMarketing = (CheckBox) findViewById(ResourceIdsMain.agreeAllCheck);

        checkTermsService.setOnClickListener(this);
        checkTermsPrivacy.setOnClickListener(this);
        checkTermsAge.setOnClickListener(this);
        checkTermsMarketing.setOnClickListener(this);

        selectAllLayout.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
        termsLinkOne.setOnClickListener(this);
        termsLinkTwo.setOnClickListener(this);
        termsLinkThree.setOnClickListener(this);
        optionLayoutFive.setOnClickListener(this);
        checkTermsOptional.setOnClickListener(this);
        termsLinkFour.setOnClickListener(this);

        cancelButton = (Button) findViewById(ResourceIdsMain.agreeCancelButton);
        cancelButton.setOnClickListener(this);

        // Only non-Korean locales get replacement text; otherwise the layout's own texts stay.
        // setTextSize(11) is in scaled pixels, and the subtitle keeps its layout size.
        if (AppUtils.isKorean() == false) {
            titleText.setText(getString(StringIds.agreeTitle));
            titleText.setTextSize(11);

            subtitleText.setText(getString(StringIds.agreeSubtitle));

            termsLinkOne.setText(getString(StringIds.termsOne));
            termsLinkOne.setTextSize(11);

            termsLinkTwo.setText(getString(StringIds.termsTwo));
            termsLinkTwo.setTextSize(11);

            termsLinkThree.setText(getString(StringIds.termsThree));
            termsLinkThree.setTextSize(11);

            termsLinkFour.setText(getString(StringIds.termsFour));
            termsLinkFour.setTextSize(11);

            descriptionText.setText(getString(StringIds.agreeDescription));
            descriptionText.setTextSize(11);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The test reads the service, privacy, age and optional boxes but not the select-all box.
        // That box's own click has already toggled it before onClick runs, and this branch then
        // overwrites it. Example: with nothing checked, a tap on select-all checks all five boxes;
        // with only the age box checked, the same tap clears all five.
        if (id == ResourceIdsMain.agreeAllCheck
                || id == ResourceIdsMain.agreeAllLayout) {
            if (!checkTermsService.isChecked()
                    && !checkTermsPrivacy.isChecked()
                    && !checkTermsAge.isChecked()
                    && !checkTermsOptional.isChecked()) {
                checkTermsService.setChecked(true);
                checkTermsPrivacy.setChecked(true);
                checkTermsAge.setChecked(true);
                checkTermsMarketing.setChecked(true);
                checkTermsOptional.setChecked(true);
            } else {
                checkTermsService.setChecked(false);
                checkTermsPrivacy.setChecked(false);
                checkTermsAge.setChecked(false);
                checkTermsMarketing.setChecked(false);
                checkTermsOptional.setChecked(false);
            }
        } else if (id == ResourceIdsMain.agreeConfirmButton) {
            // Only these three boxes are required; the optional and select-all boxes may stay
            // unchecked. Example: with service and privacy checked but not age, a toast is shown
            // and the screen stays open.
            if (checkTermsService.isChecked() &&
                    checkTermsPrivacy.isChecked() &&
                    checkTermsAge.isChecked()) {
                // The Intent is empty, so the caller learns of the agreement only from RESULT_OK,
                // with no extras.
                Intent agreeResult = new Intent();
                setResult(RESULT_OK, agreeResult);
                finish();
            } else {
                AppUtils.showToast(this, getString(StringIds.agreeRequiredMessage));
            }
        } else if (id == ResourceIdsMain.agreeCancelButton) {
            // Cancel runs no checks and always ends the screen.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if (id == ResourceIdsMain.termsLinkOneText) {
            // Each terms link shows the dim, then places a WebPageFragment built with a
            // link-specific number into popupContainer. Because every link uses replace with the
            // same popupYakwanTag, a second link swaps out the open page instead of stacking on
            // it, and onBackPressed finds the page by that tag.
            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(2), app.popupYakwanTag,
                              ResourceIdsMain.popupContainer, AnimIds.popupOpenEnter,
                              AnimIds.popupOpenExit);
        } else if (id == ResourceIdsMain.termsLinkTwoText) {
            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(3), app.popupYakwanTag,
                              ResourceIdsMain.popupContainer, AnimIds.popupOpenEnter,
                              AnimIds.popupOpenExit);
        } else if (id == ResourceIdsMain.termsLinkThreeText) {
            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(4), app.popupYakwanTag,
                              ResourceIdsMain.popupContainer, AnimIds.popupOpenEnter,
                              AnimIds.popupOpenExit);
        } else if(id == ResourceIdsMain.termsLinkFourText) {

            showDim();
            // The numbers do not follow link order: link four passes 6, while optionLayoutFive
            // below passes 5.
            app.replaceFragment(this, new WebPageFragment().newInstance(6), app.popupYakwanTag,
                              ResourceIdsMain.popupContainer, AnimIds.popupOpenEnter,
                              AnimIds.popupOpenExit);
        } else if(id == ResourceIdsMain.optionLayoutFive) {

            showDim();
            app.replaceFragment(this, new WebPageFragment().newInstance(5), app.popupYakwanTag,
                              ResourceIdsMain.popupContainer, AnimIds.popupOpenEnter,
                              AnimIds.popupOpenExit);

        }
    }
}
