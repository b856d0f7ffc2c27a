/*
 * Lets the user pick up to a maximum number of photos from the device's image store and returns
 * them to the calling activity. On create it builds the grid adapter and starts LoadPicturesTask
 * on one background thread; PostLoadResultTask then passes the result to the adapter on the main
 * thread. The preview button opens PreviewActivity with the current selection, and its result is
 * merged back by image id before the adapter rebuilds its selection. The confirm action, or a
 * confirm from the preview, puts the selected list in the result intent.
 */
package com.lannovik.guamu.droid.component.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.component.image.get.PictureGetActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p/>
 * 选取照片
 * Activity名称：PictureFromAlbumActivity
 */
public class PictureFromAlbumActivity extends BaseActivity implements View.OnClickListener, AlbumAdapter.Callback {
    /**
     * Key under which the selected PhotoItem list is put in the result intent.
     */
    public static final String RESULT_PICTURE_LIST = "intent_result_picture_list";
    private GridView gridView;//图片列表
    AlbumAdapter adapter;
    private int maxAmount;//支持最大图片数量
    private TextView countText;

    /**
     * Set by LoadPicturesTask on the worker thread and used on the main thread after the handler
     * post.
     */
    ArrayList<PhotoItem> pictures;
    private TextView previewButton;
    private TextView confirmButton;

    /**
     * Created while the activity is built on the main thread, so posts to it run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_from_album);
        // When the extra is missing, the limit falls back to 9.
        maxAmount = getIntent().getIntExtra(PictureGetActivity.EXTRA_ADD_PICTURE_MAX_AMOUNT, 9);
        initViews();
        loadPictures();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gv_pictures);
        adapter = new AlbumAdapter(this, maxAmount, this);
        gridView.setAdapter(adapter);

        countText = (TextView) findViewById(R.id.tv_choose_num);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tvSelectPictureCancle).setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_select_picture_ok);
        confirmButton.setSelected(false);
        confirmButton.setOnClickListener(this);

        previewButton = (TextView) findViewById(R.id.tvPreview);
        previewButton.setSelected(false);
        previewButton.setOnClickListener(this);
    }

    /**
     * With a count of 3, both buttons are highlighted and the counter reads "3"; with 0, both are
     * dimmed.
     */
    @Override
    public void onSelectedCountChanged(int count) {
        if (count > 0) {
            previewButton.setSelected(true);
            confirmButton.setSelected(true);
        } else {
            previewButton.setSelected(false);
            confirmButton.setSelected(false);
        }
        countText.setText("" + count);
    }

    private void loadPictures() {
        showProgress();
        // shutdown lets the one queued task finish and then lets the thread end, so no executor is
        // left behind.
        ExecutorService threadExecutor = Executors.newSingleThreadExecutor();
        Runnable task = new LoadPicturesTask(this);
        threadExecutor.execute(task);
        threadExecutor.shutdown();
    }

    /**
     * Reads every image row, newest first by date added. For each row it runs a second query for a
     * thumbnail whose image id matches, and uses the path from the first thumbnail row it finds.
     * If an exception is thrown partway, it is printed and the items built so far are returned;
     * for example, a failure on the third image returns the first two.
     */
    final ArrayList<PhotoItem> queryPictures() {
        ArrayList<PhotoItem> result = new ArrayList<>();
        ContentResolver resolver = getContentResolver();
        Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc ");
        Cursor thumbnailCursor = null;
        try {
            while (imageCursor.moveToNext()) {
                String imagePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long photoId = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                String thumbnailPath = null;
                //获取缩略图
                String thumbProjection[] = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};
                thumbnailCursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, thumbProjection[2] + "=" + photoId, null, null);
                if (thumbnailCursor.moveToFirst()) {
                    thumbnailPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                }
                PhotoItem item = new PhotoItem();
                item.setImageId(photoId);
                item.setImagePath(imagePath);
                // An image with no thumbnail row keeps a null thumbnail path, and the adapter then
                // loads the full image.
                if (thumbnailPath != null) item.setThumbnailPath(thumbnailPath);
                result.add(item);
                thumbnailCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (thumbnailCursor != null) {
                thumbnailCursor.close();
            }
            if (imageCursor != null) {
                imageCursor.close();
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSelectPictureCancle:
                finish();
                break;
            // Opens the preview only when something is selected, and always starts it at the first
            // selected item.
            case R.id.tvPreview:
                AlbumAdapter pictureAdapter = (AlbumAdapter) gridView.getAdapter();
                if (pictureAdapter != null) {
                    ArrayList<PhotoItem> list = pictureAdapter.getSelectedImages();
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(this, PreviewActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt(PreviewActivity.KEY_START_POSITION, 0);
                        bd.putSerializable(PreviewActivity.KEY_PICTURE_LIST, list);
                        intent.putExtras(bd);
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.tv_select_picture_ok:
                submitSelection();
                break;
        }
    }


    /**
     * 将数据提交给上一界面
     */
    private void submitSelection() {
        AlbumAdapter pictureAdapter = (AlbumAdapter) gridView.getAdapter();
        if (pictureAdapter != null) {
            ArrayList<PhotoItem> list = pictureAdapter.getSelectedImages();
            if (list != null && list.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_PICTURE_LIST, list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == PreviewActivity.RESULT_BACK || resultCode == PreviewActivity.RESULT_CONFIRM) {
            ArrayList<PhotoItem> items = (ArrayList<PhotoItem>) data.getSerializableExtra(PreviewActivity.KEY_PICTURE_LIST_RESPONSE);
            // Items are matched by imageId rather than by reference; a preview item with selected
            // false clears the flag on the grid item with the same id.
            for (PhotoItem photoItem : pictures) {
                for (PhotoItem localItem : items) {
                    if (localItem.getImageId() == photoItem.getImageId()) {
                        photoItem.setSelected(localItem.isSelected());
                    }
                }
            }
            // This has to run before submitSelection, because it rebuilds the adapter's selected
            // list from the flags just copied; if the preview unticked one of three items, the
            // list then holds two.
            adapter.setImages(pictures);

            switch (resultCode) {
                case PreviewActivity.RESULT_BACK:
                    break;
                case PreviewActivity.RESULT_CONFIRM:
                    submitSelection();
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        finish();
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public String getPageName() {
        return "PictureFromAlbumActivity";
    }
}
