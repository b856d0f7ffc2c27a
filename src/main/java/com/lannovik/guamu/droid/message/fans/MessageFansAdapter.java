/*
 * List adapter for fans messages. It keeps the message list and binds each row with the actor
 * name, date, creator portrait, name, city and description; tapping a row opens the actor's
 * contact details. Rows are recycled through a ViewHolder stored in the view tag. Each row's
 * container carries its current position as a tag, so one shared click handler can find the right
 * message. The presenter fills the list through setMessages and appendMessages and deletes through
 * removeMessage.
 */
package com.lannovik.guamu.droid.message.fans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

import java.util.ArrayList;

public class MessageFansAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity context;
    /**
     * Becomes null if setMessages is given null, which is why getCount, getItem, appendMessages
     * and removeMessage check it.
     */
    private ArrayList<ItemMessage> messages;

    public MessageFansAdapter(Activity context) {
        this.context = context;
        messages = new ArrayList<ItemMessage>();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to size minus 1 throws IndexOutOfBoundsException from
        // ArrayList.get.
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when an earlier row is removed.
        return position;
    }

    public void removeAt(int index) {
        messages.remove(index);
        notifyDataSetChanged();
    }

    private static final String FLAG_ON = "1";
    private static final String FLAG_OFF = "0";

    /**
     * Cached on the row's tag so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView actorName;
        private TextView createTime;
        private ImageView actorPicture;
        private TextView creatorName;
        private TextView city;
        private TextView description;
        private RelativeLayout container;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Listeners are attached only here, when a row is inflated, so recycled rows keep the
        // shared listeners without piling up new ones.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.list_item_message_fans, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.actorName = (TextView) convertView.findViewById(R.id.list_item_fans_actorName_up);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.list_item_fans_sysCreateTime);
            viewHolder.actorPicture = (ImageView) convertView.findViewById(R.id.list_item_fans_actorPicture);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.container_fans);
            viewHolder.container.setOnClickListener(this);
            viewHolder.container.setOnLongClickListener(new ItemLongClickListener(this));
            viewHolder.creatorName = (TextView) convertView.findViewById(R.id.list_item_fans_actorName);
            viewHolder.city = (TextView) convertView.findViewById(R.id.list_item_fans_city);
            viewHolder.description = (TextView) convertView.findViewById(R.id.list_item_fans_description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind: a row recycled from position 3 to 17 must report 17 to onClick,
        // or a tap would open the wrong contact.
        viewHolder.container.setTag(position);
        ItemMessage comment = messages.get(position);
        viewHolder.actorName.setText(comment.getActorName());
        String dateString = TextFormatUtils.formatDate(context, comment.getSysCreateDate());
        viewHolder.createTime.setText(dateString);
        viewHolder.actorPicture.setTag(position);
        String portraitUrl = comment.getCreatorPic();
        // The dimension resource is read as whole pixels for the portrait load.
        int portraitSize = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.message_fans_actor_portrait_size);
        UiUtil.loadPortraitSized(viewHolder.actorPicture, portraitUrl, comment.getCreatorGender(), portraitSize);
        viewHolder.creatorName.setText(comment.getCreatorName());
        // 10 dp converted to pixels for the current screen density.
        viewHolder.creatorName.setCompoundDrawablePadding(PixelUtil.dip2px(10.0F));
        if (comment.getCity() == null || StringUtils.isNullOrEmpty(comment.getCity())) {
            // INVISIBLE rather than GONE keeps the city's space, so the row layout does not shift
            // when the city is missing.
            viewHolder.city.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.city.setVisibility(View.VISIBLE);
            viewHolder.city.setText(comment.getCity());
        }
        if (comment.getDescription() == null || StringUtils.isNullOrEmpty(comment.getDescription())) {
            viewHolder.description.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.description.setText(comment.getDescription());
        }
        return convertView;
    }

    /**
     * The given list is kept by reference, so later appends and removals also change the caller's
     * list.
     */
    public void setMessages(ArrayList<ItemMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void appendMessages(ArrayList<ItemMessage> comments) {
        if (messages == null) {
            messages = new ArrayList<ItemMessage>();
        }
        messages.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to comment. If nothing matches,
     * the list is unchanged but the adapter is still notified.
     */
    public void removeMessage(ItemMessage comment) {
        if (messages != null) {
            messages.remove(comment);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView. The contact is built from the actor
        // fields and passed under the param_contact extra.
        int position = (Integer)v.getTag();
        Contact contact = new Contact();
        contact.setPictureUrl(messages.get(position).getActorPicture());
        contact.setName(messages.get(position).getActorName());
        contact.setId(messages.get(position).getActorId());
        Intent intent = new Intent(context, ContactDetailsActivity.class);
        intent.putExtra("param_contact", contact);
        context.startActivity(intent);
    }
}
