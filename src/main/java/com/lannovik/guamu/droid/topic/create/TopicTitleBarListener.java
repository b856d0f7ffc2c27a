/*
 * Handles the compose screen's title bar: the left image closes the screen, and the right image
 * checks there is something to post, then sends the description, publish flag, picture count and
 * picture files through the presenter.
 */
package com.lannovik.guamu.droid.topic.create;

import android.text.Html;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

import java.io.File;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * TitleBar事件响应
 */
class TopicTitleBarListener extends TitleBarClickDelegateAdapter {
    final TopicCreateActivity activity;

    TopicTitleBarListener(TopicCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.hideInputPanels();
        activity.finish();
    }

    @Override
    public void onClickRightImage() {
        activity.hideInputPanels();

        // The field's styled text becomes HTML with emoticon tags stripped, giving the description
        // that is sent.
        String description = EmoticonUtils.stripTags(
            Html.toHtml(activity.descriptionInput.getText()));

        // 描述不能为空
        if (StringUtils.isNullOrEmpty(description) && activity.picturePaths.size() <= 0) {
            // With no description and no pictures, only a hint is shown and nothing is sent.
            Toaster.showInfo(R.string.topic_create_description);
        }
        // 其他情况
        else {
            activity.showProgress();

            // Two entries per picture, original at 2i and compressed copy at 2i+1: with 3
            // pictures, entries 0 to 5 are filled, 6 to 17 stay null and "3" is sent.
            TypedFile[] images = new TypedFile[18];
            int pictureCount = 0;

            for (int i = 0; i < activity.picturePaths.size() && i < TopicCreateActivity.MAX_PICTURE_COUNT; i++) {
                String path = activity.picturePaths.get(i);

                // A null path is skipped and not counted, but later pictures keep index 2i,
                // leaving two null entries.
                if (path != null) {
            pictureCount++;
                File file = new File(path);
            images[i * 2] = new TypedFile("image/*", file);
            images[i * 2 + 1] = new TypedFile("image/*", new File(
                activity.compressedPaths.get(i)));
        }
            }
            ((TopicCreatePresenter) activity.getPresenter()).publishTopic(
                activity.categoryType,
                new TypedString(activity.categoryType),
                new TypedString(description),
                new TypedString(String.valueOf(activity.publishCheckBox.isChecked() ? TopicCreateActivity.FLAG_CHECKED
                    : TopicCreateActivity.FLAG_UNCHECKED)),
                new TypedString(String.valueOf(pictureCount)), images);
        }
    }
}
