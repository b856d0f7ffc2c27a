/*
 * Shows one goal with its author, pictures, praise state and comment thread, and lets the user
 * comment, reply, praise, delete or report. The goal and contact come from the launching intent or
 * saved state. initView builds the list header and input bar, then asks GoalCommentPresenter to
 * load the full goal and contact. The presenter calls back through IGoalCommentUI (showGoal,
 * showContact, updateComments, setCommentCount). Praise taps go to the presenter. A
 * DreamPraiseEvent on the EventBus plays the icon animation, after which ActivityPraiseCallback
 * redraws the recommendation area. The goal and dialog fields are package-visible because
 * ActivityPraiseCallback and GoalCommentDialogListener read them.
 */
package com.lannovik.guamu.droid.goal.comment;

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
import android.view.MotionEvent;
import android.view.View;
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
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.component.face.FaceBoard;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.eventbus.DeleteEvent;
import com.lannovik.guamu.droid.eventbus.DreamPraiseEvent;
import com.lannovik.guamu.droid.goal.CommentListAdapter;
import com.lannovik.guamu.droid.goal.ContactIdStringSpan;
import com.lannovik.guamu.droid.goal.FixedWidthImageProcessor;
import com.lannovik.guamu.droid.goal.PictureGridAdapter;
import com.lannovik.guamu.droid.goal.PictureItemClickListener;
import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.goal.tag.TagResourceHelper;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.model.request.RequestItemFromDreamList;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.NestedLineGridView;
import com.lannovik.guamu.droid.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

public class GoalCommentActivity extends BaseMvpActivity implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener, IGoalCommentUI {

    /**
     * Intent and saved-state key for the Serializable goal; also the key under which onKeyDown
     * returns the goal to the caller.
     */
    public static final String PARAM_GOAL = "param_goal";
    public static final String PARAM_CONTACT = "param_contact";
    /**
     * Boolean extra read only from the launching intent; when true, initView focuses the comment
     * box and opens the keyboard.
     */
    public static final String PARAM_IS_REQUEST_FOCUS = "param_is_request_focus";

    private TitleBar titleBar;
    ImageView rightView;

    /**
     * Popup menu built in initHeaderViews; GoalCommentDialogListener closes it after handling an
     * item.
     */
    CustomDialog dialog;

    /**
     * The goal on screen. showGoal replaces it with each non-null copy the presenter delivers, so
     * later taps, the menu listener and the result intent all use the latest one.
     */
    Goal goal;
    /**
     * Author of the goal; when no contact is passed, initView falls back to the signed-in user's
     * contact.
     */
    private Contact contact;

    private TextView recommendCountView;
    private LinearLayout praiseLayout;
    private ImageView praiseIcon;
    private ImageView unpraiseIcon;

    private TextView commentCountView;

    private EditText commentInput;
    Button sendButton;
    PullToRefreshListView listView;
    int selectionOffset;// 跳转到回复的位置之后向上偏移量
    private View headerView;
    private CommentListAdapter adapter;
    /**
     * Comment being replied to, or null for a top-level comment. It is cleared after sending, or
     * by pressing Delete while the input is empty.
     */
    private Comment replyTarget;

    private LinearLayout praiseContainer;

    ImageView faceToggle;// 表情图标,输入法切换按钮
    private View divider;

    /**
     * Carried through saved state unchanged and handed back in the result intent when Back leaves
     * the screen.
     */
    RequestItemFromDreamList eventRequest;

    private static final String UNKNOWN_TOPIC_TYPE = "-1";

    private ImageView portraitView;
    private TextView contactNameView;
    private TextView contactInfoView;
    private TextView sourceNameView;
    private TextView goalTitleView;
    private TextView goalDescriptionView;
    private TextView timeView;
    private View imagesContainer;
    private ImageView singleImageView;
    private ImageView gifMarkView;
    private NestedLineGridView imageGrid;
    private TextView recommenderNamesView;

    /**
     * Emoticon panel that writes into commentInput; while it is visible, Back hides it instead of
     * leaving.
     */
    FaceBoard faceBoard;

    private boolean requestFocus;

