/*
 * Shows one milestone (owner, goal, description, pictures, recommenders) as the header row of a
 * comment list, and lets the user comment, reply, praise and delete their own comments. initView
 * reads the milestone, goal and contact ids from the intent, builds the header and the input bar,
 * then asks the MilestoneDetailPresenter for the goal and the contact. The milestone request is
 * issued only from showGoal, so the milestone always loads after the goal callback has run.
 * Results arrive through the IMilestoneUI methods, which store milestone, goal and contact in
 * fields that later click and key handlers read. A posted comment waits in newComment until
 * onCommentPosted supplies its id, and deletion relies on the index saved by the last long-press.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.lannovik.guamu.droid.goal.CommentListAdapter;
import com.lannovik.guamu.droid.goal.FixedWidthImageProcessor;
import com.lannovik.guamu.droid.goal.PictureGridAdapter;
import com.lannovik.guamu.droid.goal.PictureItemClickListener;
import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.goal.ContactIdStringSpan;
import com.lannovik.guamu.droid.goal.tag.TagResourceHelper;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.model.Recommender;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestItemFromDreamList;
import com.lannovik.guamu.droid.rest.model.request.RequestPostComment;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.widget.NestedLineGridView;
import com.lannovik.guamu.droid.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * Replies user behaviours and display views for milestone.
 * 
 */


public class MilestoneDetailActivity extends BaseMvpActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener, IMilestoneUI {
	private static final String DEFAULT_PARAM = "0" ;
	public static final String EXTRA_MILESTONE_ID = "param_milestone_id";
	public static final String EXTRA_GOAL_ID = "param_goal_id" ;
	public static final String EXTRA_CONTACT_ID = "param_contact_id";
	public static final String RESULT_DATA_MILESTONE = "result_data_milestone" ;
	
	private TitleBar titleBar;
	ImageView rightIcon ;
	CustomDialog moreDialog ;
	
	private ImageView portraitView ;
	private TextView contactNameView ;
	private TextView contactInfoView ;
	private TextView sourceNameView ;
	private TextView timeView ;
	private TextView goalNameView ;
	private TextView descriptionView ;
	private NestedLineGridView imageGridView ;
	private ImageView singleImageView ;
	private ImageView singleImageMaskView ;
	private TextView recommendCountView ;
	private LinearLayout recommendLayout ;
	private ImageView praiseIcon, notPraiseIcon ;
	private TextView commentCountView ;
	private TextView recommenderNamesView ;
	
	PullToRefreshListView pullToRefreshList ; // list of comments, with the milestone header as its first item
	private View headerView ;		 //header of pullToReshListView
	int selectionOffset ;	  //top offset used when scrolling to a comment
	private CommentListAdapter commentAdapter ;

	private LinearLayout praiseLayout ;  //praise layout within milestone detail header

	ImageView addIcon ;
	private InputMethodManager inputMethodManager;
	private ViewGroup rootLayout ;
	private EditText commentInput ;
	Button sendButton ;
	FaceBoard faceBoard ;
	/**
	 * Width of the comment list in pixels, captured once in onWindowFocusChanged; 0 means it has
	 * not been measured yet.
	 */
	private int listWidth ;
	
	Milestone milestone ;
	private Goal goal ; //goal the milestone belongs to
	private Contact contact ; //contact the milestone belongs to
	/**
	 * The same object is kept after posting; the next send replaces it.
	 */
	private Comment newComment ;  // new comment before successfully posted
	private Comment replyTarget ; // null for normal comment, requires non-null value if reply to a specific comment
	long milestoneId ;
	private long goalId, contactId ;
	/**
	 * Taken from the launching intent under "param_event_id" and handed back unchanged in the
	 * result when the user presses back.
	 */
	RequestItemFromDreamList requestItem ; 
	private boolean focusCommentInput;
	
	/**
	 * Set on every long-press on a comment, even when the comment is not the user's own and no
	 * dialog appears.
	 */
	private int selectedCommentIndex = -1 ;  //position of comment to be deleted 
	
	
	
