/*
 * Shows a goal's milestones as a timeline list. getView fills a reused row with the icon,
 * emoticon-rendered text, a single image or a picture grid, the date, the recommend count and the
 * praise state, then tags the clickable views with the row position. The adapter itself is the
 * click listener for the single image and the recommend area, and it reads that tag back to find
 * the Milestone in the list. A tap on the recommend area sends an add or delete request. Its
 * callback animates the icons and writes the new recommenders and count straight into that same
 * Milestone object. The set, append, add, remove, update and clear methods change the held list
 * and call notifyDataSetChanged.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.app.Activity;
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
import com.lannovik.guamu.droid.goal.FixedWidthImageProcessor;
import com.lannovik.guamu.droid.goal.PictureItemClickListener;
import com.lannovik.guamu.droid.goal.PictureGridAdapter;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.service.EventsApiService;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.widget.NestedLineGridView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 目标里程碑列表adapter
 */
public class MilestoneAdapter extends BaseAdapter implements View.OnClickListener{


    /**
     * Holds a row's child views, found once when the row is inflated and reused each time the row
     * is recycled.
     */
    static class ViewHolder {
        private NestedLineGridView gridView;

        private ImageView singleImage;

        private LinearLayout imagesContainer;

        private View lineTop;

        private View lineBottom;

        private ImageView icon;

        private TextView title;

        private TextView updateTime;

        private TextView recommendCount;

        private ImageView praiseIcon;

        private ImageView notPraiseIcon;

        /**
         * Parent of the praise icons and the count view; onClick finds them through this view.
         */
        public ViewGroup recommendContainer;

        private TextView commentCount;
    }

    private Activity activity;

    private ArrayList<Milestone> milestones;

    /**
     * Set only through setTotalCount. While it is 0, no position matches totalCount - 1, so every
     * row keeps its bottom line.
     */
    private int totalCount = 0;

    public MilestoneAdapter(Activity activity) {
        this.activity = activity;
        milestones = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return null == milestones ? 0 : milestones.size();
    }

