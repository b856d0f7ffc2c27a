/*
 * Shows one goal with its author, pictures, recommendations and comment thread, and lets a
 * signed-in user recommend it, comment, reply and delete their own comments. onCreate takes the
 * goal, contact and request item from the saved bundle or the launching intent and inflates a
 * header into the list. It then fills the header either at once or after a server fetch whose
 * result goes to a callback object (ContactCallback, GoalCallback) built with this activity. The
 * recommend views are only looked up inside bindGoal, so refreshRecommends and
 * updateRecommendState rely on bindGoal having run. The goalChanged flag, set by recommend toggles
 * and own-comment long presses, decides whether the back arrow hands the goal back as the result.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppConfig;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.account.session.SessionManager;
import com.lannovik.guamu.droid.component.face.FacePanel;
import com.lannovik.guamu.droid.component.face.FaceTextParser;
import com.lannovik.guamu.droid.component.image.loader.ImageLoaderHelper;
import com.lannovik.guamu.droid.component.image.viewer.ImageViewerActivity;
import com.lannovik.guamu.droid.goal.CommentListAdapter;
import com.lannovik.guamu.droid.goal.GoalImageClickListener;
import com.lannovik.guamu.droid.goal.GoalImageGridAdapter;
import com.lannovik.guamu.droid.goal.GoalLinkClickListener;
import com.lannovik.guamu.droid.goal.RoundedCornerTransformation;
import com.lannovik.guamu.droid.goal.tag.GoalTagResolver;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.model.request.RequestItemFromDreamList;
import com.lannovik.guamu.droid.rest.model.request.RequestPostComment;
import com.lannovik.guamu.droid.rest.service.EventsApiService;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.DensityUtil;
import com.lannovik.guamu.droid.util.LoginNavigator;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.time.TimeFormatter;
import com.lannovik.guamu.droid.widget.NestedLineGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.util.ArrayList;

public class GoalCommentsDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Key for both the incoming contact and outgoing extras; KEY_GOAL is shared the same way with
	 * the result intent and ContactDetailsActivity.
	 */
	public static final String KEY_CONTACT = "param_contact";
	public static final String KEY_GOAL = "param_goal";

	/**
	 * Read from the "param_event_id" extra and only carried through saved state and the
	 * hardware-back result; nothing here reads its contents.
	 */
	private RequestItemFromDreamList requestItem;
	PullToRefreshListView commentListView;
	/**
	 * Pixel gap from the list top used when scrolling to a replied-to row; nothing in this class
	 * assigns it, so it stays 0 unless another class in the package sets it.
	 */
	int headerOffset;
	private View headerView;
	CommentListAdapter commentAdapter;
	/**
	 * Comment being answered; null means the next post is a plain comment. Set by setReplyTarget
	 * and cleared after posting or by the delete key on empty input.
	 */
	private Comment replyTarget;
	Goal goal;
	Contact contact;
	TextView titleText;
	private LinearLayout recommendPanel;
	private TextView recommendCountView;
	TextView commentCountView;
	// 赞
	ImageView praiseIcon;
	// 没赞
	ImageView recommendNotPraiseIcon;
	EditText commentInput;
	Button addCommentButton;
	private InputMethodManager inputMethodManager;
	ImageView emojiToggleIcon;
	FacePanel facePanel;
	private ViewGroup emojiContainer;
	private LinearLayout recommendLayout;
	private View recommendDivider;
	private View contactNoteLine;
	/**
	 * Becomes true on a recommend tap or a long press on one's own comment, whether or not the
	 * request or dialog then succeeds.
	 */
	boolean goalChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation, goal, contact and requestItem come from the saved bundle.
		if (savedInstanceState != null) {
			goal = (Goal) savedInstanceState.getSerializable(KEY_GOAL);
			contact = (Contact) savedInstanceState.getSerializable(KEY_CONTACT);
			requestItem = (RequestItemFromDreamList) savedInstanceState.getSerializable("param_event_id");
		} else {
			Intent passedIntent = getIntent();
			goal = (Goal) passedIntent.getSerializableExtra(KEY_GOAL);
			contact = (Contact) passedIntent.getSerializableExtra(KEY_CONTACT);
			requestItem = (RequestItemFromDreamList) passedIntent
					.getSerializableExtra("param_event_id");
		}
		// When neither source supplies a contact, the signed-in user's own contact is shown as the
		// author.
		if (contact == null) {
			contact = SessionManager.getInstance().getSelfContact(this);
		}

		setContentView(R.layout.activity_goal_comments_details);

		// Without a goal only the error message is shown; no views are bound and facePanel stays
		// null, which onKeyDown checks for.
		if (goal == null) {
			DialogUtil.showMessage(this, R.string.error_data_error);
		} else {
			findViewById(R.id.ivBack).setOnClickListener(this);
			titleText = (TextView) findViewById(R.id.tv_goal_comment_title);
			titleText.setText(goal.getTitle());
			commentListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh);

			// Inflated against the list's inner ListView with attachToRoot false, so it gets that
			// parent's layout params but is added only through addHeaderView below.
			headerView = getLayoutInflater().inflate(
					R.layout.goal_comment_detail_header,
					commentListView.getRefreshableView(), false);
			recommendLayout = (LinearLayout) headerView
					.findViewById(R.id.linearlayout_Recommend);
			recommendDivider = headerView
					.findViewById(R.id.recommend_bottom_line);
			contactNoteLine = headerView.findViewById(R.id.line);
			// Add an header to the ListView
			commentListView.getRefreshableView().addHeaderView(headerView);

			// Load contact and goal details
			loadContactDetails();
			// May call bindGoal and loadComments right away when the goal needs no refresh,
			// starting the comment request before the adapter below exists.
			loadGoalDetails();
			initCommentInput();

			commentAdapter = new CommentListAdapter(this);
			// Guests get no CommentListener, so the row actions it handles are not available to
			// them.
			if (!SessionManager.getInstance().isGuest()) {
				commentAdapter.setCommentActionListener(new CommentListener(this));
			}
			commentListView.setAdapter(commentAdapter);
			// Pull gestures are switched off; the widget serves as a plain list with a header.
			commentListView.setMode(PullToRefreshBase.Mode.DISABLED);

			commentListView
					.getRefreshableView()
					.getViewTreeObserver()
					.addOnPreDrawListener(new PreDrawListener(this));

			commentListView.getRefreshableView().setSelected(true);
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			emojiToggleIcon = (ImageView) findViewById(R.id.ivAddIcon);
			emojiToggleIcon.setOnClickListener(this);

		}
	}

	/**
	 * Uses the passed contact when it already has picture, name and note; otherwise asks the
	 * server by id and leaves binding to ContactCallback.
	 */
	private void loadContactDetails() {
		// check if we need a contact refresh
		if (!needsContactRefresh()) {
			bindContact(contact);
		} else {
			RestClient
					.getContactApiService(SessionManager.getInstance().getAccessToken())
					.getContactDetails("" + contact.getId(),
							new ContactCallback(this));
		}
	}

	private void bindContact(Contact contact) {
		// A null contact leaves the header's author section as inflated.
		if (contact != null) {
			ImageView portraitView = (ImageView) headerView
					.findViewById(R.id.ivPortrait);
			portraitView.setOnClickListener(this);

			int imageSize = AppConfig.getInstance().getResources()
					.getDimensionPixelOffset(R.dimen.portrait_size_in_list);
			DisplayImageOptions options = ImageLoaderHelper.getInstance().buildOptions(
					R.drawable.loading_default, R.drawable.default_portrait,
					R.drawable.default_portrait, imageSize);
			ImageLoaderHelper.getInstance().displayImage(portraitView, contact.getPictureUrl(), options);
			((TextView) headerView.findViewById(R.id.tvContactName))
					.setText(contact.getName());
			TextView contactInfo = (TextView) headerView
					.findViewById(R.id.tvContactInfo);
			// The separator line is hidden for a null or whitespace-only note, yet the note text
			// is still set below, so "  " would be written into a view whose line is hidden.
			if (null == contact.getUserNote()
					|| TextUtils.isEmpty(contact.getUserNote().trim())) {
				contactNoteLine.setVisibility(View.GONE);
			} else {
				contactNoteLine.setVisibility(View.VISIBLE);
			}
			contactInfo.setText(contact.getUserNote());
			TextView contactSource = (TextView) headerView
					.findViewById(R.id.tvSourceName);
			// The source label only shows when it has non-blank text, e.g. " x " shows while "  "
			// hides it.
			if (contact.getSourceName() != null
					&& contact.getSourceName().trim().length() > 0) {
				contactSource.setVisibility(View.VISIBLE);
				contactSource.setText(contact.getSourceName());
			} else {
				contactSource.setVisibility(View.GONE);
			}
		}
	}

	private boolean needsContactRefresh() {
		boolean needs = false;
		// Contacts with id 0 or below are never fetched; for others any one of a null picture URL,
		// empty name or empty note triggers a fetch.
		if (contact.getId() > 0) {
			if (contact.getPictureUrl() == null) {
				needs = true;
			} else if (TextUtils.isEmpty(contact.getName())) {
				needs = true;
			} else if (TextUtils.isEmpty(contact.getUserNote())) {
				needs = true;
			}
		}
		return needs;
	}

	/**
	 * Same pattern as loadContactDetails: bind the local goal if complete, or show the loading
	 * indicator and let GoalCallback handle the fetched goal.
	 */
	private void loadGoalDetails() {
		// check if we need a goal refresh
		if (!needsGoalRefresh()) {
			bindGoal(goal);
		} else {
			showLoading();

			EventsApiService svc = RestClient.getEventsApiService(SessionManager
					.getInstance().getAccessToken());
			svc.getGoalById(String.valueOf(goal.getId()),
					new GoalCallback(this));
		}
	}

	private void bindGoal(Goal goal) {
		if (goal != null) {
			TextView titleView = (TextView) headerView.findViewById(R.id.tvGoalTitle);
			// The tag colour goes on the description when there is one, otherwise on the title, so
			// only one of the two texts is tinted.
			final int tagColor = GoalTagResolver.getTagColor(getApplicationContext(),
					goal.getTag());
			Spanned span;
			try {
				if (TextUtils.isEmpty(goal.getDescription())) {
					span = FaceTextParser.parseWithColor(this, goal.getTitle(), tagColor);
				} else {
					span = FaceTextParser.parse(this, goal.getTitle());
				}
			} catch (IOException e) {
				e.printStackTrace();
				span = null;
			}
			titleView.setText(span);
			TextView descriptionView = (TextView) headerView
					.findViewById(R.id.tvGoalDescription);
			if (TextUtils.isEmpty(goal.getDescription())) {
				descriptionView.setVisibility(View.GONE);
			} else {
				try {
					Spanned descriptionSpanned = FaceTextParser.parseWithColor(this,
							goal.getDescription(), tagColor);
					descriptionView.setVisibility(View.VISIBLE);
					descriptionView.setText(descriptionSpanned);
				} catch (IOException e) {
					// On failure the description view keeps its inflated visibility and text.
					e.printStackTrace();
				}
			}

			((TextView) headerView.findViewById(R.id.tvTimeInfo))
					.setText(TimeFormatter.formatTime(this, goal.getSysCreateDate()));

			final View imagesContainer = headerView
					.findViewById(R.id.llImagesContainer);
			final ImageView imageSingle = (ImageView) headerView
					.findViewById(R.id.ivImageSingle);
			imageSingle.setOnClickListener(this);
			final NestedLineGridView imageGrid = (NestedLineGridView) headerView
					.findViewById(R.id.gvImageListItem);
			// Four layouts: null keeps the container visible with both children hidden, an empty
			// list hides everything, one picture uses the single rounded image, and two or more
			// use the grid.
			ArrayList<PictureResource> pictureList = goal.getPictures();
			if (pictureList == null) {
				imagesContainer.setVisibility(View.VISIBLE);
				imageSingle.setVisibility(View.GONE);
				imageGrid.setVisibility(View.GONE);
			} else if (pictureList.size() == 0) {
				imagesContainer.setVisibility(View.GONE);
				imageSingle.setVisibility(View.GONE);
				imageGrid.setVisibility(View.GONE);
			} else if (pictureList.size() == 1) {
				imagesContainer.setVisibility(View.VISIBLE);
				imageSingle.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				// 减去左右边像素数13dp
				int imgWidth = DeviceUtils.getScreenWidth(AppConfig.getInstance().getContext())
						- DensityUtil.dpToPx(13.0F) * 2;
				DisplayImageOptions options = ImageLoaderHelper.getInstance().buildBackgroundOptions(
						R.drawable.default_background);
				ImageLoaderHelper.getInstance().displayTransformedImage(imageSingle,
						pictureList.get(0).getResourceUrl(), options,
						new RoundedCornerTransformation(imgWidth), null);
			} else {
				imagesContainer.setVisibility(View.VISIBLE);
				imageSingle.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				// 减去左右边像素数13dp
				int imgWidth = DeviceUtils.getScreenWidth(AppConfig.getInstance().getContext())
						- DensityUtil.dpToPx(13.0F) * 2;
				// The grid adapter gets the same margin-reduced width to size its cells; taps open
				// the viewer through GoalImageClickListener with the full list.
				imageGrid.setAdapter(new GoalImageGridAdapter(this, pictureList,
						imgWidth));

				imageGrid
						.setOnItemClickListener(new GoalImageClickListener(
								this, pictureList));
			}
			// These recommend views are assigned only here, which is why refreshRecommends and
			// updateRecommendState need bindGoal to have run first.
			recommendPanel = (LinearLayout) headerView
					.findViewById(R.id.llRecommentCntPanel);
			recommendNotPraiseIcon = (ImageView) headerView
					.findViewById(R.id.ivRecommendNotPraise);
			praiseIcon = (ImageView) headerView
					.findViewById(R.id.ivRecommendPraise);
			recommendCountView = (TextView) headerView
					.findViewById(R.id.tvRecommendCnt);

			recommendPanel.setOnClickListener(this);
			refreshRecommends();
			commentCountView = (TextView) headerView
					.findViewById(R.id.tvCommentCnt);
			// Shows the count stored on the goal, not the number of comments the list later loads.
			commentCountView.setText("" + goal.getCommentsCnt());

			// Load comments on the goal
			loadComments(goal);
		}
	}

	private boolean needsGoalRefresh() {
		boolean needs = false;
		if (goal.getId() > 0) {
			if (TextUtils.isEmpty(goal.getTitle())) {
				needs = true;
			} else if (TextUtils.isEmpty(goal.getTag())) {
				needs = true;
			}
		}
		return needs;
	}

	/**
	 * Fetches the goal's comments by id; filling the adapter is left to GoalCommentsCallback.
	 */
	private void loadComments(Goal goal) {
		EventsApiService svc = RestClient.getEventsApiService(SessionManager.getInstance()
				.getAccessToken());
		svc.getGoalComments(String.valueOf(goal.getId()),
				new GoalCommentsCallback(this));
	}

	// 赞成功后改变赞数量的数值
	final void refreshRecommends() {

		// A count of 0 hides the whole recommender row and its divider; updateRecommendState,
		// called next, repeats this and also swaps the praise icons.
		recommendCountView.setText("" + goal.getRecommendCnt());
		if (goal.getRecommendCnt() == 0) {
			recommendLayout.setVisibility(View.GONE);
			recommendDivider.setVisibility(View.GONE);
		} else {
			recommendLayout.setVisibility(View.VISIBLE);
			recommendDivider.setVisibility(View.VISIBLE);
		}
		updateRecommendState();

		TextView recommenderNamesView = (TextView) headerView
				.findViewById(R.id.tvRecommenderNames);
		// Recommender names arrive as HTML; LinkMovementMethod is needed so clickable spans in the
		// view receive taps.
		recommenderNamesView.setText(Html.fromHtml(goal
				.getRecommenderNames(this)));
		recommenderNamesView.setMovementMethod(LinkMovementMethod
				.getInstance());
		// Each URLSpan from the parsed HTML is replaced by a GoalLinkClickListener over the same
		// range, so a name tap goes to that listener instead of opening the URL. Two <a> links
		// give two listeners. clearSpans also drops any other HTML styling from the copy.
		CharSequence text = recommenderNamesView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) recommenderNamesView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				GoalLinkClickListener clickSpan = new GoalLinkClickListener(
						this, url.getURL());
				style.setSpan(clickSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			recommenderNamesView.setText(style);
		}
	}

	/**
	 * The face panel lives in the comment layout, starts hidden on its first page, and is only
	 * tied to the input when the emoji icon is tapped.
	 */
	private void initCommentInput() {
		emojiContainer = (ViewGroup) findViewById(R.id.layout_goal_comment);
		facePanel = new FacePanel(this, emojiContainer);
		facePanel.hide();
		facePanel.selectPage(0);

		commentInput = (EditText) findViewById(R.id.etAddComment);
		addCommentButton = (Button) findViewById(R.id.btnAddComment);
		// Starts disabled, so an empty comment cannot be sent before any text is typed.
		addCommentButton.setEnabled(false);
		addCommentButton.setOnClickListener(this);
		commentInput.setOnTouchListener(new EditTouchListener(this));
		commentInput.addTextChangedListener(new CommentTextWatcher(this));
	}

	/**
	 * Plain hint when not replying, otherwise the reply hint formatted with the target's user
	 * name; the keyboard is raised in both cases, including after the delete key cancels a reply.
	 */
	private void updateCommentHint() {
		if (replyTarget == null) {
			commentInput.setHint(R.string.hint_comment);
		} else {
			String hint = replyTarget.getUserName();
			hint = String.format(
					getResources().getString(R.string.comment_reply_hint), hint);
			commentInput.setHint(hint);
		}
		KeyboardManager.showKeyboard(AppConfig.getInstance().getContext(), commentInput);
	}

	private void updateRecommendState() {
		// Filled praise icon when the current user is among the recommenders, outline icon
		// otherwise.
		if (goal.isSomeoneRecommend(SessionManager.getInstance().getUser(this).getUserId())) {
			praiseIcon.setVisibility(View.VISIBLE);
			recommendNotPraiseIcon.setVisibility(View.GONE);
		} else {
			praiseIcon.setVisibility(View.GONE);
			recommendNotPraiseIcon.setVisibility(View.VISIBLE);
		}
		recommendCountView.setText("" + goal.getRecommendCnt());
		if (goal.getRecommendCnt() == 0) {
			recommendLayout.setVisibility(View.GONE);
			recommendDivider.setVisibility(View.GONE);
		} else {
			recommendLayout.setVisibility(View.VISIBLE);
			recommendDivider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			// The goal is returned only when goalChanged is set; otherwise no result is set here
			// before finishing.
			if (goalChanged) {
				Intent intent = new Intent();
				intent.putExtra(KEY_GOAL, goal);
				setResult(Activity.RESULT_OK, intent);
			}
			KeyboardManager.hideKeyboard(GoalCommentsDetailsActivity.this,
					getWindow().getDecorView().findViewById(
							android.R.id.content));
			finish();
			break;
		case R.id.ivPortrait:
			openContactDetails();
			break;

		case R.id.ivImageSingle:
			// Passes every picture URL and preview URL, opening at index 0; this tap only fires in
			// the one-picture layout.
			ArrayList<PictureResource> pictures = goal.getPictures();
			String[] urls = new String[pictures.size()];
			String[] preUrls = new String[pictures.size()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = pictures.get(i).getResourceUrl();
				preUrls[i] = pictures.get(i).getPreviewUrl();
			}

			Intent imageViewIntent = new Intent(this, ImageViewerActivity.class);
			imageViewIntent.putExtra("param_urls", urls);
			imageViewIntent.putExtra("param_index", 0);
			imageViewIntent.putExtra("preview_url", preUrls);
			startActivity(imageViewIntent);
			overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
			break;

		case R.id.llRecommentCntPanel:
			// Guests are sent to login and nothing else in this branch runs.
			if (SessionManager.getInstance().isGuest()) {
				LoginNavigator.startLogin(this);
				return;
			}

			goalChanged = true;
			String accessToken = SessionManager.getInstance().getAccessToken();
			long userId = SessionManager.getInstance().getUser(this).getUserId();

			showLoading();

			EventsApiService svc = RestClient.getEventsApiService(accessToken);

			// A user who already recommended removes their own recommend by its id; otherwise a
			// new one is posted. The panel is disabled only on the post path, handed to the
			// callback with the view.
			if (goal.isSomeoneRecommend(SessionManager.getInstance().getUser(this).getUserId())) {

				svc.deleteRecommend(
						"" + goal.getUserRecommendId(userId),
						new DeleteRecommendCallback(this, v, userId));
			} else {

				v.setEnabled(false);
				showLoading();
				svc.postGoalRecommend(String.valueOf(goal.getId()),
						new PostRecommendCallback(this, v));
			}
			break;

		// Toggles between face panel and keyboard: closing the panel brings the keyboard back,
		// opening it hides the keyboard first and shows the keyboard icon.
		case R.id.ivAddIcon:
			if (SessionManager.getInstance().isGuest()) {
				LoginNavigator.startLogin(this);
			} else {
				facePanel.attachEditText(commentInput);
				if (facePanel.isShowing()) {
					facePanel.hide();
					emojiToggleIcon
							.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
					KeyboardManager.showKeyboard(AppConfig.getInstance().getContext(), commentInput);
				} else {
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getWindowToken(), 0);
					}
					facePanel.show();
					emojiToggleIcon.setImageResource(R.drawable.key);
				}
			}
			break;

		case R.id.btnAddComment:
			if (SessionManager.getInstance().isGuest()) {
				LoginNavigator.startLogin(this);
			} else {
				// The typed text, with its spans, is turned into HTML and then through
				// FaceTextParser.convertHtml, and that string is both the comment content and the
				// request body.
				String text = FaceTextParser.convertHtml(Html.toHtml(commentInput
						.getText()));
				Comment item = new Comment();
				item.setUserId(SessionManager.getInstance().getUser(this).getUserId());
				item.setUserName(SessionManager.getInstance().getSelfContact(this).getName());
				item.setContent(text);
				// Reply fields copy the target's user id and name; the target comment's own id is
				// not sent.
				if (replyTarget != null) {
					item.setReplyId(replyTarget.getUserId());
					item.setReplyName(replyTarget.getUserName());
				}

				RequestPostComment requestBody = new RequestPostComment(item);
				requestBody.setComments(text);

				EventsApiService svcGoal = RestClient
						.getEventsApiService(SessionManager.getInstance().getAccessToken());
				svcGoal.postGoalComment("" + goal.getId(), requestBody,
						new CommentPostCallback(this, text, item));

				// Input and reply target are cleared right after sending, before the server
				// replies, so the reply details survive only in item given to CommentPostCallback.
				commentInput.setText(null);
				replyTarget = null;

				if (facePanel.isShowing()) {
					facePanel.hide();
				}
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				emojiToggleIcon
						.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
			}
			break;
		}
	}

	private void openContactDetails() {
		if (contact != null) {
			// Tapping one's own portrait switches to main tab 2 instead of opening contact
			// details.
			if (contact.getId() == SessionManager.getInstance().getUser(this).getUserId()) {
				LoginNavigator.startMainTab(this, 2);
			} else {
				Intent detailsIntent = new Intent(this,
						ContactDetailsActivity.class);
				detailsIntent.putExtra(KEY_GOAL, goal);
				detailsIntent.putExtra(KEY_CONTACT,
						contact);
				startActivity(detailsIntent);
			}
		}
	}

	private void setReplyTarget(int position) {
		replyTarget = (Comment) commentAdapter.getItem(position);
		// Scrolls the replied-to row to headerOffset pixels from the top. The index adds the
		// header count to the adapter position, e.g. one header and position 0 select row 1.
		commentListView.getRefreshableView().setSelectionFromTop(
				commentListView.getRefreshableView().getHeaderViewsCount()
						+ position, headerOffset);
		// Also raises the keyboard, through updateCommentHint.
		updateCommentHint();
	}

	private boolean onCommentLongPress(int position) {
		final Comment comment = (Comment) commentAdapter.getItem(position);
		// Only comments by the current user offer deletion; goalChanged is set when the dialog
		// opens, even if the user then cancels.
		if (comment.getUserId() == SessionManager.getInstance().getUser(this).getUserId()) {
			goalChanged = true;
			CharSequence title = getText(R.string.popup_title_info);
			CharSequence message = getText(R.string.msg_confirm_delete_comment);
			CharSequence okBtnLabel = getText(R.string.btn_delete);
			CharSequence cancelBtnLabel = getText(R.string.btn_cancel);
			DialogUtil.showDialog(this, title, message,
					new DialogUtil.ButtonInfo(okBtnLabel, null),
					new DialogUtil.ButtonInfo(cancelBtnLabel, null),
					new CommentDeleteCallback(this, comment, position), null);

		}
		// Always true, so the long press is consumed even for other users' comments.
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Same keys as the launch intent, so onCreate reads both sources the same way.
		outState.putSerializable(KEY_GOAL, goal);
		outState.putSerializable(KEY_CONTACT, contact);
		outState.putSerializable("param_event_id", requestItem);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back first closes the face panel. Only a second back finishes, and it always returns the
		// goal plus requestItem.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (facePanel != null && facePanel.isShowing()) {
				facePanel.hide();
				emojiToggleIcon
						.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
			} else {
				Intent intent = new Intent();
				intent.putExtra(KEY_GOAL, goal);
				intent.putExtra("param_event_id", requestItem);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DEL
				&& TextUtils.isEmpty(commentInput.getText())
				&& replyTarget != null) {
			replyTarget = null;
			updateCommentHint();
		} else {
			// Any other key gets the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