	/**
	 * Each call builds a new presenter through createPresenter.
	 */
	protected IPresenter initPresenter() {
		return this.createPresenter() ;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Intent intent = getIntent() ;
		if ( intent != null ) {
			// Missing extras leave -1 in each id; the cast below yields null when "param_event_id"
			// is absent.
			milestoneId = intent.getLongExtra(EXTRA_MILESTONE_ID, -1) ;
			goalId = intent.getLongExtra(EXTRA_GOAL_ID, -1) ;
			contactId = intent.getLongExtra(EXTRA_CONTACT_ID, -1) ;
			requestItem = (RequestItemFromDreamList) intent.getSerializableExtra("param_event_id");
			focusCommentInput = intent.getBooleanExtra("param_is_request_focus", false) ;
		}
		setContentView(R.layout.activity_milestone_details);
		titleBar = (TitleBar) findViewById(R.id.tbMilestoneDetail) ;
		rightIcon = (ImageView) titleBar.findViewById(R.id.ivTitleBarRight) ;
		
		moreDialog = new CustomDialog(this);
		// The owner-only menu entries depend on whether the milestone's contact id equals the
		// logged-in user's id; getCurrentUser must return a user at this point.
		boolean isSelf = contactId == UserStore.getInstance().getCurrentUser().getUserId() ;
		moreDialog.createMenuPopup(isSelf, 1, new MenuClickListener(this,isSelf)) ;
		
		titleBar.setOnTitleBarClickDelegate(new TitleBarListener(this)) ;
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pulltorefresh) ;
		// The list is passed as parent only so the header gets list layout params; it is attached
		// by addHeaderView below, not by the inflater.
		headerView = getLayoutInflater().inflate(R.layout.milestone_detail_header, pullToRefreshList.getRefreshableView(), false);
		
		TextView markView = (TextView) headerView.findViewById(R.id.tvMark);
		markView.setVisibility(View.VISIBLE);                                
		markView.setBackgroundResource(R.drawable.icon_tip_bg_red);
		markView.setText(R.string.milestone);                                        
		portraitView = (ImageView) headerView.findViewById(R.id.ivPortrait) ;
		portraitView.setOnClickListener(this) ;
		contactNameView = (TextView) headerView.findViewById(R.id.tvContactName) ;
		contactInfoView = (TextView) headerView.findViewById(R.id.tvContactInfo) ;
		sourceNameView = (TextView) headerView.findViewById(R.id.tvSourceName) ;
		timeView = (TextView) headerView.findViewById(R.id.tvTimeInfo) ;
		descriptionView = (TextView) headerView.findViewById(R.id.tvMilestoneDescription) ;
		goalNameView = (TextView) headerView.findViewById(R.id.tvMilestoneGoalName) ;
		imageGridView = (NestedLineGridView) headerView.findViewById(R.id.gvImageListItem) ;
		singleImageView = (ImageView) headerView.findViewById(R.id.ivImageSingle) ;
		singleImageMaskView = (ImageView) headerView.findViewById(R.id.ivImageSingleMask) ;
		singleImageView.setOnClickListener(this);
		recommendLayout = (LinearLayout) headerView.findViewById(R.id.llRecommendCnt) ;
		notPraiseIcon = (ImageView) headerView.findViewById(R.id.ivRecommendNotPraise) ;
		praiseIcon = (ImageView) headerView.findViewById(R.id.ivRecommendPraise) ;
		recommendCountView = (TextView) headerView.findViewById(R.id.tvRecommendCnt) ;
		recommendLayout.setOnClickListener(this);
		commentCountView = (TextView) headerView.findViewById(R.id.tvCommentCnt) ;
		commentCountView.setOnClickListener(this);
		praiseLayout = (LinearLayout) headerView.findViewById(R.id.linearlayout_praise) ;
		recommenderNamesView = (TextView) headerView.findViewById(R.id.tvRecommenderNames) ;

		// The header becomes row 0 ahead of every comment, which is why comment positions
		// elsewhere are shifted by getHeaderViewsCount.
		pullToRefreshList.getRefreshableView().addHeaderView(headerView);
		pullToRefreshList.getRefreshableView().getViewTreeObserver().addOnPreDrawListener(new ListHeightListener(this));

