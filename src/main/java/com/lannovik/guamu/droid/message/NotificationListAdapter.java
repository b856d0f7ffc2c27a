/*
 * List adapter for the notification screen. Each row shows the actor's portrait, name, a message
 * line and a formatted time. Tapping the portrait opens that actor's contact details. Rows are
 * recycled through a ViewHolder kept as the view tag, and the portrait's tag holds the row
 * position so one shared click listener can find the matching notification. setNotifications
 * replaces the whole list and removeNotification drops one entry, and both trigger a redraw.
 */
package com.lannovik.guamu.droid.message;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.image.loader.ImageLoadManager;
import com.lannovik.guamu.droid.rest.model.MessageNotification;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private ArrayList<MessageNotification> notifications;

    public NotificationListAdapter(Activity activity) {
        this.activity = activity;
        notifications = new ArrayList<MessageNotification>();
    }

    @Override
    public int getCount() {
        // setNotifications can store null, so the count falls back to 0.
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications == null ? null : notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a removal.
        return position;
    }

    public void removeNotification(int position) {
        // The position must be valid, or ArrayList.remove throws IndexOutOfBoundsException.
        notifications.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_notification, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.ivPortrait);
            viewHolder.actorName = (TextView) convertView.findViewById(R.id.tvActorName);
            viewHolder.message = (TextView) convertView.findViewById(R.id.tvMessage);
            viewHolder.messageTime = (TextView) convertView.findViewById(R.id.tvMessageTime);
            convertView.setTag(viewHolder);

            // The click listener is attached once per inflated view; recycled views keep it, and
            // only the position tag changes on each bind.
            viewHolder.portrait.setOnClickListener(this);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        MessageNotification notification = notifications.get(position);

        String imgUrl = notification.getActorPicture();

        int imageViewSize = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.message_list_portrait_size);
        // The portrait size in pixels sizes the loaded image, and the loading and default-portrait
        // drawables cover a slow or failed load.
        DisplayImageOptions displayImageOptions = ImageLoadManager.getInstance().getDisplayOptions(R.drawable.loading_default, R.drawable.default_portrait, R.drawable.default_portrait, imageViewSize);
        ImageLoadManager.getInstance().displayImage(viewHolder.portrait, imgUrl, displayImageOptions);
        viewHolder.actorName.setText(notification.getActorName());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // total starts at the plain message length. When the spanned part is cut, 13 more
        // characters are allowed: 10 kept characters plus 3 for "...". For example an 8-character
        // message with a 25-character spanned part gives 8 + 13 = 21.
        int total = notification.getMessage(activity).length();
        ssb.append(notification.getMessage(activity));
        // A spanned part longer than 10 characters keeps only its first 10, followed by an
        // ellipsis; 10 or fewer are appended whole.
        if (notification.getSpanned().length() > 10) {
            total += 13;
            // The length filter caps the text at exactly the length built below.
            viewHolder.message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(total)});
            ssb.append(notification.getSpanned().subSequence(0, 10));
            ssb.append("...");
        } else {
            // Filters are cleared so that a recycled row that once had a cap does not clip this
            // row.
            viewHolder.message.setFilters(new InputFilter[0]);
            ssb.append(notification.getSpanned());
        }
        viewHolder.message.setText(ssb);
        String time = TextFormatUtils.formatDate(activity, notification.getSysCreateTime());
        viewHolder.messageTime.setText(time);

        // The tag is reset on every bind because recycled views move between positions.
        viewHolder.portrait.setTag(position);
        return convertView;
    }

    public void setNotifications(ArrayList<MessageNotification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPortrait:
                // Reads back the position stored in getView to find the tapped row's notification.
                int position = (Integer) v.getTag();
                MessageNotification notification = notifications.get(position);
                Intent intent = new Intent(activity, ContactDetailsActivity.class);
                intent.putExtra("param_contact", notification.toActorContact());
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private static class ViewHolder {
        private ImageView portrait;
        private TextView actorName;
        private TextView message;
        private TextView messageTime;
    }
}
