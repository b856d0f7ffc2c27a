package com.lannovik.guamu.droid.component.image.get;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.cache.ImageCache;
import com.lannovik.guamu.droid.component.album.PhotoItem;
import com.lannovik.guamu.droid.component.album.PictureFromAlbumActivity;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.io.File;
import java.util.ArrayList;

/**
 * <p/>
 * 获取图片（拍照或从相册选取）
 * Has no screen of its own: it opens the camera, the album grid or the system picker for the
 * "param_type" given, and hands the outcome back to its caller. The type is also the request code
 * the callers handle in onActivityResult.
 */
public class PictureGetActivity extends Activity {

    public static final String PARAM_TYPE = "param_type";
    /**
     * 拍照，返回照片文件
     */
    public static final int TYPE_TAKE_PHOTO = 1000;
    /**
     * 拍照作头像，返回压缩后的文件
     */
    public static final int TYPE_TAKE_AVATAR = 1001;
    /**
     * 从相册多选，返回 PhotoItem 列表
     */
    public static final int TYPE_PICK_PICTURES = 1002;
    /**
     * 选取一张图片作头像，返回压缩后的文件
     */
    public static final int TYPE_PICK_AVATAR = 1003;

    public static final String RESULT_SAVED_FILE_PATH = "result_saved_file_path";
    public static final String RESULT_SELECTED_PICTURE_LIST = "result_selected_picture_list";
    /**
     * Same key as PictureFromAlbumActivity reads; passed on unchanged.
     */
    public static final String EXTRA_ADD_PICTURE_MAX_AMOUNT = "add_picture_max_amount";

    private static final String KEY_CAMERA_URI = "camera_uri";

    private int type;
    /**
     * The camera writes the photo here. Kept across a re-creation while the camera app is in front.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(PARAM_TYPE, 0);
        if (savedInstanceState != null) {
            // Re-created while the picker was open: only its result is still to come.
            cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
            return;
        }
        switch (type) {
            case TYPE_TAKE_PHOTO:
            case TYPE_TAKE_AVATAR:
                takePhoto();
                break;
            case TYPE_PICK_PICTURES:
                pickPictures();
                break;
            case TYPE_PICK_AVATAR:
                pickPicture();
                break;
            default:
                finish();
        }
    }

    private void takePhoto() {
        cameraUri = ImageCache.createCameraImageUri(this);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        try {
            startActivityForResult(intent, type);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            deleteCameraFile();
            Toaster.showError(R.string.error_capturecamera);
            finish();
        }
    }

    private void pickPictures() {
        Intent intent = new Intent(this, PictureFromAlbumActivity.class);
        // Without a limit from the caller the album applies its own default.
        if (getIntent().hasExtra(EXTRA_ADD_PICTURE_MAX_AMOUNT)) {
            intent.putExtra(EXTRA_ADD_PICTURE_MAX_AMOUNT, getIntent().getIntExtra(EXTRA_ADD_PICTURE_MAX_AMOUNT, 0));
        }
        startActivityForResult(intent, type);
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.info_pick_image)), type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            deleteCameraFile();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        switch (requestCode) {
            case TYPE_TAKE_PHOTO: {
                File photo = cameraUri == null ? null : new File(cameraUri.getPath());
                // Some camera apps return OK without having written the file.
                if (photo != null && photo.length() > 0) {
                    result.putExtra(RESULT_SAVED_FILE_PATH, photo.getAbsolutePath());
                    setResult(RESULT_OK, result);
                } else {
                    deleteCameraFile();
                    Toaster.showError(R.string.error_capturecamera);
                }
                break;
            }
            case TYPE_TAKE_AVATAR: {
                // The avatar keeps a 600x600-bounded copy; the full-size shot is dropped.
                String path = cameraUri == null ? null : ImageCache.compressUri(this, cameraUri);
                deleteCameraFile();
                if (path != null) {
                    result.putExtra(RESULT_SAVED_FILE_PATH, path);
                    setResult(RESULT_OK, result);
                } else {
                    Toaster.showError(R.string.error_capturecamera);
                }
                break;
            }
            case TYPE_PICK_PICTURES: {
                @SuppressWarnings("unchecked")
                ArrayList<PhotoItem> pictures = (ArrayList<PhotoItem>) data.getSerializableExtra(PictureFromAlbumActivity.RESULT_PICTURE_LIST);
                // The album answers under its own key; the callers read this one.
                result.putExtra(RESULT_SELECTED_PICTURE_LIST, pictures);
                setResult(RESULT_OK, result);
                break;
            }
            case TYPE_PICK_AVATAR: {
                // A copy is made, so callers may delete the returned file without touching the
                // user's picture.
                Uri uri = data == null ? null : data.getData();
                String path = uri == null ? null : ImageCache.compressUri(this, uri);
                if (path != null) {
                    result.putExtra(RESULT_SAVED_FILE_PATH, path);
                    setResult(RESULT_OK, result);
                } else {
                    Toaster.showError(R.string.info_picked_image_delted);
                }
                break;
            }
            default:
        }
        finish();
    }

    private void deleteCameraFile() {
        if (cameraUri != null) {
            File file = new File(cameraUri.getPath());
            if (file.exists()) {
                file.delete();
            }
            cameraUri = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }
}
