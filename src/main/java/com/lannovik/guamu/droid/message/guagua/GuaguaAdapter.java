/*
 * Backs the message list: it holds ItemMessage rows and binds each one to a recycled row view
 * showing the creator's portrait, a formatted creation date and a container text. That text is a
 * template. Its job and company placeholders become HTML anchors whose href is only a type number,
 * and the result is parsed into spans. The text is then rebuilt so each link is a MessageLinkSpan
 * bound to the row's message. The presenter fills the adapter through setItems and appendItems,
 * and delete callbacks remove rows; each change calls notifyDataSetChanged so the list redraws.
 */
package com.lannovik.guamu.droid.message.guagua;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.message.MessageLinkSpan;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class GuaguaAdapter extends BaseAdapter {

    /**
     * Null only if setItems is given null; getCount and getItem then treat the list as empty.
     */
    private ArrayList<ItemMessage> items;

    private Activity activity;

    public GuaguaAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<ItemMessage>();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList.get throws for an out-of-range position, so callers such as the long-click
        // handler check bounds first.
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when a row is removed.
        return position;
    }

    public void removeItemAt(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    public void removeItem(ItemMessage item) {
        if (items != null) {
            // Removes the first element equal to item; if nothing matches, the list is unchanged
            // but a redraw still happens.
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Set by getView before the helpers run; renderContainerName reads it, so it refers to the row
     * being bound.
     */
    private ItemMessage currentItem;

    LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its child views; recycled rows reuse the holder
        // kept in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_message_guagua, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.list_item_guagua_actorPicture);
            viewHolder.createTime = (TextView) convertView
                    .findViewById(R.id.list_item_guagua_sysCreateTime);
            viewHolder.containerName = (TextView) convertView
                    .findViewById(R.id.list_item_guagua_containerName);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        currentItem = items.get(position);
        String creatorPic = currentItem.getCreatorPic();
        // Pixel size for the portrait, read from the dimension resource on each bind.
        int size = AppContext.getInstance().getResources()
                .getDimensionPixelOffset(R.dimen.message_guagua_actor_portrait_size);

        UiUtil.loadPortraitSized(viewHolder.avatar, creatorPic,
                currentItem.getCreatorGender(), size);
        // 发表日期
        String time = TextFormatUtils.formatDate(activity, currentItem.getSysCreateDate());
        viewHolder.createTime.setText(time);
        String container = currentItem.getContainerType();
        // The container type arrives as a string, and parseInt needs a decimal integer string.
        int containerType = Integer.parseInt(container);
        Spanned html = renderContainerName(containerType);
        // 可点击超链接
        viewHolder.containerName.setText(html);
        // LinkMovementMethod makes the link spans respond to taps.
        viewHolder.containerName.setMovementMethod(LinkMovementMethod.getInstance());
        // The HTML text set above is replaced by the linkified copy; linkify returns null when
        // html is not Spannable.
        SpannableStringBuilder linkifyHtml = linkify(currentItem, html);
        viewHolder.containerName.setText(linkifyHtml);
        // A new listener is attached on every bind, including for recycled rows, and it replaces
        // the previous one.
        viewHolder.containerName.setOnLongClickListener(new GuaguaLongClickListener(this));
        return convertView;
    }

    /**
     * Example: a template "Applied for ${jobName} at ${companyName}" with job Engineer gets an
     * anchor with href 2 around Engineer and one with href 3 around the company name;
     * Html.fromHtml then turns each anchor into a URLSpan.
     */
    private Spanned renderContainerName(int containerType) {
        String jobName = currentItem.getJob_name();
        String companyName = currentItem.getCompany_name();
        String nameString = currentItem.getContainerName();
        if (nameString != null) {
            // quoteReplacement stops a dollar sign or backslash in a name from being read as a
            // group reference by replaceAll.
            nameString = nameString.replaceAll("\\$\\{jobName\\}",
                    Matcher.quoteReplacement(buildLink(activity, jobName, 2)));
            nameString = nameString.replaceAll("\\$\\{companyName\\}",
                    Matcher.quoteReplacement(buildLink(activity, companyName, 3)));
        }
        else {
            // A missing template renders as empty text.
            nameString = "";
        }
        return Html.fromHtml(nameString);
    }

    /**
     * Builds an a href HTML link with the given type and text.
     */
    public String buildLink(Context c, String value, int type) {
        String result = "";
        // A null or empty value yields an empty string, so its placeholder simply disappears from
        // the text.
        if (value == null || value.length() == 0) {
            return result;
        }
        StringBuffer link = new StringBuffer();

        // Example: value Acme with type 3 gives an anchor with href 3 around Acme; linkify later
        // passes that href to MessageLinkSpan.
        link.append("<a href=\"").append(type).append("\">");
        link.append(value).append("</a>");
        result = link.toString();
        return result;
    }

    /**
     * Copies the text and strips all of its spans. It then adds one MessageLinkSpan per original
     * URLSpan over the same range, built with the href and the row's message, so other formatting
     * from the HTML is dropped.
     */
    private SpannableStringBuilder linkify(final ItemMessage item, CharSequence text) {
        SpannableStringBuilder linked = null;
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            URLSpan[] urlSpans = spannable.getSpans(0, text.length(), URLSpan.class);
            linked = new SpannableStringBuilder(text);
            linked.clearSpans();
            for (URLSpan url : urlSpans) {
                MessageLinkSpan messageLinkSpan = new MessageLinkSpan(activity, item, url.getURL());
                linked.setSpan(
                        messageLinkSpan,
                        spannable.getSpanStart(url),
                        spannable.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return linked;
    }

    /**
     * Keeps the caller's list itself, so later appends grow that same list; a null list shows as
     * empty.
     */
    public void setItems(ArrayList<ItemMessage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A null batch is ignored; if there is no current list, the batch list itself becomes the
     * backing list.
     */
    public void appendItems(ArrayList<ItemMessage> messages) {
        if (messages != null) {
            if (this.items == null) {
                this.items = messages;
                notifyDataSetChanged();
            }
            else {
                items.addAll(messages);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches a row's child views in its tag, so binding avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        private ImageView avatar;
        private TextView createTime;
        private TextView containerName;
    }
}
