/*
 * Collects a bank-transfer order: the amount, product name and point figures arrive in the
 * launching intent and are shown on screen. The user enters a depositor name and address, plus
 * optional cash-receipt details, and the send button checks those fields before handing them to
 * BankTransferTask. The two receipt-usage checkboxes toggle each other. The points shown and sent
 * are totalPoint plus msPoint.
 */
package kr.belvilor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.resources2.BaseActivity;
import app.main.task.BankTransferTask;
import app.util.AppUtils;

public class MootongjangActivity extends BaseActivity implements View.OnClickListener{

	public ImageButton backKeyBtn;
	public TextView mtProductTextView;
	public TextView mtBonusPointTextView;
	public TextView mtMTPlusPointTextView;
	public TextView mtTotalPointTextView;
	public TextView mtTotalAmountTextView;
	public EditText mtIbGmJaNameEditText;
	public EditText mtAddressEditText;
	public TextView mtCaution1TextView;
	public TextView mtCaution2TextView;
	public TextView mtCaution3TextView;
	public TextView mtCaution4TextView;
	public TextView mtCaution5TextView;
	public TextView mtCaution6TextView;
	public CheckBox mtCashReceiptCheckBox;
	public CheckBox mtCRsodcCheckBox;
	public CheckBox mtCRJiChoolCheckBox;
	public EditText mtCRNameEditText;
	public EditText mtCRJuminEditText;
	public EditText mtCRMobileEditText;
	public Button mtSendBtn;

