/*
 * List adapter that shows Comment items in list_item_comment rows and reuses rows through a
 * ViewHolder kept in each row's tag. Floor numbers count down from the list size, so the first
 * comment shows the highest number. CommentSpanUtil builds each comment's text, either as a reply
 * or as plain content. The adapter handles avatar taps itself: the current user's avatar opens the
 * Me tab, and any other avatar opens contact details. Content taps go to the CommentEventListener
 * unless a link was tapped.
 */
package com.lannovik.guamu.droid.goal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.widget.TextViewFixTouchConsume;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.CommentSpanUtil;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends BaseAdapter implements android.view.View.OnClickListener {
	/**
	 * 点击一项、长按一项的回调事件
	 */
	public interface CommentEventListener {
		/**
		 * 点击了内容项
		 * @param view
		 * @param commentIndex 所点击的评论的索引下标
		 */
		void onItemClick(View view, int commentIndex);

		/**
		 * 长按了内容项
		 * @param view
		 * @param commentIndex 所点击的评论的索引下标
		 * @return true：长按事件已被截断、消费
		 */
		boolean onItemLongClick(View view, int commentIndex);
	}

	/** 封闭用户评论的控件集合 */
	private static class ViewHolder {
		/**
		 * getView looks these up once for each newly inflated row and stores the holder as the
		 * row's tag, so recycled rows skip findViewById.
		 */
		private ImageView avatarImage;
		private TextView userNameText;
		private TextView floorText;
		private TextView schoolText;
		private TextView contentText;
		private TextView createTimeText;
	}

	/** 点击一项、长按一项的回调事件 */
	private CommentEventListener commentEventListener = null;

	/**
	 * Used to inflate rows, to build the comment text and to start screens from avatar taps.
	 */
	private Activity activity;
	/** 评论列表 数据源 */
	private ArrayList<Comment> comments;
	/** 楼层号格式 */
	private String floorFormat;
	/** 该评论列表所属的上下文标题 */
	private String contextTitle;

	/**
	 * Starts with an empty list, so getCount is 0 until comments arrive, and reads the floor
	 * format resource only once.
	 */
	public CommentListAdapter(Activity activity) {
		this.activity = activity;
		comments = new ArrayList<Comment>();
		floorFormat = AppContext.getInstance().getString(R.string.comment_floor_mode);
	}

	/**
	 * Keeps the caller's list object itself, not a copy, so later changes to it show at the next
	 * refresh; a null list shows as empty.
	 */
	public void setComments(ArrayList<Comment> comments, String contextTitle) {
		this.comments = comments;
		this.contextTitle = contextTitle;
		notifyDataSetChanged();
	}
	
	/**
	 * Null comments are ignored. A new comment goes last and gets floor 1, so every earlier floor
	 * rises by one: 3, 2, 1 becomes 4, 3, 2, 1.
	 */
	public void addComment(Comment comment){
		if(comment != null){
			if(this.comments == null){
				this.comments = new ArrayList<Comment>();
			}
			this.comments.add(comment);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes the first equal comment and refreshes only if one was found.
	 */
	public void removeComment(Comment comment) {
		if (this.comments != null && this.comments.remove(comment)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * An index outside the list makes ArrayList throw IndexOutOfBoundsException.
	 */
	public void removeCommentAt(int index) {
		if (this.comments != null && this.comments.remove(index) != null) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever comments are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			// The row is inflated against the parent without being attached; the list view
			// attaches the row this method returns.
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_comment, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.ivUserPicComment);
			viewHolder.userNameText = (TextView) convertView.findViewById(R.id.tvUserNameComment);
			viewHolder.floorText = (TextView) convertView.findViewById(R.id.tvFloorComment);
			viewHolder.schoolText = (TextView) convertView.findViewById(R.id.tvUserSchoolComment);
			viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.tvSysCreateTimeComment);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.tvCommentContent);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because a recycled row may hold another position; onClick reads the
		// position back from this tag.
		viewHolder.avatarImage.setTag(position);
		viewHolder.avatarImage.setOnClickListener(this);
		
		Comment comment = comments.get(position);
		//最后一条评论添加底部间距
		if(position == getCount() - 1){
			viewHolder.contentText.setPadding(0, 0, 0, PixelUtil.dip2px(5.0F));
		}else{
			// Reset because a recycled row may still carry the last row's extra padding.
			viewHolder.contentText.setPadding(0, 0, 0, 0);
		}
		try {
			// Plain text is used when there is no reply name or when the reply id equals the
			// commenter's own id; otherwise reply text with link spans is built.
			if(TextUtils.isEmpty(comment.getReplyName()) || comment.getReplyId() == comment.getUserId()){
				bindPlainContent(viewHolder, comment);
			}else{
				bindRichContent(viewHolder, comment);
			}
		} catch (Exception e) {
			e.printStackTrace();
			viewHolder.contentText.setText(null);
		}
		UiUtil.loadPortrait(viewHolder.avatarImage, comment.getUserPic(), comment.getCreatorGender());

		viewHolder.userNameText.setText(comment.getUserName());
		// The floor is count minus position: with 5 comments, position 0 shows 5 and position 4
		// shows 1.
		viewHolder.floorText.setText(String.format(Locale.getDefault(), floorFormat, getCount() - position));
		viewHolder.schoolText.setText(comment.getSchool());
		viewHolder.createTimeText.setText(comment.getSysCreateDate());
		// A new listener is made on each bind so it holds the position this row shows now.
		viewHolder.contentText.setOnClickListener(new CommentContentClickListener(position));

		return convertView;
	}

	/**
	 * 点击一项、长按一项的回调事件
	 * @param commentEventListener 
	 */
	public void setCommentEventListener(CommentEventListener commentEventListener) {
		this.commentEventListener = commentEventListener;
	}
	
	private void bindRichContent(ViewHolder viewHolder, Comment comment) throws Exception {
		//设置带有超链接或者未完的文字
		viewHolder.contentText.setText(CommentSpanUtil.buildReplyText(comment, activity, viewHolder.contentText.getTextSize()));
		// The link movement method is set so that spans in the text respond to taps.
		viewHolder.contentText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
	}
	
	private void bindPlainContent(ViewHolder viewHolder, Comment comment)throws Exception {
		viewHolder.contentText.setText(CommentSpanUtil.buildContentText(comment, activity, viewHolder.contentText.getTextSize()));
		viewHolder.contentText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
	}
	
	@Override
	public void onClick(View v) {
		String tag = String.valueOf(v.getTag());
		if ( !StringUtils.isNullOrEmpty(tag)) {
			// The position comes from the tag that getView stored on the avatar.
			int position = Integer.parseInt(tag);
			Comment comment = comments.get(position);
			// Tapping your own avatar opens the Me tab. Any other avatar opens contact details
			// with only the user id filled in.
			if (comment.getUserId() == UserStore.getInstance().getCurrentUser().getUserId()) {
				UiUtil.openMainTab(activity, MainTabActivity.TAB_ME);
			} else {
				Intent intent = new Intent(activity, ContactDetailsActivity.class);
				Contact contact = new Contact();
				contact.setId(comment.getUserId());
				intent.putExtra("param_contact", contact);
				activity.startActivity(intent);
			}
		}
	}
	
	private class CommentContentClickListener implements View.OnClickListener{
		private int position;
		public CommentContentClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Skipped when the shared link movement method reports that a link was tapped, so a
			// single tap does not trigger both the link and the item click.
			if(commentEventListener != null && !TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance().isClickLink()){
				commentEventListener.onItemClick(v,position);
			}
		}

	}
}
