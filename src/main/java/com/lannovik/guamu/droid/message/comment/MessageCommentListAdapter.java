/*
 * Adapter that draws each comment or praise message as a list row and routes taps from the row.
 * The presenter fills it with setItems for the first page and addItems for later pages, and
 * removeItem drops a deleted message; each call refreshes the list. getView binds the actor, the
 * time, the message text, a goal or milestone preview and a reply button, and stores the row
 * position in view tags. onClick reads those tags to open a contact profile, the goal comments or
 * the milestone detail, while ReplyClickListener forwards reply taps to the ReplyListener.
 */
package com.lannovik.guamu.droid.message.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.goal.comment.GoalCommentActivity;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 评论消息适配器.
 */
public class MessageCommentListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing list; it starts empty, setItems replaces it and addItems extends it, and getCount
     * and getItem treat null as empty.
     */
    private ArrayList<ItemMessage> items;
    private Activity activity;
    private int category;
    /**
     * Package-visible so that ReplyClickListener can call it.
     */
    ReplyListener replyListener;

    /**
     * Receives the adapter position of the row whose reply button was tapped.
     */
    public interface ReplyListener {
        void onReply(int position);
    }

    public MessageCommentListAdapter(Activity activity, int category, ReplyListener listener) {
        this.activity = activity;
        this.category = category;
        items = new ArrayList<ItemMessage>();
        replyListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are removed.
        return position;
    }

    public void removeItemAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a ViewHolder stored as its tag;
        // recycled rows reuse the holder, so lookups run once per row view. The avatar and preview
        // listeners are set only here because they read the position from the tag at click time.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_message_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.actorPicture = (ImageView) convertView.findViewById(R.id.list_item_message_actorPicture);
            viewHolder.actorPicture.setOnClickListener(this);
            viewHolder.actorName = (TextView) convertView.findViewById(R.id.list_item_message_actorName);
            viewHolder.sysCreateTime = (TextView) convertView.findViewById(R.id.list_item_message_sysCreateTime);
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.list_item_message_Message);
            viewHolder.creatorPicture = (ImageView) convertView.findViewById(R.id.list_item_message_creatorPic);
            viewHolder.milestoneContainer = (LinearLayout) convertView.findViewById(R.id.contain_goal_milestone);
            viewHolder.milestoneContainer.setOnClickListener(this);
            viewHolder.creatorName = (TextView) convertView.findViewById(R.id.list_item_message_creatorName);
            viewHolder.title = (TextView) convertView.findViewById(R.id.list_item_message_title);
            viewHolder.description = (TextView) convertView.findViewById(R.id.list_item_message_description);
            viewHolder.target = (TextView) convertView.findViewById(R.id.list_item_message_target);
            viewHolder.replyButton = (TextView) convertView.findViewById(R.id.tv_go_reply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 设置tag值，用于区分
        viewHolder.actorPicture.setTag(Integer.valueOf(position));
        // Tags are rewritten on every bind because recycled views move between positions, and
        // onClick depends on them being current.
        viewHolder.milestoneContainer.setTag(Integer.valueOf(position));
        viewHolder.creatorPicture.setTag(Integer.valueOf(position));
        // 绑定消息数据
        ItemMessage message = items.get(position);
        String url = message.getActorPicture();
        UiUtil.loadPortrait(viewHolder.actorPicture, url, message.getCreatorGender());
        // Appending "" shows a null name as the text "null" instead of passing null to setText.
        viewHolder.actorName.setText(message.getActorName() + "");
        String sysCreateDate = TextFormatUtils.formatDate(activity, message.getSysCreateDate());
        viewHolder.sysCreateTime.setText(sysCreateDate);
        // Message category 0 shows the container name with emoticon codes expanded at the text
        // view's size; other categories show the actor name followed by a fixed goal or milestone
        // phrase.
        if (message.getCategory() == 0) {
            try {
                Spanned spanned = EmoticonUtils.buildSpannedWithSize(activity, message.getContainerName(),
                    viewHolder.messageText.getTextSize());
                viewHolder.messageText.setText(spanned);
            } catch (IOException e) {
                e.printStackTrace();
                // Clearing the text keeps a recycled row from showing another message's text after
                // the failure.
                viewHolder.messageText.setText(null);
            }
        } else if (message.getContainerType().equals("0")) {
            viewHolder.messageText.setText(message.getActorName() +
                activity.getResources().getString(R.string.message_comment_goal));
        } else {
            viewHolder.messageText.setText(message.getActorName() +
                activity.getResources().getString(R.string.message_comment_milestone));
        }
        // Uses the attached picture's preview URL when present; otherwise it loads the creator's
        // picture, with placeholder drawables for loading and for failure.
        if (!(message.getPictures() == null) && !StringUtils.isNullOrEmpty(message.getPictures().getPreviewUrl())) {
            String picture = message.getPictures().getPreviewUrl();
            ImageLoader.getInstance().displayImage(viewHolder.creatorPicture, picture);
        } else {
            ImageLoader.getInstance().displayImage(viewHolder.creatorPicture, message.getCreatorPic(), R.drawable.loading_default_rectangle, R.drawable.default_portrait_rectangle, R.drawable.default_portrait_rectangle);
        }
        viewHolder.creatorName.setText(message.getCreatorName() + "");
        if (message.getTitle() != null) {
            viewHolder.title.setText(message.getTitle() + "");
        } else {
            // Cleared explicitly so that a recycled row does not keep another message's title.
            viewHolder.title.setText("");
        }
        try {
            viewHolder.description.setText(EmoticonUtils.buildSpannedWithSize(activity, message.getDescription(), viewHolder.description.getTextSize()));
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared on failure for the same recycling reason.
            viewHolder.description.setText(null);
        }
        // The tag label and colour follow the container type: blue goal for "0", red milestone
        // otherwise.
        if (message.getContainerType().equals("0")) {
            viewHolder.target.setText(activity.getResources().getString(R.string.goal));
            viewHolder.target.setBackgroundResource(R.drawable.icon_tip_bg_blue);
        } else {
            viewHolder.target.setText(activity.getResources().getString(R.string.milestone));
            viewHolder.target.setBackgroundResource(R.drawable.icon_tip_bg_red);
        }

        // Visibility is set in both branches because rows are recycled between positions.
        if (category == NotificationActivity.CATEGORY_COMMENT) {
            // 评论消息才有回复
            viewHolder.replyButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.replyButton.setVisibility(View.GONE);
        }

        viewHolder.replyButton.setTag(Integer.valueOf(position));
        // A new listener is attached on each bind and reads the position from the tag set just
        // above.
        viewHolder.replyButton.setOnClickListener(new ReplyClickListener(this));

        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip the lookups.
     */
    private static class ViewHolder {
        private ImageView actorPicture;
        private TextView actorName;
        private TextView sysCreateTime;
        private TextView messageText;
        private ImageView creatorPicture;
        private LinearLayout milestoneContainer;
        private TextView creatorName;
        private TextView title;
        private TextView description;
        private TextView target;
        private TextView replyButton;
    }

    // 更新整个List
    public void setItems(ArrayList<ItemMessage> items) {
        // Keeps the caller's list itself, so later addItems and removeItem change that same list.
        this.items = items;
        notifyDataSetChanged();
    }

    // 追加数据
    public void addItems(ArrayList<ItemMessage> items) {
        // Recreates the list if setItems left it null, so addAll has a target.
        if (this.items == null) {
            this.items = new ArrayList<ItemMessage>();
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Matches by ItemMessage.equals; if nothing matches, the list stays the same but is still
     * refreshed.
     */
    public void removeItem(ItemMessage msg) {
        if (items != null) {
            items.remove(msg);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Position stored by getView; the avatar and the preview container share this listener, so
        // the view id picks the action.
        int index = (Integer) v.getTag();
        switch (v.getId()) {
            // The avatar opens the actor's contact details, using a Contact built from the
            // message's actor fields.
            case R.id.list_item_message_actorPicture:
                Contact contact = new Contact();
                contact.setPictureUrl(items.get(index).getActorPicture());
                contact.setName(items.get(index).getActorName());
                contact.setId(items.get(index).getActorId());
                Intent intent = new Intent(activity, ContactDetailsActivity.class);
                intent.putExtra("param_contact", contact);
                activity.startActivity(intent);
                break;
            // The preview container opens goal comments for type "0" and milestone detail for "1";
            // any other type does nothing.
            case R.id.contain_goal_milestone:
                ItemMessage message = items.get(index);
                //创建人
                contact = new Contact();
                contact.setPictureUrl(message.getCreatorPic());
                contact.setName(message.getCreatorName());
                contact.setId(message.getCreatorId());
                //如果点击目标
                if (message.getContainerType().equals("0")) {
                    //目标
                    Goal goal = new Goal();
                    goal.setId(message.getContainerId());
                    goal.setTitle(message.getTitle());

                    intent = new Intent(activity, GoalCommentActivity.class);
                    intent.putExtra("param_contact", contact);
                    intent.putExtra("param_goal", goal);
                    activity.startActivity(intent);
                }
                //如果点击的是里程碑
                else if (message.getContainerType().equals("1")) {
                    intent = new Intent(activity, MilestoneDetailActivity.class);
                    // Milestone detail receives only ids: the creator, the milestone (the
                    // container id) and the goal.
                    intent.putExtra("param_contact_id", message.getCreatorId());
                    intent.putExtra("param_milestone_id", message.getContainerId());
                    intent.putExtra("param_goal_id", message.getGoalId());
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
