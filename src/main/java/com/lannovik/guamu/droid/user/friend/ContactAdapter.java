/*
 * Binds a list of Contact records to item rows. Each row shows a portrait, a company badge, a
 * name-and-gender line, an optional subtitle, a relation or source line and a follow button. Every
 * child view of a row carries the row's holder as its tag, and the holder records the row's
 * current position, so one click handler can find the tapped contact. Tapping the portrait or the
 * info block opens ContactDetailsActivity for a result. Tapping the follow button sends a follow
 * or unfollow request, and its callback updates that same Contact object and redraws the list.
 */
package com.lannovik.guamu.droid.user.friend;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseFragment;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.service.ContactApiService;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.UiUtil;

import java.util.ArrayList;

/**
 * 功能描述：通讯录列表的适配器
 */
public class ContactAdapter extends BaseAdapter implements View.OnClickListener {
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_OTHER = 1;
    /**
     * This is the request code for the details screen. ContactListFragment reloads its list when
     * this request returns RESULT_OK.
     */
    public static final int REQUEST_CODE_DETAIL = 100;
    
    private ArrayList<Contact> contacts;
    private Activity activity;
    /**
     * ContactListFragment sets parentFragment to itself and ownerFragment to its own parent
     * fragment, if there is one. onClick uses the two to choose who starts the details screen.
     */
    private BaseFragment parentFragment;
    private BaseFragment ownerFragment;

    public ContactAdapter(Activity activity) {
        this.activity = activity;
        this.contacts = new ArrayList<Contact>();
    }

    /**
     * Adds to the end of the current list and redraws it. The argument must not be null, because
     * addAll is called on it.
     */
    public void appendContacts(ArrayList<Contact> contacts) {
        if (this.contacts == null) {
            this.contacts = new ArrayList<Contact>();
        }
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public void setFragment(BaseFragment fragment) {
        this.parentFragment = fragment;
    }

    public void setOwnerFragment(BaseFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when ListView offers no recycled view. The holder, the click
        // listeners and the view tags are set once here and kept when the row is reused.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_contact, parent, false);
            ContactViewHolder holder = new ContactViewHolder();
            holder.followButton = (TextView) convertView.findViewById(R.id.tvFollow);
            holder.portraitView = (ImageView) convertView.findViewById(R.id.ivPortrait);
            holder.companyBadge = (ImageView) convertView.findViewById(R.id.ivCompanyBadge);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvContactNames);
            holder.infoLine1 = (TextView) convertView.findViewById(R.id.tvContactInfoLine1);
            holder.infoLine2 = (TextView) convertView.findViewById(R.id.tvContactInfoLine2);
            holder.blankView = convertView.findViewById(R.id.viewBlank);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.llContactInformation);

