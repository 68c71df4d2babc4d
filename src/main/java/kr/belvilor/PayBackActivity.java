package kr.belvilor;

import android.os.Bundle;

import app.resources2.BaseActivity;
import app.resources2.R;
import app.resources2.RequestCodes;
import app.ui.RegisterFragment;

/**
 * Pay-back (refund) request screen. It hosts RegisterFragment, the pay-back form, and takes the
 * choice of the picker popup that the form opens.
 */
public class PayBackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_back);
        initBase();

        app.replaceFragment(this, new RegisterFragment().newInstance(), app.payBackFormFragmentTag,
                R.id.payBackContainer, RequestCodes.pageEnter, RequestCodes.pageExit);
    }

    /**
     * The picker's choice, handed to the form; the form has recorded which field (typeArg) it
     * is for.
     */
    public void onTypeSelected(int type, int typeArg) {
        RegisterFragment form = (RegisterFragment) app.findFragment(this, app.payBackFormFragmentTag);
        if (form != null) {
            form.onAddressPicked(String.valueOf(type), String.valueOf(type));
        }
    }

    @Override
    public void onBackPressed() {
        if (app.isFragmentShown(this, app.popupPictureSelectTag)) {
            hideDim();
            app.popFragmentTo(this, app.popupPictureSelectTag, RequestCodes.popupCloseEnter, RequestCodes.popupCloseExit);
        } else if (app.isFragmentShown(this, app.payBackListFragmentTag)) {
            app.popFragmentTo(this, app.payBackListFragmentTag, RequestCodes.pageEnter, RequestCodes.pageExit);
        } else {
            finish();
        }
    }
}