		commentAdapter = new CommentListAdapter(this);
		commentAdapter.setCommentEventListener(new CommentEventHandler(this));
		pullToRefreshList.setAdapter(commentAdapter);
		pullToRefreshList.setSelected(true) ;
		// Pull-to-refresh is switched off, so the widget acts as a plain scrolling list.
		pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED) ;
		// Any touch on the list closes the emoticon board and keyboard; onTouch returns false so
		// the list still scrolls.
		pullToRefreshList.getRefreshableView().setOnTouchListener(this) ;
		pullToRefreshList.getRefreshableView().setOnItemLongClickListener(this) ;
		
		initViews() ;
		
		if ( focusCommentInput ) {
			UiUtil.focusAndShowKeyboard(commentInput, this) ;
		}
		
		((MilestoneDetailPresenter) getPresenter()).loadGoal(goalId) ;
		((MilestoneDetailPresenter) getPresenter()).loadContactDetails(contactId) ;
	}

	@Override
	protected boolean needLogin() {
		return true;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		hideInputPanels();
		return false;
	}

	private void initViews() {
		addIcon = (ImageView) findViewById(R.id.ivAddIcon) ;
		addIcon.setOnClickListener(this) ;
		
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		rootLayout = (ViewGroup) findViewById(R.id.layout_milestone_details);
		commentInput = (EditText) findViewById(R.id.etAddComment);
		sendButton = (Button) findViewById(R.id.btnAddComment);
		// The send button starts disabled; InputTextWatcher, attached below, sees every edit of
		// the comment input.
		sendButton.setEnabled(false) ;
		sendButton.setOnClickListener(this) ;
		faceBoard = (FaceBoard) findViewById(R.id.face_board);
		faceBoard.setOutputTo(commentInput) ;
		commentInput.setOnTouchListener(new EmojiTouchListener(this)) ;
		commentInput.addTextChangedListener(new InputTextWatcher(this)) ;
	}
	
	

	@Override
	protected MilestoneDetailPresenter createPresenter() {
		return new MilestoneDetailPresenter();
	}

	@Override
	protected IUI getUI() {
		return this ;
	}
	
	
	/**
	 * The first back press only closes an open emoticon board and restores the emoticon icon; the
	 * next one leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		// hide faceboard if it is the current layout
		if ( faceBoard.getVisibility() == View.VISIBLE ) {
			faceBoard.setVisibility(View.GONE);
			addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal) ;
		} else {
			super.onBackPressed();
		}
	}
	
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivPortrait:
			openContactDetail() ;
			break;
		case R.id.ivImageSingle:
			if ( milestone != null) {
				UiUtil.showPictureViewer(this, milestone.getPictures(), 0) ;
			}
			break ;
		case R.id.ivAddIcon:
            // Tourists are sent to the login screen instead of opening the board; the send and
            // praise cases below do the same.
            if (UserStore.getInstance().isTourist()) {
                UiUtil.openLoginActivity(this);
                break;
            }
			// Toggles between emoticon board and keyboard. With the board open the icon shows a
			// key, meaning a tap returns to typing; closing it restores the emoticon icon and
			// reopens the keyboard.
			if (faceBoard.getVisibility() == View.VISIBLE) {
				faceBoard.setVisibility(View.GONE) ;
				addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal) ;
				KeyboardManager.showKeyboard(AppContext.getInstance().getContext(), commentInput);
			} else {
				if ( inputMethodManager.isActive() ){
					inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				faceBoard.setVisibility(View.VISIBLE);
				addIcon.setImageResource(R.drawable.key) ;
			}
			break ;
		case R.id.btnAddComment:
            if (UserStore.getInstance().isTourist()) {
                UiUtil.openLoginActivity(this);
                break;
            }
			// The input's text and spans are turned into HTML and passed through
			// EmoticonUtils.stripTags before being sent.
			String content = EmoticonUtils.stripTags(Html.toHtml(commentInput.getText())) ;
			// The comment is filled locally from the current contact so it can be added to the
			// list once the server returns an id; its date is the topic_create_time string
			// resource.
			newComment = new Comment() ;
			Contact currentContact = UserStore.getInstance().getCurrentContact() ;
			newComment.setUserId(currentContact.getId()) ;
			newComment.setUserPic(currentContact.getPictureUrl()) ;
			newComment.setUserName(currentContact.getName()) ;
			newComment.setSchool(currentContact.getSchool()) ;
			newComment.setSysCreateDate(AppContext.getInstance().getString(R.string.topic_create_time)) ;
			newComment.setContent(content) ;
			// A reply stores the target's user id and name, not the target comment's id.
			if ( replyTarget != null ){
				newComment.setReplyId(replyTarget.getUserId()) ;
				newComment.setReplyName(replyTarget.getUserName()) ;
			}
			RequestPostComment comment = new RequestPostComment(newComment) ;

			// Nothing is sent before the milestone has loaded, and then the input and reply target
			// stay as typed. Otherwise both are cleared as soon as the request is made, without
			// waiting for success.
			if ( this.milestone != null ) {
				((MilestoneDetailPresenter) getPresenter()).postComment(milestone.getId(), comment) ;
				commentInput.setText(null);
				replyTarget = null ;
				if (faceBoard.getVisibility() == View.VISIBLE) {
					faceBoard.setVisibility(View.GONE) ;
				}
			}
			break ;
		case R.id.llRecommendCnt:
            if (UserStore.getInstance().isTourist()) {
                UiUtil.openLoginActivity(this);
                break;
            }
			if ( this.milestone != null ) {
				long userId = UserStore.getInstance().getCurrentUser().getUserId() ;
				// Praise toggles: if the current user already recommended this milestone, the
				// recommendation is cancelled using its own record id from getUserRecommendId;
				// otherwise the milestone id is praised.
				if ( milestone.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId()) ) {
					long userRecommendId = milestone.getUserRecommendId(userId) ;
					((MilestoneDetailPresenter) getPresenter()).cancelPraise(userRecommendId ) ;
				} else {
					((MilestoneDetailPresenter) getPresenter()).praiseMilestone( milestone.getId() ) ;
				}
			}
			break ;
		case R.id.tvCommentCnt:
			UiUtil.focusAndShowKeyboard(commentInput, this) ;
			break ;
		default:
			break;
		}
	}
	
	
	@Override
	public void showContact(Contact contact) {
		// A null contact is ignored and leaves the header as it was; an empty source name hides
		// its view.
		if ( contact != null ) {
			this.contact = contact ;
			UiUtil.loadPortrait(portraitView, contact.getPictureUrl(), String.valueOf(contact.getGender())) ;
			contactNameView.setText(contact.getName()) ;  
			if ( StringUtils.isNullOrEmpty(contact.getSourceName()) ) {
				sourceNameView.setVisibility(View.GONE);
			} else {
				sourceNameView.setText(contact.getSourceName()) ; 
			}
			contactInfoView.setText(contact.getUserNote()) ;  
		}
	}

	@Override
	public void showMilestone(Milestone milestone) {
		// A null milestone is ignored and the previously stored one stays in use.
		if ( milestone != null ) {
			this.milestone = milestone ;
			timeView.setText(TextFormatUtils.formatDate(this, milestone.getSysCreateDate())) ;
			
			if ( TextUtils.isEmpty(milestone.getDescription()) ) {
				descriptionView.setVisibility( View.GONE) ;
			} else {
				int tagIndex = -1 ;
				try {
					// The goal's tag picks the tag styling passed to buildSpannedWithTags; without
					// a loaded goal the index is -1.
					tagIndex = goal != null ? TagResourceHelper.indexOfTagName(getApplicationContext(), goal.getTag() ) : -1 ;
					Spanned spanned = EmoticonUtils.buildSpannedWithTags(this, milestone.getDescription(), tagIndex) ;
					descriptionView.setText(spanned) ;
					descriptionView.setVisibility(View.VISIBLE) ;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			
			// Picture layout by count: none hides all image views, exactly one gets a full-width
			// single image, and two or more go to the grid.
			ArrayList<PictureResource> pictures = milestone.getPictures() ;
			if ( pictures == null || pictures.size() == 0 ) {
				singleImageView.setVisibility(View.GONE);
				singleImageMaskView.setVisibility( View.GONE);
				imageGridView.setVisibility(View.GONE) ;
			} else if ( pictures.size() == 1 ) {
				singleImageView.setVisibility(View.VISIBLE);
				imageGridView.setVisibility(View.GONE);
				// A resource whose type ends with ".gif" gets the overlay mask on top of the
				// single image.
				if ( pictures.get(0).getType().endsWith(".gif") ) {
					singleImageMaskView.setVisibility(View.VISIBLE) ;
				} else {
					singleImageMaskView.setVisibility(View.GONE) ;
				}
				// Image width is the screen width minus a 13dp margin on each side. If dip2px(13)
				// gives 39 px, a 1080 px screen yields 1080 - 78 = 1002 px.
				int imageWidth = DeviceUtils.getScreenWidth( AppContext.getInstance().getContext() ) - PixelUtil.dip2px(13.0F) * 2 ;
				ImageLoader.getInstance().displayImage(singleImageView, pictures.get(0).getResourceUrl(),
					ImageLoader.getInstance().buildOptions(R.drawable.default_background),
					new FixedWidthImageProcessor(imageWidth), null) ;
			} else {
				singleImageView.setVisibility(View.GONE);
				singleImageMaskView.setVisibility( View.GONE);
				imageGridView.setVisibility(View.VISIBLE) ;
				int imageWidth = DeviceUtils.getScreenWidth( AppContext.getInstance().getContext() ) 
						- PixelUtil.dip2px( 13.0F ) * 2 ;
				imageGridView.setAdapter( new PictureGridAdapter( this, pictures, imageWidth)  ) ;
				imageGridView.setOnItemClickListener( new PictureItemClickListener(this, pictures) ) ;
			}
			
			updateRecommenders();
			
			commentCountView.setText( "" + milestone.getCommentsCnt() ) ;
		}
	}

	@Override
	public void showGoal(Goal goal){
		((MilestoneDetailPresenter) getPresenter()).loadMilestone(this.milestoneId) ;
		if ( goal != null ) {
			this.goal = goal ;
			String goalText = String.format( getResources().getString(R.string.milestone_belong_to_goal), goal.getTitle() ) ;
			try {
				// Building the spans at the view's text size keeps emoticons in the goal title the
				// same height as the text.
				Spanned spanned = EmoticonUtils.buildSpannedWithSize(this, goalText, goalNameView.getTextSize()) ;
				goalNameView.setText(spanned) ;
				goalNameView.setVisibility(View.VISIBLE) ;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showComments(ArrayList<Comment> comments) {
		// Requires this.milestone to be set already, since its creator name is passed to the
		// adapter with the list.
		commentAdapter.setComments(comments, this.milestone.getCreatorName()) ;
		commentAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void showRecommenders(ArrayList<Recommender> recommenders, int recommendCount, boolean praised) {
		// When praised, the animation runs from the not-praised icon to the praised one; otherwise
		// in reverse. Each callback gets the new recommenders and count.
		if ( praised ) {
			new PraiseAnimatorDelegate(notPraiseIcon, praiseIcon, new PraiseDoneCallback(MilestoneDetailActivity.this, recommenders, recommendCount) ).playPraiseAnimation() ;
		} else {
			new PraiseAnimatorDelegate(praiseIcon, notPraiseIcon, new PraiseDoneCallbackAlt(MilestoneDetailActivity.this, recommenders, recommendCount) ).playPraiseAnimation() ;
		}
	}

    
	/**
	 * Reads the milestone without a null check, so callers must only run it after a milestone is
	 * stored. The praise row is hidden when the recommend count is 0.
	 */
	final void updateRecommenders(){
		if ( milestone.getRecommendCnt() == 0 ) {
			praiseLayout.setVisibility(View.GONE) ;
		} else {
			praiseLayout.setVisibility(View.VISIBLE) ;
		}
		recommendCountView.setText("" + milestone.getRecommendCnt()) ;
		updatePraiseState() ;
		
        String recommenderNames = milestone.getRecommenderNames(this) ;
        
        // The names arrive as HTML; after parsing, each link becomes a URLSpan over the name it
        // wraps.
        recommenderNamesView.setText(Html.fromHtml(recommenderNames)) ;
		recommenderNamesView.setMovementMethod(LinkMovementMethod.getInstance()) ;
		CharSequence text = recommenderNamesView.getText();
        // The text is copied, every span is cleared, and each URLSpan is replaced by a
        // ContactIdStringSpan over the same range, given the link's href string. Tapping a name
        // thus goes through ContactIdStringSpan rather than opening a URL. Other styling from the
        // HTML is dropped by clearSpans.
        if (text instanceof Spannable) {
        	int end = text.length();
	        Spannable sp = (Spannable)recommenderNamesView.getText();
	        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
	        SpannableStringBuilder style=new SpannableStringBuilder(text);
	        style.clearSpans();
	        for(URLSpan url : urls){
	           style.setSpan(new ContactIdStringSpan(this,url.getURL() ),sp.getSpanStart(url),sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	        recommenderNamesView.setText(style) ;
       }
	}
	
	private void updatePraiseState() {
		// Skipped after the activity is destroyed; a missing current user shows the not-praised
		// icon.
		if ( milestone != null && !isDestroyedFlag() ) {
			User user = UserStore.getInstance().getCurrentUser() ;
			if ( user!= null && this.milestone.isSomeoneRecommend( user.getUserId() ) ) {
				praiseIcon.setVisibility(View.VISIBLE) ;
				notPraiseIcon.setVisibility(View.GONE) ;
			} else {
				praiseIcon.setVisibility(View.GONE) ;
				notPraiseIcon.setVisibility(View.VISIBLE);
			}
			recommendCountView.setText("" + this.milestone.getRecommendCnt()) ;
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus) ;
		// Width is taken from the first focus change after it becomes non-zero and never updated
		// after that.
		if ( listWidth == 0 ) {
			listWidth = this.pullToRefreshList.getWidth() ;
		}
	}
	
	
	private void openContactDetail() {
		// Does nothing until both contact and goal have loaded. The user's own portrait opens the
		// "me" tab, any other opens ContactDetailsActivity with goal and contact as extras.
		if ( contact != null && goal != null ) {
			if ( contact.getId() == UserStore.getInstance().getCurrentUser().getUserId() ) {
				UiUtil.openMainTab(this, MainTabActivity.TAB_ME) ;
			} else {
				Intent intent = new Intent(this, ContactDetailsActivity.class) ;
				intent.putExtra("param_goal", goal) ;
				intent.putExtra("param_contact", contact) ;
				
				startActivity(intent);
			}
		}
	}
	

	@Override
	public void onCommentPosted(long commentId) {
		// Ignored unless contact, goal and a pending comment are all present. The server id is
		// assigned, the comment is appended to the milestone, and the count label and adapter are
		// refreshed from the milestone's list.
		if ( contact != null && goal != null && newComment != null ) {
			newComment.setId(commentId) ;
    		this.milestone.addComment(newComment) ;
    		commentCountView.setText( "" + this.milestone.getCommentsCnt() ) ;
    		this.commentAdapter.setComments( this.milestone.getComments(), this.milestone.getCreatorName() ) ;
		}
	}
	

	void replyToComment( int position ) {
		replyTarget = (Comment) commentAdapter.getItem(position) ;
		// The target row counts the list's header views plus the comment position. For example,
		// 2 headers and position 0 select row 2.
		pullToRefreshList.getRefreshableView().setSelectionFromTop( 
				pullToRefreshList.getRefreshableView().getHeaderViewsCount()+ position, selectionOffset ) ;
		// Switches the input hint to the reply prompt and opens the keyboard.
		updateReplyHint() ;
	}

	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position, long id) {
		// Converts the list row to a comment index. With one header, row 3 is comment 2; the
		// header row gives -1 and is skipped.
		int realPosition = position - pullToRefreshList.getRefreshableView().getHeaderViewsCount() ;
		if ( realPosition >= 0 && realPosition <= adapterView.getAdapter().getCount() ) {
			 this.confirmDeleteComment(realPosition) ; 
		}
		// Returns false, so the long press is not reported as handled.
		return false ;
	}
	
	
	/**
	 * The index is stored before the ownership check. The confirm dialog only appears for comments
	 * written by the current user, and CommentDeleteListener receives that comment. The returned
	 * value is always true.
	 */
	private boolean confirmDeleteComment( int position ) {
		final Comment comment = (Comment) commentAdapter.getItem(position) ;
		this.selectedCommentIndex =  position ;
		if ( comment.getUserId() == UserStore.getInstance().getCurrentUser().getUserId() ){
			CharSequence title = getText(R.string.popup_title_info) ;
			CharSequence message = getText(R.string.msg_confirm_delete_comment) ;
			CharSequence confirm = getText(R.string.btn_delete) ;
			CharSequence cancel = getText(R.string.btn_cancel) ;
			DialogUtil.showMessageBox(this, title, message, new DialogUtil.DialogItem(confirm, null), new DialogUtil.DialogItem(cancel, null), new CommentDeleteListener(this, comment), null ) ;
		}
		return true ;
	}
	

	/**
	 * With no reply target the default hint returns; otherwise the replied user's name is
	 * formatted into the reply hint. The keyboard is shown in both cases.
	 */
	private void updateReplyHint(){
		if ( replyTarget == null ) {
			commentInput.setHint(R.string.hint_comment) ;
		} else {
			String userName = replyTarget.getUserName() ;
			String message = String.format( getResources().getString(R.string.comment_reply_hint), userName ) ;
			commentInput.setHint( message ) ;
		}
		KeyboardManager.showKeyboard(AppContext.getInstance().getContext(), commentInput) ;
	}


	@Override
	public void onCommentDeleted(BaseResponse response) {
		// Removes the row saved by the last long-press; the response is not read. The count drops
		// by one but never below zero, so 0 stays 0 and 5 becomes 4.
		this.commentAdapter.removeCommentAt(selectedCommentIndex) ;
		int commentCount = milestone.getCommentsCnt() ;
		if ( commentCount > 0 ) {
			commentCount-- ;
		}
		milestone.setCommentsCnt(commentCount);
		commentCountView.setText( "" + commentCount );
	}


	@Override
	public void onMilestoneDeleted() {
		// The deletion is posted on the default EventBus before finishing, so subscribers
		// elsewhere can react.
		EventBus.getDefault().post(DeleteEvent.SUCCESS_MILESTONE) ;
		finish() ;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoticon board. Otherwise it finishes, returning the milestone
		// and requestItem as RESULT_OK only when a milestone has loaded. Delete on an empty input
		// cancels a pending reply. Other keys go to the superclass.
		boolean consumed = true ;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (faceBoard.getVisibility() == View.VISIBLE) {
				faceBoard.setVisibility(View.GONE) ;
				addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal) ;
			} else {
				if ( milestone != null ) {
					Intent intent = new Intent() ;
					Bundle bundle = new Bundle() ;
					bundle.putSerializable(RESULT_DATA_MILESTONE, milestone) ;
					bundle.putSerializable("param_event_id", requestItem);
					intent.putExtras(bundle) ;
					setResult(RESULT_OK, intent) ;
				}
				finish() ;
			}
		} else if ( keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(commentInput.getText()) && replyTarget != null ) {
			replyTarget = null ;
			updateReplyHint() ;
		} else {
			consumed = super.onKeyDown(keyCode, event) ;
		}
		return consumed ;
	}
	
	
	final void hideInputPanels() {
		hideFacePanel() ;
		hideKeyboard() ;
		// The emoticon icon is reset even when neither panel was open.
		addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal) ;
	}

	private void hideKeyboard() {
		// The keyboard is only hidden when KeyboardManager reports it as active.
		if ( KeyboardManager.isActive(this) ) {
			KeyboardManager.hideKeyboard(this, commentInput) ;
		}
	}
	private void hideFacePanel() {
		if ( faceBoard.getVisibility() == View.VISIBLE) {
			faceBoard.setVisibility(View.GONE) ;
			addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal) ;
		}
	}
	
	@Override
	public String getPageName() {
		return "MilestoneDetailActivity";
	}
	

	
}
