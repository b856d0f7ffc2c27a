/*
 * A reply box for answering an item from the message lists. The user types text or picks emoticons
 * from a face board that writes into the same field, and a counter shows how many characters have
 * been typed. On send, the text is posted as a comment on a dream or a milestone according to the
 * target's container type, using the current user's token. Touch and layout events are handed to
 * helper listeners that switch between the keyboard and the face panel. Back closes the face panel
 * first, before it closes the screen.
 */
package com.lannovik.guamu.droid.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.component.face.FaceBoard;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.rest.model.request.RequestPostComment;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

public class ReplyCommentActivity extends BaseActivity implements View.OnClickListener {

	private TextView textCountView;
	EditText contentEdit;
	LinearLayout textInputLayout;
	LinearLayout faceInputLayout;
	FaceBoard faceBoard;

	private TitleBar titleBar;
	private ItemMessage replyTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_comment);
		Intent intent = getIntent();
		// finish only schedules the close, so initViews still runs. replyTarget can therefore be
		// null, which is why sendComment checks it.
		if (intent == null) {
			finish();
		} else {
			replyTarget = (ItemMessage) intent.getSerializableExtra("open_comment_reply");
			if (replyTarget == null) {
				finish();
			}
		}

		initViews();
	}

	private void initViews() {
		textInputLayout = (LinearLayout) findViewById(R.id.ll_text_input);
		faceInputLayout = (LinearLayout) findViewById(R.id.ll_face_input);

		contentEdit = (EditText) findViewById(R.id.etReplyContent);
		textCountView = (TextView) findViewById(R.id.tv_font_num);
		faceBoard = (FaceBoard) findViewById(R.id.face_board);
		// Emoticons picked on the board go straight into the reply field.
		faceBoard.setOutputTo(contentEdit);

		titleBar = (TitleBar) findViewById(R.id.titleBar);

		titleBar.setOnTitleBarClickDelegate(new ReplyCommentTitleBarClickListener(this));

		findViewById(R.id.btn_send).setOnClickListener(this);

		findViewById(R.id.iv_face_button)
		.setOnClickListener(this);

		findViewById(R.id.iv_keyboard_button)
		.setOnClickListener(this);

		// The counter shows the number of characters, for example "12/500". The 500 is only
		// display text here.
		contentEdit.addTextChangedListener(new TextCountWatcher());

		findViewById(R.id.ll).setOnTouchListener(new ReplyCommentPanelTouchListener(this));
		contentEdit.setOnTouchListener(new ReplyCommentEditTouchListener(this));
		textInputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ReplyCommentLayoutListener(this));
		findViewById(R.id.ll_parent).setOnTouchListener(new ReplyCommentHideTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_face_button:
			showFacePanel();
			break;
		case R.id.iv_keyboard_button:
			hideFacePanel();
			KeyboardManager.showKeyboard(ReplyCommentActivity.this, contentEdit);
			textInputLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_send:
			// The input is collapsed before validation, so the keyboard or face panel closes even
			// when the empty-content error is shown.
			collapseInput();
			String content = contentEdit.getText().toString();
			if (StringUtils.isNullOrEmpty(content)) {
				Toaster.showError(R.string.comment_reply_no_content);
			} else {
				sendComment();
			}
			break;
		default:
			break;
		}
	}

	private void sendComment() {
		showProgress();
		// The editable text, with any emoticon spans, is turned into HTML and passed through
		// EmoticonUtils.stripTags. The result is both the posted text and the content handed to
		// the callback.
		String content = EmoticonUtils.stripTags(Html.toHtml(contentEdit.getText()));
		Comment comment = new Comment();
		// Expects a logged-in user with a current contact, since both are dereferenced without
		// checks.
		comment.setUserId(UserStore.getInstance().getCurrentUser().getUserId());
		comment.setUserName(UserStore.getInstance().getCurrentContact().getName());

		comment.setContent(content);
		if (replyTarget != null) {
			comment.setReplyId(replyTarget.getActorId());
			comment.setReplyName(replyTarget.getActorName());

			String containerType = replyTarget.getContainerType();
			// Container type "0" posts a dream comment, also setting the comments field. Type "1"
			// posts a milestone comment through a different callback. Any other type posts
			// nothing.
			if ("0".equals(containerType)) {
				// 梦想评论
				RequestPostComment requestPostComment = new RequestPostComment(comment);
				requestPostComment.setComments(content);
				RestClient.getEventsApiService(UserStore.getInstance().getToken())
						.postGoalComment("" + replyTarget.getContainerId(), requestPostComment,
								new ReplyCommentCallback(this, content));
			} else if ("1".equals(containerType)) {
				// 里程碑评论
				RequestPostComment requestPostComment = new RequestPostComment(comment);
				RestClient.getEventsApiService(UserStore.getInstance().getToken())
						.postMilestoneComment(String.valueOf(replyTarget.getContainerId()), requestPostComment,
								new ReplyCommentSubmitCallback(this, content));

			}
		}
	}

	@Override
	protected boolean isKeyboardHandlingDisabled() {
		return true;
	}

	/**
	 * Hides both the face panel and the keyboard, as before sending.
	 */
	public void collapseInput() {
		hideFacePanel();
		KeyboardManager.hideKeyboard(ReplyCommentActivity.this, contentEdit);
	}

	public void hideFacePanel() {
		faceInputLayout.setVisibility(View.GONE);
		faceBoard.setVisibility(View.GONE);
	}

	public void showFacePanel() {
		// The keyboard is hidden first, so the face panel takes the space of the keyboard and the
		// text row rather than showing alongside them.
		KeyboardManager.hideKeyboard(ReplyCommentActivity.this, contentEdit);
		textInputLayout.setVisibility(View.GONE);
		faceInputLayout.setVisibility(View.VISIBLE);
		faceBoard.setVisibility(View.VISIBLE);
	}

	private class TextCountWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int count = s.length();
			textCountView.setText(count + "/500");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with the face panel open only closes the panel and consumes the key. Otherwise
			// the screen is finished and the key still goes to the superclass.
			if (faceInputLayout.getVisibility() == View.VISIBLE) {
				hideFacePanel();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		return "ReplyCommentActivity";
	}
}
