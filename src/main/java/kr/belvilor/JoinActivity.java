/*
 * Runs the sign-up form for a user who has already authenticated. It collects a nickname, gender,
 * birth year, icon, optional profile picture and term agreements, then registers the account with
 * the server. The next button runs validateInputs and then requires the current nickname to have
 * passed the server check; checkDuplicateId and setDuplicateResult record the accepted name in
 * checkedId. Korean users without a certification number are first sent to SMS certification, and
 * that result comes back through activityLauncher and submits at once. On success, submitJoin
 * stores the user info and either uploads the cropped picture through sendTokenRequest or goes
 * straight to requestLogin. The picture flow runs from onTypeSelected to the camera or gallery
 * launcher, then to CropImageActivity, and back through activityLauncher, which records the
 * cropped file name.
 */
package kr.belvilor;

import app.util.AppUtils;
import app.util.ApiClient;
import app.util.UriConverter;

import app.adapter.ConversationSpinnerAdapter;

import app.model.CodeLabel;

import app.resources2.BaseActivity;
import app.resources2.R;
import app.resources2.AnimIds;

import app.ui.TypeSelectFragment;
import app.ui.WebPageFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class JoinActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvLabel2, tvLabel3, tvLabel4, tvLabel5, tvLabel6, tvLabel7, tvPhoneLabel, tvBirthLabel, tvDuplicateCheck, tvCertLabel;
    private ImageButton btnBack;
    private EditText etNickname, etRecommender;
    private TextView tvIdError, tvImageName, tvSelectedIcon;
    private Spinner spinnerGender, spinnerBirthYear, spinnerIcon;
    private RelativeLayout layoutTerms, layoutCamera, layoutIconPicker, layoutAgreeAll;
    private CheckBox checkTermsA, checkTermsB, checkTermsC, checkAll, checkMarketing;
    private Button btnCertify;

    private TextView tvTerms1, tvTerms2, tvTerms3;

    /**
     * Raw list of CodeLabel entries from the server. It stays null until loadIconList's callback
     * hands it to setIconList.
     */
    private ArrayList iconList;
    /**
     * adId's initial empty value is replaced in onCreate by the intent extra, and a missing extra
     * becomes "NONE".
     */
    private String authToken, authEmail, loginType, adId = "";
    private boolean isKorean;
    /**
     * Icon code sent at sign-up. It starts at 8 and is replaced in validateInputs by the code
     * stored in tvSelectedIcon's tag.
     */
    private int iconId;
    /**
     * Target file for the camera picture. The camera callback reads its path, so it must be set by
     * onTypeSelected before the camera returns; setSelectedImage clears it after a crop.
     */
    private File photoFile;
    private Uri photoUri;
    /**
     * A non-empty imageFileName after cropping makes submitJoin's success path upload the picture
     * before login.
     */
    private String imageFileName = "", photoFileName = "";
    /**
     * Last nickname the server reported as free. It stays empty until the first accepted check and
     * is compared with the field both before checking and on submit.
     */
    private String checkedId = "";
    /**
     * Certification number passed to signUp; 0 means no certification has been made.
     */
    private int certNo;
    /**
     * Any one of certDone, a non-Korean user, or a non-zero certNo lets the next button skip SMS
     * certification.
     */
    private boolean certDone;

    private FirebaseAnalytics firebaseAnalytics;

    private ActivityResultLauncher<Intent> activityLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<Intent> galleryLauncher;

    /**
     * True only when the latest nickname check reported the name as free.
     */
    private boolean isDuplicateChecked = false;
    /**
     * Holds "NONE" or the last cropped file name; onTypeSelected resets it to "NONE" before a new
     * picture is taken.
     */
    private String selectedImageState = "NONE";

    public JoinActivity() {
        // Default icon code, used if validateInputs never replaces it.
        iconId = 8;
        this.certDone = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initBase();

        Intent intent = getIntent();
        authToken = intent.getStringExtra("authToken");
        authEmail = intent.getStringExtra("authEmail");
        loginType = intent.getStringExtra("loginType");
        // A missing extra counts as Korean, which makes SMS certification required unless a certNo
        // is given.
        isKorean = intent.getBooleanExtra("isKorean", true);
        adId = intent.getStringExtra("adId");
        // A certification made before this screen (CertSMSActivity) comes as certNo.
        certNo = intent.getIntExtra("certNo", 0);
        
        // signUp therefore always receives a non-null advertising id string.
        if(adId == null) adId = "NONE";

        tvTitle = findViewById(R.id.top_titleTxt);
        tvLabel2 = findViewById(R.id.label2);
        tvLabel3 = findViewById(R.id.gender_label);
        tvLabel4 = findViewById(R.id.agree_alltxt);
        tvLabel5 = findViewById(R.id.alarm_subtxt);
        tvLabel6 = findViewById(R.id.birth_label);
        tvLabel7 = findViewById(R.id.icon_label);
        tvPhoneLabel = findViewById(R.id.phone_label);
        tvBirthLabel = findViewById(R.id.gender_txt);
        tvDuplicateCheck = findViewById(R.id.duplicate_check);
        etRecommender = findViewById(R.id.recommend__edit);
        tvCertLabel = findViewById(R.id.cert_txt);

        btnBack = findViewById(R.id.backImgBtn);

        etNickname = findViewById(R.id.nickname_edit);
        tvIdError = findViewById(R.id.idErr_txt);
        spinnerGender = findViewById(R.id.gender_spinner);
        spinnerBirthYear = findViewById(R.id.birth_year_spinner);
        spinnerIcon = findViewById(R.id.personicon_spinner);

        layoutTerms = findViewById(R.id.labelContLay);
        checkTermsA = findViewById(R.id.terms1_check);
        checkTermsB = findViewById(R.id.terms2_check);
        checkTermsC = findViewById(R.id.terms3_check);

        btnCertify = findViewById(R.id.nextBtn);

        tvTerms1 = findViewById(R.id.value1);
        tvTerms2 = findViewById(R.id.value2);
        tvTerms3 = findViewById(R.id.value3);

        layoutCamera = findViewById(R.id.camera_lay);
        tvImageName = findViewById(R.id.image_name);

        layoutIconPicker = findViewById(R.id.icon_spinner_lay);
        tvSelectedIcon = findViewById(R.id.personicon_value);

        layoutAgreeAll = findViewById(R.id.alarm_lay);
        checkAll = findViewById(R.id.alarm_all_check);
        checkMarketing = findViewById(R.id.alarm_check);

        // All of these views share onClick, which dispatches on the view id.
        checkTermsA.setOnClickListener(this);
        checkTermsB.setOnClickListener(this);
        checkTermsC.setOnClickListener(this);
        checkAll.setOnClickListener(this);
        layoutAgreeAll.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        layoutTerms.setOnClickListener(this);
        btnCertify.setOnClickListener(this);
        tvTerms1.setOnClickListener(this);
        tvTerms2.setOnClickListener(this);
        tvTerms3.setOnClickListener(this);
        layoutCamera.setOnClickListener(this);
        layoutIconPicker.setOnClickListener(this);
        checkMarketing.setOnClickListener(this);
        tvCertLabel.setOnClickListener(this);

        // Both spinners start on their first entry, and this selection is made before their
        // listeners are attached.
        spinnerGender.setSelection(0, false);
        spinnerBirthYear.setSelection(0, false);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // An empty gender entry shows the error text. Each gender change also reruns the
                // nickname check, so a name typed earlier gets checked when the user moves on.
                if ("".equals(parent.getSelectedItem()))
                    tvIdError.setVisibility(View.VISIBLE);
                else tvIdError.setVisibility(View.INVISIBLE);
                checkDuplicateId();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
                checkDuplicateId();
            }
        });

        spinnerBirthYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Changing the birth year also reruns the nickname check, whatever year is picked.
                checkDuplicateId();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
                checkDuplicateId();
            }
        });

        // For a non-Korean locale, labels come from string resources and are shrunk to 11sp, with
        // the error text at 10sp. This uses AppUtils.isKorean(), not the isKorean extra that
        // controls certification.
        if (!AppUtils.isKorean()) {
            tvTitle.setText(getString(R.string.join_title));
            tvTitle.setTextSize(11F);

            tvLabel2.setText(getString(R.string.join_label2));
            tvLabel2.setTextSize(11F);

            tvLabel3.setText(getString(R.string.join_gender_label));
            tvLabel3.setTextSize(11F);

            tvLabel4.setText(getString(R.string.join_agree_all));
            tvLabel4.setTextSize(11F);

            tvLabel5.setText(getString(R.string.join_alarm_sub));
            tvLabel5.setTextSize(11F);

            tvLabel6.setText(getString(R.string.join_birth_label));
            tvLabel6.setTextSize(11F);

            tvImageName.setText(getString(R.string.join_image_name));
            tvImageName.setTextSize(11F);

            tvLabel7.setText(getString(R.string.join_icon_label));
            tvLabel7.setTextSize(11F);

            tvPhoneLabel.setText(getString(R.string.join_phone_label));

            tvTerms1.setText(getString(R.string.join_terms1));
            tvTerms1.setTextSize(11F);

            tvTerms2.setText(getString(R.string.join_terms2));
            tvTerms2.setTextSize(11F);

            tvTerms3.setText(getString(R.string.join_terms3));
            tvTerms3.setTextSize(11F);

            tvBirthLabel.setText(getString(R.string.join_gender_txt));
            tvBirthLabel.setTextSize(11F);

            etNickname.setHint(getString(R.string.join_nickname_hint));
            etNickname.setTextSize(11F);

            tvIdError.setText(getString(R.string.join_id_error));
            tvIdError.setTextSize(10F);
            tvCertLabel.setText(getString(R.string.join_cert));
            tvCertLabel.setTextSize(11F);
        }

        // Requested early so the icon spinner is filled by the time the user reaches it; the list
        // arrives asynchronously in setIconList.
        loadIconList();

        // Handles results of the SMS certification and image crop screens
        activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), 
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // The request code travels inside the result data rather than per
                            // launcher. A result without it gets -1 and matches neither branch, so
                            // it is dropped.
                            int requestCode = data.getIntExtra("requestCode", -1);
                            if (requestCode == app.smsCertRequestCode) {
                                // A finished SMS certification submits the sign-up directly,
                                // without another tap, using the certNo it returned.
                                certNo = data.getIntExtra("certNo", 0);
                                loadingView.setVisibility(View.VISIBLE);
                                submitJoin();
                            } else if (requestCode == app.cropRequestCode) {
                                // The crop screen returns the name of its output file, which
                                // becomes the picture uploaded after sign-up.
                                imageFileName = data.getStringExtra("resultImgName");
                                setSelectedImage(imageFileName);
                            }
                        }
                    }
                }
            }
        );

        cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), 
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    // The camera has written into photoUri, which points at photoFile, so the crop
                    // screen is given that file's path and its result returns through
                    // activityLauncher.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent cropIntent = new Intent(JoinActivity.this, CropImageActivity.class);
                        cropIntent.putExtra("outFilePath", photoFile.getPath());
                        cropIntent.putExtra("requestCode", app.cropRequestCode);
                        activityLauncher.launch(cropIntent);
                    }
                }
            }
        );

        galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), 
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // The picked content Uri is turned into a file path by UriConverter,
                            // because the crop screen takes a path in outFilePath.
                            Uri uri = data.getData();
                            UriConverter converter = new UriConverter(JoinActivity.this);
                            Intent intent = new Intent(JoinActivity.this, CropImageActivity.class);
                            intent.putExtra("requestCode", app.cropRequestCode);
                            intent.putExtra("outFilePath", converter.getPath(uri));
                            activityLauncher.launch(intent);
                        }
                    }
                }
            }
        );
    }

    /**
     * A check runs when nothing has been accepted and the field is non-empty, or when an accepted
     * name differs from the field. For example, with checkedId "abc" and field "abcd" a request is
     * sent; with field "abc" after acceptance nothing is sent. Errors are ignored and leave the
     * state unchanged.
     */
    public void checkDuplicateId() {
        if ((!this.isDuplicateChecked && !etNickname.getText().toString().equals(""))
                || (!"".equals(checkedId) && !etNickname.getText().toString().equals(checkedId))) {
            // The name is captured at request time, so the reply applies to the name that was
            // checked even if the field has changed since.
            final String nickname = etNickname.getText().toString();
            app.getChatClient().checkNicknameUsed(JoinActivity.this, nickname, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(ApiClient.BaseResult result) {
                    // A positive count means the name is taken and is reported as rejected; zero
                    // marks it free.
                    if(((ApiClient.ResultInteger)result).value > 0) {
                        setDuplicateResult(false, nickname);
                    } else {
                        setDuplicateResult(true, nickname);
                    }
                }
                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        }
    }

    private void loadIconList() {
        // The conversation list supplies the icon choices; on error nothing is set and iconList
        // stays null.
        app.getChatClient().getConversationList(JoinActivity.this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                ApiClient.ConversationListResult cr = (ApiClient.ConversationListResult)result;
                setIconList(cr.conversations);
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    public void startSmsCert() {
        // The request code is put in the intent so the shared activityLauncher callback can tell
        // this result from a crop result.
        Intent intent = new Intent(this, SMSCertActivity.class);
        intent.putExtra("requestCode", app.smsCertRequestCode);
        activityLauncher.launch(intent);
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false; on success
     * iconId is updated for submitJoin.
     */
    public boolean validateInputs() {
        if (etNickname.getText().toString().equals("")) {
            AppUtils.showToast(JoinActivity.this, getString(R.string.alert_no_user_id));
            return false;
        }
        // The pattern allows ASCII letters, digits and Hangul syllables. Its * would also accept
        // an empty name, but the earlier check already rejects that.
        if (!AppUtils.regexMatches("[a-zA-Z0-9가-힣]*", etNickname.getText().toString())) {
            AppUtils.showToast(JoinActivity.this, getString(R.string.alert_bad_user_id));
            return false;
        }
        // The name is limited to 8 characters: "abcdefgh" passes and "abcdefghi" fails.
        if(etNickname.getText().toString().length() > 8){
            AppUtils.showToast(JoinActivity.this, getString(R.string.alert_bad_user_id_length));
            return false;
        }
        // An empty spinner entry counts as no choice.
        if ("".equals(spinnerGender.getSelectedItem().toString())) {
            AppUtils.showToast(JoinActivity.this, getString(R.string.alert_no_gender));
            return false;
        }
        if ("".equals(spinnerBirthYear.getSelectedItem().toString())) {
            AppUtils.showToast(JoinActivity.this, getString(R.string.alert_no_birth));
            return false;
        }
        if ("".equals(tvSelectedIcon.getText().toString())) {
            AppUtils.showToast(JoinActivity.this, getString(R.string.alert_no_icon));
            return false;
        }
        // All three terms must be checked; checkMarketing is not required.
        if (!(checkTermsA.isChecked() && checkTermsB.isChecked() && checkTermsC.isChecked())) {
            AppUtils.showToast(JoinActivity.this, getString(R.string.alert_no_terms));
            return false;
        }
        // Without a selected icon a random one from the list is used
        if ("".equals(tvSelectedIcon.getText().toString())) {
            if (iconList.size() != 0) {
                Collections.shuffle(iconList);
                iconId = ((CodeLabel) iconList.get(0)).code;
            }
        } else {
            // The tag is the Integer code set by the icon spinner listener.
            iconId = (Integer) tvSelectedIcon.getTag();
        }
        return true;
    }

    public void logout() {
        // Only the account login type signs out; for any other type this does nothing and the
        // screen stays open.
        if (loginType.equals(getString(R.string.login_type_account))) {
            showLoading();
            // Loading stays visible until FirebaseUI sign-out completes, then LoginActivity
            // replaces this screen.
            AuthUI.getInstance().signOut(this).addOnCompleteListener(
                    new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            hideLoading();
                            Intent intent = new Intent(JoinActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
            );
        }
    }

    public void onTypeSelected(int type) {
        // A fresh thumbnail file is created on every selection. If creation throws, the error is
        // only logged and photoFile keeps its previous value.
        selectedImageState = "NONE";
        try {
            photoFile = AppUtils.createThumbnailFile(this);
            photoFileName = photoFile.getName();
        } catch (Exception e) {
            AppUtils.ignore(TAG, e.toString());
        }

        // Only the pictureSourceCamera and pictureSourceGallery values open a source; any other type
        // does nothing after the file is created.
        if (type == app.pictureSourceCamera) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The FileProvider authority is the package name, and the camera app writes its output
            // through this Uri into photoFile.
            photoUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cameraLauncher.launch(takePictureIntent);
        } else if (type == app.pictureSourceGallery) {
            Intent pickPictureIntent = new Intent(Intent.ACTION_PICK);
            // Any other type value only creates the file and opens nothing.
            pickPictureIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            galleryLauncher.launch(pickPictureIntent);
        }
    }

    private void submitJoin() {
        // Callers show loadingView before calling this. The birth year is parsed as an int, which
        // relies on validateInputs having rejected the empty entry, and the push fields and FCM
        // token come from app.
        app.getChatClient().signUp(JoinActivity.this, authToken,
                etNickname.getText().toString(),
                spinnerGender.getSelectedItem().toString(),
                Integer.parseInt(spinnerBirthYear.getSelectedItem().toString()),
                iconId,
                app.fcmToken,
                authEmail,
                Settings.Secure.getString(JoinActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID),
                adId,
                certNo,
                app.getPushRoomId(),
                app.getPushType(),
                app.getPushMessage(),
                new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        // The integer result is the new user number and is saved along with the
                        // auth token as userId.
                        app.getUserInfo().userNo = ((ApiClient.ResultInteger)result).value;
                        app.getUserInfo().userId = authToken;
                        app.getUserInfo().userEmail = authEmail;
                        app.getUserInfo().userGender = spinnerGender.getSelectedItem().toString();
                        app.getUserInfo().saveUserInfo(JoinActivity.this);
                        app.setUserInfo(app.getUserInfo());
        
                        // A cropped picture is uploaded first, and sendTokenRequest then logs in;
                        // otherwise login starts right away.
                        if (!TextUtils.isEmpty(imageFileName)) {
                            sendTokenRequest();
                        } else {
                            requestLogin();
                        }
                    }
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // errorMessage is used as the name of a string resource; a name this
                        // app lacks shows the generic net_result_error text.
                        int resId = getResources().getIdentifier(errorMessage, "string", getPackageName());
                        loadingView.setVisibility(View.GONE);
                        AppUtils.showToast(JoinActivity.this, getString(resId != 0 ? resId : R.string.net_result_error));
                    }
                });
    }

    private void requestLogin() {
        // Login uses the values just saved in app's user info, and its result is handled outside
        // this class.
        app.getChatClient().loginWithAccount(JoinActivity.this, app.getUserInfo().userId, app.getUserInfo().userEmail, app.getUserInfo().userPhoneNumber, getString(R.string.login_type_account));
    }

    /**
     * A rejection shows the duplicate message and resets gender to its first entry, while
     * checkedId keeps any earlier accepted name. An acceptance records the checked name so onClick
     * can match it against the field.
     */
    public void setDuplicateResult(boolean isOk, String nickname) {
        this.isDuplicateChecked = isOk;
        if (!isOk) {
            tvDuplicateCheck.setVisibility(View.VISIBLE);
            spinnerGender.setSelection(0, false);
        } else {
            this.checkedId = nickname;
            tvDuplicateCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After a crop, the temporary camera references are cleared; only the file name is kept for
     * upload.
     */
    public void setSelectedImage(String fileName) {
        tvImageName.setText(fileName);
        this.selectedImageState = fileName;
        this.photoUri = null;
        this.photoFileName = "";
        this.photoFile = null;
    }

    /**
     * Sets the adapter and then preselects a random icon, which fires the listener below and fills
     * tvSelectedIcon.
     */
    public void setIconList(ArrayList list) {
        this.iconList = list;
        final ConversationSpinnerAdapter adapter = new ConversationSpinnerAdapter(this, list);
        spinnerIcon.setAdapter(adapter);
        // Picks an index from 0 to size-1. With 5 icons, Math.random()*5 gives 0..4.
        int i = (int) ((Math.random() * (iconList.size())));
        spinnerIcon.setSelection(i);
        spinnerIcon.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView parent, View view, int position, long id) {
                        // The label is shown, and the numeric code is stored as the tag that
                        // validateInputs turns into iconId.
                        tvSelectedIcon.setText(adapter.getItem(position).label);
                        tvSelectedIcon.setTag(Integer.valueOf(adapter.getItem(position).code));
                        // Already selected on a device; Robolectric's spinner calls this listener
                        // again on every setSelection, so the same position is not set twice.
                        if (parent.getSelectedItemPosition() != position) parent.setSelection(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView parent) {
                        // With no selection the text is cleared, so validateInputs will ask for an
                        // icon.
                        tvSelectedIcon.setText("");
                        tvSelectedIcon.setTag(-1);
                    }
                }
        );
    }

    /**
     * Uploads imageFileName for the new userNo, then logs in.
     */
    private void sendTokenRequest() {
        app.getChatClient().uploadFile(JoinActivity.this, app.getUserInfo().userNo, imageFileName, 0, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                // The upload result is not used further; login follows either way.
                ApiClient.FileUploadResult ur = (ApiClient.FileUploadResult)result;
                requestLogin();
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                // The account is made already: the failed upload is told and login goes on without
                // the picture.
                int resId = getResources().getIdentifier(errorMessage, "string", getPackageName());
                AppUtils.showToast(JoinActivity.this, getString(resId != 0 ? resId : R.string.net_result_error));
                requestLogin();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dim overlay is hidden first. Then the picture-source popup is closed before the
        // terms popup, and back only signs out when neither popup is shown.
        if (dimView.getVisibility() == View.VISIBLE) {
            hideDim();
        }
        if (app.isFragmentShown(this, app.popupPictureSelectTag)) {
            app.popFragmentTo(this, app.popupPictureSelectTag, AnimIds.HIDE_IN, AnimIds.HIDE_OUT);
        } else if (app.isFragmentShown(this, app.popupYakwanTag)) {
            app.popFragmentTo(this, app.popupYakwanTag, AnimIds.HIDE_IN, AnimIds.HIDE_OUT);
        } else {
            logout();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backImgBtn) {
            logout();
        } else if (id == R.id.labelContLay) {
            hideKeyboard();
            // Tapping the label row opens the same picture-source popup as the camera row.
            app.replaceFragment(this, new TypeSelectFragment().newInstance(), app.popupPictureSelectTag, R.id.deactivated_user_dialog_layout, AnimIds.SHOW_IN, AnimIds.SHOW_OUT);
        } else if (id == R.id.alarm_all_check || id == R.id.alarm_lay) {
            // The agree-all row toggles as a group. If any of the three terms is checked, all are
            // cleared; otherwise all are checked. For example, with only A checked, a tap clears
            // A. checkMarketing is left unchanged.
            if ((checkTermsA.isChecked()) || (checkTermsB.isChecked()) || (checkTermsC.isChecked())) {
                checkTermsA.setChecked(false);
                checkTermsB.setChecked(false);
                checkTermsC.setChecked(false);
                checkAll.setChecked(false);
            } else {
                checkTermsA.setChecked(true);
                checkTermsB.setChecked(true);
                checkTermsC.setChecked(true);
                checkAll.setChecked(true);
            }

        } else if (id == R.id.nextBtn) {
            // When the field holds the accepted name, the sign-up is submitted directly or after
            // SMS certification, depending on the conditions below.
            if (validateInputs()) {
                // The acceptance counts only for the nickname that was checked, not an edit made
                // after it.
                if (this.isDuplicateChecked && etNickname.getText().toString().equals(checkedId)) {
                    // Korean users without a certification number go through SMS certification first
                    if ((this.certDone) || (!isKorean) || this.certNo != 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        submitJoin();
                    } else {
                        startSmsCert();
                    }

                } else {
                    // When the nickname in the field is not yet accepted, this only starts a check;
                    // the user has to tap again to submit.
                    checkDuplicateId();
                }
            }
        } else if (id == R.id.value1) {
            hideKeyboard();
            // Each terms label opens its page in the popup tagged popupYakwanTag, which
            // onBackPressed closes.
            app.replaceFragment(this, new WebPageFragment().newInstance(2), app.popupYakwanTag, R.id.deactivated_user_dialog_layout, AnimIds.SHOW_IN, AnimIds.SHOW_OUT);
        } else if (id == R.id.value2) {
            hideKeyboard();
            app.replaceFragment(this, new WebPageFragment().newInstance(3), app.popupYakwanTag, R.id.deactivated_user_dialog_layout, AnimIds.SHOW_IN, AnimIds.SHOW_OUT);
        } else if (id == R.id.value3) {
            hideKeyboard();
            app.replaceFragment(this, new WebPageFragment().newInstance(4), app.popupYakwanTag, R.id.deactivated_user_dialog_layout, AnimIds.SHOW_IN, AnimIds.SHOW_OUT);
        } else if (id == R.id.camera_lay) {
            hideKeyboard();
            app.replaceFragment(this, new TypeSelectFragment().newInstance(), app.popupPictureSelectTag, R.id.deactivated_user_dialog_layout, AnimIds.SHOW_IN, AnimIds.SHOW_OUT);
        } else if (id == R.id.icon_spinner_lay) {
            // Tapping the surrounding layout opens the icon spinner's drop-down.
            spinnerIcon.performClick();
        }
    }
}
