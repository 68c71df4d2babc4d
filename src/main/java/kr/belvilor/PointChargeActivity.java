/*
 * Shows the user's point and cash balances and lets them choose one of six fixed point packages
 * and a payment method, then hands the purchase off to the next step. Tapping a package card calls
 * selectPaymentType, which records the choice in selectedType and recolours all six cards.
 * Pressing buy reads selectedType to get the price, label and points, and sends a usage log in the
 * background. Depending on the spinner position, it then opens MootongjangActivity with intent
 * extras or starts a PaymentTask. A guide popup is shown as a tagged fragment, which onBackPressed
 * checks for before it closes the screen.
 */
package kr.belvilor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.resources2.BaseActivity;
import app.common.task.PaymentTask;
import app.common.task.PaymentLogTask;
import app.common.popup.PlusGuideFragment;
import app.util.AppUtils;


public class PointChargeActivity extends BaseActivity implements View.OnClickListener {
    public ImageButton backButton; // 뒤로가기 버튼
    public TextView pointTextView, cashTextView; // 내 포인트 표시영역, 내 캐시 표시영역
    public RelativeLayout paymentType1Layout, paymentType2Layout, paymentType3Layout, paymentType4Layout, paymentType5Layout, paymentType6Layout; // 결제타입 선택 버튼
    /**
     * Only package 2 has this extra highlight area; packages 3 to 6 each have four sub-areas, and
     * package 1 has none.
     */
    public RelativeLayout pay2AddLayout;
    public RelativeLayout pay3MooTongjangLayout, pay3AddLayout, pay3NNLayout;
    public RelativeLayout pay4MooTongjangLayout, pay4AddLayout, pay4NNLayout;
    public RelativeLayout pay5MooTongjangLayout, pay5AddLayout, pay5NNLayout;
    public RelativeLayout pay6MooTongjangLayout, pay6AddLayout, pay6NNLayout;
    /**
     * Packages 3 to 6 each have a plus area. selectPaymentType finds these again by resource name
     * instead of through these fields.
     */
    public LinearLayout plus3Layout, plus4Layout, plus5Layout, plus6Layout;
    public Spinner paymentTypeSpinner; // 결제방식
    public Button mootongjangPlusGuideButton, buyButton, transformCashButton; // 무통장 충전시 가산포인트 안내팝업, 결제하기, 현금으로 받기
    public ScrollView scrollView; // 결제타입 선택 시 아래로 스크롤
    /**
     * -1 means nothing is chosen yet. The buy handler refuses to proceed until selectPaymentType
     * has set this to a value from 1 to 6.
     */
    public int selectedType = -1; // 결제타입
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_charge);
        initBase(); // 공통 레이아웃 초기화
        backButton = findViewById(R.id.backKeyBtn);
        pointTextView = findViewById(R.id.pcMyPointTextView);
        cashTextView = findViewById(R.id.pcMyCashTextView);
        paymentType1Layout = findViewById(R.id.paymentType1Btn);
        paymentType2Layout = findViewById(R.id.paymentType2Btn);
        paymentType3Layout = findViewById(R.id.paymentType3Btn);
        paymentType4Layout = findViewById(R.id.paymentType4Btn);
        paymentType5Layout = findViewById(R.id.paymentType5Btn);
        paymentType6Layout = findViewById(R.id.paymentType6Btn);
        plus3Layout = findViewById(R.id.plus3Layout); plus4Layout = findViewById(R.id.plus4Layout); plus5Layout = findViewById(R.id.plus5Layout); plus6Layout = findViewById(R.id.plus6Layout);
        pay2AddLayout = findViewById(R.id.pay2AddLayout);
        pay3MooTongjangLayout = findViewById(R.id.pay3MooTongjangLayout); pay3AddLayout = findViewById(R.id.pay3AddLayout); pay3NNLayout = findViewById(R.id.pay3NNLayout);
        pay4MooTongjangLayout = findViewById(R.id.pay4MooTongjangLayout); pay4AddLayout = findViewById(R.id.pay4AddLayout); pay4NNLayout = findViewById(R.id.pay4NNLayout);
        pay5MooTongjangLayout = findViewById(R.id.pay5MooTongjangLayout); pay5AddLayout = findViewById(R.id.pay5AddLayout); pay5NNLayout = findViewById(R.id.pay5NNLayout);
        pay6MooTongjangLayout = findViewById(R.id.pay6MooTongjangLayout); pay6AddLayout = findViewById(R.id.pay6AddLayout); pay6NNLayout = findViewById(R.id.pay6NNLayout);
        paymentTypeSpinner = findViewById(R.id.paymentTypeSpinner);
        mootongjangPlusGuideButton = findViewById(R.id.paymentMootongjangPlusGuideBtn);
        buyButton = findViewById(R.id.paymentBuyBtn);
        transformCashButton = findViewById(R.id.paymentTransformCashBtn);
        scrollView = findViewById(R.id.pointChargeScrollView);
        // Every clickable view registers this activity as its listener, so every tap is handled by
        // the single switch in onClick.
        backButton.setOnClickListener(this); // 뒤로가기 버튼
        paymentType1Layout.setOnClickListener(this); paymentType2Layout.setOnClickListener(this); paymentType3Layout.setOnClickListener(this);
        paymentType4Layout.setOnClickListener(this); paymentType5Layout.setOnClickListener(this); paymentType6Layout.setOnClickListener(this); // 결제유형 선택
        mootongjangPlusGuideButton.setOnClickListener(this); buyButton.setOnClickListener(this); transformCashButton.setOnClickListener(this);
        // If getUserInfo() or the formatting throws, the exception is only printed. The two
        // balance views then keep their layout text and the screen still opens.
        try {
            pointTextView.setText(AppUtils.formatNumberWithCommas(app.getUserInfo().userPoint)); // 포인트표시
            cashTextView.setText(AppUtils.formatNumberWithCommas(app.getUserInfo().userCash)); // 캐시표시
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The dim overlay is always hidden first, whatever else is open. The branches below then
        // decide whether one popup is closed or the whole screen finishes.
        if (dimView.getVisibility() == View.VISIBLE) {
            hideDim();
        }
        // The tag used here must match the one used when the popup is opened in onClick; otherwise
        // back presses skip the popup and finish the activity.
        if (app.isFragmentShown(this, app.popupMootongjangPlusTag)) { // 가산포인트 안내팝업이 열려 있으면 닫기
            app.popFragmentTo(this, app.popupMootongjangPlusTag, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
        } else if (app.isFragmentShown(this, app.eventPopupTag)) {
            hideDim();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backKeyBtn: // 뒤로가기 버튼
                finish();
                break;
            case R.id.paymentType1Btn: // 결제타입 1
                selectPaymentType(1);
                break;
            case R.id.paymentType2Btn: // 결제타입 2
                selectPaymentType(2);
                break;
            case R.id.paymentType3Btn: // 결제타입 3
                selectPaymentType(3);
                break;
            case R.id.paymentType4Btn: // 결제타입 4
                selectPaymentType(4);
                break;
            case R.id.paymentType5Btn: // 결제타입 5
                selectPaymentType(5);
                break;
            case R.id.paymentType6Btn: // 결제타입 6
                selectPaymentType(6);
                break;
            case R.id.paymentMootongjangPlusGuideBtn: // 결제 안내팝업 보여주기
                showDim();
                PlusGuideFragment payPopup = new PlusGuideFragment();
                // The popup goes into popupLayout under popupMootongjangPlusTag, which lets
                // onBackPressed find it and pop it with the matching animations.
                app.replaceFragment(this, payPopup.newInstance(), app.popupMootongjangPlusTag, R.id.popupLayout, R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                break;
            case R.id.paymentBuyBtn: // 결제하기
                // This guard prevents charging amount 0 with an empty product name. Those are the
                // defaults the switch below would leave for an unset type.
                if (selectedType == -1) {
                    AppUtils.showToast(this, getString(R.string.pay_type_error)); // 결제타입 선택 에러
                } else {
                    int amount = 0; // 가격
                    String productName = ""; // 상품명
                    int totalPoint = 0; // 받아 지는 포인트
                    // Each package maps to a fixed charge, display label and point credit. For
                    // example, type 3 charges 55000, shows "34,000P" and credits 34000 points.
                    switch (selectedType) {
                        case 1: // 결제타입 1번(6500P)
                            amount = 11000; productName = "6,500P"; totalPoint = 6500;
                            break;
                        case 2: // 결제타입 2번(20,000P)
                            amount = 33000; productName = "20,000P"; totalPoint = 20000;
                            break;
                        case 3: // 결제타입 3번(34,000P)
                            amount = 55000; productName = "34,000P"; totalPoint = 34000;
                            break;
                        case 4: // 결제타입 4번(63,000P)
                            amount = 99000; productName = "63,000P"; totalPoint = 63000;
                            break;
                        case 5: // 결제타입 5번(128,000P)
                            amount = 199000; productName = "128,000P"; totalPoint = 128000;
                            break;
                        case 6: // 결제타입 6번(200,000P)
                            amount = 299000; productName = "200,000P"; totalPoint = 200000;
                            break;
                    }
                    PaymentLogTask pL = new PaymentLogTask(this);
                    // The purchase-attempt log (TYPE=T) is sent on the thread pool before the
                    // payment method is checked. It is sent for every method and is not awaited.
                    pL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "?TYPE=T&UID=" + app.getUserInfo().userId);
                    // Spinner position 0 means bank transfer. Positions 1 and 2 are card and
                    // mobile payment, handled in the else branch.
                    if (paymentTypeSpinner.getSelectedItemPosition() == 0) {
                        // 무통장입금 처리
                        Intent intent = new Intent(this, MootongjangActivity.class);
                        intent.putExtra("amount", amount); // 가격
                        intent.putExtra("productName", productName); // 상품명
                        intent.putExtra("total_point", totalPoint); // 받아 지는 포인트
                        // Bank transfer purchases from this screen always pass zero bonus points
                        // and zero ms_point.
                        intent.putExtra("bonus_point", 0); // 보너스 포인트
                        intent.putExtra("ms_point", 0);
                        startActivity(intent);
                    } else {
                        // 카드/휴대폰 결제 처리
                        String appCode = "";
                        // If the spinner position is anything other than 1 or 2, both appCode and
                        // payMethod stay empty strings and are passed to PaymentTask that way.
                        String payMethod = "";
                        if (paymentTypeSpinner.getSelectedItemPosition() == 1) {
                            appCode = app.cardPayCode;
                            payMethod = "card";
                        } else if (paymentTypeSpinner.getSelectedItemPosition() == 2) {
                            appCode = app.mobilePayCode;
                            payMethod = "mobile";
                        }
                        PaymentTask payTask = new PaymentTask(this);
                        // Arguments are passed positionally as strings: app code, product label,
                        // amount, points, method. Changing this order changes what PaymentTask
                        // receives.
                        payTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appCode, productName, String.valueOf(amount), String.valueOf(totalPoint), payMethod);
                    }
                }
                break;
        }
    }

    /**
     * selectedType 에 따라 버튼의 뷰를 수정하는 메서드
     *
     * @param i 선택된 번호
     */
    public final void selectPaymentType(int i) {
        // Stored first so the buy handler sees the new choice even if a view lookup below throws.
        this.selectedType = i;
        for (int j = 1; j <= 6; j++) {
            // IDs are found by name at runtime. getIdentifier returns 0 when no ID has that name,
            // and findViewById(0) gives null, so the layout must keep the names paymentType1Btn to
            // paymentType6Btn.
            int resID = getResources().getIdentifier("paymentType"+ j +"Btn", "id", getPackageName());
            if (j == i) {
                findViewById(resID).setBackgroundResource(R.drawable.frame_round_stroke_small_light_purple);
                // Package 2 only has its add area recoloured, and package 1 only has its card
                // border changed.
                if (j == 2) {
                    pay2AddLayout.setBackgroundResource(R.drawable.frame_round_white);
                } else if (j > 2) {
                    // For packages 3 to 6, the four sub-areas are found by the naming pattern
                    // pay{n}AddLayout, plus{n}Layout, pay{n}MooTongjangLayout and pay{n}NNLayout.
                    // For example, choosing 4 turns pay4AddLayout and its siblings white.
                    int addResId = getResources().getIdentifier("pay"+ j +"AddLayout", "id", getPackageName());
                    int plusResId = getResources().getIdentifier("plus"+ j +"Layout", "id", getPackageName());
                    int moResId = getResources().getIdentifier("pay"+ j +"MooTongjangLayout", "id", getPackageName());
                    int nnResId = getResources().getIdentifier("pay"+ j +"NNLayout", "id", getPackageName());
                    findViewById(addResId).setBackgroundResource(R.drawable.frame_round_white);
                    findViewById(plusResId).setBackgroundResource(R.drawable.frame_round_white);
                    findViewById(moResId).setBackgroundResource(R.drawable.frame_round_white);
                    findViewById(nnResId).setBackgroundResource(R.drawable.frame_round_white);
                }
            } else {
                // Every card that was not chosen is reset on each call, so only one card ever has
                // the purple selected border.
                findViewById(resID).setBackgroundResource(R.drawable.frame_small_round_stroke_line);
                if (j == 2) {
                    pay2AddLayout.setBackgroundResource(R.drawable.frame_round_light_purple);
                } else if (j > 2) {
                    int addResId = getResources().getIdentifier("pay"+ j +"AddLayout", "id", getPackageName());
                    int plusResId = getResources().getIdentifier("plus"+ j +"Layout", "id", getPackageName());
                    int moResId = getResources().getIdentifier("pay"+ j +"MooTongjangLayout", "id", getPackageName());
                    int nnResId = getResources().getIdentifier("pay"+ j +"NNLayout", "id", getPackageName());
                    findViewById(addResId).setBackgroundResource(R.drawable.frame_round_light_purple);
                    findViewById(plusResId).setBackgroundResource(R.drawable.frame_round_light_purple);
                    findViewById(moResId).setBackgroundResource(R.drawable.frame_round_light_purple);
                    // The NN area is the only one reset to gray instead of light purple.
                    findViewById(nnResId).setBackgroundResource(R.drawable.frame_round_light_b_gray);
                }
            }
        }
        // The page scrolls to the bottom after every selection, including when the same card is
        // tapped again.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
