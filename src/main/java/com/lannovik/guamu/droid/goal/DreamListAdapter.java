/*
 * Binds a list of people events to item_dream rows and reacts to taps on them. getView reuses each
 * row's ViewHolder, fills in author, text, mark, counts and pictures from the event, and refreshes
 * the position tags that onClick reads. A tap on the recommend area sends a recommend or
 * un-recommend request, and its callback later writes the new recommender list and count back into
 * the same PeopleEvent and count view. setEvents replaces the list, appendEvents grows it and
 * updateEvent patches one item, each followed by notifyDataSetChanged.
 */
package com.lannovik.guamu.droid.goal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.goal.comment.GoalCommentActivity;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.goal.tag.TagResourceHelper;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.PeopleEvent;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestItemFromDreamList;
import com.lannovik.guamu.droid.rest.service.EventsApiService;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.widget.NestedLineGridView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapter for the dream list. Goal rows are marked as goals and all other types as
 * milestones. The adapter is also the click listener for each row's children, and it finds the
 * row's event through the position stored in the clicked view's tag.
 */
public class DreamListAdapter extends BaseAdapter implements  View.OnClickListener {
    /**
     * Request code for the comment and milestone detail screens opened from the comment area; the
     * hosting activity gets their results under this code.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * May become null through setEvents(null); getCount, getEvent and appendEvents allow for that.
     */
    private ArrayList<PeopleEvent> events;
    private Activity activity;

    // VIP badge shown after the creator's name
    private Drawable vipIcon;
    @Override
    public Object getItem(int i) {
        // Same event as getEvent, or null when there is no list.
        return getEvent(i);
    }

    /**
     * Starts with an empty list so the view can render before data arrives; the VIP drawable is
     * loaded once and shared by every row.
     */
    public DreamListAdapter(Activity activity) {
        this.activity = activity;
        events = new ArrayList<>();
        vipIcon = AppContext.getInstance().getDrawable(R.drawable.icon_v);
    }