            holder.followButton.setOnClickListener(this);
            holder.portraitView.setOnClickListener(this);
            holder.infoLayout.setOnClickListener(this);
            holder.setViewTags();
            // The holder is stored here under a keyed tag, while each child view keeps it in its
            // plain tag; onClick reads the plain tag.
            convertView.setTag(R.id.tag_list_view_holder, holder);
        }

        ContactViewHolder holder = (ContactViewHolder) convertView.getTag(R.id.tag_list_view_holder);
        // The position is set on every bind because a recycled row may now show a different
        // position, and onClick reads it to pick the contact.
        holder.position = position;
        Contact contact = contacts.get(position);
        int relation = contact.getRelation();

        // Relations 2 and 3 show the remove-follow text, every other value the follow text; the
        // button stays enabled, so that a followed row unfollows (see onClick).
        if (2 == relation || 3 == relation) {
            //关注或互相关注
            holder.followButton.setText(R.string.to_remove_follow);
            holder.followButton.setEnabled(true);
        } else {
            holder.followButton.setText(R.string.to_add_follow);
            holder.followButton.setEnabled(true);
        }

        UiUtil.loadPortraitInList(
                holder.portraitView,
                contact.getPictureUrl(),
                String.valueOf(contact.getGender()));

        if (contact.getUserType() == 1) {
            holder.companyBadge.setVisibility(View.VISIBLE);
        } else {
            holder.companyBadge.setVisibility(View.GONE);
        }

        holder.nameText.setText(buildNameLine(contact));

        // A null subtitle hides the first info line and shows the blank spacer in its place.
        String info = buildSubtitle(contact);
        if (info != null) {
            holder.infoLine1.setVisibility(View.VISIBLE);
            holder.infoLine1.setText(info);
            holder.blankView.setVisibility(View.GONE);
        } else {
            holder.infoLine1.setVisibility(View.GONE);
            holder.blankView.setVisibility(View.VISIBLE);
        }

        // A non-empty source name wins over the relation text on the second line.
        final String sourceName = contact.getSourceName();
        if (TextUtils.isEmpty(sourceName)) {
            // -1 means no text. Real resource ids are positive, so the check below tells the two
            // apart. For example, relation 1 with no source name shows the follow-me text, while
            // relation 0 leaves the line empty.
            int resId = -1;
            if (2 == relation) {
                resId = R.string.info_follow_to_follow;
            } else if (1 == relation) {
                resId = R.string.info_follow_follow_me;
            } else if (3 == relation) {
                resId = R.string.info_follow_mutual;
            }
            if (resId > 0) {
                holder.infoLine2.setText(resId);
            } else {
                holder.infoLine2.setText("");
            }
        } else {
            holder.infoLine2.setText(sourceName);
        }

        return convertView;
    }



    /**
     * Joins city, organization and position with two spaces between them. For user type 0 the
     * organization and position are school and major; for any other type they are company name and
     * title. For example, city "A", no organization and position "B" give "A  B"; a city alone
     * gives "A" followed by two spaces; all three empty give null.
     */
    @Nullable
    private String buildSubtitle(Contact contact) {
        StringBuffer sb = new StringBuffer();

        String city = contact.getCity();
        String organization;
        String position;
        if (contact.getUserType() == 0) {
            organization = contact.getSchool();
            position = contact.getMajor();
        } else {
            organization = contact.getCompanyName();
            position = contact.getCompanyTitle();
        }

        if (!StringUtils.isNullOrEmpty(city)) {
            sb.append(city).append("  ");
        }

        if (!StringUtils.isNullOrEmpty(organization)) {
            sb.append(organization).append("  ");
        }

        if (!StringUtils.isNullOrEmpty(position)) {
            sb.append(position);
        }

        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Writes the name, if there is one, then two spaces, then the gender word. Gender 0 reads as
     * girl and every other value as boy, so a contact with no name shows only the gender word.
     */
    private String buildNameLine(Contact contact) {
        StringBuilder stringBuilder = new StringBuilder();
        String name = contact.getName();
        int gender = contact.getGender();

        if (!StringUtils.isNullOrEmpty(name)) {
            stringBuilder.append(name).append("  ");
        }

        stringBuilder.append(
                gender == 0 ? activity.getString(R.string.gender_girl) : activity.getString(R.string.gender_boy));

        return stringBuilder.toString();
    }

    /**
     * The adapter keeps the caller's own list, so later changes to it appear on the next
     * notifyDataSetChanged. Null is accepted and makes getCount return 0.
     */
    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void updateContact(Contact contact) {
        //用更新后的联系人替换列表中的同一联系人
        if (contact != null && contacts != null) {
            // Every entry with a matching id is replaced, not just the first, and the list is
            // redrawn after each replacement. With no match, nothing changes.
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getId() == contact.getId()) {
                    contacts.set(i, contact);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // setViewTags gave every child view its row's holder, so the cast holds for each of the
        // three views that use this listener.
        ContactViewHolder holder = (ContactViewHolder) v.getTag();
        int pos = holder.position;

        switch (v.getId()) {
            case R.id.ivPortrait:
            case R.id.llContactInformation:
                Contact contact = contacts.get(pos);
                Intent detailIntent = new Intent(activity, ContactDetailsActivity.class);
                detailIntent.putExtra("param_contact", contact);
                // When the list sits inside another fragment, that fragment is handed the list
                // fragment and starts the details screen. Otherwise the list fragment starts it,
                // or, if there is none, the activity does.
                if (ownerFragment != null) {
                    ownerFragment.setParentFragment(parentFragment);
                    ownerFragment.startActivityForResult(detailIntent, REQUEST_CODE_DETAIL);
                } else if (parentFragment != null) {
                    parentFragment.startActivityForResult(detailIntent, REQUEST_CODE_DETAIL);
                } else {
                    activity.startActivityForResult(detailIntent, REQUEST_CODE_DETAIL);
                }
                break;
            case R.id.tvFollow:
                Contact tappedContact = contacts.get(pos);
                int relation = tappedContact.getRelation();
                boolean toRemove;
                if (2 == relation || 3 == relation) {
                    //用户已经关注，直接可以取关
                    toRemove = true;
                } else {
                    toRemove = false;
                }

                // The button stays disabled until FollowCallback or UnfollowCallback enables it
                // again, so repeated taps cannot send a second request while one is pending.
                v.setEnabled(false);
                String token = UserStore.getInstance().getToken();
                // A current user must exist in UserStore, because its id is read without a null
                // check.
                long currentUserId = UserStore.getInstance().getCurrentUser().getUserId();
                long contactId = tappedContact.getId();
                ContactApiService service = RestClient.getContactApiService(token);
                // Both callbacks hold the tapped Contact itself, so a relation change on success
                // also changes the row in this adapter's list.
                if (toRemove) {
                    service.unFollowContact(String.valueOf(contactId),
                            String.valueOf(currentUserId), new UnfollowCallback(this, v, tappedContact));
                } else {
                    service.followContact(String.valueOf(contactId), new FollowCallback(this, v, tappedContact));
                }
                break;
        }
    }

    static class ContactViewHolder {
        private TextView followButton;
        private ImageView portraitView;
        private ImageView companyBadge;
        private TextView nameText;
        private TextView infoLine1;
        private TextView infoLine2;
        private LinearLayout infoLayout;
        private View blankView;
        private int position;

        /**
         * Tags all eight child views with this holder; onClick reads the tag of whichever view was
         * tapped.
         */
        private void setViewTags() {
            followButton.setTag(this);
            portraitView.setTag(this);
            companyBadge.setTag(this);
            nameText.setTag(this);
            infoLine1.setTag(this);
            infoLine2.setTag(this);
            infoLayout.setTag(this);
            blankView.setTag(this);
        }
    }
}
