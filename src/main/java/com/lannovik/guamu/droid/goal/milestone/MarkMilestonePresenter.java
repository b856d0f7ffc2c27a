/*
 * Drives the screen for writing and publishing a milestone. It reacts to clicks on the compose
 * view, opens the goal picker, the photo source dialog and the picture preview for result, and
 * builds the multipart upload. It reads everything about the draft (image paths, thumbnail names,
 * text, goal id) from the IMarkMilestoneUI returned by getUi, and the image count is capped at
 * MAX_PICTURE_COUNT. publish passes the request to a lazily created MilestoneModel with a
 * PublishCallback. That callback later uses the activity field to show the success dialog and
 * finish the screen.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.album.PreviewActivity;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.component.image.get.PictureGetActivity;
import com.lannovik.guamu.droid.goal.choose.ChooseGoalActivity;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

import java.io.File;
import java.util.ArrayList;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class MarkMilestonePresenter extends BasePresenter<IMarkMilestoneUI> {

    public static final String PICTURE_MAX_AMOUNT_KEY = "add_picture_max_amount";
    /**
     * Request code under which ChooseGoalActivity's result comes back to the activity's
     * onActivityResult.
     */
    private static final int REQUEST_CHOOSE_GOAL = 100;

    private MilestoneModel uploader;
    /**
     * Upper bound on attached images. The camera and more-image buttons do nothing once the list
     * holds this many, the pick intent asks for at most the remaining slots, and publish sizes its
     * file array to twice this value.
     */
    public static final int MAX_PICTURE_COUNT = 9;

    /**
     * Package-visible so PublishCallback and PublishDismissListener can show the success dialog on
     * it and finish it.
     */
    Activity activity;

    public MarkMilestonePresenter(Activity context) {
        activity = context;
    }

    /**
     * Creates the MilestoneModel on first use and reuses it for later publishes.
     */
    private MilestoneModel getUploader() {
        if (uploader == null) {
            uploader = new MilestoneModel();
        }
        return uploader;
    }

    public void onViewClick(View view) {
        // Stays -1 unless one of the added-image cases below sets it to that image's position.
        int targetIndex = -1;
        switch (view.getId()) {
            case R.id.iv_face_button:
                getUi().showFacePanel();
                break;
            case R.id.llChooseGoal:
                getUi().hideAllPanels();
                Intent chooseGoalIntent = new Intent(activity, ChooseGoalActivity.class);
                activity.startActivityForResult(chooseGoalIntent, REQUEST_CHOOSE_GOAL);
                break;
            case R.id.iv_cammer_button:
            case R.id.ivMoreImage1:
            case R.id.ivMoreImage2:
            case R.id.ivMoreImage3: {
                // With exactly MAX_PICTURE_COUNT images the click is ignored and no dialog opens.
                if (getUi().getImagePaths().size() == (MAX_PICTURE_COUNT)) {
                    break;
                } else {
                    getUi().hideAllPanels();
                    // Both photo intents ask for a 53dp square, converted to pixels for this
                    // device.
                    int size = PixelUtil.dip2px(53.0F);

                    // for dialog
                    ArrayList<DialogUtil.DialogItem> items = new ArrayList<DialogUtil.DialogItem>();
                    final Intent takeIntent = new Intent(activity, PictureGetActivity.class);
                    takeIntent.putExtra("param_type", PictureGetActivity.TYPE_TAKE_PHOTO);
                    takeIntent.putExtra("param_target_width", size);
                    takeIntent.putExtra("param_target_height", size);
                    DialogUtil.DialogItem takeItem = new DialogUtil.DialogItem(
                            getContext().getText(R.string.option_get_image_camera),
                            takeIntent,
                            PictureGetActivity.TYPE_TAKE_PHOTO);
                    items.add(takeItem);
                    final Intent pickIntent = new Intent(activity, PictureGetActivity.class);
                    pickIntent.putExtra("param_type", PictureGetActivity.TYPE_PICK_PICTURES);
                    pickIntent.putExtra("param_target_width", size);
                    pickIntent.putExtra("param_target_height", size);
                    // Only the free slots may be picked; for example, 4 images already attached
                    // gives 9 - 4 = 5.
                    pickIntent.putExtra(PICTURE_MAX_AMOUNT_KEY, MAX_PICTURE_COUNT - getUi().getImagePaths().size());
                    DialogUtil.DialogItem pickItem = new DialogUtil.DialogItem(
                            getContext().getText(R.string.option_get_image_pick),
                            pickIntent,
                            PictureGetActivity.TYPE_PICK_PICTURES);
                    items.add(pickItem);
                    DialogUtil.showSimpleArrayDialog(activity, items);
                    break;
                }
            }
            case R.id.iv_keyboard_button: {
                getUi().hideFacePanel();
                // The emoticon panel is hidden first, then the soft keyboard is shown on the
                // description field and the text input is made visible.
                KeyboardManager.showKeyboard(activity, getUi().getDescriptionEdit());
                getUi().setTextInputVisibility(View.VISIBLE);
                break;
            }


            // The added-image cases fall through on purpose: each sets targetIndex only when it is
            // the clicked view and otherwise keeps the value from above. Clicking ivAddedImage3,
            // for example, enters at its case and sets 2, and the cases for 4 to 9 leave 2
            // untouched before the preview starts.
            case R.id.ivAddedImage1:
                targetIndex = R.id.ivAddedImage1 == view.getId()?0:targetIndex;
            case R.id.ivAddedImage2:
                targetIndex = R.id.ivAddedImage2 == view.getId()?1:targetIndex;
            case R.id.ivAddedImage3:
                targetIndex = R.id.ivAddedImage3 == view.getId()?2:targetIndex;
            case R.id.ivAddedImage4:
                targetIndex = R.id.ivAddedImage4 == view.getId()?3:targetIndex;
            case R.id.ivAddedImage5:
                targetIndex = R.id.ivAddedImage5 == view.getId()?4:targetIndex;
            case R.id.ivAddedImage6:
                targetIndex = R.id.ivAddedImage6 == view.getId()?5:targetIndex;
            case R.id.ivAddedImage7:
                targetIndex = R.id.ivAddedImage7 == view.getId()?6:targetIndex;
            case R.id.ivAddedImage8:
                targetIndex = R.id.ivAddedImage8 == view.getId()?7:targetIndex;
            case R.id.ivAddedImage9:
                targetIndex = R.id.ivAddedImage9 == view.getId()?8:targetIndex;


                Intent intent = new Intent(activity, PreviewActivity.class);
                Bundle bundle = new Bundle();
                // The clicked image's index travels under the "picture total size" key, together
                // with the current picture items.
                bundle.putInt("picture total size", targetIndex);
                bundle.putSerializable("picture list", getUi().getPictureItems());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, MarkMilestoneActivity.PICTURE_LIST_REQUEST);
                break;
            default:
                break;
        }
    }

    public void publish() {
        // Nothing is sent when the UI rejects the input, and the panels and progress are left as
        // they are.
        if (!getUi().validateInput()) {
            return;
        }
        getUi().hideAllPanels();
        getUi().showProgress();
        int count = 0;
        // Each image takes two slots: the full image at i*2 and its thumbnail at i*2+1. With 2
        // images, slots 0 to 3 are filled, count ends at 2, and slots 4 to 17 stay null.
        int fileParamsCount = MAX_PICTURE_COUNT * 2;
        TypedFile[] imagesAndThumbnails = new TypedFile[fileParamsCount];
        for (int i = 0; i < getUi().getImagePaths().size() && i < MAX_PICTURE_COUNT; i += 1) {
            String path = getUi().getImagePaths().get(i);
            File file = new File(path);
            imagesAndThumbnails[i*2] = new TypedFile("image/*", file);

            // The thumbnail file comes from getImageNames at the same index, so that list must be
            // at least as long as getImagePaths.
            String thumbnailPath = getUi().getImageNames().get(i);
            File thumbnailFile = new File(thumbnailPath);
            imagesAndThumbnails[i*2+1] = new TypedFile("image/*", thumbnailFile);
            count += 1;
        }
        TypedString userId = new TypedString(UserStore.getInstance().getCurrentUser()
                .getUserId() + "");

        // The spanned text is converted to HTML and then passed through EmoticonUtils.stripTags,
        // and that result is sent as the milestone text.
        String htmlContent = Html.toHtml(getUi().getContentText());
        String description = EmoticonUtils.stripTags(htmlContent);
        TypedString contentString = new TypedString(description);
        TypedString goalId = new TypedString(getUi().getGoalId() + "");
        // photoCount is the number of image pairs actually filled, not the array length.
        TypedString photoCount = new TypedString(count + "");
        // PublishCallback hides the progress shown above on both success and failure.
        getUploader().postMilestone(userId, contentString, goalId, photoCount, imagesAndThumbnails,
                new PublishCallback(this));
    }

    /**
     * Removes one attached image when its confirm dialog is clicked. It hides the clicked view and
     * removes the entry at position from both the path list and the name list, which keeps them
     * aligned. It then clears the shown images and redraws the remaining names from index 0, so
     * later images move up one slot.
     */
    private class DeletePictureListener implements DialogUtil.OnClickListener {
        private int position;
        private View view;

        public DeletePictureListener(View view, int position) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onDialogClick(Dialog dialog) {
            view.setVisibility(View.GONE);
            getUi().getImagePaths().remove(position);
            getUi().getImageNames().remove(position);
            getUi().resetImages();
            for (int i = 0; i < getUi().getImageNames().size(); i++) {
                getUi().showImageAt(getUi().getImageNames().get(i), i);
            }
            dialog.dismiss();
        }
    }

}
