package kr.belvilor;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources2.R;
import app.resources2.AnimIds;
import app.ui.TypeSelectFragment;
import app.util.ApiClient;
import app.util.AppUtils;

/**
 * Edits my photo and nickname. The photo is taken by camera or picked from the gallery
 * (TypeSelectFragment), cropped (CropImageActivity) and uploaded; the nickname is checked for use
 * and then saved.
 */
public class ProfileModifyActivity extends PictureActivity implements View.OnClickListener {

    public ImageView profileImage;
    public EditText nicknameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_modify);
        initBase();

        profileImage = findViewById(R.id.profile_image);
        nicknameInput = findViewById(R.id.nickname_input);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.photo_button).setOnClickListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);

        nicknameInput.setText(app.getUserInfo().userNickName);
        showPhoto(AppUtils.findImageUrl(parseImages(app.getUserInfo().userImgs), "middle"));
    }

    public JSONArray parseImages(String userImgs) {
        try {
            return new JSONArray(userImgs);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void showPhoto(String url) {
        if (!TextUtils.isEmpty(url) && !url.equals(app.noneName)) {
            Glide.with(this).load(url).into(profileImage);
        }
    }

    @Override
    public void onPictureCropped(final String fileName) {
        showLoading();
        app.getChatClient().uploadFile(this, app.getUserInfo().userNo, fileName, 0, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                hideLoading();
                // the saved user's pictures now point at the uploaded one (the my-page tab shows it)
                String url = ((ApiClient.FileUploadResult) result).fileUrl;
                try {
                    JSONArray images = new JSONArray();
                    for (String type : new String[] {"small", "middle", "big"}) {
                        images.put(new JSONObject().put("img_type", type).put("img_url", url));
                    }
                    app.getUserInfo().userImgs = images.toString();
                } catch (JSONException e) {
                    return;
                }
                app.getUserInfo().saveUserInfo(ProfileModifyActivity.this);
                profileImage.setImageURI(Uri.fromFile(new File(app.photoSavePath, fileName)));
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showError(message);
            }
        });
    }

    public void saveNickname() {
        final String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname) || nickname.equals(app.getUserInfo().userNickName)) {
            return;
        }
        app.getChatClient().checkNicknameUsed(this, nickname, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                if (((ApiClient.ResultInteger) result).value > 0) {
                    showError("join_id_error");
                    return;
                }
                app.getChatClient().updateNickname(ProfileModifyActivity.this, app.getUserInfo().userNo, nickname, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ApiClient.BaseResult result) {
                        app.getUserInfo().userNickName = nickname;
                        app.getUserInfo().saveUserInfo(ProfileModifyActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        showError(message);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                showError(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backButton) {
            finish();
        } else if (id == R.id.photo_button) {
            hideKeyboard();
            showDim();
            app.replaceFragment(this, new TypeSelectFragment().newInstance(), app.popupPictureSelectTag,
                    R.id.popupContainer, AnimIds.SHOW_IN, AnimIds.SHOW_OUT);
        } else if (id == R.id.save_button) {
            hideKeyboard();
            saveNickname();
        }
    }

    @Override
    public void onBackPressed() {
        if (app.isFragmentShown(this, app.popupPictureSelectTag)) {
            hideDim();
            app.popFragmentTo(this, app.popupPictureSelectTag, AnimIds.HIDE_IN, AnimIds.HIDE_OUT);
        } else {
            finish();
        }
    }
}