	/**
	 * Amount and point values from the intent, each 0 when its extra is missing.
	 */
	public int amount = 0;
	public int totalPoint = 0;
	public int msPoint = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mootongjang);

		initBase();

		Intent intent = getIntent();

		amount = intent.getIntExtra("amount", 0);
		String productName = intent.getStringExtra("productName");
		int bonusPoint = intent.getIntExtra("bonus_point", 0);
		totalPoint = intent.getIntExtra("total_point", 0);
		msPoint = intent.getIntExtra("ms_point", 0);
		backKeyBtn = (ImageButton) findViewById(R.id.backKeyBtn);
		mtProductTextView = (TextView) findViewById(R.id.mtProductTextView);
		mtBonusPointTextView = (TextView) findViewById(R.id.mtBonusPointTextView);
		mtMTPlusPointTextView = (TextView) findViewById(R.id.mtMTPlusPointTextView);
		mtTotalPointTextView = (TextView) findViewById(R.id.mtTotalPointTextView);
		mtTotalAmountTextView = (TextView) findViewById(R.id.mtTotalAmountTextView);
		mtIbGmJaNameEditText = (EditText) findViewById(R.id.mtIbGmJaNameEditText);
		mtAddressEditText = (EditText) findViewById(R.id.mtAddressEditText);
		mtCaution1TextView = (TextView) findViewById(R.id.mtCaution1TextView);
		mtCaution2TextView = (TextView) findViewById(R.id.mtCaution2TextView);
		mtCaution3TextView = (TextView) findViewById(R.id.mtCaution3TextView);
		mtCaution4TextView = (TextView) findViewById(R.id.mtCaution4TextView);
		mtCaution5TextView = (TextView) findViewById(R.id.mtCaution5TextView);
		mtCaution6TextView = (TextView) findViewById(R.id.mtCaution6TextView);
		mtCashReceiptCheckBox = (CheckBox) findViewById(R.id.mtCashReceiptCheckBox);
		mtCRsodcCheckBox = (CheckBox) findViewById(R.id.mtCRsodcCheckBox);
		mtCRJiChoolCheckBox = (CheckBox) findViewById(R.id.mtCRJiChoolCheckBox);
		mtCRNameEditText = (EditText) findViewById(R.id.mtCRNameEditText);
		mtCRJuminEditText = (EditText) findViewById(R.id.mtCRJuminEditText);
		mtCRMobileEditText = (EditText) findViewById(R.id.mtCRMobileEditText);
		mtSendBtn = (Button) findViewById(R.id.mtSendBtn);

		backKeyBtn.setOnClickListener(this);
		mtSendBtn.setOnClickListener(this);
		mtCRsodcCheckBox.setOnClickListener(this);
		mtCRJiChoolCheckBox.setOnClickListener(this);

		mtProductTextView.setText(productName);
		// Point figures get a " P" suffix, and the total line shows the sum of total_point and
		// ms_point, so 10000 and 500 give 10500 before formatting.
		mtBonusPointTextView.setText(AppUtils.formatNumberWithCommas(bonusPoint) + " P");
		mtMTPlusPointTextView.setText(AppUtils.formatNumberWithCommas(msPoint) + " P");
		mtTotalPointTextView.setText(AppUtils.formatNumberWithCommas(totalPoint + msPoint) + " P");
		mtTotalAmountTextView.setText(AppUtils.formatNumberWithCommas(amount) + getString(R.string.won) + " " + getString(R.string.vat_in));
		// Html.fromHtml renders the markup in these caution strings; only cautions 1, 4 and 5 get
		// text here.
		mtCaution1TextView.setText(Html.fromHtml(getString(R.string.mt_c_1)));
		mtCaution4TextView.setText(Html.fromHtml(getString(R.string.mt_c_4)));
		mtCaution5TextView.setText(Html.fromHtml(getString(R.string.mt_c_5)));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.backKeyBtn:
				finish();
				break;

			case R.id.mtCRsodcCheckBox:

				// Checking one usage box sets the other to the opposite state, so after either one
				// is clicked exactly one box is checked.
				mtCRJiChoolCheckBox.setChecked(!mtCRsodcCheckBox.isChecked());
				break;


			case R.id.mtCRJiChoolCheckBox:

				mtCRsodcCheckBox.setChecked(!mtCRJiChoolCheckBox.isChecked());
				break;


			case R.id.mtSendBtn:

				// Checks run in order, and the first failure shows its toast and stops. Only a
				// truly empty string fails, so a name made of spaces passes.
				if ("".equals(mtIbGmJaNameEditText.getText().toString())) {
					AppUtils.showToast(this, getString(R.string.mt_name_empty));
				} else if ("".equals(mtAddressEditText.getText().toString())) {
					AppUtils.showToast(this, getString(R.string.mt_address_empty));
				} else if (mtCashReceiptCheckBox.isChecked() && (!mtCRsodcCheckBox.isChecked()) &&
					(!mtCRJiChoolCheckBox.isChecked())) {
					AppUtils.showToast(this, getString(R.string.mt_cash_use_basyo_empty));

				} else if (mtCashReceiptCheckBox.isChecked() && ("".equals(mtCRNameEditText.getText().toString()))) {

					AppUtils.showToast(this, getString(R.string.mt_cash_use_name_empty));
				} else if (mtCashReceiptCheckBox.isChecked() && "".equals(mtCRJuminEditText.getText().toString())) {

					AppUtils.showToast(this, getString(R.string.mt_cash_minbun_empty));
				} else if (mtCashReceiptCheckBox.isChecked() && ("".equals(mtCRMobileEditText.getText().toString()))) {

					AppUtils.showToast(this, getString(R.string.mt_cash_mobile_empty));

				} else {
					// Nine strings in a fixed order: name, address, total points, amount, receipt
					// flag "1" or "0", usage type, receipt name, ID number and mobile. The usage
					// type falls to the p_o_e string whenever mtCRsodcCheckBox is off, and the
					// receipt fields are sent even when no receipt is requested.
					new BankTransferTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,

						mtIbGmJaNameEditText.getText().toString(),
						mtAddressEditText.getText().toString(),
						(totalPoint + msPoint) + "", amount + "",
						mtCashReceiptCheckBox.isChecked() ? "1" : "0",
						mtCRsodcCheckBox.isChecked() ? getString(R.string.f_i_d) : getString(R.string.p_o_e),
						mtCRNameEditText.getText().toString(),
						mtCRJuminEditText.getText().toString(),
						mtCRMobileEditText.getText().toString()
					);
				}


				break;
		}
	}

}
