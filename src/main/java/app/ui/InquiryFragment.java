/*
 * Lets the user send a support inquiry made of a category and free text. Tapping categoryLayout
 * opens the spinner, and each selection is copied into selectedCategoryText. On submit, onClick
 * checks the category and the content, then submitInquiry sends both through the chat client. On
 * success the screen returns to the service-center fragment. Back and cancel leave without sending
 * anything.
 */
package app.ui;

import app.util.ApiClient;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.AppUtils;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

public class InquiryFragment extends BaseFragment implements View.OnClickListener {
	public ImageButton backButton;
	public Spinner categorySpinner;
	public EditText contentInput;
	public Button cancelButton;
	public Button submitButton;
	public RelativeLayout categoryLayout;
	public TextView selectedCategoryText;

	@Override 
	public Animator onCreateAnimator(int i, boolean z, int i2) {
		return super.onCreateAnimator(i, z, i2);
	}

	@Override 
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(ResourceIdsAlt.fragment_inquiry, viewGroup, false);
		this.backButton = (ImageButton) inflate.findViewById(ResourceIdsMain.inquiry_back);
		this.categorySpinner = (Spinner) inflate.findViewById(ResourceIdsMain.inquiry_category_spinner);
		this.selectedCategoryText = (TextView) inflate.findViewById(ResourceIdsMain.inquiry_category_text);
		this.contentInput = (EditText) inflate.findViewById(ResourceIdsMain.inquiry_content);
		this.cancelButton = (Button) inflate.findViewById(ResourceIdsMain.inquiry_cancel);
		this.submitButton = (Button) inflate.findViewById(ResourceIdsMain.inquiry_submit);
		this.categoryLayout = (RelativeLayout) inflate.findViewById(ResourceIdsMain.inquiry_category_layout);
		this.backButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.categoryLayout.setOnClickListener(this);
		// The spinner only supplies the choices; the label the user reads is selectedCategoryText,
		// updated on every selection.
		this.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Joining with "" turns the selected item into text; a null item would come out as
                // "null".
                InquiryFragment.this.selectedCategoryText.setText("" + InquiryFragment.this.categorySpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
		return inflate;
	}

	public final void submitInquiry() {
		// The category is sent as the selected item's text, not its position, and the content is
		// sent exactly as typed.
		this.app.getChatClient().addQuestion(getActivity(), this.app.getUserInfo().userNo, this.categorySpinner.getSelectedItem().toString(), this.contentInput.getText().toString(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult baseResult) {
                AppUtils.showToast(InquiryFragment.this.getActivity(), InquiryFragment.this.getString(StringIds.inquiry_done));
                ((BaseActivity) InquiryFragment.this.getActivity()).hideKeyboard();
                // On success the screen pops with the pop animations; back and cancel use the
                // dismiss animations.
                InquiryFragment.this.app.popFragmentTo((BaseActivity) InquiryFragment.this.getActivity(), InquiryFragment.this.app.popupServiceCenterTag, AnimIds.pop_enter, AnimIds.pop_exit);
            }

            @Override
            public void onError(int i, String str) {
                // An error text that names a string resource is shown through that resource;
                // otherwise the generic network error is shown.
                int identifier = InquiryFragment.this.getResources().getIdentifier(str, "string", InquiryFragment.this.getActivity().getPackageName());
                AppUtils.showToast(InquiryFragment.this.getActivity(), InquiryFragment.this.getString(identifier != 0 ? identifier : StringIds.net_result_error));
            }
        });
	}

	public InquiryFragment newInstance() {
		InquiryFragment inquiryFragment = new InquiryFragment();
		Bundle bundle = new Bundle();
		inquiryFragment.setArguments(bundle);
		return inquiryFragment;
	}

	@Override 
	public void onClick(View view) {
		int id = view.getId();

	    if (id == ResourceIdsMain.inquiry_back || id == ResourceIdsMain.inquiry_cancel) {
	    	((BaseActivity) getActivity()).hideKeyboard();
	        this.app.popFragmentTo(getActivity(), this.app.popupServiceCenterTag, AnimIds.dismiss_enter, AnimIds.dismiss_exit);
	    } else if (id == ResourceIdsMain.inquiry_category_layout) {
	        // performClick opens the spinner's dropdown just as a tap on the spinner itself would.
	        this.categorySpinner.performClick();
	    } else if (id == ResourceIdsMain.inquiry_submit) {
	        // Position 0 of the spinner is the unselected placeholder.
	        if (this.categorySpinner.getSelectedItemPosition() == 0) {
	            AppUtils.showToast(getActivity(), getString(StringIds.select_inquiry_category));
	        } else if ("".equals(this.contentInput.getText().toString())) {
	            AppUtils.showToast(getActivity(), getString(StringIds.inquiry_content_empty));
	        } else {
	            submitInquiry();
	        }
	    }
	}
}
