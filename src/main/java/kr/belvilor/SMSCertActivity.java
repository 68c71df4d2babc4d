package kr.belvilor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.resources2.BaseActivity;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;

/**
 * Phone certification for sign-up. The user enters the phone number and the certification number
 * the SMS brings; the screen returns that number as certNo, with the requestCode it was started
 * with, to JoinActivity.
 */
public class SMSCertActivity extends BaseActivity implements View.OnClickListener {

    public EditText phoneInput;
    public EditText certInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsAlt.activity_sms_cert);
        initBase();

        phoneInput = findViewById(ResourceIdsMain.form_top_input);
        certInput = findViewById(ResourceIdsMain.form_email_input);
        findViewById(ResourceIdsMain.form_save_button).setOnClickListener(this);
        findViewById(ResourceIdsMain.form_cancel_button).setOnClickListener(this);
        findViewById(ResourceIdsMain.close_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIdsMain.form_save_button) {
            String certText = certInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneInput.getText()) || !TextUtils.isDigitsOnly(certText) || TextUtils.isEmpty(certText)) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("requestCode", getIntent().getIntExtra("requestCode", -1));
            data.putExtra("certNo", Integer.parseInt(certText));
            setResult(RESULT_OK, data);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
