/*
 * Shows one topic passed in as a serialized TopicCategory. The screen is a list whose header holds
 * the author, text, pictures and recommend info, with comment rows below it and a comment input
 * with an emoticon face board at the bottom. initView binds the header and the input, then asks
 * TopicDetailsPresenter to load comments and recommends; the IDetailsUI methods, exposed through
 * getUI, apply results to the screen. The topic object is shared state: count updates write into
 * it and post it on the EventBus together with DeleteEvent.SUCCESS_TOPIC. Helper listener classes
 * receive this activity and use its package-private fields.
 */
package com.lannovik.guamu.droid.topic.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.component.face.FaceBoard;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.eventbus.DeleteEvent;
import com.lannovik.guamu.droid.goal.ContactIdStringSpan;
import com.lannovik.guamu.droid.goal.FixedWidthImageProcessor;
import com.lannovik.guamu.droid.goal.PictureGridAdapter;
import com.lannovik.guamu.droid.goal.PictureItemClickListener;
import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.NestedLineGridView;
import com.lannovik.guamu.droid.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is its own click, touch and item long-click listener, and start() builds the extras
 * that initView reads.
 */
public class TopicDetailsActivity extends BaseMvpActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener, IDetailsUI {
    public static final String TYPE_EXTRA = "TopicDetailsType";
    public static final String ID_EXTRA = "TopicDetailsID";
    /**
     * Key for the TopicCategory, both in the extras written by start() and in the saved state
     * bundle.
     */
    public static final String SERIALIZABLE_EXTRA = "TopicDetailsSerializable";

    private TitleBar titleBar;
    ImageView titleBarRightIcon;
    CustomDialog dialog;

    PullToRefreshListView listView;
    private TopicCommentAdapter adapter;
    /**
     * The comment being replied to, or null for a top-level comment. It decides the input hint and
     * is passed to postComment.
     */
    private Comment replyTo;

    private View headerView;
    private ImageView portraitView;
    private ImageView anonymousPicMask;
    private ImageView anonymousNameMask;
    private TextView contactNameView;
    private TextView contactInfoView;
    private TextView timeView;
    private TextView descriptionView;
    private TextView recommendCountView;
    private TextView commentCountView;
    private ImageView singleImageView;
    private ImageView gifMaskView;
    private NestedLineGridView imageGridView;
    private LinearLayout imagesContainer;
    private LinearLayout praiseLayout;

    ImageView praisedIcon;
    ImageView notPraisedIcon;

    private TextView recommenderNamesView;

    ImageView addIcon;
    private EditText commentInput;
    Button sendButton;
    FaceBoard faceBoard;

    /**
     * Offset from the list top used by selectCommentForReply when it scrolls. This class only
     * reads it.
     */
    int listOffset;
    private ViewGroup praiseContainer;
    /**
     * The topic being shown. Count updates are written back into it before it is posted on the
     * EventBus.
     */
    TopicCategory topic;