    /**
     * Delegates to createPresenter, so each call builds a new GoalCommentPresenter.
     */
    protected IPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On the restore path goal, contact and eventRequest come back. requestFocus stays false,
        // so the keyboard is not forced open again.
        if (savedInstanceState != null) {
            goal = (Goal) savedInstanceState.getSerializable(PARAM_GOAL);
            contact = (Contact) savedInstanceState.getSerializable(PARAM_CONTACT);
            eventRequest = (RequestItemFromDreamList) savedInstanceState.getSerializable("param_event_id");
        } else {
            Intent intent = getIntent();
            goal = (Goal) intent.getSerializableExtra(PARAM_GOAL);
            contact = (Contact) intent.getSerializableExtra(PARAM_CONTACT);
            eventRequest = (RequestItemFromDreamList) intent.getSerializableExtra("param_event_id");
            requestFocus = intent.getBooleanExtra(PARAM_IS_REQUEST_FOCUS, false);
        }

        // The contact must be settled before initHeaderViews, which compares its id with the
        // signed-in user's to decide ownership. With the fallback, a goal opened without a contact
        // counts as the user's own.
        if (null == contact) {
            contact = UserStore.getInstance().getCurrentContact();
        }

        //必须先设置contact,后面会有依赖contact的操作
        setContentView(R.layout.activity_goal_comments_details);

