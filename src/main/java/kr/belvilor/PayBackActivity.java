package kr.belvilor;

import android.os.Bundle;

import app.resources2.R;
import app.resources2.AnimIds;
import app.ui.RegisterFragment;
import app.util.ApiClient;

/**
 * Pay-back (refund) request screen. It hosts RegisterFragment, the pay-back form. The form's two
 * pickers open TypeSelectFragment; the picture is taken or picked and cropped (PictureActivity),
 * uploaded, and the form gets its name.
 */
public class PayBackActivity extends PictureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_back);
        initBase();

        app.replaceFragment(this, new RegisterFragment().newInstance(), app.payBackFormFragmentTag,
                R.id.payBackContainer, AnimIds.pageEnter, AnimIds.pageExit);
    }

    /**
     * The picture source chosen in TypeSelectFragment for the form's field typeArg, which the form
     * has also recorded (pendingPickerField).
     */
    public void onTypeSelected(int type, int typeArg) {
        onTypeSelected(type);
    }

    /** Uploads the cropped picture as the field's file (type = the field) and hands the form its name. */
    @Override
    public void onPictureCropped(final String fileName) {
        final RegisterFragment form = (RegisterFragment) app.findFragment(this, app.payBackFormFragmentTag);
        if (form == null) {
            return;
        }
        showLoading();
        app.getChatClient().uploadFile(this, app.getUserInfo().userNo, fileName, form.pendingPickerField, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                hideLoading();
                String url = ((ApiClient.FileUploadResult) result).fileUrl;
                form.onAddressPicked(url.substring(url.lastIndexOf('/') + 1), fileName);
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showError(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (app.isFragmentShown(this, app.popupPictureSelectTag)) {
            hideDim();
            app.popFragmentTo(this, app.popupPictureSelectTag, AnimIds.popupCloseEnter, AnimIds.popupCloseExit);
        } else if (app.isFragmentShown(this, app.payBackListFragmentTag)) {
            app.popFragmentTo(this, app.payBackListFragmentTag, AnimIds.pageEnter, AnimIds.pageExit);
        } else {
            finish();
        }
    }
}
