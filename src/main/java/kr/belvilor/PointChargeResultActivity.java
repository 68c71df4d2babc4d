/*
 * Shows the receipt after a payment and, on the first creation only, applies its effects. It reads
 * the payment method, product, points, amount and payment number from intent extras, formats them,
 * and stamps the current device time. It then adds the points to the locally stored user balance
 * and refreshes the main screen header. Finally it sends the payment number with installer, SIM
 * operator and ad-ID strings, and reports the amount in a TYPE=P log.
 */
package kr.belvilor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.task.PaymentLogTask;
import app.common.task.PaymentInfoTask;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;


public class PointChargeResultActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageButton backButton; // 뒤로가기 버튼
    public Button agreeButton; // 포인트 정책에 동의합니다 버튼
    public TextView productNameText, amountText, pointTotalText, payTypeText, payDateText, bottomMentText; // 충전상품, 결제금액, 총 포인트, 결제방식, 결제 날짜, 하단 멘트

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_charge_result);
        Intent intent = getIntent();
        String payType = intent.getStringExtra("payType"); // 결제방식
        String productName = intent.getStringExtra("productName"); // 충전상품
        // Integer.parseInt throws NumberFormatException when the extra is missing or not a plain
        // integer, and nothing here catches it. Callers must therefore pass point and amount as
        // numeric strings.
        int point = Integer.parseInt(intent.getStringExtra("point")); // 충전된 포인트
        String pointStr = AppUtils.formatNumberWithCommas(point);
        int amountInt = Integer.parseInt(intent.getStringExtra("amount")); // 결제 금액
        // The amount gets commas for display, for example 55000 becomes "55,000". It is stripped
        // back to digits for the log at the end of onCreate.
        String amount = AppUtils.formatNumberWithCommas(amountInt);
        String check1 = intent.getStringExtra("payNo"); // 결제번호

        backButton = findViewById(R.id.backKeyBtn);
        productNameText = findViewById(R.id.pcResultPNTextview);
        amountText = findViewById(R.id.pcResultAmountTextview);
        pointTotalText = findViewById(R.id.pcResultPointTotalTextview);
        payTypeText = findViewById(R.id.pcResultPayTypeTextview);
        payDateText = findViewById(R.id.pcResultPayDateTextview);
        bottomMentText = findViewById(R.id.payResultBottomMentTextView);
        agreeButton = findViewById(R.id.payResultAgreeBtn);

        productNameText.setText(productName);
        amountText.setText(amount + "원 (VAT포함)");
        pointTotalText.setText(pointStr + "P");
        // Only "card" and "mobile" are recognised. Any other value, including a missing extra, is
        // shown as bank transfer.
        if ("card".equals(payType)) {
            payTypeText.setText("카드");
        } else if ("mobile".equals(payType)) {
            payTypeText.setText("휴대폰");
        } else {
            payTypeText.setText("무통장");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 날짜 포맷 현재날짜로 설정
        // The date shown is the device clock when this screen is created, not a time taken from
        // the payment.
        payDateText.setText(sdf.format(new Date()));
        bottomMentText.setText(Html.fromHtml(getString(R.string.payment_result_desc)));
        backButton.setOnClickListener(this); agreeButton.setOnClickListener(this);
        if (savedInstanceState != null) return; // 화면 재생성(회전 등): 포인트 적립과 결제 정보 전달은 처음 한 번만
        try {
            Application app = (Application) getApplication();
            // The steps run in order: credit the points, save, then refresh the header. If
            // mainActivity is null, the exception comes after the save, so the credited points are
            // still stored.
            app.getUserInfo().userPoint = app.getUserInfo().userPoint + point; app.getUserInfo().saveUserInfo(this); app.mainActivity.updateProfileHeader();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 결제번호, 설치 정보, 통신사 정보, 광고 ID 전달
        String ceoAdId = getAdId();
        String packageName = getInstallerName();
        String operatorName = getSimOperatorOrUnknown();

        PaymentInfoTask updateInfo = new PaymentInfoTask();
        // execute() runs on AsyncTask's default serial executor. Unlike the log task below, it
        // does not use the thread pool.
        updateInfo.execute(check1, packageName, operatorName, ceoAdId);

        // 결제 금액 전달
        PaymentLogTask payTask = new PaymentLogTask(this);
        // Commas are removed so the server gets digits only. For example, "11,000" is sent as
        // MONEY=11000.
        payTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "?TYPE=P&UID=" + ((Application) getApplication()).getUserInfo().userId + "&MONEY=" + amount.replaceAll(",", ""));
    }

    /**
     * @return 광고 ID 대신 고정값
     */
    public final String getAdId() {
        // Always returns this same constant; nothing is read from the device.
        return "UNKNOWN_ADID";
    }

    /**
     * 설치 정보 (설치한 스토어 패키지명) 반환
     *
     * @return 정상적으로 설치 정보 반환이 가능하면 참조값, 아니면 미확인
     */
    public final String getInstallerName() {
        Context context = getApplicationContext();
        // The result is null when no store recorded the install. TextUtils.isEmpty handles both
        // null and an empty string, so the fallback text is used in either case.
        String installerName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (!TextUtils.isEmpty(installerName)) {
            return installerName;
        }
        return "UNKNOWN_INSTALLER";
    }

    /**
     * SIM 카드의 MCC, MNC 정보를 반환
     *
     * @return SIM 카드가 정상적으로 등록되어있으면 SimOperator 정보, 없으면 UNKNOWN_SIM_OPERATOR
     */
    public final String getSimOperatorOrUnknown() {
        Context context = getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The operator code is only read when the SIM reports READY. A missing, locked or
            // absent SIM, or a null TelephonyManager, gives the fallback text.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return telephonyManager.getSimOperator();
            }
        }
        return "UNKNOWN_SIM_OPERATOR";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons just close the receipt. The points and reports have already been
            // handled in onCreate.
            case R.id.backKeyBtn:
            case R.id.payResultAgreeBtn:
                finish();
                break;
        }
    }
}