    /**
     * Replaces the first event whose id matches pe and redraws; an unknown id or null input
     * changes nothing and skips the notify.
     */
    public void updateEvent(PeopleEvent pe) {
        if (events == null || pe == null) {
            return;
        }

        for(int i=0; i < events.size(); i++) {
            if(events.get(i).getId() == pe.getId()) {
                events.set(i, pe);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        // Zero rows when the list is null.
        return events == null ? 0 :events.size();
    }

    /**
     * Returns null only when there is no list; an out-of-range position throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public PeopleEvent getEvent(int position) {
        return events == null ? null :events.get(position);
    }

    /**
     * The position itself is the id, so ids shift whenever the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up and listeners attached only when a row is first inflated; recycled
        // rows keep both.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_dream, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            findViews(convertView, viewHolder);
            setClickListeners(viewHolder);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Tags are reset on every bind because a recycled row may have shown another position, and
        // onClick reads the position from them.
        setViewTags(position, holder);

        PeopleEvent event = events.get(position);
        // Pinned status is checked twice below: it hides the created time, and it hides both the
        // mark and the goal name.
        boolean isOnTop = event.getOnTop() == PeopleEvent.EVENT_ON_TOP_YES;

        // Read once per bind and reused for the source name and praise icon checks.
        User currentUser = UserStore.getInstance().getCurrentUser();
        // Renders creator's avatar
        UiUtil.loadPortrait(holder.ivPortrait, event.getCreatorPic(),
                event.getCreatorGender());

        // The source name is hidden on the current user's own events. When nobody is signed in,
        // currentUser is null and the name is always shown.
        if ( currentUser != null &&  event.getCreatorId() == currentUser.getUserId()) {
            holder.tvSourceName.setVisibility(View.GONE);
        } else {
            holder.tvSourceName.setVisibility(View.VISIBLE);
            holder.tvSourceName.setText(event.getSourceName());
        }

        // Renders The other's name and headline
        holder.tvContactName.setText(event.getCreatorName());
        // The drawable is cleared in the other branch too, or a recycled row would keep an earlier
        // VIP badge.
        if (Contact.isVipUser(event.getCreatorType())) {
            holder.tvContactName.setCompoundDrawablesWithIntrinsicBounds(null, null, vipIcon, null);
        } else {
            holder.tvContactName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The divider appears only when the headline has non-whitespace text.
        if (event.getCreatorInfo() != null && !TextUtils.isEmpty(event.getCreatorInfo().trim())) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        holder.tvContactInfo.setText(event.getCreatorInfo());

        if (isOnTop) {
            holder.tvTimeInfo.setVisibility(View.GONE);
        } else {
            // Renders the created time.
            String displayedDate = TextFormatUtils.formatDate(activity, event.getSysCreateDate());
            holder.tvTimeInfo.setText(displayedDate);
            holder.tvTimeInfo.setVisibility(View.VISIBLE);

        }
        /*
         * Dream title and description
         */
        String title = event.getTitle();

        // Index of the event's tag, passed to buildSpannedWithIndexTag for both the title and the
        // description.
        int tagIndex = TagResourceHelper.indexOfTagName(AppContext.getInstance().getContext(), event.getTag());
        // A title is shown only for goals with a non-empty title. If the description is empty,
        // the tag is rendered with the title. Otherwise the title is sized to the view and the tag
        // goes with the description.
        if (!TextUtils.isEmpty(title) && event.getType() == PeopleEvent.EVENT_TYPE_GOAL) {
            try {
                Spanned src;
                if (event.getDescription().length() == 0) {
                    src = EmoticonUtils.buildSpannedWithIndexTag(activity, event.getTitle(),tagIndex);
                } else {
                    src = EmoticonUtils.buildSpannedWithSize(activity, event.getTitle(),  holder.tvGoalTitle.getTextSize());
                }

                holder.tvGoalTitle.setText(src);

                holder.tvGoalTitle.setVisibility(View.VISIBLE);

            } catch (IOException e) {
                // On a span failure the title view keeps whatever text and visibility it had
                // before.
                e.printStackTrace();
            }
        } else {
            holder.tvGoalTitle.setVisibility(View.GONE);
        }

        String description = event.getDescription();
        // Milestones always show the description, even an empty one. Other types hide it when it
        // is empty.
        if (event.getType() == PeopleEvent.EVENT_TYPE_MILESTONE) {
            try {
                // Milestone descriptions are built even when empty, so the tag index is still
                // applied to them.
                Spanned src = EmoticonUtils.buildSpannedWithIndexTag(activity, event.getDescription(), tagIndex);
                holder.tvDescription.setVisibility(View.VISIBLE);
                holder.tvDescription.setText(src);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(description)) {
                holder.tvDescription.setVisibility(View.GONE);
            } else {
                try {
                    Spanned src = EmoticonUtils.buildSpannedWithIndexTag(activity, event.getDescription(), tagIndex);
                    holder.tvDescription.setVisibility(View.VISIBLE);
                    holder.tvDescription.setText(src);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Pinned rows hide both the mark and the goal name; other rows show them before the type
        // decides their content.
        if (isOnTop) {
            holder.tvMilestoneGoalName.setVisibility(View.GONE);
            holder.tvMark.setVisibility(View.GONE);

        } else {
            holder.tvMilestoneGoalName.setVisibility(View.VISIBLE);
            holder.tvMark.setVisibility(View.VISIBLE);
            // For goals the goal name is INVISIBLE rather than GONE, so it still takes its layout
            // space.
            if (event.getType() == PeopleEvent.EVENT_TYPE_GOAL) {
                holder.tvMark.setBackgroundResource(R.drawable.icon_tip_bg_blue);
                holder.tvMark.setText(R.string.goal);
                holder.tvMilestoneGoalName.setVisibility(View.INVISIBLE);
            } else {
                holder.tvMark.setBackgroundResource(R.drawable.icon_tip_bg_red);
                holder.tvMark.setText(R.string.milestone);

                // For milestones the event title is filled into the milestone_belong_to_goal
                // format; a null title becomes an empty string.
                String goalTitle = event.getTitle();
                if (goalTitle == null) {
                    goalTitle = "";
                }

                String goalNameText = String.format(activity.getResources().getString(R.string.milestone_belong_to_goal), goalTitle);
                try {
                    Spanned src = EmoticonUtils.buildSpannedWithSize(activity, goalNameText, holder.tvMilestoneGoalName.getTextSize());
                    holder.tvMilestoneGoalName.setText(src);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // For goals the milestone count arrives as a string and is parsed and added to the
        // recommends; e.g. 4 recommends and "3" give 7. The goal recommend callbacks use the same
        // sum, so the number stays consistent after a toggle.
        if (event.getType() == PeopleEvent.EVENT_TYPE_GOAL) {
            int recommendCnt = event.getRecommendCnt() + Integer.parseInt(event.getGoalMilestCount());
             holder.tvRecommendCnt.setText("" + recommendCnt);
        } else {
            holder.tvRecommendCnt.setText("" + event.getRecommendCnt());
        }

        // Praise icon
        if (currentUser != null && event.isSomeoneRecommend(currentUser.getUserId())) {
            // Exactly one of the two praise icons ends up visible; a signed-out user always gets
            // the not-praised one.
            holder.ivRecommendPraise.setVisibility(View.VISIBLE);
            holder.ivRecommendNotPraise.setVisibility(View.GONE);
        } else {
            holder.ivRecommendPraise.setVisibility(View.GONE);
            holder.ivRecommendNotPraise.setVisibility(View.VISIBLE);
        }

        holder.tvCommentCnt.setText("" + event.getCommentsCnt());

        //Renders images, a single one or a grid
        ArrayList<PictureResource> pictures = event.getPictures();
        // Three layouts: one picture in the single image view, several in the grid, none with both
        // hidden while the container stays visible.
        if ( pictures != null && pictures.size() != 0) {
            if (pictures.size() == 1) {
                holder.llImagesContainer.setVisibility(View.VISIBLE);
                holder.ivImageSingle.setVisibility(View.VISIBLE);
                holder.gvImages.setVisibility(View.GONE);
                // The GIF mask depends only on the picture type ending in ".gif".
                if(pictures.get(0).getType().endsWith(".gif")){
                    holder.ivGifMask.setVisibility(View.VISIBLE);
                } else
                    holder.ivGifMask.setVisibility(View.GONE);

                // Width is the screen width minus 13dp margins on both sides, the avatar size and
                // the right offset; e.g. a 1080px screen with 39px margins, a 150px avatar and a
                // 60px offset gives 1080 - 78 - 150 - 60 = 792px.
                int width = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) - (PixelUtil.dip2px(13.0F) * 2)
                        - AppContext.getInstance().getDimensionPixelOffset(R.dimen.portrait_size_in_dream_list)
                        - AppContext.getInstance().getDimensionPixelOffset(R.dimen.single_image_in_list_to_right);
                // FixedWidthImageProcessor gets the computed width, with default_background as the
                // placeholder.
                ImageLoader.getInstance().display(holder.ivImageSingle, pictures.get(0).getResourceUrl(),
                        ImageLoader.getInstance().getPlaceholder(R.drawable.default_background), new FixedWidthImageProcessor(width), null);
            } else {
                holder.llImagesContainer.setVisibility(View.VISIBLE);
                holder.ivImageSingle.setVisibility(View.GONE);
                holder.gvImages.setVisibility(View.VISIBLE);
                holder.ivGifMask.setVisibility(View.GONE);
                if (activity != null) {
                    // The grid spans the screen minus the two 13dp margins; a new grid adapter and
                    // click listener are set on each bind so a recycled row shows this event's
                    // pictures.
                    int imageWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) - PixelUtil.dip2px(13.0F) * 2;
                    holder.gvImages.setAdapter(new PictureGridAdapter(activity, pictures, imageWidth));
                }
                holder.gvImages.setOnItemClickListener(
                        new PictureItemClickListener(activity, pictures));
            }
        } else {
            holder.llImagesContainer.setVisibility(View.VISIBLE);
            holder.ivImageSingle.setVisibility(View.GONE);
            holder.gvImages.setVisibility(View.GONE);
            holder.ivGifMask.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not look them up on each bind; one instance
     * lives in the tag of each inflated row.
     */
    private static class ViewHolder {
        private NestedLineGridView gvImages;
        private ImageView ivImageSingle;
        private ImageView ivGifMask;
        private LinearLayout llImagesContainer;
        private ImageView ivPortrait;
        private ImageView ivCompanyBadge;
        private TextView tvSourceName;

        private TextView tvContactName;
        private TextView tvContactInfo;
        private View line;

        private TextView tvTimeInfo;
        private TextView tvGoalTitle;
        private TextView tvDescription;
        private TextView tvMilestoneGoalName;
        private TextView tvMark;

        private TextView tvRecommendCnt;

        private ImageView ivRecommendPraise;

        private ImageView ivRecommendNotPraise;
        private TextView tvCommentCnt;
        public ViewGroup llRecommendCnt;
        private ViewGroup llCommentCnt;
    }


    /**
     * Stores the row position on the clickable views; onClick casts the tag back to Integer to
     * find the event.
     */
    private void setViewTags(int position, ViewHolder holder) {
        holder.ivPortrait.setTag(position);
        holder.ivImageSingle.setTag(position);
        holder.tvRecommendCnt.setTag(position);
        holder.tvCommentCnt.setTag(position);
        holder.llRecommendCnt.setTag(position);
        holder.llCommentCnt.setTag(position);
    }

    /**
     * The adapter itself listens on all four views, and onClick tells them apart by view id.
     */
    private void setClickListeners(ViewHolder holder) {
        holder.ivPortrait.setOnClickListener(this);
        holder.ivImageSingle.setOnClickListener(this);
        holder.llRecommendCnt.setOnClickListener(this);
        holder.llCommentCnt.setOnClickListener(this);
    }

    /**
     * The casts assume the item_dream layout holds views of these types under these ids.
     */
    private void findViews( View root, ViewHolder holder)
    {

        holder.gvImages = (NestedLineGridView) root.findViewById(R.id.gvDreamListItem);
        holder.ivImageSingle = (ImageView) root.findViewById(R.id.ivImageSingle);
        holder.ivGifMask = (ImageView) root.findViewById(R.id.ivGifMaskSingle);
        holder.llImagesContainer = (LinearLayout) root.findViewById(R.id.llDreamListImagesContainer);
        
        
        holder.ivPortrait = (ImageView) root.findViewById(R.id.ivPortrait);
        holder.ivCompanyBadge = (ImageView) root.findViewById(R.id.ivCompanyBadge);
        
        holder.tvSourceName = (TextView) root.findViewById(R.id.tvSourceName);
        holder.tvContactName = (TextView) root.findViewById(R.id.tvContactName);
        holder.tvContactInfo = (TextView) root.findViewById(R.id.tvContactInfo);
        holder.line = root.findViewById(R.id.line);
        holder.tvTimeInfo = (TextView) root.findViewById(R.id.tvTimeInfo);
        
        holder.tvGoalTitle = (TextView) root.findViewById(R.id.tvGoalTitle);
        holder.tvDescription = (TextView) root.findViewById(R.id.tvDescription);
        holder.tvMark = (TextView) root.findViewById(R.id.tvMark);
        holder.tvMilestoneGoalName = (TextView) root.findViewById(R.id.tvMilestoneGoalName);
        
        holder.tvRecommendCnt = (TextView) root.findViewById(R.id.tvRecommendCnt);
        
        holder.ivRecommendPraise = (ImageView) root.findViewById(R.id.ivRecommendPraise);
        holder.ivRecommendNotPraise = (ImageView) root.findViewById(R.id.ivRecommendNotPraise);
        holder.llRecommendCnt = (ViewGroup) root.findViewById(R.id.llRecommendCnt);

        holder.tvCommentCnt = (TextView) root.findViewById(R.id.tvCommentCnt);
        holder.llCommentCnt = (ViewGroup) root.findViewById(R.id.llCommentCnt);


    }

    /**
     * Keeps the given list itself, not a copy, so later appendEvents calls add into the caller's
     * list.
     */
    public void setEvents(ArrayList<PeopleEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    /**
     * A null batch is ignored; with no current list the batch becomes the list. Either way the
     * list view is redrawn.
     */
    public void appendEvents(ArrayList<PeopleEvent> events) {
        if (events == null) {
            return;
        }
        if (this.events == null) {
            this.events = events;
            notifyDataSetChanged();
        } else {
            this.events.addAll(events);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids without a case fall to default and do nothing.
        switch (v.getId()){
            /*
             * Opens the creator's profile, or the own tab for the current user
             */
            case R.id.ivPortrait:
                // The tag set by setViewTags in getView holds the row position.
                int eventPosition = (Integer)v.getTag();
                PeopleEvent event = events.get(eventPosition);
                User currentUser = UserStore.getInstance().getCurrentUser();
                // Tapping your own avatar opens the Me tab instead of a contact screen.
                if (currentUser != null && event.getCreatorId() == currentUser.getUserId()) {
                    UiUtil.openMainTab(activity, MainTabActivity.TAB_ME);
                } else {
                    // Other creators open the contact details screen with the event converted to a
                    // Contact.
                    Contact contact = event.toContact();
                    Intent intent = new Intent(activity, ContactDetailsActivity.class);
                    intent.putExtra("param_contact", contact);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ivImageSingle:
                int position = (Integer)v.getTag();
                ArrayList<PictureResource> pictures = events.get(position).getPictures();
                // The viewer starts at the first picture, the only one this view shows.
                UiUtil.showPictureViewer(activity, pictures, 0);
                break;
            case R.id.llRecommendCnt:
                // Signed-out visitors are sent to login and no request is made.
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(activity);
                    return;
                }
            	eventPosition = (Integer)v.getTag();
                event = events.get(eventPosition);
                // The icons and count are looked up inside the tapped recommend area, so the
                // callbacks animate and update this row's views.
                View praiseIcon = v.findViewById(R.id.ivRecommendPraise);
                View notPraiseIcon = v.findViewById(R.id.ivRecommendNotPraise);
                TextView countView = (TextView) v.findViewById(R.id.tvRecommendCnt);

                // The token authorizes the events service used for both recommend and
                // un-recommend.
                String token = UserStore.getInstance().getToken();
                long userId = UserStore.getInstance().getCurrentUser().getUserId();
                EventsApiService eventsSvr = RestClient.getEventsApiService(token);
                // Stays disabled until the request finishes, blocking repeated taps; each callback
                // re-enables it on failure or once the animation ends.
                v.setEnabled(false);

                // If this user has already recommended the event, that recommend is deleted by its
                // id. Otherwise a new recommend is posted to the goal or milestone endpoint,
                // chosen by the event type.
                if(event.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId())) {
                    eventsSvr.deleteRecommend(String.valueOf(event.getUserRecommendId(userId)),
                            new DeleteRecommendCallback(this, v, notPraiseIcon, praiseIcon, event, userId, countView));
                } else {
                    v.setEnabled(false);
                    if(event.getType() == PeopleEvent.EVENT_TYPE_GOAL) {
                        eventsSvr.postGoalRecommend(String.valueOf(event.getId()),
                                new GoalRecommendCallback( this, v, praiseIcon, notPraiseIcon, event, countView));
                    }else {
                        eventsSvr.postMilestoneRecommend(String.valueOf(event.getId()),
                                new MilestoneRecommendCallback(this, v, praiseIcon, notPraiseIcon, event, countView));
                    }
                }


                break;
            case R.id.llCommentCnt:
                eventPosition = (Integer)v.getTag();
                event = events.get(eventPosition);
                // Comment taps route by type: goals go to the comment screen and everything else
                // to the milestone detail screen, both started for a result under REQUEST_CODE.
                if(event.getType() == PeopleEvent.EVENT_TYPE_GOAL) {
                    // 在微动态列表点击评论
                    Intent intent = new Intent(activity, GoalCommentActivity.class);
                    // The goal comment screen opens with focus requested and gets a
                    // RequestItemFromDreamList carrying the event's id and type.
                    intent.putExtra("param_goal", event.toGoal());
                    intent.putExtra("param_contact", event.toContact());
                    intent.putExtra("param_is_request_focus", true);
                    RequestItemFromDreamList requestItem = new RequestItemFromDreamList();
                    requestItem.setId(event.getId());
                    requestItem.setType(event.getType());
                    intent.putExtra("param_event_id", requestItem);

                    if (activity != null) {
                        activity.startActivityForResult(intent, REQUEST_CODE);
                    }
                } else {
                    // Milestones pass goal, milestone and contact ids instead of whole objects,
                    // plus the same focus flag and event id item.
                    Intent intent = new Intent(activity, MilestoneDetailActivity.class);
                    intent.putExtra("param_goal_id", event.toGoal().getId());
                    intent.putExtra("param_milestone_id", event.toMilestone().getId());
                    intent.putExtra("param_contact_id", event.toContact().getId());
                    intent.putExtra("param_is_request_focus", true);

                    RequestItemFromDreamList requestItem = new RequestItemFromDreamList();
                    requestItem.setId(event.getId());
                    requestItem.setType(event.getType());
                    intent.putExtra("param_event_id", requestItem);
                    if ( activity != null) {
                        activity.startActivityForResult(intent, REQUEST_CODE);
                    }

                }

                break;
            case R.id.tvShare:
                int itemPosition = (Integer)v.getTag();
                event= events.get(itemPosition);
                // The share text is the title and description joined by two spaces, with null
                // parts as empty strings; e.g. title "Run" and a null description give "Run  ".
                StringBuffer shareText = new StringBuffer();
                shareText.append(event.getTitle() == null?"":event.getTitle()).append("  ").append(event.getDescription() == null ? "" : event.getDescription());

                // Sends plain text with the title as subject through a chooser titled by
                // share_chooser_title.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, event.getTitle() == null?"":event.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
                activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.share_chooser_title)));
                break;
            default:
                break;

        }
    }
}