        // Without a goal there is nothing to draw, so the screen closes before header views are
        // built, loads are started or the EventBus registration happens.
        if (goal == null) {
            Toaster.showInfo(R.string.error_data_error);
            finish();
        } else {
            initHeaderViews();

            if (requestFocus) {
                UiUtil.focusAndShowKeyboard(commentInput, this);
            }

            ((GoalCommentPresenter) getPresenter()).loadGoal(goal.getId());
            ((GoalCommentPresenter) getPresenter()).loadContactDetails(contact.getId());

            // Registration enables delivery of DreamPraiseEvent to onEventMainThread; onDestroy
            // unregisters.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns true; this screen shows and hides the keyboard itself through KeyboardManager calls
     * in showReplyHint, onClick and closeInputs.
     */
    @Override
    protected boolean isKeyboardHandlingDisabled() {
        return true;
    }

    /**
     * Any touch on the comment list closes the emoticon panel and keyboard. Returning false leaves
     * the event unconsumed, so the list still scrolls and handles clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        closeInputs();

        return false;
    }

    @Override
    public void onBackPressed() {
        // The first Back closes an open emoticon panel and restores the emoticon icon; only a Back
        // with the panel hidden reaches the default handling.
        if (faceBoard.getVisibility() == View.VISIBLE) {
            faceBoard.setVisibility(View.GONE);
            faceToggle.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Saves the same three values that initView reads back on restore. The event request uses the
     * literal key "param_event_id" in both places and in onKeyDown.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(PARAM_GOAL, goal);
        outState.putSerializable(PARAM_CONTACT, contact);
        outState.putSerializable("param_event_id", eventRequest);

        super.onSaveInstanceState(outState);
    }

    /**
     * Back and Delete are handled here before the default key handling; returning true marks the
     * key as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (faceBoard.getVisibility() == View.VISIBLE) {
                faceBoard.setVisibility(View.GONE);
                faceToggle.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
            } else {// 返回上一级时需要判断是否需要刷新
                // Hands back the goal as last set by showGoal, with the event request, under the
                // same keys used to launch this screen, then finishes.
                Intent intent = new Intent();
                intent.putExtra(PARAM_GOAL, goal);
                intent.putExtra("param_event_id", eventRequest);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(commentInput.getText()) && replyTarget != null) {
            // Delete on an already empty input cancels the reply. For example, after tapping reply
            // on a comment and erasing all text, one more Delete restores the plain comment hint.
            replyTarget = null;
            showReplyHint();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * List positions count header rows before comments. With one header view, a long press at
     * position 3 becomes comment index 2. Presses on the header give a negative index and are
     * ignored, as are all presses when no user is signed in.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        position -= listView.getRefreshableView().getHeaderViewsCount();
        if (UserStore.getInstance().getCurrentUser() != null
                && position >= 0) {
            // The presenter decides whether to offer deletion; its return value tells the list
            // whether the long press was consumed.
            return ((GoalCommentPresenter) getPresenter()).confirmDeleteComment(position, goal);
        }

        return false;
    }

    /**
     * Only stores the comments on the goal. The list view picks them up when refreshRecommendState
     * next passes the goal's comments to the adapter.
     */
    @Override
    public void updateComments(ArrayList<Comment> comments) {
        goal.setComments(comments);
    }

    /**
     * Posts DeleteEvent.SUCCESS_GOAL on the EventBus, then closes without setting a result intent.
     */
    @Override
    public void onGoalDeleted() {
        EventBus.getDefault().post(DeleteEvent.SUCCESS_GOAL);
        finish();
    }

    /**
     * Called on the main thread for each DreamPraiseEvent posted while registered. The animation
     * only moves between the two icons; when it ends, ActivityPraiseCallback sets their final
     * visibility from the goal's recommenders. Re-enables praiseLayout, which onClick disabled
     * while the request was pending.
     */
    public void onEventMainThread(DreamPraiseEvent event) {
        if (event != null) {
            switch (event) {
                case ADD_PRAISE:
                    animatePraise(praiseIcon, unpraiseIcon);
                    break;

                case CANCLE_PRAISE:
                    animatePraise(unpraiseIcon, praiseIcon);
                    break;
            }
            praiseLayout.setEnabled(true);
        }
    }

    /**
     * position is a comment index in the adapter, not a list row. The header count is added back
     * before scrolling, and selectionOffset is kept as the gap above the row. With one header,
     * replying to comment 4 brings list row 5 to selectionOffset pixels from the top.
     */
    void replyToComment(int position) {
        replyTarget = (Comment) adapter.getItem(position);
        listView.getRefreshableView().setSelectionFromTop(listView.getRefreshableView().getHeaderViewsCount() + position, selectionOffset);

        showReplyHint();
    }

    /**
     * Uses the plain comment hint when there is no target, otherwise fills the reply format with
     * the target's user name. Either way it then opens the keyboard, including right after a reply
     * is cancelled.
     */
    private void showReplyHint() {
        if (replyTarget == null) {
            commentInput.setHint(R.string.hint_comment);
        } else {
            String name = replyTarget.getUserName();
            String format = getResources().getString(R.string.comment_reply_hint);
            String hint = String.format(format, name);
            commentInput.setHint(hint);
        }
        KeyboardManager.showKeyboard(AppContext.getInstance().getContext(), commentInput);
    }

    @Override
    public void setCommentCount(String countText) {
        commentCountView.setText(countText);
    }

    @Override
    public CommentListAdapter getCommentAdapter() {
        return adapter;
    }

    /**
     * Reloads the goal by id when the presenter judges it incomplete; otherwise draws the goal
     * already held.
     */
    private void loadOrShowGoal() {
        if (((GoalCommentPresenter) getPresenter()).isGoalIncomplete(goal)) {
            ((GoalCommentPresenter) getPresenter()).loadGoal(goal.getId());
        } else {
            showGoal(goal);
        }
    }

    /**
     * Same choice for the author: fetch details by id when incomplete, otherwise draw the held
     * contact.
     */
    private void loadOrShowContact() {
        if (((GoalCommentPresenter) getPresenter()).isContactIncomplete(contact)) {
            ((GoalCommentPresenter) getPresenter()).loadContactDetails(contact.getId());
        } else {
            showContact(contact);
        }
    }

    /**
     * A null goal is ignored and the previous one stays. Otherwise this adopts the goal and
     * redraws title, description, time, pictures, praise area and comment count.
     */
    @Override
    public void showGoal(Goal goal) {
        if (goal != null) {
            this.goal = goal;
            // The tag index goes into the span with tags. The title carries it only when there is
            // no description; otherwise the description carries it and the title is built at the
            // title view's text size.
            int tagIndex = TagResourceHelper.indexOfTagName(getApplicationContext(), goal.getTag());

            Spanned title = null;
            try {
                if (goal.getDescription().length() == 0) {//只有title
                    title = EmoticonUtils.buildSpannedWithTags(this, goal.getTitle(), tagIndex);
                } else {
                    title = EmoticonUtils.buildSpannedWithSize(this, goal.getTitle(), goalTitleView.getTextSize());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If span building threw an IOException, title is still null and the title view ends
            // up empty.
            goalTitleView.setText(title);
            if (TextUtils.isEmpty(goal.getDescription())) {
                goalDescriptionView.setVisibility(View.GONE);
            } else {
                try {
                    Spanned description = EmoticonUtils.buildSpannedWithTags(this, goal.getDescription(), tagIndex);
                    goalDescriptionView.setVisibility(View.VISIBLE);
                    goalDescriptionView.setText(description);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            timeView.setText(TextFormatUtils.formatDate(this, goal.getSysCreateDate()));

            ArrayList<PictureResource> pictures = goal.getPictures();

            // Three layouts: one picture uses the single image view, two or more use the grid, and
            // none hides both. The images container stays visible in every case.
            if (pictures != null && pictures.size() != 0) {
                if (pictures.size() == 1) {
                    imagesContainer.setVisibility(View.VISIBLE);
                    singleImageView.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.GONE);

                    // A picture whose type string ends in ".gif" gets the GIF mark over the single
                    // image.
                    if (pictures.get(0).getType().endsWith(".gif")) {
                        gifMarkView.setVisibility(View.VISIBLE);
                    } else {
                        gifMarkView.setVisibility(View.GONE);
                    }

                    //加载图片时处理单图的默认尺寸
                    int maxWidth = DeviceUtils.getScreenWidth(AppContext
                            .getInstance().getContext())
                            - PixelUtil.dip2px(13.0F) * 2
                            - AppContext
                            .getInstance()
                            .getDimensionPixelOffset(
                                    R.dimen.portrait_size_in_dream_list)
                            - AppContext
                            .getInstance()
                            .getDimensionPixelOffset(
                                    R.dimen.single_image_in_list_to_right);

                    // maxWidth is the screen width less 13 dp on each side, the portrait column
                    // and the right gap from dimens. If dip2px(13) gives 39 px, then with a 1080
                    // px screen, a 150 px portrait and a 60 px gap, maxWidth = 1080 − 78 − 150 −
                    // 60 = 792. FixedWidthImageProcessor receives it.
                    ImageLoader
                            .getInstance()
                            .displayImage(
                                    singleImageView,
                                    pictures.get(0).getResourceUrl(),
                                    ImageLoader.getInstance().createOptions(
                                            R.drawable.default_background),
                                    new FixedWidthImageProcessor(maxWidth), null);
                } else {//多图
                    imagesContainer.setVisibility(View.VISIBLE);
                    singleImageView.setVisibility(View.GONE);
                    gifMarkView.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);

                    // The grid only loses the 13 dp side margins, without the portrait and gap
                    // deductions used for the single image.
                    int gridWidth = DeviceUtils.getScreenWidth(AppContext
                            .getInstance().getContext())
                            - PixelUtil.dip2px(13.0F) * 2;

                    imageGrid.setAdapter(new PictureGridAdapter(this, pictures, gridWidth));

                    // Grid taps are handled by PictureItemClickListener over the same picture
                    // list.
                    imageGrid
                            .setOnItemClickListener(new PictureItemClickListener(
                                    this, pictures));
                }
            } else {
                imagesContainer.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.GONE);
                gifMarkView.setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
            }

            // updateRecommendation also sets the praise icons and pushes the goal's comments to
            // the adapter, so this call redraws the comment list too.
            updateRecommendation(goal);
            commentCountView.setText("" + goal.getCommentsCnt());
        }
    }

    /**
     * Package-visible so ActivityPraiseCallback can call it after an animation. It shows the
     * recommend count and hides the praise row when the count is 0. refreshRecommendState then
     * sets the icons and the comment list.
     */
    void updateRecommendation(Goal goal) {
        recommendCountView.setText(goal.getRecommendCnt() + "");

        if (goal.getRecommendCnt() == 0) {
            praiseContainer.setVisibility(View.GONE);
        } else {
            praiseContainer.setVisibility(View.VISIBLE);
        }

        refreshRecommendState();

        // 将名字中的链接替换为可点击的联系人span
        String recommenderNames = goal.getRecommenderNames(this);
        recommenderNamesView.setText(Html.fromHtml(recommenderNames));
        // LinkMovementMethod dispatches taps to clickable spans; it also makes the TextView keep
        // its text as a Spannable, which the check below relies on.
        recommenderNamesView.setMovementMethod(LinkMovementMethod.getInstance());

        // Html.fromHtml turns anchors in the names into URLSpans. Each one is replaced with a
        // ContactIdStringSpan built from its URL over the same start and end. clearSpans on the
        // copy removes every original span, including any HTML styling, before the new spans are
        // added.
        CharSequence text = recommenderNamesView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) recommenderNamesView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                style.setSpan(new ContactIdStringSpan(this, url.getURL()), sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            recommenderNamesView.setText(style);
        }
    }

    /**
     * Each call makes a new delegate whose callback redraws the recommendation area once the
     * animation ends.
     */
    private void animatePraise(ImageView from, ImageView to) {
        PraiseAnimatorDelegate delegate = new PraiseAnimatorDelegate(from,
                to, new ActivityPraiseCallback(this));
        delegate.playPraiseAnimation();
    }

    /**
     * praiseIcon shows only when a user is signed in and their id is among the goal's
     * recommenders; tourists and everyone else see unpraiseIcon. Does nothing while goal is null.
     */
    private void refreshRecommendState() {
        if (goal != null) {
            if ((null != UserStore.getInstance().getCurrentUser())
                    && goal.isSomeoneRecommend(UserStore.getInstance().getCurrentUser()
                            .getUserId())) {
                praiseIcon.setVisibility(View.VISIBLE);
                unpraiseIcon.setVisibility(View.GONE);
            } else {
                praiseIcon.setVisibility(View.GONE);
                unpraiseIcon.setVisibility(View.VISIBLE);
            }

            recommendCountView.setText(goal.getRecommendCnt() + "");

            if (goal.getRecommendCnt() == 0) {
                praiseContainer.setVisibility(View.GONE);
            } else {
                praiseContainer.setVisibility(View.VISIBLE);
            }

            // Passes the goal's comments and creator name to the adapter on every refresh; this is
            // how comments stored by updateComments reach the list.
            getCommentAdapter().setComments(goal.getComments(), goal.getCreatorName());
        }
    }

    /**
     * Runs once from initView after contact is known; it ends by calling initInputViews, which
     * sets commentInput before initView may focus it.
     */
    private void initHeaderViews() {
        titleBar = (TitleBar) findViewById(R.id.tbGoalComments);

        rightView = titleBar.getRightView();

        dialog = new CustomDialog(this);

        // isOwner is true when the goal's contact is the signed-in user. Owners get no title-bar
        // right view, and the flag is also passed to the popup menu and to both the menu and
        // title-bar listeners.
        boolean isOwner = contact.getId() == UserStore.getInstance()
                .getCurrentUser().getUserId();

        if (isOwner) {
            titleBar.setRightViewVisibility(View.GONE);
        } else {
            titleBar.setRightViewVisibility(View.VISIBLE);
        }

        dialog.createMenuPopup(isOwner, 1, new GoalCommentDialogListener(this, isOwner));

        titleBar
                .setOnTitleBarClickDelegate(new CommentTitleBarListener(this, isOwner));

        listView = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.getRefreshableView().setOnTouchListener(this);
        // Inflated against the list without attaching, so the list supplies its layout params.
        // addHeaderView then places it above all comments, which is why other methods offset list
        // positions by the header count.
        headerView = getLayoutInflater().inflate(R.layout.goal_comment_detail_header, listView.getRefreshableView(), false);
        headerView.findViewById(R.id.tvMark).setVisibility(View.VISIBLE);
        praiseContainer = (LinearLayout) headerView.findViewById(R.id.linearlayout_praise);

        divider = headerView.findViewById(R.id.line);

        listView.getRefreshableView().addHeaderView(headerView);

        //头部
        portraitView = (ImageView) headerView.findViewById(R.id.ivPortrait);
        portraitView.setOnClickListener(this);
        contactNameView = (TextView) headerView.findViewById(R.id.tvContactName);
        contactInfoView = (TextView) headerView.findViewById(R.id.tvContactInfo);
        sourceNameView = (TextView) headerView.findViewById(R.id.tvSourceName);
        goalTitleView = (TextView) headerView.findViewById(R.id.tvGoalTitle);
        goalDescriptionView = (TextView) headerView.findViewById(R.id.tvGoalDescription);
        timeView = (TextView) headerView.findViewById(R.id.tvTimeInfo);
        imagesContainer = headerView.findViewById(R.id.llImagesContainer);
        singleImageView = (ImageView) headerView.findViewById(R.id.ivImageSingle);
        gifMarkView = (ImageView) headerView.findViewById(R.id.ivGifMaskCategory);
        singleImageView.setOnClickListener(this);
        imageGrid = (NestedLineGridView) headerView.findViewById(R.id.gvImageListItem);

        praiseLayout = (LinearLayout) headerView.findViewById(R.id.llRecommendCnt);
        unpraiseIcon = (ImageView) headerView.findViewById(R.id.ivRecommendNotPraise);
        praiseIcon = (ImageView) headerView.findViewById(R.id.ivRecommendPraise);
        recommendCountView = (TextView) headerView.findViewById(R.id.tvRecommendCnt);
        praiseLayout.setOnClickListener(this);

        commentCountView = (TextView) headerView.findViewById(R.id.tvCommentCnt);
        commentCountView.setOnClickListener(this);

        recommenderNamesView = (TextView) headerView.findViewById(R.id.tvRecommenderNames);

        //底部
        faceToggle = (ImageView) findViewById(R.id.ivAddIcon);
        faceToggle.setOnClickListener(this);

        adapter = new CommentListAdapter(this);
        listView.setAdapter(adapter);
        // Pull-to-refresh is turned off, so the widget works as a plain list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.getRefreshableView().getViewTreeObserver().addOnPreDrawListener(new CommentListHeightListener(this));

        listView.getRefreshableView().setSelected(true);

        // Only signed-in users get a comment event listener on the adapter.
        if (!UserStore.getInstance().isTourist()) {
            adapter.setCommentEventListener(new CommentItemListener(this));
        }

        initInputViews();
    }

    /**
     * Wires the bottom bar; it must run before anything touches commentInput, sendButton or
     * faceBoard.
     */
    private void initInputViews() {
        commentInput = (EditText) findViewById(R.id.etAddComment);
        sendButton = (Button) findViewById(R.id.btnAddComment);

        faceBoard = (FaceBoard) findViewById(R.id.face_board);
        // Emoticons picked on the face board are written into commentInput.
        faceBoard.setOutputTo(commentInput);
        // The send button starts disabled; onClick also refuses to post empty text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        commentInput.setOnTouchListener(new EmojiPanelTouchListener(this));

        commentInput.addTextChangedListener(new CommentTextWatcher(this));
    }

    /**
     * A null contact is ignored. Otherwise this draws portrait, name, note and source.
     */
    @Override
    public void showContact(Contact contact) {
        if (contact != null) {
            UiUtil.loadPortrait(portraitView, contact.getPictureUrl(),
                    String.valueOf(contact.getGender()));

            contactNameView.setText(contact.getName());
            // The divider shows only when the note has non-blank text. A note of "  " hides it,
            // but the note is still set as the info text.
            if (contact.getUserNote() == null || TextUtils.isEmpty(contact.getUserNote().trim())) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            contactInfoView.setText(contact.getUserNote());

            // The source name row appears only for non-blank text; otherwise it is hidden and
            // keeps its old text.
            if (contact.getSourceName() != null
                    && contact.getSourceName().trim().length() > 0) {
                sourceNameView.setVisibility(View.VISIBLE);
                sourceNameView.setText(contact.getSourceName());
            } else {
                sourceNameView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected GoalCommentPresenter createPresenter() {
        return new GoalCommentPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    /**
     * Dispatches by view id. The emoticon toggle, send and praise send tourists to login instead
     * of acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPortrait:
                openContactProfile();
                break;

            case R.id.ivImageSingle:
                // Opens the picture viewer at the first picture; only the single-image layout
                // wires this view.
                if (goal != null) {
                    ArrayList<PictureResource> pictures = goal.getPictures();
                    if (pictures != null && pictures.size() > 0) {
                        UiUtil.showPictureViewer(this, pictures, 0);
                    }
                }

                break;

            case R.id.ivAddIcon:
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(this);
                } else {
                    // The toggle's icon names the other input: the key image while the panel is
                    // open, the emoticon image otherwise.
                    if (faceBoard.getVisibility() == View.VISIBLE) {
                        faceBoard.setVisibility(View.GONE);
                        faceToggle
                                .setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);// 隐藏表情面板，显示输入法
                        KeyboardManager.showKeyboard(AppContext.getInstance()
                                .getContext(), commentInput);
                    } else {// 显示表情面板
                        if (KeyboardManager.isActive(AppContext.getInstance().getContext())) {
                            KeyboardManager.hideKeyboard(AppContext.getInstance()
                                    .getContext(), commentInput);
                        }
                        faceBoard.setVisibility(View.VISIBLE);
                        faceToggle.setImageResource(R.drawable.key);
                    }
                }

                break;

            case R.id.btnAddComment:
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(this);
                } else {
                    // Empty input does nothing. The text is converted to HTML and its tags are
                    // stripped by EmoticonUtils before posting; a null replyTarget posts a
                    // top-level comment.
                    if (!TextUtils.isEmpty(commentInput.getText())) {
                        String message = EmoticonUtils.stripTags(Html
                                .toHtml(commentInput.getText()));
                        ((GoalCommentPresenter) getPresenter()).postComment(goal, message, replyTarget);

                        // The input and reply target are cleared as soon as the post is handed to
                        // the presenter, before any result comes back.
                        commentInput.setText(null);
                        replyTarget = null;
                        closeInputs();
                    }
                }

                break;

            case R.id.llRecommendCnt:
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(this);
                } else {
                    // Shows progress and disables the praise row until a DreamPraiseEvent
                    // re-enables it. Cancel or praise is chosen by whether the user is already
                    // among the recommenders.
                    showProgress();
                    v.setEnabled(false);

                    if (goal.isSomeoneRecommend(UserStore.getInstance()
                            .getCurrentUser().getUserId())) {
                        ((GoalCommentPresenter) getPresenter()).cancelPraise(goal);
                    } else {
                        ((GoalCommentPresenter) getPresenter()).praiseGoal(goal);
                    }
                }

                break;

            case R.id.tvCommentCnt:
                // Tapping the comment count moves focus into the comment box and opens the
                // keyboard.
                UiUtil.focusAndShowKeyboard(commentInput, this);
                break;

            default:
                break;
        }
    }

    private void openContactProfile() {
        if (contact != null) {
            // Tapping one's own portrait opens the Me tab instead of a contact details page.
            if (contact.getId() == UserStore.getInstance().getCurrentUser().getUserId()) {
                UiUtil.openMainTab(this, MainTabActivity.TAB_ME);
            } else {
                Intent intent = new Intent(this, ContactDetailsActivity.class);
                intent.putExtra(PARAM_CONTACT, contact);

                startActivity(intent);
            }
        }

    }

    /**
     * Hides the emoticon panel and keyboard and resets the toggle icon even if the panel was
     * already closed; list touches and sending both go through here.
     */
    final void closeInputs() {
        hideFacePanel();
        hideKeyboard();
        faceToggle.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
    }

    private void hideKeyboard() {
        if (KeyboardManager.isActive(this)) {
            KeyboardManager.hideKeyboard(this, commentInput);
        }
    }

    private void hideFacePanel() {
        if (faceBoard.getVisibility() == View.VISIBLE) {
            faceBoard.setVisibility(View.GONE);
            faceToggle.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
        }
    }

    @Override
    public String getPageName() {
        return "GoalCommentActivity";
    }
}
