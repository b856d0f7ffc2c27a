package com.lannovik.guamu.droid.component.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.component.image.viewer.EmptyLoadingCallback;
import com.lannovik.guamu.droid.component.image.viewer.ImageViewerAdapter;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.rest.model.PictureResource;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

/**
 * <p/>
 * 相册图片预览类
 * PreviewActivity
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code telling the album screen to merge the flags and then return its selection.
     */
    public static final int RESULT_CONFIRM = 0x65;//确定
    /**
     * Result code telling the album screen to merge the flags only.
     */
    public static final int RESULT_BACK = 0x66;//返回
    public static final String KEY_START_POSITION = "picture total size";
    public static final String KEY_PICTURE_LIST = "picture list";
    public static final String KEY_PICTURE_LIST_RESPONSE = "picture list response";
    public static final String KEY_PICTURE_PATHS = "picture picture paths arrays";

    private Bundle extras;
    private TextView positionText;
    private HackyViewPager viewPager;
    ImageView selectButton;

    private int currentPosition;
    ArrayList<PhotoItem> pictures;
    /**
     * One entry per item in pictures, in the same order, so a page index is also an index into
     * pictures.
     */
    private ArrayList<PictureResource> resources=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
        } else {
            // Falls back to the saved state only when there is no launching intent.
            extras = savedInstanceState;
        }
        if (extras == null) {
            finish();
            return;
        }

        currentPosition = extras.getInt(KEY_START_POSITION);
        pictures = (ArrayList<PhotoItem>) extras.getSerializable(KEY_PICTURE_LIST);
        if (pictures!=null) {
            for (int i=0;i<pictures.size();i++) {
                PictureResource pictureResource=new PictureResource();
                String imagePath = pictures.get(i).getImagePath();
                int dotIndex = imagePath == null ? -1 : imagePath.lastIndexOf(".");
                String fileType = dotIndex < 0 ? "" : imagePath.substring(dotIndex, imagePath.length());
                Logger.i("lxm", "type = " + fileType);
                pictureResource.setType(fileType);
                pictureResource.setResourceUrl("file://"+imagePath);
                resources.add(pictureResource);
            }
        }
        if (resources == null || resources.size() < 1) finish();
        initViews();
        initListeners();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        selectButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The button starts highlighted because the album screen sends only items that are
        // selected; each page change resyncs it from the item's flag.
        selectButton = (ImageView) findViewById(R.id.ivSelect);
        selectButton.setSelected(true);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        positionText = (TextView) findViewById(R.id.tvPosition);
        // Called before the adapter is set, so the counter shows the starting position as soon as
        // the screen opens.
        showPosition(currentPosition);
        viewPager.setAdapter(new ImageViewerAdapter(this, resources, new EmptyLoadingCallback()));
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 显示当前角标
     */
    void showPosition(int position) {
        // Keeps currentPosition for the select button, which reads it to find the item to toggle.
        // For position 0 of 3 resources, the counter reads "1/3".
        this.currentPosition = position;
        positionText.setText((position + 1) + "/" + resources.size());
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click, but only the confirm and back cases use it.
        Intent intent = new Intent();
        intent.putExtra(KEY_PICTURE_LIST_RESPONSE, pictures);
        switch (v.getId()) {
            case R.id.tvConfirm:
                setResult(RESULT_CONFIRM, intent);
                finish();
                break;
            case R.id.ivBack:
                setResult(RESULT_BACK, intent);
                finish();
                break;
            case R.id.ivSelect:
                // Flips the flag on the shown item in place; the changed list is what confirm or
                // back sends back.
                PhotoItem item = pictures.get(currentPosition);
                if (item.isSelected()) {
                    item.setSelected(false);
                    selectButton.setSelected(false);
                } else {
                    item.setSelected(true);
                    selectButton.setSelected(true);
                }
                break;

        }
    }

    private String[] toPathArray(List<PhotoItem> data) {
        String[] paths = null;
        if (data != null) {
            paths = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                paths[i] = "file://" + data.get(i).getImagePath();
            }
        }
        return paths;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getPageName() {
        return "PreviewActivity";
    }
}
