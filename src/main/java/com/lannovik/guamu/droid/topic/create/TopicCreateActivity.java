/*
 * Compose screen for a new topic, with a description field, up to nine picture slots, a face board
 * bound to the field and a publish checkbox shown only for category "1". Pictures arrive in
 * onActivityResult from the camera, the gallery or the preview screen. They are kept in two
 * parallel lists, picturePaths and compressedPaths, whose entries must stay at the same index.
 * showPictureInSlot picks the slot from the current size of picturePaths, so each picture is added
 * to that list before it is shown. The title bar listener reads these fields to publish through
 * the presenter, whose callback ends in onTopicCreated.
 */
package com.lannovik.guamu.droid.topic.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.cache.ImageCache;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.component.album.PhotoItem;
import com.lannovik.guamu.droid.component.album.PreviewActivity;
import com.lannovik.guamu.droid.component.face.FaceBoard;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.component.image.get.PictureGetActivity;
import com.lannovik.guamu.droid.eventbus.DeleteEvent;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 版块发表页
 */
public class TopicCreateActivity extends BaseMvpActivity implements
		View.OnClickListener, ICreateTopicUI {
    /**
     * Request code for the preview screen. Its result is applied only when the result code is
     * PreviewActivity.RESULT_CONFIRM.
     */
    private static final int REQUEST_PREVIEW=103;
	/**
	 * Nine pictures match the nine slots; the title bar listener sends two files per picture,
	 * giving 18 upload parts.
	 */
	public static final int MAX_PICTURE_COUNT = 9;

	/**
	 * FLAG_CHECKED is also the category value that makes the checkbox visible, and the checkbox
	 * state is sent as one of these two strings.
	 */
	public static final String FLAG_UNCHECKED = "0";
	public static final String FLAG_CHECKED = "1";
	
	/**
	 * Gallery intent extra carrying how many more pictures may be picked.
	 */
	public static final String EXTRA_MAX_PICTURE_AMOUNT = "add_picture_max_amount";

	/** 原图片路径列表 */
	ArrayList<String> picturePaths;
	/** 压缩图片路径列表 */
	ArrayList<String> compressedPaths;
	/** 标题栏 */
	TitleBar titleBar;
	/** 添加文本内容区 */
	EditText descriptionInput;
	/** 已添加图片九个展示位 */
	private ImageView addedImage1;
	/**
	 * Slots fill in order, so the Nth picture in picturePaths shows in addedImageN.
	 */
	private ImageView addedImage2;
	private ImageView addedImage3;
	private ImageView addedImage4;
	private ImageView addedImage5;
	private ImageView addedImage6;
	private ImageView addedImage7;
	private ImageView addedImage8;
	private ImageView addedImage9;
	/** 添加更多图片图标 */
	private ImageView moreImage1;
	/**
	 * At most one of the three add icons is visible, chosen by showPictureInSlot from the picture
	 * count.
	 */
	private ImageView moreImage2;
	private ImageView moreImage3;
	/** 发布选项勾选框 */
	CheckBox publishCheckBox;
	/** 帖子类别 */
	String categoryType;
	/** 文本输入布局 */
	LinearLayout textInputLayout;
	/**
	 * Shown and hidden together with faceBoard.
	 */
	private LinearLayout faceInputLayout;
	/** 表情面版 */
	FaceBoard faceBoard;
	/** 文本输入监听者 */
	private TextWatcher textWatcher;

	/**
	 * categoryType is read before initViews, which uses it for the checkbox, and initViews must
	 * assign the views and the watcher before bindClickListeners uses them.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_topic_publish);

		categoryType = getIntent().getStringExtra("topiccategory_type");
		// 初始化原图片路径列表
		picturePaths = new ArrayList<String>();
		// 初始化压缩图片路径列表
		compressedPaths = new ArrayList<String>();
		// 初始化view组件
		initViews();
		// 绑定事件
		bindClickListeners();

		// 设置标题栏点击事件响应
		titleBar = (TitleBar) findViewById(R.id.createTopicTitlebar);
		// The listener reads this activity's fields at click time, so what is published is
		// whatever the screen holds then.
		titleBar.setOnTitleBarClickDelegate(new TopicTitleBarListener(this));
	}

	/**
	 * Tells the base activity that this screen needs a logged-in user.
	 */
	@Override
	protected boolean needLogin() {
		return true;
	}

	/**
	 * Picture slots, add icons and input bar buttons route to onClick; touches on the body, the
	 * description and the checkbox go to their own listeners.
	 */
	private void bindClickListeners() {
		// 添加更多图片图标
		moreImage1.setOnClickListener(this);
		moreImage2.setOnClickListener(this);
		moreImage3.setOnClickListener(this);

		// 已添加图片
		addedImage1.setOnClickListener(this);
		addedImage2.setOnClickListener(this);
		addedImage3.setOnClickListener(this);
		addedImage4.setOnClickListener(this);
		addedImage5.setOnClickListener(this);
		addedImage6.setOnClickListener(this);
		addedImage7.setOnClickListener(this);
		addedImage8.setOnClickListener(this);
		addedImage9.setOnClickListener(this);
		// 文字输入区按钮
		findViewById(R.id.iv_cammer_button).setOnClickListener(this);
		findViewById(R.id.iv_face_button).setOnClickListener(this);
		findViewById(R.id.iv_keyboard_button).setOnClickListener(this);
		descriptionInput.setOnTouchListener(new DescriptionTouchListener(this));
		// Removed again in onDestroy.
		descriptionInput.addTextChangedListener(textWatcher);
		// 在键盘显示与隐藏时，输入布局会跟着键盘移动的解决方案
		textInputLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));
		// A click on the topic layout closes the face panel and keyboard.
		findViewById(R.id.layout_topic).setOnClickListener(this);
		findViewById(R.id.layout_body).setOnTouchListener(
				new BodyTouchListener(this));
		publishCheckBox.setOnTouchListener(new CheckBoxTouchListener(this));

	}

	/**
	 * True when the trimmed text is non-empty or any picture is held: "  " with no pictures gives
	 * false, "  " with one picture gives true. Drives the title bar's ok icon.
	 */
	final boolean hasContent() {
		int inputLen = descriptionInput.getText().toString().trim().length();
		return inputLen != 0 || picturePaths.size() != 0;
	}

	@Override
	protected void onDestroy() {
		// Detaches the watcher added in bindClickListeners before the base class teardown.
		descriptionInput.removeTextChangedListener(textWatcher);
		super.onDestroy();
	}

	/**
	 * 初始化界面View组件
	 */
	private void initViews() {
		// Created here so bindClickListeners can register it on the description field.
		textWatcher = new TopicCreateTextWatcher(this);

		descriptionInput = (EditText) findViewById(R.id.etDescription);

		addedImage1 = (ImageView) findViewById(R.id.ivAddedImage1);
		addedImage2 = (ImageView) findViewById(R.id.ivAddedImage2);

		addedImage3 = (ImageView) findViewById(R.id.ivAddedImage3);
		addedImage4 = (ImageView) findViewById(R.id.ivAddedImage4);

		addedImage5 = (ImageView) findViewById(R.id.ivAddedImage5);
		addedImage6 = (ImageView) findViewById(R.id.ivAddedImage6);

		addedImage7 = (ImageView) findViewById(R.id.ivAddedImage7);
		addedImage8 = (ImageView) findViewById(R.id.ivAddedImage8);
		addedImage9 = (ImageView) findViewById(R.id.ivAddedImage9);

		moreImage1 = (ImageView) findViewById(R.id.ivMoreImage1);
		moreImage2 = (ImageView) findViewById(R.id.ivMoreImage2);
		moreImage3 = (ImageView) findViewById(R.id.ivMoreImage3);

		publishCheckBox = (CheckBox) findViewById(R.id.cbCreateToic);

		// For any category but "1" the checkbox is hidden and unchecked, so the publish flag sent
		// is "0".
		if (!FLAG_CHECKED.equals(categoryType)) {
			publishCheckBox.setVisibility(View.GONE);
			publishCheckBox.setChecked(false);
		}

		textInputLayout = (LinearLayout) findViewById(R.id.ll_text_input);
		faceInputLayout = (LinearLayout) findViewById(R.id.ll_face_input);
		faceBoard = (FaceBoard) findViewById(R.id.face_board);
		// The face board is bound to the description field as its output.
		faceBoard.setOutputTo(descriptionInput);
	}

	/**
	 * 隐藏表情板
	 */
	final void hideFacePanel() {
		// Leaves the keyboard as it is; hideInputPanels also closes the keyboard.
		faceInputLayout.setVisibility(View.GONE);
		faceBoard.setVisibility(View.GONE);
	}

	/**
	 * 显示表情板
	 */
	private void showFacePanel() {
		// The keyboard closes and the text input bar hides before the face board shows, so the
		// board takes the keyboard's place.
		KeyboardManager.hideKeyboard(this, descriptionInput);
		textInputLayout.setVisibility(View.GONE);
		faceInputLayout.setVisibility(View.VISIBLE);
		faceBoard.setVisibility(View.VISIBLE);

	}

	@Override
	protected TopicCreatePresenter createPresenter() {
		// The base activity gets its presenter here; the title bar listener casts it back to
		// TopicCreatePresenter.
		return new TopicCreatePresenter();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected IUI getUI() {
		// This activity is its own UI, so the publish callback reaches hideProgress and
		// onTopicCreated here.
		return this;
	}

	/**
	 * Closes both the face panel and the keyboard; shared by the touch listeners, the title bar
	 * listener and onClick.
	 */
	final void hideInputPanels() {
		hideFacePanel();
		KeyboardManager.hideKeyboard(this, descriptionInput);
	}

	/**
	 * Builds the list for the preview screen: one item per held picture, original path as image
	 * and compressed path as thumbnail, each marked selected.
	 */
	private ArrayList<PhotoItem> buildAlbumItems() {
		ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
		for (int i = 0; i < picturePaths.size(); i++) {
			PhotoItem pItem = new PhotoItem();
			// Adding the index keeps ids distinct within one call even when the clock does not
			// move.
			pItem.setImageId(System.currentTimeMillis() + i);
			pItem.setImagePath(picturePaths.get(i));
			// Relies on compressedPaths having an entry at the same index as picturePaths.
			pItem.setThumbnailPath(compressedPaths.get(i));
			pItem.setSelected(true);
			items.add(pItem);
		}
		return items;
	}

	/**
	 * Handles clicks from the face and keyboard buttons, the camera button and add icons, the nine
	 * picture slots and the topic layout.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
        switch (v.getId()) {
        case R.id.iv_face_button:
        	// Closes the keyboard and shows the face board.
        	showFacePanel();
            break;

        case R.id.iv_keyboard_button:
        	// Leaves the face board and opens the keyboard with the text input bar.
        	hideFacePanel();
        	KeyboardManager.showKeyboard(this, descriptionInput);
			textInputLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_cammer_button:
		case R.id.ivMoreImage1:
		case R.id.ivMoreImage2:
		case R.id.ivMoreImage3:
			// Panels close even when the limit below stops the picker from opening.
			hideInputPanels();
			// With nine pictures held, no picker dialog appears.
			if (picturePaths.size() == MAX_PICTURE_COUNT) {
				break;
			}

			// Target size for both picker options, 53 dp converted to pixels.
			final int picSize = PixelUtil.dip2px(53.0F);
			ArrayList<DialogUtil.DialogItem> items = new ArrayList<DialogUtil.DialogItem>();
			// 拍照
			intent = new Intent(this, PictureGetActivity.class);
			// TYPE_TAKE_PHOTO and TYPE_PICK_PICTURES are also the request codes handled in
			// onActivityResult, so keep them in step.
			intent.putExtra("param_type", PictureGetActivity.TYPE_TAKE_PHOTO);
			intent.putExtra("param_target_width", picSize);
			intent.putExtra("param_target_height", picSize);
			items.add(new DialogUtil.DialogItem(
					getText(R.string.option_get_image_camera), intent,
					PictureGetActivity.TYPE_TAKE_PHOTO));

			// 图库
			intent = new Intent(this, PictureGetActivity.class);
			intent.putExtra("param_type", PictureGetActivity.TYPE_PICK_PICTURES);
			intent.putExtra("param_target_width", picSize);
			intent.putExtra("param_target_height", picSize);
			// Gallery picks are capped at the free slots: with 4 pictures held, 5 more may be
			// picked.
			intent.putExtra(EXTRA_MAX_PICTURE_AMOUNT, MAX_PICTURE_COUNT
					- picturePaths.size());
			items.add(new DialogUtil.DialogItem(
					getText(R.string.option_get_image_pick), intent,
					PictureGetActivity.TYPE_PICK_PICTURES));

			// Offers the camera and gallery options built above.
			DialogUtil.showSimpleArrayDialog(TopicCreateActivity.this, items);

			break;

		case R.id.ivAddedImage1:
		case R.id.ivAddedImage2:
		case R.id.ivAddedImage3:
		case R.id.ivAddedImage4:
		case R.id.ivAddedImage5:
		case R.id.ivAddedImage6:
		case R.id.ivAddedImage7:
		case R.id.ivAddedImage8:
		case R.id.ivAddedImage9:

			// Maps slot ivAddedImageN to list index N-1, so ivAddedImage3 gives 2.
			int position = 0;
			if (R.id.ivAddedImage1 == v.getId()) {
				position = 0;
			}
			if (R.id.ivAddedImage2 == v.getId()) {
				position = 1;
			}
			if (R.id.ivAddedImage3 == v.getId()) {
				position = 2;
			}
			if (R.id.ivAddedImage4 == v.getId()) {
				position = 3;
			}
			if (R.id.ivAddedImage5 == v.getId()) {
				position = 4;
			}
			if (R.id.ivAddedImage6 == v.getId()) {
				position = 5;
			}
			if (R.id.ivAddedImage7 == v.getId()) {
				position = 6;
			}
			if (R.id.ivAddedImage8 == v.getId()) {
				position = 7;
			}
			if (R.id.ivAddedImage9 == v.getId()) {
				position = 8;
			}

			// The clicked picture's position in the whole picture list
			intent = new Intent(this, PreviewActivity.class);
			Bundle bundle = new Bundle();
			// The key named picture total size carries the clicked index, 0 to 8.
			bundle.putInt("picture total size", position);
			// The preview gets every held picture, all marked selected, and its answer returns
			// under REQUEST_PREVIEW.
			bundle.putSerializable("picture list", buildAlbumItems());
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_PREVIEW);

			break;
		case R.id.layout_topic:
			hideInputPanels();
			break;

		default:
			break;
		}
	}

	/**
	 * Resets the slots to the empty state: every picture slot hidden and only the first add icon
	 * shown, matching a picture count of zero.
	 */
	private void hideAllImages() {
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

	/**
	 * Applies a preview answer, a camera shot or gallery picks, then refreshes the title bar's ok
	 * icon from hasContent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picSourcePath = null;

		switch (requestCode) {
		case REQUEST_PREVIEW:
		    // Any result other than RESULT_CONFIRM leaves the current pictures as they are.
		    if(resultCode != PreviewActivity.RESULT_CONFIRM){
		        break;
		    }
		    // The preview's list is read back; items whose selection was cleared are dropped
		    // below.
		    ArrayList<PhotoItem> list = (ArrayList<PhotoItem>) data.getSerializableExtra("picture list response");
            if(list != null){
                picturePaths.clear();
                compressedPaths.clear();
                // Both lists and all slots are reset first, because showPictureInSlot picks the
                // slot from the list size and the kept pictures must start again at slot 1.
                hideAllImages();
                ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
                for (PhotoItem item : list) {
                    if (item.isSelected()) {
                        photoItems.add(item);
                    }
                }
                addPictures(photoItems);
            } else {
                // With no list returned, nothing changes and the ok icon is not refreshed.
                return;
            }
		    
		    break;
		// 拍照
		case PictureGetActivity.TYPE_TAKE_PHOTO:
			if (resultCode != RESULT_OK) {
				break;
			}
			picSourcePath = data
					.getStringExtra("result_saved_file_path");
			String compressedPath;

			try {
				// The size is checked before the new shot is added, so when exactly one picture is
				// already held the lossless shrink is used, otherwise the other one.
				if (picturePaths.size() == 1) {
					compressedPath = ImageCache.shrinkImageFileLossless(AppContext.getInstance()
							.getContext(), picSourcePath);
				} else {
					compressedPath = ImageCache.shrinkImageFile(AppContext
							.getInstance().getContext(), picSourcePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If shrinking throws, the original path is used as the compressed path, keeping
				// both lists the same length.
				compressedPath = picSourcePath;
			}

			// A result without a saved path adds nothing.
			if (picSourcePath != null) {
				picturePaths.add(picSourcePath);
				// Runs after the add so the new list size names the slot; a size of 3 puts the
				// shot in addedImage3.
				showPictureInSlot(compressedPath);
				compressedPaths.add(compressedPath);
			}

			break;
		// 图库
		case PictureGetActivity.TYPE_PICK_PICTURES:
			if (resultCode != RESULT_OK) {
				break;
			}

			ArrayList<PhotoItem> photoItems = (ArrayList<PhotoItem>) data
					.getSerializableExtra("result_selected_picture_list");
			
			// A null list from the picker adds nothing, as addPictures checks for it.
			addPictures(photoItems);

			break;
		}

		// 设置标题栏右图标显示
		UiUtil.setOkIcon(titleBar.getRightView(), hasContent());
	}

	/**
	 * Appends each item to both lists and shows it; a null list is ignored, and items past the
	 * ninth enter the lists but get no slot.
	 */
	private void addPictures(ArrayList<PhotoItem> photoItems) {
	    if (photoItems != null) {
	                Iterator<PhotoItem> iterator = photoItems.iterator();
	                while (iterator.hasNext()) {
    			PhotoItem item = iterator.next();
    			String picSourcePath = item.getImagePath();
    			String compressedPath = item.getThumbnailPath();
    			// Added to picturePaths before showPictureInSlot, which reads its size to choose
    			// the slot.
    			picturePaths.add(picSourcePath);
    			showPictureInSlot(compressedPath);
    			compressedPaths.add(compressedPath);
                }
            }
	}
	
	/**
	 * Loads the compressed file into the slot whose number equals the current picture count and
	 * moves the add icon: the first icon serves counts 0 to 3, the second 4 to 7, the third 8,
	 * none at 9. A null or empty path changes no slot or icon.
	 */
	private void showPictureInSlot(String compressedPath) {
		if (!StringUtils.isNullOrEmpty(compressedPath)) {

			if (picturePaths.size() == 1) {
				ImageLoader.getInstance().displayImage(addedImage1, new File(compressedPath));
				addedImage1.setVisibility(View.VISIBLE);

			} else if (picturePaths.size() == 2) {
				ImageLoader.getInstance().displayImage(addedImage2, new File(compressedPath));
				addedImage2.setVisibility(View.VISIBLE);

			} else if (picturePaths.size() == 3) {
				ImageLoader.getInstance().displayImage(addedImage3, new File(compressedPath));
				addedImage3.setVisibility(View.VISIBLE);

			} else if (picturePaths.size() == 4) {
				ImageLoader.getInstance().displayImage(addedImage4, new File(compressedPath));
				addedImage4.setVisibility(View.VISIBLE);
				// At four pictures the first add icon gives way to the second.
				moreImage1.setVisibility(View.GONE);
				moreImage2.setVisibility(View.VISIBLE);

			} else if (picturePaths.size() == 5) {
				ImageLoader.getInstance().displayImage(addedImage5, new File(compressedPath));
				addedImage5.setVisibility(View.VISIBLE);

			} else if (picturePaths.size() == 6) {
				ImageLoader.getInstance().displayImage(addedImage6, new File(compressedPath));
				addedImage6.setVisibility(View.VISIBLE);

			} else if (picturePaths.size() == 7) {
				ImageLoader.getInstance().displayImage(addedImage7, new File(compressedPath));
				addedImage7.setVisibility(View.VISIBLE);

			} else if (picturePaths.size() == 8) {
				ImageLoader.getInstance().displayImage(addedImage8, new File(compressedPath));
				addedImage8.setVisibility(View.VISIBLE);
				// At eight, the second add icon gives way to the third.
				moreImage2.setVisibility(View.GONE);
				moreImage3.setVisibility(View.VISIBLE);
			} else if (picturePaths.size() == 9) {
				ImageLoader.getInstance().displayImage(addedImage9, new File(compressedPath));
				addedImage9.setVisibility(View.VISIBLE);
				// Nine is the limit, so no add icon is left.
				moreImage3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onTopicCreated() {
	    // Posts the topic success event on the default EventBus before closing the screen.
	    EventBus.getDefault().post(DeleteEvent.SUCCESS_TOPIC);
		finish();
	}

	@Override
	public String getPageName() {
		return "TopicCreateActivity";
	}
    
}
