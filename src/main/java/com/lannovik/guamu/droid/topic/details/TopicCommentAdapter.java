/*
 * Backs the topic's comment list: it keeps the comments with the newest at index 0, reuses row
 * views through a holder, and binds avatar, name, floor number, school, time and styled text.
 * Avatar taps are handled by the adapter itself, opening the user's own tab or another user's
 * contact details; taps on the text go to the CommentEventListener unless a link inside the text
 * was hit. Rows carry their position as a string tag so click handlers can find the comment.
 */
package com.lannovik.guamu.droid.topic.details;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.goal.CommentListAdapter;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.widget.TextViewFixTouchConsume;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.CommentSpanUtil;
import com.lannovik.guamu.droid.util.UiUtil;

import java.util.ArrayList;

public class TopicCommentAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Replaced wholesale by setComments, which stores the caller's list itself, so later adds and
     * removes change that same list.
     */
    private ArrayList<Comment> comments;
    private Activity activity;
    private String anonymousFlag;
    private CommentListAdapter.CommentEventListener commentEventListener;

    public TopicCommentAdapter(Activity activity, String anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
        this.activity = activity;
        this.comments = new ArrayList<>();
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void addComment(Comment comment) {
        if (comment != null) {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            // Inserting at index 0 puts the new comment first, which also gives it the highest
            // floor number in getView.
            comments.add(0, comment);
            notifyDataSetChanged();

        }
    }

    /**
     * Remove one comment from the adapter.
     *
     * @param comment the comment to be removed.
     */
    public void removeComment(Comment comment) {
        if (comments != null) {
            // ArrayList.remove(Object) matches through Comment's equals; the list is refreshed
            // only when something was actually removed.
            if (comments.remove(comment)) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Remove the comment at the given index.
     *
     * @param index the index of the comment to be removed
     */
    public void removeCommentAt(int index) {
        if (comments != null) {
            // ArrayList.remove(int) throws IndexOutOfBoundsException for a bad index; the null
            // check only skips the refresh when the stored element was itself null.
            if (comments.remove(index) != null) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a comment is inserted at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so only new rows pay for inflation
        // and findViewById.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_comment_topic, parent, false);
            holder = new CommentViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivUserPicComment);
            holder.userName = (TextView) convertView.findViewById(R.id.tvUserNameComment);
            holder.floor = (TextView) convertView.findViewById(R.id.tvFloorComment);
            holder.school = (TextView) convertView.findViewById(R.id.tvUserSchoolComment);
            holder.createTime = (TextView) convertView.findViewById(R.id.tvSysCreateTimeComment);
            holder.content = (TextView) convertView.findViewById(R.id.tvCommentContent);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Tags and listeners are reset on every bind because a reused view may have shown another
        // position before.
        holder.avatar.setTag(String.valueOf(position));
        holder.content.setTag(String.valueOf(position));
        holder.avatar.setOnClickListener(this);
        Comment comment = comments.get(position);
        UiUtil.loadPortrait(holder.avatar, comment.getUserPic(), comment.getCreatorGender());
        holder.userName.setText(comment.getUserName());
        // Floors count up from the bottom: with 5 comments, position 0 shows 5 and position 4
        // shows 1, followed by the suffix.
        holder.floor.setText(getCount() - position + "楼");
        holder.school.setText(comment.getSchool());
        holder.createTime.setText(comment.getSysCreateDate());
        // A fresh listener per bind captures this row's position, while the shared avatar listener
        // reads it from the tag instead.
        holder.content.setOnClickListener(new CommentTextClickListener(position));
        try {
            // Reply styling is used only when a reply name exists and the replied-to user differs
            // from the author; replying to oneself renders as plain content.
            if (!TextUtils.isEmpty(comment.getReplyName()) && comment.getReplyId() != comment.getUserId()) {
                bindReplyText(holder, comment);
            } else {
                bindContentText(holder, comment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.content.setText("");
        }
        return convertView;
    }

    /**
     * Set a comment item event listener for the user interaction.
     *
     * @param listener the desired listener
     */
    public void setCommentEventListener(CommentListAdapter.CommentEventListener listener) {
        this.commentEventListener = listener;
    }

    /**
     * Bind reply text to the TextView.
     *
     * @param holder  the view holder
     * @param comment the related comment
     */
    private void bindReplyText(CommentViewHolder holder, Comment comment) throws Exception {
        holder.content.setText(CommentSpanUtil.buildReplyText(comment, activity, holder.content.getTextSize()));
        // This movement method makes links in the spanned text clickable; its isClickLink flag is
        // what CommentTextClickListener reads to tell link taps from row taps.
        holder.content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
    }

    /**
     * Bind simple text to the TextView.
     *
     * @param holder  the view holder
     * @param comment the related comment
     */
    private void bindContentText(CommentViewHolder holder, Comment comment) throws Exception {
        holder.content.setText(CommentSpanUtil.buildContentText(comment, activity, holder.content.getTextSize()));
        holder.content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
    }

    private static class CommentViewHolder {
        private TextView userName;
        private TextView floor;
        private TextView school;
        private TextView createTime;
        private TextView content;
        private ImageView avatar;
    }

    @Override
    public void onClick(View v) {
        // Only avatars use this listener; the tag holds the row position as a string set in
        // getView.
        String tag = (String) v.getTag();
        if (!StringUtils.isNullOrEmpty(tag)) {
            int position = Integer.parseInt(tag);
            long userId = comments.get(position).getUserId();
            // The user's own avatar opens tab TAB_ME of the main screen. Any other user opens
            // contact details with only the id filled in.
            if (userId == UserStore.getInstance().getCurrentUser().getUserId()) {
                //点击的是自己的头像时,打开主界面的标签页
                UiUtil.openMainTab(activity, MainTabActivity.TAB_ME);
            } else {
                Intent intent = new Intent(activity, ContactDetailsActivity.class);
                Contact contact = new Contact();
                contact.setId(userId);
                intent.putExtra("param_contact", contact);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Holds the position from the last bind, so a tap reports the row the view was showing then.
     */
    private class CommentTextClickListener implements View.OnClickListener {
        private int position;

        public CommentTextClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Row taps are ignored when no listener is set or when the tap landed on a link in the
            // text, so following a link does not also start a reply.
            if (null != commentEventListener && !TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance().isClickLink()) {
                commentEventListener.onItemClick(v, position);
            }
        }
    }
}
