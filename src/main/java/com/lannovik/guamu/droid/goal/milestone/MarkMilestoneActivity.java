/*
 * Screen for recording a milestone on a goal from description text, emoticons and up to nine
 * images. initView inflates the layout, binds the views and reads the goal id and title from the
 * intent; only then does it wire the listeners, which need the bound fields and image lists.
 * Images live in two parallel lists, imagePaths and imageNames, where index i describes the same
 * image in both, and the size of imagePaths picks the next display slot. Clicks go to
 * MarkMilestonePresenter, and every activity result updates the lists and slots before the OK icon
 * is recomputed from isSubmittable.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.cache.ImageCache;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.component.album.PhotoItem;
import com.lannovik.guamu.droid.component.album.PreviewActivity;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.component.face.FaceBoard;
import com.lannovik.guamu.droid.component.image.get.PictureGetActivity;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.format.SimpleTextWatcher;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MarkMilestoneActivity extends BaseMvpActivity implements View.OnClickListener, IMarkMilestoneUI {

    /**
     * Request code whose result carries result_goal_title and result_goal_id.
     */
    private static final int GOAL_REQUEST = 100;
    /**
     * Request code for a picture list whose confirmed result replaces the whole image set.
     */
    public static final int PICTURE_LIST_REQUEST = 103;
    /**
     * Package-private, like descriptionEdit, textInputLayout and faceBoard, so the listener and
     * delegate classes in this package can reach it.
     */
    TitleBar titleBar;
    private TextView goalTitleView;
    EditText descriptionEdit;
    /**
     * Nine image slots filled strictly in order, with addedImage1 holding the first image.
     */
    private ImageView addedImage1;
    private ImageView addedImage2;
    private ImageView addedImage3;
    private ImageView addedImage4;
    private ImageView addedImage5;
    private ImageView addedImage6;
    private ImageView addedImage7;
    private ImageView addedImage8;
    private ImageView addedImage9;
    /**
     * Add-more buttons. After resetImages and in-order filling, only one is visible at a time:
     * moreImage1 for 0 to 3 images, moreImage2 for 4 to 7, moreImage3 for 8, and none at 9.
     */
    private ImageView moreImage1;
    private ImageView moreImage2;
    private ImageView moreImage3;
    /**
     * Kept parallel with imageNames: both lists gain one entry together for each image, and
     * getPictureItems reads imageNames at every index of imagePaths.
     */
    private ArrayList<String> imagePaths;
    private ArrayList<String> imageNames;
    LinearLayout textInputLayout;
    private LinearLayout faceInputLayout;
    FaceBoard faceBoard;
    private ImageView keyboardButton;
    /**
     * Stays -1 when no goal has been chosen, or when the intent or a goal result lacks the id.
     */
    private long goalId = -1;
    /**
     * Held so onDestroy can remove the same watcher instance that bindListeners added.
     */
    private SimpleTextWatcher textWatcher;
    public static final String GOAL_ID_EXTRA = "param_goal_id";
    public static final String GOAL_TITLE_EXTRA = "param_goal_title";

    @Override
    protected IPresenter createPresenter() {
        // Delegates to the overridable newPresenter, so a subclass can supply another
        // MarkMilestonePresenter.
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mark_milestone);
        // Views are looked up only after setContentView, so the inflated layout is there to
        // search.
        bindViews(new ViewFinder(this));
        // Created before any listener is bound, because callbacks such as isSubmittable read
        // imagePaths.size().
        imagePaths = new ArrayList<String>();
        imageNames = new ArrayList<String>();
        String goalTitle = getIntent().getStringExtra(GOAL_TITLE_EXTRA);
        if (goalTitle != null) {
            // Renders emoticon codes in the title at the title view's text size. On IOException
            // the layout's default title stays.
            try {
                Spanned text = EmoticonUtils.buildSpannedWithSize(this, goalTitle, goalTitleView.getTextSize());
                goalTitleView.setText(text);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        goalId = getIntent().getLongExtra(GOAL_ID_EXTRA, -1);
        // Must follow bindViews, because every listener is attached to a field bound there.
        bindListeners();
    }

    private void bindViews(ViewFinder finder){
        titleBar = finder.find(R.id.markMilestoneTitlebar);
        goalTitleView = finder.find(R.id.tvGoalTitle);
        descriptionEdit = finder.find(R.id.etMilestoneDescription);
        addedImage1 = finder.find(R.id.ivAddedImage1);
        addedImage2 = finder.find(R.id.ivAddedImage2);
        addedImage3 = finder.find(R.id.ivAddedImage3);
        addedImage4 = finder.find(R.id.ivAddedImage4);
        moreImage1 = finder.find(R.id.ivMoreImage1);
        addedImage5 = finder.find(R.id.ivAddedImage5);
        addedImage6 = finder.find(R.id.ivAddedImage6);
        addedImage7 = finder.find(R.id.ivAddedImage7);
        addedImage8 = finder.find(R.id.ivAddedImage8);
        moreImage2 = finder.find(R.id.ivMoreImage2);
        addedImage9 = finder.find(R.id.ivAddedImage9);
        moreImage3 = finder.find(R.id.ivMoreImage3);
        textInputLayout = finder.find(R.id.ll_text_input);
        faceInputLayout = finder.find(R.id.ll_face_input);
        faceBoard = finder.find(R.id.face_board);
        // Points the face board's output at the description field.
        faceBoard.setOutputTo(descriptionEdit);
        keyboardButton = finder.find(R.id.iv_keyboard_button);
    }

    @Override
    public ArrayList<PhotoItem> getPictureItems() {
        // Builds one selected PhotoItem per image, taking the image path from imagePaths and the
        // thumbnail from imageNames. Ids are the current time plus the index, so items from one
        // call are distinct: at time t, three images get t, t+1 and t+2.
        ArrayList<PhotoItem> pictures = new ArrayList<PhotoItem>();
        for (int i = 0; i < imagePaths.size(); i++) {
            PhotoItem pictureItem = new PhotoItem();
            pictureItem.setImageId(System.currentTimeMillis() + i);
            pictureItem.setImagePath(imagePaths.get(i));
            pictureItem.setThumbnailPath(imageNames.get(i));
            pictureItem.setSelected(true);
            pictures.add(pictureItem);
        }
        return pictures;
    }

    private void bindListeners(){
        // This activity is the click listener for the keyboard, camera and face buttons, every
        // image slot, every add-more button and the goal row. onClick passes each of these clicks
        // on to the presenter.
        keyboardButton.setOnClickListener(this);
        moreImage1.setOnClickListener(this);
        moreImage2.setOnClickListener(this);
        moreImage3.setOnClickListener(this);
        addedImage1.setOnClickListener(this);
        addedImage2.setOnClickListener(this);
        addedImage3.setOnClickListener(this);
        addedImage4.setOnClickListener(this);
        addedImage5.setOnClickListener(this);
        addedImage6.setOnClickListener(this);
        addedImage7.setOnClickListener(this);
        addedImage8.setOnClickListener(this);
        addedImage9.setOnClickListener(this);
        findViewById(R.id.llChooseGoal).setOnClickListener(this);
        findViewById(R.id.iv_cammer_button).setOnClickListener(this);
        findViewById(R.id.iv_face_button).setOnClickListener(this);
        // The touch listeners return false, so the field's own touch handling and the keyboard
        // button's click listener still run after them.
        descriptionEdit.setOnTouchListener(new EditTextTouchListener(this));
        textWatcher = new ContentTextWatcher(this);
        descriptionEdit.addTextChangedListener(textWatcher);
        // Runs after every layout pass to show or hide the text input bar, depending on where the
        // bar sits on screen and whether the face board is open.
        textInputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        keyboardButton.setOnTouchListener(new KeyboardButtonTouchListener(this));
        findViewById(R.id.layout_body).setOnTouchListener(new LayoutBodyTouchListener(this));
        titleBar.setOnTitleBarClickDelegate(new TitleBarDelegate(this));
    }

    final boolean isSubmittable(){
        // Needs a goal id above zero plus either non-empty text or at least one image. For
        // example, goal 5 with no text and one image gives true, while goal -1 always gives false.
        return getGoalId() > 0 && (!StringUtils.isNullOrEmpty(descriptionEdit.getText().toString()) || imagePaths.size() > 0);
    }

    protected MarkMilestonePresenter newPresenter() {
        return new MarkMilestonePresenter(this);
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public ArrayList<String> getImagePaths() {
        // Returns the live list, so a caller's changes alter this screen's state; the same holds
        // for getImageNames.
        return imagePaths;
    }

    @Override
    public ArrayList<String> getImageNames() {
        return imageNames;
    }

    @Override
    public Spanned getContentText() {
        // Returns the field's Editable itself, which keeps any emoticon spans.
        return descriptionEdit.getText();
    }

    @Override
    public long getGoalId() {
        return goalId;
    }

    @Override
    public void setTextInputVisibility(int visibility) {
        textInputLayout.setVisibility(visibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch checks its own success code. Whatever the outcome, the OK icon is refreshed
        // after the switch.
        switch (requestCode) {
            case GOAL_REQUEST:
                if (resultCode == RESULT_OK) {
                    String goalTitle = data.getStringExtra("result_goal_title");
                    // goalId is replaced even when the title is missing, and becomes -1 if the
                    // result lacks an id.
                    goalId = data.getLongExtra("result_goal_id", -1);
                    if(goalTitle != null){
                        try {
                            Spanned text = EmoticonUtils.buildSpannedWithSize(this, goalTitle, goalTitleView.getTextSize());
                            goalTitleView.setText(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case PictureGetActivity.TYPE_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // A take-photo request returns a single saved file path.
                    String imagePath = data.getStringExtra("result_saved_file_path");
                    if (imagePath != null) {
                        if (imagePaths == null) {
                            imagePaths = new ArrayList<String>();
                        }
                        // The path is appended first, so that showAddedImage, which picks its slot
                        // from imagePaths.size(), fills the next free slot.
                        imagePaths.add(imagePath);
                        // Falls back to the original path when shrinking fails, so imageNames
                        // still gains one entry and the two lists keep the same length.
                        String imageName = imagePath;
                        try {
                            imageName = ImageCache.shrinkImageFileLossless(AppContext.getInstance().getContext(), imagePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imageNames.add(imageName);
                        // The original file is displayed here, not the shrunk one.
                        showAddedImage(imagePath);
                    }
                }
                break;
            case PictureGetActivity.TYPE_PICK_PICTURES:
                if (resultCode == RESULT_OK) {
                    // A pick-pictures request returns picture items. addPictures ignores a null
                    // list.
                    ArrayList<PhotoItem> selectedPictures = (ArrayList<PhotoItem>) data.getSerializableExtra("result_selected_picture_list");
                    addPictures(selectedPictures);
                }
                break;
            case PICTURE_LIST_REQUEST:
                // A confirm rebuilds the image set: both lists are emptied and every slot is
                // hidden, then only the items still selected are added back in the returned order.
                // For example, five returned items with two deselected leave three images in slots
                // one to three, with moreImage1 still shown.
                if(resultCode == PreviewActivity.RESULT_CONFIRM){
                    ArrayList<PhotoItem> pictureList = (ArrayList<PhotoItem>) data.getSerializableExtra("picture list response");
                    imagePaths.clear();
                    imageNames.clear();
                    resetImages();
                    ArrayList<PhotoItem> selectedPictures = new ArrayList<PhotoItem>();
                    for(PhotoItem item : pictureList) {
                        if (item.isSelected()) {
                            selectedPictures.add(item);
                        }
                    }
                    addPictures(selectedPictures);
                }
                break;
        }
        // Recomputed after every result, including cancelled ones.
        UiUtil.setOkIcon(titleBar.getRightView(), isSubmittable());
    }

    private void addPictures(ArrayList<PhotoItem> selectedPictures) {
        // A null list adds nothing.
        if (selectedPictures != null) {
            for (PhotoItem pictureItem : selectedPictures) {
                String path = pictureItem.getImagePath();
                String imageName = pictureItem.getThumbnailPath();
                // Each path is appended before showAddedImage, so the new count selects the slot.
                // The thumbnail, not the full image, is what gets displayed.
                imagePaths.add(path);
                showAddedImage(imageName);
                imageNames.add(imageName);
            }
        }
    }

    // Shows the image in the slot matching the current image count.
    private void showAddedImage(String filePath) {
        // Callers must append to imagePaths first. With two images recorded, adding a third makes
        // the size 3 and fills addedImage3. A count above nine matches no case, so the path stays
        // in the lists but nothing is displayed.
        switch (imagePaths.size()) {
            case 1:
                ImageLoader.getInstance().display(addedImage1, new File(filePath));
                addedImage1.setVisibility(View.VISIBLE);
                break;
            case 2:
                ImageLoader.getInstance().display(addedImage2, new File(filePath));
                addedImage2.setVisibility(View.VISIBLE);
                break;
            case 3:
                ImageLoader.getInstance().display(addedImage3, new File(filePath));
                addedImage3.setVisibility(View.VISIBLE);
                break;
            // At four images the add-more button switches from moreImage1 to moreImage2. At eight
            // it switches to moreImage3, and at nine none remains.
            case 4:
                ImageLoader.getInstance().display(addedImage4, new File(filePath));
                addedImage4.setVisibility(View.VISIBLE);
                moreImage1.setVisibility(View.GONE);
                moreImage2.setVisibility(View.VISIBLE);
                break;
            case 5:
                ImageLoader.getInstance().display(addedImage5, new File(filePath));
                addedImage5.setVisibility(View.VISIBLE);
                break;
            case 6:
                ImageLoader.getInstance().display(addedImage6, new File(filePath));
                addedImage6.setVisibility(View.VISIBLE);
                break;
            case 7:
                ImageLoader.getInstance().display(addedImage7, new File(filePath));
                addedImage7.setVisibility(View.VISIBLE);
                break;
            case 8:
                ImageLoader.getInstance().display(addedImage8, new File(filePath));
                addedImage8.setVisibility(View.VISIBLE);
                moreImage2.setVisibility(View.GONE);
                moreImage3.setVisibility(View.VISIBLE);
                break;
            case 9:
                ImageLoader.getInstance().display(addedImage9, new File(filePath));
                addedImage9.setVisibility(View.VISIBLE);
                moreImage3.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showImageAt(String filePath, int position) {
        switch (position) {
            case 0:
                ImageLoader.getInstance().display(addedImage1, new File(filePath));
                addedImage1.setVisibility(View.VISIBLE);
                break;
            case 1:
                ImageLoader.getInstance().display(addedImage2, new File(filePath));
                addedImage2.setVisibility(View.VISIBLE);
                break;
            case 2:
                ImageLoader.getInstance().display(addedImage3, new File(filePath));
                addedImage3.setVisibility(View.VISIBLE);
                break;
            case 3:
                ImageLoader.getInstance().display(addedImage4, new File(filePath));
                addedImage4.setVisibility(View.VISIBLE);
                moreImage1.setVisibility(View.GONE);
                moreImage2.setVisibility(View.VISIBLE);
                break;
            case 4:
                ImageLoader.getInstance().display(addedImage5, new File(filePath));
                addedImage5.setVisibility(View.VISIBLE);
                break;
            case 5:
                ImageLoader.getInstance().display(addedImage6, new File(filePath));
                addedImage6.setVisibility(View.VISIBLE);
                break;
            case 6:
                ImageLoader.getInstance().display(addedImage7, new File(filePath));
                addedImage7.setVisibility(View.VISIBLE);
                break;
            case 7:
                ImageLoader.getInstance().display(addedImage8, new File(filePath));
                addedImage8.setVisibility(View.VISIBLE);
                moreImage2.setVisibility(View.GONE);
                moreImage3.setVisibility(View.VISIBLE);
                break;
            case 8:
                ImageLoader.getInstance().display(addedImage9, new File(filePath));
                addedImage9.setVisibility(View.VISIBLE);
                moreImage3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Every click registered in bindListeners goes to the presenter's onViewClick, which receives
     * the clicked view.
     */
    @Override
    public void onClick(View v) {
        ((MarkMilestonePresenter)getPresenter()).onViewClick(v);
    }

    @Override
    public void hideAllPanels() {
        hideFacePanel();
        KeyboardManager.hideKeyboard(this, descriptionEdit);
    }

    @Override
    public void hideFacePanel(){
        faceInputLayout.setVisibility(View.GONE);
        faceBoard.setVisibility(View.GONE);
    }

    @Override
    public void showFacePanel(){
        KeyboardManager.hideKeyboard(this, descriptionEdit);
        textInputLayout.setVisibility(View.GONE);
        faceInputLayout.setVisibility(View.VISIBLE);
        faceBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean validateInput(){
        // Checks the rules in order and shows a toast only for the first one that fails: a
        // negative goal id, then empty text with no images. For example, goal 12 with empty text
        // and no images shows the content-empty message and returns false.
        boolean legal = false;
        if (goalId < 0) {
            Toaster.showInfo(R.string.msg_validate_milestone_goal_empty);
        } else if (TextUtils.isEmpty(descriptionEdit.getText().toString()) && imagePaths.size() == 0) {
            Toaster.showInfo(R.string.msg_validate_milestone_content_empty);
        } else {
            legal = true;
        }
        return legal;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled. It closes an open face board, or otherwise asks for
        // confirmation through DialogUtil, so the back key alone never finishes the activity here.
        // Other keys go to the default handling.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (faceBoard.getVisibility() == View.VISIBLE) {
                    hideFacePanel();
                } else {
                    DialogUtil.showQuitEditConfirm(this);
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public EditText getDescriptionEdit() {
        return descriptionEdit;
    }

    @Override
    public void resetImages() {
        addedImage1.setVisibility(View.GONE);
        addedImage2.setVisibility(View.GONE);
        addedImage3.setVisibility(View.GONE);
        addedImage4.setVisibility(View.GONE);
        addedImage5.setVisibility(View.GONE);
        addedImage6.setVisibility(View.GONE);
        addedImage7.setVisibility(View.GONE);
        addedImage8.setVisibility(View.GONE);
        addedImage9.setVisibility(View.GONE);
        moreImage1.setVisibility(View.VISIBLE);
        moreImage2.setVisibility(View.GONE);
        moreImage3.setVisibility(View.GONE);
    }

    @Override
    protected boolean needLogin() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the watcher added in bindListeners before the base class runs its own destroy
        // steps.
        descriptionEdit.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return MarkMilestoneActivity.class.getSimpleName();
    }
}