    /**
     * Finishes at once when there are no extras or no topic in them. Everything after that assumes
     * topic is non-null.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_detail);
        if (getExtras() == null) {
            finish();
            return;
        }
        topic = (TopicCategory) getExtras().getSerializable(SERIALIZABLE_EXTRA);
        if (topic == null) {
            finish();
            return;
        }

        listView = (PullToRefreshListView) findViewById(R.id.lvTopicDetail);
        titleBar = (TitleBar) findViewById(R.id.tbTopicDetail);
        titleBarRightIcon = titleBar.getRightView();

        dialog = new CustomDialog(this);
        long lUserId = UserStore.getInstance().getCurrentUser().getUserId();
        // Compares the topic's string user id with the current user's numeric id written as text,
        // so user 42 matches "42". A null topic user id counts as not mine. The result picks the
        // popup menu variant and is also given to TopicMoreMenuListener.
        boolean isMine = topic.getUserId() != null && topic.getUserId().equals(String.valueOf(lUserId)) ? true : false;
        dialog.createMenuPopup(isMine, CustomDialog.POPUP_TYPE_COLLECT, new TopicMoreMenuListener(this, isMine));
        titleBar.setOnTitleBarClickDelegate(new TopicTitleBarListener(this));

        // Inflated with the list as parent for its layout params but not attached. addHeaderView
        // then makes it the first row, so list positions run ahead of adapter indexes by the
        // header count. It is added before setAdapter, which older Android ListView versions
        // require.
        headerView = getLayoutInflater().inflate(R.layout.topic_detail_header, listView.getRefreshableView(), false);
        listView.getRefreshableView().addHeaderView(headerView);

        bindHeaderViews();
        bindCommentInput();

        adapter = new TopicCommentAdapter(this, topic.getAnonymous());
        // Only non-tourist users get a comment item listener on the adapter.
        if(!UserStore.getInstance().isTourist()) {
            adapter.setCommentEventListener(new CommentItemListener(this));
        }
        listView.setAdapter(adapter);
        // Pull-to-refresh is turned off, so the list works as a plain scrolling list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // A long press can offer to delete the user's own comment (onItemLongClick), and any touch
        // on the list hides the keyboard and face board (onTouch).
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.getRefreshableView().setOnTouchListener(this);
        listView.getRefreshableView().getViewTreeObserver().addOnPreDrawListener(new ListMeasureListener(this));

        // start() sets this flag. When it is true, the input takes focus and the keyboard opens on
        // entry.
        if (getExtras().getBoolean("param_is_request_focus", false)) {
            UiUtil.focusAndShowKeyboard(commentInput, this);
        }
        ((TopicDetailsPresenter) getPresenter()).loadComments(topic.getType(), topic.getId());
        ((TopicDetailsPresenter) getPresenter()).loadRecommends(topic.getType(), topic.getId());

    }

    /**
     * Saves the topic under the same key start() uses, including any counts changed by
     * updateCommentCount or updateRecommendCount.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(SERIALIZABLE_EXTRA,topic);
        super.onSaveInstanceState(outState);
    }

    /**
     * Back first closes an open face board and restores the emoticon icon, consuming the key.
     * Delete on an empty input drops the reply target and resets the hint. In every other case the
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.faceBoard.getVisibility() == View.VISIBLE) {
                this.faceBoard.setVisibility(View.GONE);
                this.addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (TextUtils.isEmpty(commentInput.getText()) && replyTo != null) {
                replyTo = null;
                showReplyHint();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a reply target, the hint is the comment_reply_hint format string filled with that
     * comment's user name; without one it is the plain comment hint. The keyboard is shown in both
     * cases.
     */
    private void showReplyHint() {
        if (this.replyTo == null) {
            this.commentInput.setHint(R.string.hint_comment);
        } else {
            String replyToName = replyTo.getUserName();
            String template = getResources().getString(R.string.comment_reply_hint);
            this.commentInput.setHint(String.format(template, replyToName));
        }
        KeyboardManager.showKeyboard(AppContext.getInstance().getContext(),commentInput);
    }

    final void selectCommentForReply(int position) {
        replyTo = (Comment) adapter.getItem(position);
        // The list row is the header count plus the adapter position plus one. For example, with 2
        // headers and position 0 it selects row 3, placed listOffset pixels from the top.
        listView.getRefreshableView().setSelectionFromTop(listView.getRefreshableView().getHeaderViewsCount() + (position + 1), listOffset);
        showReplyHint();
    }

    @Override
    protected boolean needLogin() {
        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideInputPanels();
        return false;
    }

