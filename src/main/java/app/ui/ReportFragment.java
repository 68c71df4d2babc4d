/*
 * Reports another user, identified by the to_user_no argument, with one of four reasons. The
 * option rows work as a single-choice group through selectOption, which checks one box and enables
 * the message field only for option 4. onResume applies the current choice again. onClick checks
 * the input on submit, and submitReport sends the user number, the option number and the message,
 * closing the screen on success.
 */
package app.ui;

import app.util.ApiClient;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.util.AppUtils;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsMain;
import app.resources2.ResourceIdsAlt;
import app.resources2.StringIds;

public class ReportFragment extends BaseFragment implements View.OnClickListener {
	public Button cancelButton;
	public ImageButton backButton;
	public LinearLayout option1Layout;
	public LinearLayout option2Layout;
	public LinearLayout option3Layout;
	public LinearLayout option4Layout;
	public EditText messageInput;
	public Button submitButton;
	public CheckBox option1Check;
	public CheckBox option2Check;
	public CheckBox option3Check;
	public CheckBox option4Check;
	/**
	 * Holds 1 to 4 once an option is chosen, and -1 until selectOption is first called.
	 */
	public int selectedOption = -1;
	public int toUserNo;

	@Override 
	public Animator onCreateAnimator(int i, boolean z, int i2) {
		return super.onCreateAnimator(i, z, i2);
	}

	@Override 
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(ResourceIdsAlt.fragment_report, viewGroup, false);
		// Read here, so the fragment must be built through newInstance(int) or given the same key
		// before its view is created; if the key is missing, getInt returns 0.
		this.toUserNo = getArguments().getInt("to_user_no");
		this.backButton = (ImageButton) inflate.findViewById(ResourceIdsMain.report_back);
		this.option1Layout = (LinearLayout) inflate.findViewById(ResourceIdsMain.report_option1);
		this.option2Layout = (LinearLayout) inflate.findViewById(ResourceIdsMain.report_option2);
		this.option3Layout = (LinearLayout) inflate.findViewById(ResourceIdsMain.report_option3);
		this.option4Layout = (LinearLayout) inflate.findViewById(ResourceIdsMain.report_option4);
		this.messageInput = (EditText) inflate.findViewById(ResourceIdsMain.report_message);
		this.cancelButton = (Button) inflate.findViewById(ResourceIdsMain.report_cancel);
		this.submitButton = (Button) inflate.findViewById(ResourceIdsMain.report_submit);
		this.option1Check = (CheckBox) inflate.findViewById(ResourceIdsMain.report_check1);
		this.option2Check = (CheckBox) inflate.findViewById(ResourceIdsMain.report_check2);
		this.option3Check = (CheckBox) inflate.findViewById(ResourceIdsMain.report_check3);
		this.option4Check = (CheckBox) inflate.findViewById(ResourceIdsMain.report_check4);
		this.backButton.setOnClickListener(this);
		this.option1Layout.setOnClickListener(this);
		this.option2Layout.setOnClickListener(this);
		this.option3Layout.setOnClickListener(this);
		this.option4Layout.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		return inflate;
	}

	@Override 
	public void onResume() {
		super.onResume();
		// Option 1 is the default; a reason already chosen is shown again after a resume.
		selectOption(this.selectedOption == -1 ? 1 : this.selectedOption);
	}

	public ReportFragment newInstance(int i) {
		ReportFragment reportFragment = new ReportFragment();
		Bundle bundle = new Bundle();
		// This key must match the one onCreateView reads.
		bundle.putInt("to_user_no", i);
		reportFragment.setArguments(bundle);
		return reportFragment;
	}

	// Only the fourth option ("other") allows a free-text message.
	public final void selectOption(int i) {
		this.selectedOption = i;
		// Everything is cleared first so that at most one box ends up checked; a value outside 1
		// to 4 leaves all boxes unchecked but is still stored.
		this.messageInput.setEnabled(false);
		this.option1Check.setChecked(false);
		this.option2Check.setChecked(false);
		this.option3Check.setChecked(false);
		this.option4Check.setChecked(false);
		
		if (i == 1) {
			this.option1Check.setChecked(true);
		} else if (i == 2) {
			this.option2Check.setChecked(true);
		} else if (i == 3) {
			this.option3Check.setChecked(true);
		} else if (i == 4) {
			this.option4Check.setChecked(true);
			this.messageInput.setEnabled(true);
		}
	}

	public final void submitReport() {
		// The message field's text is sent for every option, including text typed under option 4
		// that is still there after switching to another option.
		this.app.getChatClient().sendReport(getActivity(), this.toUserNo, this.selectedOption, this.messageInput.getText().toString(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult baseResult) {
                AppUtils.showToast(ReportFragment.this.getActivity(), ReportFragment.this.getActivity().getString(StringIds.report_done));
                BaseActivity baseActivity = (BaseActivity) ReportFragment.this.getActivity();
                baseActivity.hideKeyboard();
                // Both a successful send and back/cancel pop to popupReportTag with the same
                // animations.
                ReportFragment.this.app.popFragmentTo(ReportFragment.this.getActivity(), ReportFragment.this.app.popupReportTag, AnimIds.pop_enter, AnimIds.pop_exit);
            }

            @Override
            public void onError(int i, String str) {
                // An error text that names a string resource is shown through that resource;
                // otherwise the generic network error is shown.
                int identifier = ReportFragment.this.getActivity().getResources().getIdentifier(str, "string", ReportFragment.this.getActivity().getPackageName());
                AppUtils.showToast(ReportFragment.this.getActivity(), ReportFragment.this.getActivity().getString(identifier != 0 ? identifier : StringIds.net_result_error));
            }
        });
	}

	@Override 
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == ResourceIdsMain.report_back || id == ResourceIdsMain.report_cancel) {
			BaseActivity baseActivity = (BaseActivity) getActivity();
			baseActivity.hideKeyboard();
			this.app.popFragmentTo(getActivity(), this.app.popupReportTag, AnimIds.pop_enter, AnimIds.pop_exit);
		} else if (id == ResourceIdsMain.report_option1) {
			selectOption(1);
		} else if (id == ResourceIdsMain.report_option2) {
			selectOption(2);
		} else if (id == ResourceIdsMain.report_option3) {
			selectOption(3);
		} else if (id == ResourceIdsMain.report_option4) {
			selectOption(4);
		} else if (id == ResourceIdsMain.report_submit) {
			// The option-4 message check runs first; a report with options 1 to 3 needs no
			// message.
			if (this.selectedOption == 4 && "".equals(this.messageInput.getText().toString())) {
				AppUtils.showToast(getActivity(), getString(StringIds.report_reason_empty));
			} else if (this.selectedOption == -1) {
				AppUtils.showToast(getActivity(), getString(StringIds.select_report_reason));
			} else {
				submitReport();
			}
		}
	}
}
