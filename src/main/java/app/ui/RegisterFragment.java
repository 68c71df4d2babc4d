/*
 * Runs a payback request form: it shows the user's balance and minimum amount, and loads saved
 * refund details into the fields. onCreateView binds the views, and loadProfile's reply fills the
 * form through applyProfile and fillForm. The address and search buttons record in
 * pendingPickerField which label a later onAddressPicked call should update, then dim the screen
 * and open a TypeSelectFragment popup. The cancel button validates the form and saves it with
 * updateForm. The confirm button validates both the form and the amount and then shows a
 * confirmation alert. selectedRegionCode and selectedCityCode are shared between onAddressPicked
 * and the two server calls that send them.
 */
package app.ui;

import app.util.ApiClient;
import app.util.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.model.RefundInfo;
import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * -1 means no picker has been opened. onClick sets it to app.typeOne or app.typeTwo before
     * showing the popup, and onAddressPicked reads it.
     */
    public int pendingPickerField = -1;
    /**
     * Both codes start as "NONE" and are sent as is by updateForm and submitRegistration until
     * onAddressPicked replaces them.
     */
    public String selectedRegionCode = "NONE";
    public String selectedCityCode = "NONE";
    /**
     * Copied from the user's minPayback in onCreateView and compared against by validateAmount.
     */
    public int minimumAmount;

    public TextView titleLabel;
    public TextView balanceLabel;
    public EditText nameField;
    public EditText phoneField;
    public EditText emailField;
    public TextView regionLabel;
    public EditText detailField;
    public TextView addressLabel;
    public EditText memoField;
    public EditText amountField;
    public CheckBox agreeCheckBox;

    public TextView limitLabel;

    /**
     * Bound to the backButton id, so onClick handles its taps in the backButton branch.
     */
    public ImageButton photoButton;
    public Button submitButton;
    public Button cancelButton;
    public Button confirmButton;

    public ImageButton addressButton;
    public ImageButton searchButton;

    public RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIdsAlt.fragmentRegister, parent, false);

        titleLabel = rootView.findViewById(ResourceIdsMain.titleLabel);

        // photoButton is looked up by the back button's id.
        photoButton = rootView.findViewById(ResourceIdsMain.backButton);

        balanceLabel = rootView.findViewById(ResourceIdsMain.balanceLabel);
        submitButton = rootView.findViewById(ResourceIdsMain.submitButton);

        nameField = rootView.findViewById(ResourceIdsMain.nameField);
        phoneField = rootView.findViewById(ResourceIdsMain.phoneField);
        emailField = rootView.findViewById(ResourceIdsMain.emailField);
        regionLabel = rootView.findViewById(ResourceIdsMain.regionLabel);
        addressButton = rootView.findViewById(ResourceIdsMain.addressButton);
        memoField = rootView.findViewById(ResourceIdsMain.memoField);
        detailField = rootView.findViewById(ResourceIdsMain.detailField);
        addressLabel = rootView.findViewById(ResourceIdsMain.addressLabel);
        searchButton = rootView.findViewById(ResourceIdsMain.searchButton);
        amountField = rootView.findViewById(ResourceIdsMain.amountField);
        agreeCheckBox = rootView.findViewById(ResourceIdsMain.agreeCheckBox);

        limitLabel = rootView.findViewById(ResourceIdsMain.limitLabel);

        cancelButton = rootView.findViewById(ResourceIdsMain.cancelButton);
        confirmButton = rootView.findViewById(ResourceIdsMain.confirmButton);

        photoButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The balance text and minimumAmount are both read from the stored user info when the view
        // is created.
        balanceLabel.setText(AppUtils.formatNumberWithCommas(app.getUserInfo().userCash));
        minimumAmount = app.getUserInfo().minPayback;
        titleLabel.setText(String.format(getString(StringIds.minimumAmountFormat), AppUtils.formatNumberWithCommas(minimumAmount)));

        // The request is asynchronous, so the fields stay as inflated until its callback runs
        // fillForm.
        loadProfile();

        return rootView;
    }

    public void submitRegistration() {
        // The amount text is stripped of commas before parsing, so "20,000" is sent as 20000;
        // parsing happens before the request is made.
        app.getChatClient().requestPayBack(
                getActivity(), app.getUserInfo().userId, nameField.getText().toString(), phoneField.getText().toString(), emailField.getText().toString(), selectedRegionCode, memoField.getText().toString(), selectedCityCode, detailField.getText().toString(), Integer.parseInt(amountField.getText().toString().replaceAll(",", "")), new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        ApiClient.ResultInteger localResult = (ApiClient.ResultInteger)result;

                        // The integer the server returns replaces the cached balance and is saved
                        // before the toast, and then the hosting activity is closed.
                        app.getUserInfo().userCash = localResult.value;
                        app.getUserInfo().saveUserInfo(getActivity());
                        AppUtils.showToast(getActivity(), getActivity().getString(StringIds.payBackRequested));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(int result, String val) {
                        // 서버가 돌려준 문자열 리소스 이름으로 메시지를 찾음
                        int resId = getResources().getIdentifier(val, "string", getActivity().getPackageName());
                        // getIdentifier returns 0 when no string resource has the name in val, and
                        // that case falls back to net_result_error.
                        AppUtils.showToast(getActivity(), getString(resId != 0 ? resId : StringIds.net_result_error));
                    }
                }
        );
    }

    /**
     * Fetches the saved refund details for the current user and fills the form on success. Errors
     * are reported the same way as in submitRegistration.
     */
    public final void loadProfile() {
        app.getChatClient().getRefundInfo(
                getActivity(), app.getUserInfo().userId, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        ApiClient.RefundResult localResult = (ApiClient.RefundResult) result;

                        // The static helper is given the enclosing fragment explicitly through
                        // RegisterFragment.this.
                        applyProfile(RegisterFragment.this, localResult.refundInfo);
                    }

                    @Override
                    public void onError(int result, String val) {
                        int resId = getResources().getIdentifier(val, "string", getActivity().getPackageName());
                        AppUtils.showToast(getActivity(), getString(resId != 0 ? resId : StringIds.net_result_error));
                    }
                }
        );
    }

    /**
     * Writes a picked address into the label that matches pendingPickerField and stores its code.
     * If the field is still -1 or matches neither type, nothing changes.
     */
    public void onAddressPicked(String code, String address) {
        if(pendingPickerField == app.typeOne) {
            regionLabel.setText(address);
            selectedRegionCode = code;
        }
        else if(pendingPickerField == app.typeTwo) {
            addressLabel.setText(address);
            selectedCityCode = code;
        }
    }

    /**
     * Static entry point used by loadProfile's callback; it just forwards to fillForm on the given
     * fragment.
     */
    public static void applyProfile(RegisterFragment fragment, RefundInfo info) {
        fragment.fillForm(info);
    }

    /**
     * Sets only the visible texts. selectedRegionCode and selectedCityCode are left as they are,
     * so loaded details keep the codes "NONE" until a picker result arrives.
     */
    public final void fillForm(RefundInfo info) {
        nameField.setText(info.name);
        phoneField.setText(info.phone);
        emailField.setText(info.email);
        regionLabel.setText(info.region);
        memoField.setText(info.memo);
        detailField.setText(info.detail);
        addressLabel.setText(info.address);
    }

    /**
     * Checks seven fields in a fixed order and shows a toast for the first empty one only. It
     * returns true only when all of them have text; the amount is checked separately by
     * validateAmount.
     */
    public final boolean validateForm() {
        if(TextUtils.isEmpty(nameField.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(StringIds.emptyName));
        }
        else if(TextUtils.isEmpty(phoneField.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(StringIds.emptyPhone));
        }
        else if(TextUtils.isEmpty(emailField.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(StringIds.emptyEmail));
        }
        else if(TextUtils.isEmpty(regionLabel.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(StringIds.emptyRegion));
        }
        else if(TextUtils.isEmpty(memoField.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(StringIds.emptyMemo));
        }
        else if(TextUtils.isEmpty(detailField.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(StringIds.emptyDetail));
        }
        else if(TextUtils.isEmpty(addressLabel.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(StringIds.emptyAddress));
        }
        else {
            return true;
        }

        return false;
    }

    /**
     * Commas are dropped as in submitRegistration; other non-digits make Integer.parseInt throw
     * NumberFormatException. Checks run in order: the minimum, then multiples of 10,000, then the
     * balance. With a minimum of 10,000 and a balance of 35,000, 20,000 passes, 25,000 fails the
     * unit check, and 40,000 exceeds the balance.
     */
    public final boolean validateAmount() {
        if(TextUtils.isEmpty(amountField.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(StringIds.emptyAmount));
        }
        else {
            int amount = Integer.parseInt(amountField.getText().toString().replaceAll(",", ""));

            if(amount < minimumAmount) {
                AppUtils.showToast(getActivity(), String.format(getString(StringIds.amountBelowMinimum), AppUtils.formatNumberWithCommas(minimumAmount)));
            }
            else if(amount % 10000 != 0) {
                AppUtils.showToast(getActivity(), getString(StringIds.amountUnitInvalid));
            }
            else if(amount > app.getUserInfo().userCash) {
                AppUtils.showToast(getActivity(), getString(StringIds.amountOverBalance));
            }
            else {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the same details as submitRegistration without an amount. On success it only shows a
     * toast and keeps the screen open.
     */
    public final void updateForm() {
        app.getChatClient().updateRefundInfo(
                getActivity(), app.getUserInfo().userId, nameField.getText().toString(), phoneField.getText().toString(), emailField.getText().toString(), selectedRegionCode, memoField.getText().toString(), selectedCityCode, detailField.getText().toString(), new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        AppUtils.showToast(getActivity(), getActivity().getString(StringIds.refundInfoSaved));
                    }

                    @Override
                    public void onError(int result, String val) {
                        int resId = getResources().getIdentifier(val, "string", getActivity().getPackageName());
                        AppUtils.showToast(getActivity(), getString(resId != 0 ? resId : StringIds.net_result_error));
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {

        int resId = view.getId();

        if (resId == ResourceIdsMain.backButton) {
            // Pops the back stack to the payback form entry with the page animations.
            app.popFragmentTo(getActivity(), app.payBackFormFragmentTag, AnimIds.pageEnter, AnimIds.pageExit);
        }
        else if (resId == ResourceIdsMain.submitButton) {
            // The submit button replaces this screen with the refund list; it does not send the
            // form.
            app.replaceFragment(getActivity(), new RefundListFragment().newInstance(), app.payBackListFragmentTag, ResourceIdsMain.fragmentContainer, AnimIds.pageEnter, AnimIds.pageExit);
        }
        else if (resId == ResourceIdsMain.addressButton) {

            // The target field is recorded and the dim shown before the popup opens;
            // TypeSelectFragment hides the dim when an option is chosen.
            pendingPickerField = app.typeOne;

            ((BaseActivity)getActivity()).showDim();

            app.replaceFragment(getActivity(), new TypeSelectFragment().newInstance(app.typeOne), app.popupPictureSelectTag, ResourceIdsMain.fragmentContainer, AnimIds.popupEnter, AnimIds.popupExit);
        }
        else if (resId == ResourceIdsMain.searchButton) {
            // Same flow as the address button, but aimed at the second field.
            pendingPickerField = app.typeTwo;

            ((BaseActivity)getActivity()).showDim();

            app.replaceFragment(getActivity(), new TypeSelectFragment().newInstance(app.typeTwo), app.popupPictureSelectTag, ResourceIdsMain.fragmentContainer, AnimIds.popupEnter, AnimIds.popupExit);
        }
        else if (resId == ResourceIdsMain.cancelButton) {
            // Saving needs only the form fields, so no amount has to be entered.
            if(validateForm()) {
                updateForm();
            }
        }
        else if (resId == ResourceIdsMain.confirmButton) {
            // The && means validateAmount runs only after the form passes, so at most one toast
            // appears. This branch only shows the confirmation alert under alertPayBackTag and
            // sends nothing.
            if(validateForm() && validateAmount()) {
                app.showAlertText(getActivity(), app.alertPayBackTag, getString(StringIds.confirmPayBack));
            }
        }
    }
}