    /**
     * Finds the header views and fills them from topic. It needs headerView already inflated.
     */
    private void bindHeaderViews() {
        portraitView = (ImageView) headerView.findViewById(R.id.ivPortrait);
        praiseContainer = (ViewGroup) headerView.findViewById(R.id.linearlayout_praise);
        portraitView.setOnClickListener(this);

        anonymousPicMask = (ImageView) headerView.findViewById(R.id.ivMaskPicCategory);
        contactNameView = (TextView) headerView.findViewById(R.id.tvContactName);
        anonymousNameMask = (ImageView) headerView.findViewById(R.id.ivMaskNameCategory);
        contactInfoView = (TextView) headerView.findViewById(R.id.tvContactInfo);
        timeView = (TextView) headerView.findViewById(R.id.tvTimeInfo);
        descriptionView = (TextView) headerView.findViewById(R.id.tvDescriptionHeader);

        praiseLayout = (LinearLayout) headerView.findViewById(R.id.llPraiseHeader);
        praiseLayout.setOnClickListener(this);
        praisedIcon = (ImageView) headerView.findViewById(R.id.ivRecommendPraise);
        notPraisedIcon = (ImageView) headerView.findViewById(R.id.ivRecommendNotPraise);
        recommendCountView = (TextView) headerView.findViewById(R.id.tvRecommendCnt);

        commentCountView = (TextView) headerView.findViewById(R.id.tvCommentCnt);
        commentCountView.setOnClickListener(this);
        imagesContainer = (LinearLayout) headerView.findViewById(R.id.llImagesContainer);
        singleImageView = (ImageView) headerView.findViewById(R.id.ivImageSingle);
        singleImageView.setOnClickListener(this);
        gifMaskView = (ImageView) headerView.findViewById(R.id.ivGifMaskCategory);
        imageGridView = (NestedLineGridView) headerView.findViewById(R.id.gvImageListItem);

        UiUtil.loadPortrait(portraitView, topic.getUserPic(), topic.getCreatorGender());
        contactNameView.setText(topic.getUserName());
        // Anonymity is the string "1". When set, masks cover the portrait and the name, and the
        // name text is hidden.
        if ("1".equals(topic.getAnonymous())) {
            anonymousPicMask.setVisibility(View.VISIBLE);
            anonymousNameMask.setVisibility(View.VISIBLE);
            contactNameView.setVisibility(View.GONE);
        } else {
            anonymousPicMask.setVisibility(View.GONE);
            anonymousNameMask.setVisibility(View.GONE);
            contactNameView.setVisibility(View.VISIBLE);
        }
        contactInfoView.setText(topic.getSchool());

        timeView.setText(topic.getSysCreateDate());
        // Builds a Spanned from the description at the view's current text size. On IOException
        // the stack trace is printed and the description is left unset.
        try {
            descriptionView.setText(EmoticonUtils.buildSpannedWithSize(this, topic.getDescription(), descriptionView.getTextSize()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A recommenders value of "1", as updateRecommendCount writes after a non-negative change,
        // shows the praised icon. Any other value shows the unpraised icon.
        if ("1".equals(topic.getRecommenders())) {
            praisedIcon.setVisibility(View.VISIBLE);
            notPraisedIcon.setVisibility(View.GONE);
        } else {
            praisedIcon.setVisibility(View.GONE);
            notPraisedIcon.setVisibility(View.VISIBLE);
        }
        // The recommend count is a numeric string, and parseInt throws on null or non-numeric
        // text. A count of zero or less hides the recommender area until showRecommenderNames or
        // updateRecommendCount shows it again.
        if (Integer.parseInt(topic.getRecommendCnt())<= 0) {
            praiseContainer.setVisibility(View.GONE);
        }
        recommendCountView.setText(topic.getRecommendCnt());

        commentCountView.setText(topic.getCommentsCnt());

        ArrayList<PictureResource> pictureResources = topic.getPictures();
        // One picture goes to the single image view, several go to the grid, and none leaves the
        // container visible with all of its children hidden.
        if (pictureResources != null && pictureResources.size() != 0) {
            if (pictureResources.size() == 1) {
                imagesContainer.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.VISIBLE);
                imageGridView.setVisibility(View.GONE);
                // Only a picture whose type is exactly ".gif" shows the GIF mask over the image.
                if ((".gif").equals(pictureResources.get(0).getType())) {
                    gifMaskView.setVisibility(View.VISIBLE);
                } else {
                    gifMaskView.setVisibility(View.GONE);
                }
                // Width for the single image is the screen width minus a 13dp margin on each side,
                // minus the list portrait size and the right gap. For example, on a 1080px screen
                // at density 3 the margins take 78px before the two dimensions are subtracted.
                int iWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext())
                        - (PixelUtil.dip2px(13.0F)) * 2
                        - AppContext.getInstance().getDimensionPixelOffset(R.dimen.portrait_size_in_dream_list)
                        - AppContext.getInstance().getDimensionPixelOffset(R.dimen.single_image_in_list_to_right);
                ImageLoader.getInstance().displayImage(singleImageView, pictureResources.get(0).getResourceUrl(),
                        ImageLoader.getInstance().getDisplayOptions(R.drawable.default_background),
                        new FixedWidthImageProcessor(iWidth), null);
            } else {
                imagesContainer.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.GONE);
                imageGridView.setVisibility(View.VISIBLE);
                // The grid gets the screen width minus both 13dp margins only, without the
                // portrait and gap subtractions used for a single image.
                int iWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext())
                        - (PixelUtil.dip2px(13.0F)) * 2;
                imageGridView.setAdapter(new PictureGridAdapter(this, pictureResources, iWidth));
                imageGridView.setOnItemClickListener(new PictureItemClickListener(this, pictureResources));
            }
        } else {
            imagesContainer.setVisibility(View.VISIBLE);
            singleImageView.setVisibility(View.GONE);
            gifMaskView.setVisibility(View.GONE);
            imageGridView.setVisibility(View.GONE);
        }

