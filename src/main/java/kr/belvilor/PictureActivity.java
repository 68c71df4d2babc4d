package kr.belvilor;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.io.File;

import app.resources2.BaseActivity;
import app.util.AppUtils;
import app.util.UriConverter;

/**
 * A screen that takes a picture for the choice of TypeSelectFragment (app.pictureSourceCamera or
 * app.pictureSourceGallery), crops it (CropImageActivity) and hands on the cropped file's name:
 * ProfileModifyActivity (my photo) and PayBackActivity (the cash-out form's pictures).
 */
public abstract class PictureActivity extends BaseActivity {

    public File photoFile;

    public ActivityResultLauncher<Intent> cropLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> galleryLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                onPictureCropped(result.getData().getStringExtra("resultImgName"));
            }
        });
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                startCrop(photoFile.getPath());
            }
        });
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                startCrop(new UriConverter(this).getPath(result.getData().getData()));
            }
        });
    }

    /** The picture source chosen in TypeSelectFragment: app.pictureSourceCamera or app.pictureSourceGallery. */
    public void onTypeSelected(int type) {
        if (type == app.pictureSourceCamera) {
            photoFile = AppUtils.createThumbnailFile(this);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName(), photoFile));
            cameraLauncher.launch(intent);
        } else if (type == app.pictureSourceGallery) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            galleryLauncher.launch(intent);
        }
    }

    public void startCrop(String path) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("outFilePath", path);
        intent.putExtra("requestCode", Constants.REQUEST_CROP_IMAGE);
        cropLauncher.launch(intent);
    }

    /** The cropped picture, saved under app.photoSavePath with this name. */
    public abstract void onPictureCropped(String fileName);

    /** Server messages are string-resource names. */
    public void showError(String message) {
        int id = getResources().getIdentifier(message, "string", getPackageName());
        if (id != 0) {
            AppUtils.showToast(this, getString(id));
        }
    }
}