    @Override
    public Object getItem(int position) {
        return null == milestones ? null : milestones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated, its holder filled and its listeners set only here; recycled rows keep
        // all three.
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_milestone,
                    parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            bindViews(convertView, holder);
            bindClickListeners(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        holder.lineTop.setVisibility(View.VISIBLE);
        // The last row is found by totalCount, not by list size. With totalCount 5, only position
        // 4 hides its bottom connector.
        if (position == totalCount - 1) {
            holder.lineBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.lineBottom.setVisibility(View.VISIBLE);
        }

        Milestone milestone = milestones.get(position);
        if (milestone.isOnlyText()) {
            holder.icon.setImageResource(R.drawable.mubiao_timeline_wenzi);
        } else {
            holder.icon.setImageResource(R.drawable.mubiao_timeline_tuwen);
        }

        if (TextUtils.isEmpty(milestone.getDescription())) {
            holder.title.setVisibility(View.GONE);
        } else {
            // The text is built at the title's text size. On IOException the title is cleared but
            // still shown.
            try {
                Spanned spannedText = EmoticonUtils.buildSpannedWithSize(activity, milestone.getDescription(), holder.title.getTextSize());
                holder.title.setText(spannedText);
            } catch (IOException e) {
                holder.title.setText("");
                e.printStackTrace();
            }
            holder.title.setVisibility(View.VISIBLE);
        }

        ArrayList<PictureResource> pictures = milestone.getPictures();
        // There are four layouts by picture list: null keeps the container visible with both image
        // views hidden, empty hides the container, one picture shows the single image, and two or
        // more show the grid.
        if (null == pictures) {
            holder.imagesContainer.setVisibility(View.VISIBLE);
            holder.singleImage.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
        } else if (pictures.size() == 0) {
            holder.imagesContainer.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
        } else if (pictures.size() == 1) {
            holder.imagesContainer.setVisibility(View.VISIBLE);
            holder.singleImage.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.GONE);

            // The width is the screen width minus 98dp. FixedWidthImageProcessor gets it for the
            // single image, and the grid adapter below gets the same value.
            int width = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext())
                    - PixelUtil.dip2px(98.0F);
            ImageLoader.getInstance().displayImage(holder.singleImage,
                    pictures.get(0).getResourceUrl(),
                    ImageLoader.getInstance().getDisplayOptions(R.drawable.default_background),
                    new FixedWidthImageProcessor(width), null);
        } else {
            holder.imagesContainer.setVisibility(View.VISIBLE);
            holder.singleImage.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.VISIBLE);
            if (null != activity) {
                int width = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext())
                        - PixelUtil.dip2px(98.0F);
                // A new PictureGridAdapter is set on every bind, so a recycled grid shows this
                // row's pictures.
                holder.gridView.setAdapter(new PictureGridAdapter(activity, pictures, width));
            }
            holder.gridView.setOnItemClickListener(new PictureItemClickListener(activity, pictures));
        }

        String updateDay = TextFormatUtils.formatDate(activity, milestone.getSysCreateDate());
        holder.updateTime.setText(updateDay);

        holder.recommendCount.setText(milestone.getRecommendCnt() + "");

        // isSomeoneRecommend decides whether the current user's id is among the recommenders, and
        // that picks which praise icon is shown.
        if (milestone.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId())) {
            holder.praiseIcon.setVisibility(View.VISIBLE);
            holder.notPraiseIcon.setVisibility(View.GONE);
        } else {
            holder.praiseIcon.setVisibility(View.GONE);
            holder.notPraiseIcon.setVisibility(View.VISIBLE);
        }

        holder.commentCount.setText(milestone.getCommentsCnt() + "");

        // Tags are rewritten on every bind; otherwise recycled views would carry a previous row's
        // position into onClick.
        bindPositionTags(position, holder);
        return convertView;
    }

    private void bindPositionTags(int position, ViewHolder holder) {
        holder.singleImage.setTag(position);
        holder.recommendCount.setTag(position);
        holder.recommendContainer.setTag(position);
    }

    /**
     * Registered once per inflated row. The position comes from the tags, so recycling needs no
     * new listeners.
     */
    private void bindClickListeners(ViewHolder holder) {
        holder.singleImage.setOnClickListener(this);
        holder.recommendContainer.setOnClickListener(this);
    }

    private void bindViews(View convertView, ViewHolder holder) {
        holder.gridView = (NestedLineGridView) convertView.findViewById(R.id.gvDreamListItem);
        holder.singleImage = (ImageView) convertView.findViewById(R.id.ivImageSingle);
        holder.imagesContainer = (LinearLayout) convertView.findViewById(R.id.llDreamListImagesContainer);
        holder.lineTop = convertView.findViewById(R.id.viewLineTop);
        holder.lineBottom = convertView.findViewById(R.id.viewLineBottom);
        holder.icon = (ImageView) convertView.findViewById(R.id.tvIcon);
        holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.updateTime = (TextView) convertView.findViewById(R.id.tvUpdateAt);
        holder.recommendCount = (TextView) convertView.findViewById(R.id.tvRecommendCnt);

        holder.recommendCount = (TextView) convertView.findViewById(R.id.tvRecommendCnt);
        holder.praiseIcon = (ImageView) convertView.findViewById(R.id.ivRecommendPraise);
        holder.notPraiseIcon = (ImageView) convertView.findViewById(R.id.ivRecommendNotPraise);
        holder.recommendContainer = (ViewGroup) convertView.findViewById(R.id.llRecommendCnt);

        holder.commentCount = (TextView) convertView.findViewById(R.id.tvCommentCnt);
    }

    /**
     * The old list is emptied unless it is the caller's list, then replaced by the caller's list
     * itself. Later append, add and
     * remove calls change that same list. Passing null leaves getCount at 0.
     */
    public void setMilestones(ArrayList<Milestone> milestones) {
        if (null == this.milestones) {
            this.milestones = new ArrayList<>();
        }
        // Clearing is skipped when the caller passes the list already held, because clearing it
        // would wipe the incoming data.
        if (this.milestones != milestones) {
            this.milestones.clear();
        }
        this.milestones = milestones;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; the new value takes effect the next time rows are bound.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A null argument is ignored. If the adapter holds no list, it adopts the caller's list
     * instead of copying it.
     */
    public void appendMilestones(ArrayList<Milestone> milestones) {
        if (null != milestones) {
            if (null == this.milestones) {
                this.milestones = milestones;
                notifyDataSetChanged();
            } else {
                this.milestones.addAll(milestones);
                notifyDataSetChanged();
            }
        }
    }

    public void removeMilestone(Milestone milestone) {
        if (null != milestones) {
            // ArrayList.remove matches by equals, and the view is only notified when an element
            // was actually removed.
            if (milestones.remove(milestone)) {
                notifyDataSetChanged();
            }
        }
    }

    public void addMilestone(Milestone milestone) {
        if (null != milestones) {
            // The milestone goes to the end of the list; nothing happens while the list is null.
            if (milestones.add(milestone)) {
                notifyDataSetChanged();
            }
        }
    }

    public void clearMilestones() {
        // Makes sure a list exists so that later add, remove and update calls are not skipped.
        if (null == milestones) {
            milestones = new ArrayList<>();
        }

        milestones.clear();
        notifyDataSetChanged();
    }

    public void updateMilestone(Milestone milestone) {
        if (null == milestone || null == milestones) {
            return;
        }

        // Matches by getId and replaces every match, notifying once per replaced entry; the loop
        // keeps going after a match.
        for (int i = 0; i < milestones.size(); i++) {
            long currentId = milestones.get(i).getId();
            long targetId = milestone.getId();
            if (currentId == targetId) {
                milestones.set(i, milestone);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageSingle: {
                // The tag from bindPositionTags gives the row, and the viewer opens that
                // milestone's pictures at index 0.
                int pos = (int) v.getTag();
                ArrayList<PictureResource> images = milestones.get(pos).getPictures();
                UiUtil.showPictureViewer(activity, images, 0);
                break;
            }
            case R.id.llRecommendCnt: {
                // Guests are sent to the login screen and no request is made.
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(activity);
                    break;
                }

                int pos = (int) v.getTag();
                // This is the list's own Milestone object, so the callbacks' changes to it show on
                // later binds of this row.
                Milestone milestone = milestones.get(pos);

                // The icons and count are looked up inside the tapped container, so the callbacks
                // update this row's views.
                View praiseIcon = v.findViewById(R.id.ivRecommendPraise);
                View notPraiseIcon = v.findViewById(R.id.ivRecommendNotPraise);
                TextView countView = (TextView) v.findViewById(R.id.tvRecommendCnt);

                String token = UserStore.getInstance().getToken();
                long loginId = UserStore.getInstance().getCurrentUser().getUserId();

                EventsApiService service = RestClient.getEventsApiService(token);
                // If this user has already recommended the milestone, their recommend id is
                // deleted through PraiseRequestCallback; otherwise a recommend is posted for the
                // milestone id through PostRecommendCallback. The animation delegate gets the two
                // icons in opposite order for the two directions.
                if (milestone.isSomeoneRecommend(UserStore.getInstance().getCurrentUser()
                        .getUserId())) {
                    long recommendId = milestone.getUserRecommendId(loginId);
                    // The container stays disabled until the callback re-enables it, on failure or
                    // when the animation finishes, which blocks repeated requests from further
                    // taps.
                    v.setEnabled(false);
                    service.deleteRecommend(String.valueOf(recommendId), new PraiseRequestCallback(
                            this, v, notPraiseIcon, praiseIcon, milestone, countView, loginId));
                } else {
                    v.setEnabled(false);
                    service.postMilestoneRecommend(String.valueOf(milestone.getId()),
                            new PostRecommendCallback(this, v, praiseIcon, notPraiseIcon, milestone, countView));
                }
                break;
            }
            default:
                break;
        }
    }


}