        // Found here but filled only when showRecommenderNames runs.
        recommenderNamesView = (TextView) headerView.findViewById(R.id.tvRecommenderNames);
    }

    private void bindCommentInput() {
        addIcon = (ImageView) findViewById(R.id.ivAddIcon);

        commentInput = (EditText) findViewById(R.id.etAddComment);

        sendButton = (Button) findViewById(R.id.btnAddComment);
        // Starts disabled. No code in this class enables it again.
        sendButton.setEnabled(false);

        faceBoard = (FaceBoard) findViewById(R.id.face_board);
        // Face board output is directed into commentInput.
        faceBoard.setOutputTo(commentInput);

        addIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentInput.setOnTouchListener(new EmojiPanelTouchListener(this));
        commentInput.addTextChangedListener(new CommentInputWatcher(this));
    }

    /**
     * Every getPresenter() cast to TopicDetailsPresenter in this class depends on this factory.
     */
    @Override
    protected TopicDetailsPresenter createPresenter() {
        return new TopicDetailsPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public TopicCommentAdapter getAdapter() {
        return adapter;
    }

    /**
     * The area is shown only when the topic's stored count is positive. The names arrive as HTML
     * whose anchors become URLSpans.
     */
    @Override
    public void showRecommenderNames(String recommenderNamesStr) {
        if(Integer.parseInt(topic.getRecommendCnt()) > 0) {
            praiseContainer.setVisibility(View.VISIBLE);
        }
        this.recommenderNamesView.setText(Html.fromHtml(recommenderNamesStr));
        // Setting the link movement method makes the view hold its text as a Spannable, which the
        // branch below needs for its cast.
        this.recommenderNamesView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence curTitleWithSpans = this.recommenderNamesView.getText();
        if ((curTitleWithSpans instanceof Spannable)) {
            int end = curTitleWithSpans.length();
            Spannable spannableNames = (Spannable) this.recommenderNamesView.getText();
            URLSpan[] spans = spannableNames.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder newTitleWithSpans = new SpannableStringBuilder(curTitleWithSpans);
            // clearSpans removes every copied span, styling included, so only the new contact
            // spans are left on the names.
            newTitleWithSpans.clearSpans();
            // Replace the plain URL spans with spans that open the recommender's contact page
            for (URLSpan span : spans) {
                ContactIdStringSpan newSpan = new ContactIdStringSpan(this, span.getURL());
                // Each new span keeps its URL span's range, and the URL string goes to
                // ContactIdStringSpan.
                newTitleWithSpans.setSpan(newSpan, spannableNames.getSpanStart(span), spannableNames.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.recommenderNamesView.setText(newTitleWithSpans);
        }
    }

    /**
     * The signed change is added to the number shown in the view and clamped at 0. For example, a
     * shown 0 with -1 stays 0, and a shown 3 with +1 gives 4.
     */
    @Override
    public void updateCommentCount(int change) {
        int commentCount = Integer.parseInt(this.commentCountView.getText().toString()) + change;
        if (commentCount <= 0) {
            commentCount = 0;
        }
        // The topic is kept in step and posted on the EventBus, then SUCCESS_TOPIC is posted the
        // same way.
        if(topic!=null) {
            topic.setCommentsCnt(String.valueOf(commentCount));
            EventBus.getDefault().post(topic);
        }
        EventBus.getDefault().post(DeleteEvent.SUCCESS_TOPIC);
        this.commentCountView.setText(String.valueOf(commentCount));
    }

    @Override
    public void updateRecommendCount(int change) {
        // change is a signed change to the shown count. For example, "1" with -1 gives 0 and hides
        // the recommender area, while any positive result shows it.
        int recommendCountInt = Integer.parseInt(this.recommendCountView.getText().toString()) + change;
        if (recommendCountInt <= 0) {
            recommendCountInt = 0;
            this.praiseContainer.setVisibility(View.GONE);
        } else {
            this.praiseContainer.setVisibility(View.VISIBLE);
        }
        if(topic!=null) {
            topic.setRecommendCnt(String.valueOf(recommendCountInt));
            // The direction of the change sets the recommended flag: a negative change writes "0",
            // and zero or positive writes "1".
            if (change < 0) {
                topic.setRecommenders("0");
            } else {
                topic.setRecommenders("1");
            }
            EventBus.getDefault().post(topic);
        }
        EventBus.getDefault().post(DeleteEvent.SUCCESS_TOPIC);
        this.recommendCountView.setText(String.valueOf(recommendCountInt));
    }

    @Override
    public void showRecommendState(ResponseTopicRecommendState recommendInfo) {
        PraiseAnimatorDelegate praiseAnimatorDelegate = new PraiseAnimatorDelegate(notPraisedIcon, praisedIcon,
                new PraiseAnimationCallback(this, recommendInfo));
        praiseAnimatorDelegate.playPraiseAnimation();
    }

    @Override
    public void finishWithSuccess() {
        EventBus.getDefault().post(DeleteEvent.SUCCESS_TOPIC);
        finish();
    }


    /**
     * Each step checks its own condition, so it works whichever panel is open. The emoticon icon
     * is reset every time.
     */
    final void hideInputPanels() {
        if (this.faceBoard.getVisibility() == View.VISIBLE)
            this.faceBoard.setVisibility(View.GONE);
        if (KeyboardManager.isActive(this))
            KeyboardManager.hideKeyboard(this, commentInput);
        this.addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
    }

    @Override
    public void clearCommentInput() {
        commentInput.setText("");
    }

    // Offers to delete a long-pressed comment when it was written by the current user
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long-click positions include header rows. Subtracting the header count gives the adapter
        // index, which is negative for a header row, and that case is skipped.
        int commentIndex = position - listView.getRefreshableView().getHeaderViewsCount();
        if (UserStore.getInstance().getCurrentUser() != null && commentIndex >= 0) {
            Comment comment = (Comment) adapter.getItem(commentIndex);
            // Only a comment whose user id equals the current user's gets the delete dialog.
            // Confirm and cancel go to the two listener objects, which get the comment and its
            // index.
            if (comment.getUserId() == UserStore.getInstance().getCurrentUser().getUserId() && commentIndex >= 0 && commentIndex < adapter.getCount()) {
                DialogUtil.showMessageBoxNoTitle(this, getString(R.string.topic_detail_comment), getString(R.string.btn_ok), getString(R.string.btn_cancel),
                        new DeleteCommentConfirmListener(this, comment, commentIndex), new DeleteCommentCancelListener(this));
            }
        }
        // Returns false, so the long click is not marked as handled.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // For an anonymous topic, tapping the portrait does nothing.
            case R.id.ivPortrait:
                if (!"1".equals(topic.getAnonymous())) {
                    User currentUser = UserStore.getInstance().getCurrentUser();
                    // The topic's user id must be numeric, or parseLong throws. The viewer's own
                    // topic opens main tab TAB_ME instead of a contact page.
                    final long userId = Long.parseLong(topic.getUserId());
                    if (currentUser != null && userId == currentUser.getUserId()) {
                        UiUtil.openMainTab(TopicDetailsActivity.this, MainTabActivity.TAB_ME);
                    } else {
                        Contact contact = topic.toContact();
                        Intent intent = new Intent(this, ContactDetailsActivity.class);
                        intent.putExtra("param_contact", contact);
                        startActivity(intent);
                    }
                }
                break;
            // Tourists are sent to login, and the return skips the recommend toggle.
            case R.id.llPraiseHeader:
                if(UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(TopicDetailsActivity.this);
                    return;
                }
                ((TopicDetailsPresenter) getPresenter()).toggleRecommend(topic.getType(), topic.getId());
                break;
            // Opens the picture viewer at index 0. This view is shown only when the topic has
            // exactly one picture.
            case R.id.ivImageSingle:
                UiUtil.showPictureViewer(this, topic.getPictures(), 0);
                break;
            case R.id.btnAddComment:
                // Tourists are sent to login, and the return skips posting the comment.
                if(UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(TopicDetailsActivity.this);
                    return;
                }
                if (StringUtils.isNullOrEmpty(commentInput.getText().toString())) {
                    Toaster.showInfo(R.string.topic_detail_comment_empty);
                    return;
                }
                // The input is converted to HTML and passed through EmoticonUtils.stripTags. The
                // result is posted with replyTo, which is null for a top-level comment, and with
                // the topic.
                String text = EmoticonUtils.stripTags(Html.toHtml(commentInput.getText()));
                showProgress();
                ((TopicDetailsPresenter) getPresenter()).postComment(text, replyTo, topic);
                hideInputPanels();
                break;
            // Closes the face board, then focuses the input and opens the keyboard.
            case R.id.tvCommentCnt:
                hideInputPanels();
                UiUtil.focusAndShowKeyboard(commentInput, this);
                break;
            // Switches between keyboard and face board. The key drawable is shown while the board
            // is open, and the emoticon icon once it is closed.
            case R.id.ivAddIcon:
                if (this.faceBoard.getVisibility() == View.VISIBLE) {
                    this.faceBoard.setVisibility(View.GONE);
                    this.addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
                    KeyboardManager.showKeyboard(AppContext.getInstance().getContext(),commentInput);
                } else {
                    if (KeyboardManager.isActive(AppContext.getInstance().getContext())) {
                        KeyboardManager.hideKeyboard(AppContext.getInstance().getContext(), this.commentInput);
                    }
                    this.faceBoard.setVisibility(View.VISIBLE);
                    this.addIcon.setImageResource(R.drawable.key);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Passing true for requestFocus opens the screen with the comment input focused and the
     * keyboard showing, as handled in initView.
     */
    public static void start(Activity activity, TopicCategory category, boolean requestFocus) {
        Intent intent = new Intent(activity, TopicDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_is_request_focus", requestFocus);
        bundle.putSerializable(SERIALIZABLE_EXTRA, category);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "TopicDetailsActivity";
    }



}
