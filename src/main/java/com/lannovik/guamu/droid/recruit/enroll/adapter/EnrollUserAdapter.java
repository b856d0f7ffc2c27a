/*
 * Binds enroll users to contact rows: portrait, a name line, a city/school/major line, and a
 * relation text with a follow button. The presenter replaces the list on page 1 and appends to it
 * on later pages. Each clickable row view stores its position as a String tag, which onClick
 * parses back to find the user. Tapping the portrait opens that user's details or the user's own
 * tab. Tapping follow sends a follow request whose FollowCallback updates the user and asks for a
 * rebind.
 */
package com.lannovik.guamu.droid.recruit.enroll.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.EnrollUserInfo;
import com.lannovik.guamu.droid.rest.service.ContactApiService;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.util.List;

public class EnrollUserAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private LayoutInflater inflater;
    private List<EnrollUserInfo> users;
    /**
     * Holder of the row bound last; it is reassigned on every getView call.
     */
    private ViewHolder holder;
    /**
     * Set by getRelationText and read right after it in getView for the same row, to choose the
     * follow button state.
     */
    private boolean followed;

    public EnrollUserAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Clears the shared list in place; because setUsers keeps lists by reference, this also
     * empties the list the caller passed in.
     */
    public void clear() {
        if (users != null) {
            users.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference. An empty list notifies and also shows a toast. A null list
     * notifies, and getCount then returns 0.
     */
    public void setUsers(List<EnrollUserInfo> users) {
        this.users = users;
        if (null != users && users.size() == 0) {
            Toaster.showInfo(R.string.no_content);
        }
        notifyDataSetChanged();
    }

    public void appendUsers(List<EnrollUserInfo> users) {
        if (null != users) {
            // With no list yet, the incoming list is adopted by reference instead of being copied.
            if (null == this.users) {
                this.users = users;
                notifyDataSetChanged();
            } else {
                this.users.addAll(users);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() { //override
        return null == users ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) { //override
        // Positions are not range-checked, so an out-of-range position throws from List.get.
        return null == users ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) { //override
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { //override
        View view = convertView;

        // A new row caches its child views in a ViewHolder stored as the row's tag, and recycled
        // rows reuse it. Both click listeners are attached only once, when the row is created.
        if (null == view) {
            view = inflater.inflate(R.layout.item_contact, parent, false);
            holder = new ViewHolder();
            holder.portrait = (ImageView) view.findViewById(R.id.ivPortrait);
            holder.name = (TextView) view.findViewById(R.id.tvContactNames);
            holder.info1 = (TextView) view.findViewById(R.id.tvContactInfoLine1);
            holder.info2 = (TextView) view.findViewById(R.id.tvContactInfoLine2);
            holder.follow = (TextView) view.findViewById(R.id.tvFollow);
            holder.follow.setOnClickListener(this);
            holder.portrait.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The position is stored as a String, and onClick parses it back to find the user.
        holder.portrait.setTag(String.valueOf(position));
        holder.follow.setTag(String.valueOf(position));

        EnrollUserInfo user = users.get(position);

        UiUtil.loadPortraitInList(holder.portrait, user.getPictureUrl(), user.getGender());

        String name = getNameLine(user);
        if (StringUtils.isNullOrEmpty(name)) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(name);
        }

        String info1 = getSchoolInfo(user);
        if (StringUtils.isNullOrEmpty(info1)) {
            holder.info1.setVisibility(View.GONE);
        } else {
            holder.info1.setVisibility(View.VISIBLE);
            holder.info1.setText(info1);
        }

        String relation = user.getRelation();
        // A missing relation or relation "4" hides both the relation text and the follow button.
        if (StringUtils.isNullOrEmpty(relation)) {
            holder.info2.setVisibility(View.GONE);
            holder.follow.setVisibility(View.GONE);
        } else if (relation.trim().equals("4")) {
            holder.info2.setVisibility(View.GONE);
            holder.follow.setVisibility(View.GONE);
        } else {
            holder.info2.setVisibility(View.VISIBLE);
            // getRelationText must run before the follow state is read, because it sets followed.
            // "1" and "3" show the followed text with the button disabled. "0" and "2" show the
            // add-follow text with the button enabled. Any other value gives empty relation text.
            relation = getRelationText(relation);
            holder.info2.setText(relation);
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setEnabled(!followed);

            if (followed) {
                holder.follow.setText(R.string.info_followed);
            } else {
                holder.follow.setText(R.string.to_add_follow);
            }
        }

        return view;
    }

    private String getRelationText(String relation) {
        String text = "";
        if (relation.equals("2")) {
            text = activity.getString(R.string.info_follow_follow_me);
            followed = false;
        } else if (relation.equals("1")) {
            text = activity.getString(R.string.info_follow_to_follow);
            followed = true;
        } else if (relation.equals("3")) {
            text = activity.getString(R.string.info_follow_mutual);
            followed = true;
        } else if (relation.equals("0")) {
            text = activity.getString(R.string.info_follow_not);
            followed = false;
        }
        return text;
    }

    /**
     * Joins the non-empty city, school and major, separated by two spaces.
     */
    private String getSchoolInfo(EnrollUserInfo info) {
        StringBuilder sb = new StringBuilder();
        String city = info.getCity();
        String school = info.getSchool();
        String major = info.getMajor();

        // Separators follow city and school even when later parts are empty; for example, city "A"
        // alone gives "A  ".
        if (!StringUtils.isNullOrEmpty(city)) {
            sb.append(city).append("  ");
        }
        if (!StringUtils.isNullOrEmpty(school)) {
            sb.append(school).append("  ");
        }
        if (!StringUtils.isNullOrEmpty(major)) {
            sb.append(major);
        }

        return sb.toString();
    }

    /**
     * Joins the non-empty user name and the gender text, separated by two spaces.
     */
    private String getNameLine(EnrollUserInfo info) {
        StringBuilder sb = new StringBuilder();
        String name = info.getUserName();
        String gender = info.getGender();

        if (!StringUtils.isNullOrEmpty(name)) {
            sb.append(name).append("  ");
        }
        if (!StringUtils.isNullOrEmpty(gender)) {
            // Gender "0" shows the gender_girl text, and any other non-empty value shows
            // gender_boy.
            sb.append(gender.equals("0") ? activity.getString(R.string.gender_girl) :
                    activity.getString(R.string.gender_boy));
        }

        return sb.toString();
    }

    @Override
    public void onClick(final View view) { //override
        if (null == view.getTag()) {
            return;
        }

        // Views without a parseable position tag are ignored.
        String tag = String.valueOf(view.getTag());
        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        }

        int position;
        try {
            position = Integer.parseInt(tag);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        switch (view.getId()) {
            case R.id.ivPortrait: {
                openContactDetail(users.get(position).getUserId());
                break;
            }
            case R.id.tvFollow: {
                EnrollUserInfo info = users.get(position);
                // A relation that is not a number makes this parse throw NumberFormatException,
                // which is not caught here.
                int relation = Integer.parseInt(info.getRelation());
                // Only relations other than 1 and 3 send a follow request, so tapping an
                // already-followed row does nothing.
                boolean isFollowed = 1 == relation || 3 == relation;
                String token = UserStore.getInstance().getToken();
                // The id is trimmed and parsed, then turned back into a String, so surrounding
                // spaces are removed before sending.
                long userId = Long.parseLong(info.getUserId().trim());
                ContactApiService service = RestClient.getContactApiService(token);
                if (!isFollowed) {
                    service.followContact(String.valueOf(userId), new FollowCallback(this, view, info));
                }

                break;
            }
        }
    }

    /**
     * The current user's own id opens main tab TAB_ME, and id 0 is ignored. Otherwise the details
     * screen gets a Contact carrying only the id under "param_contact".
     */
    private void openContactDetail(String id) {
        if (StringUtils.isNullOrEmpty(id)) {
            return;
        }

        // A non-numeric id throws NumberFormatException here.
        long userId = Long.parseLong(id);
        if (userId == UserStore.getInstance().getCurrentUser().getUserId()) {
            UiUtil.openMainTab(activity, MainTabActivity.TAB_ME);
        } else {
            if (userId == 0) {
                return;
            }
            Intent intent = new Intent(activity, ContactDetailsActivity.class);
            Contact contact = new Contact();
            contact.setId(userId);
            intent.putExtra("param_contact", contact);
            activity.startActivity(intent);
        }
    }

    /**
     * Row child views, looked up once per inflated row.
     */
    private static class ViewHolder {
        private ImageView portrait;
        private TextView name;
        private TextView info1;
        private TextView info2;
        private TextView follow;
    }

}
