/*
 * Renders a contact's goals as list rows. Each row shows the title and description with emoticons,
 * a recommend count with a praised or not-praised icon, the comment count, the creation time, a
 * progress bar set by goal state, and zero, one or many pictures. Rows are recycled through a view
 * holder, and the clickable views carry their row position as a tag so the adapter, as the one
 * click listener, can find the goal. Tapping the recommend area toggles the current user's
 * recommendation through the events service; RecommendCallback or UnrecommendCallback then update
 * the goal and count after an animation. Callers feed data through setGoals, appendGoals,
 * removeGoal and updateGoal, and set itemCount separately to choose which row hides its bottom
 * line.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import android.app.Activity;
import android.content.Intent;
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
import com.lannovik.guamu.droid.goal.PictureGridAdapter;
import com.lannovik.guamu.droid.goal.PictureItemClickListener;
import com.lannovik.guamu.droid.goal.comment.GoalCommentActivity;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.widget.ColorProgressBar;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.service.EventsApiService;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.widget.NestedLineGridView;

import java.io.IOException;
import java.util.ArrayList;

public class GoalTreeAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Request code sent with the comment screen launch, so the hosting activity can match the
     * result it later receives in onActivityResult.
     */
    public static final int REQUEST_CODE_COMMENT = 500;

    private Activity activity;

    /**
     * Backing list. setGoals stores the caller's list itself, so appends and removals change that
     * same list. getCount, getItem and the mutators treat a null list as empty.
     */
    private ArrayList<Goal> goals;

    /**
     * Used only to hide the bottom line of the row at itemCount - 1. It is set apart from goals,
     * so while it stays 0 no row hides its line.
     */
    private int itemCount; //list view item count

    /**
     * Passed to the comment screen. When it is null, tapping the comment count does nothing.
     */
    private Contact contact;

    public GoalTreeAdapter(Activity activity, Contact contact) {
        this.contact = contact;
        this.activity = activity;
        goals = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return goals == null ? 0 : goals.size();
    }

    @Override
    public Object getItem(int position) {
        return goals == null ? null : goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts when a goal before it is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoalViewHolder holder;
        // A new row is inflated and given a holder and listeners once. A recycled row reuses the
        // holder kept in its tag, so everything below must reset each view it touches.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_goal_tree, parent, false);
            holder = new GoalViewHolder();
            convertView.setTag(holder);
            bindViews(convertView, holder);
            bindListeners(holder);
        } else {
            holder = (GoalViewHolder) convertView.getTag();
        }

        // Only the first row gets a 40-pixel top margin. The else branch resets it to 0, because a
        // recycled first row would otherwise keep the margin. A container with no layout params
        // gets new match-parent, wrap-content ones.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.treeContainer.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (position == 0) {
            params.topMargin = 40;
        } else {
            params.topMargin = 0;
        }
        holder.treeContainer.setLayoutParams(params);

        Goal goal = goals.get(position);
        // Emoticons in the title are rendered at the title's text size. On IOException the stack
        // trace is printed and the view keeps whatever text it had.
        try {
            // 表情处理
            Spanned spanned = EmoticonUtils.buildSpannedWithSize(activity, goal.getTitle(), holder.titleView.getTextSize());
            holder.titleView.setText(spanned);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 表情处理
        if (TextUtils.isEmpty(goal.getDescription())) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            try {
                Spanned spanned = EmoticonUtils.buildSpannedWithSize(activity, goal.getDescription(), holder.descriptionView.getTextSize());
                holder.descriptionView.setText(spanned);
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.descriptionView.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE hides the line but keeps its space in the row.
        if (position == itemCount - 1) {
            holder.bottomLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }

        // The shown count is the recommendations plus the milestone count parsed from its string;
        // for example, 3 recommenders and "2" give 5. parseInt throws NumberFormatException if
        // that string is not an integer.
        int count = goal.getRecommendCnt() + Integer.parseInt(goal.getGoalMilestCount());
        holder.recommendCountView.setText(count + "");
        // The filled icon shows when the current user is among the recommenders. onClick uses the
        // same test to choose between deleting and posting a recommendation.
        if (goal.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId())) {
            holder.praiseIconView.setVisibility(View.VISIBLE);
            holder.notPraiseIconView.setVisibility(View.GONE);
        } else {
            holder.praiseIconView.setVisibility(View.GONE);
            holder.notPraiseIconView.setVisibility(View.VISIBLE);
        }

        holder.commentCountView.setText(goal.getCommentsCnt() + "");
        // The updated-time view shows the goal's creation date as formatted by TextFormatUtils.
        String ago = TextFormatUtils.formatDate(activity, goal.getSysCreateDate());
        holder.updatedTimeView.setText(ago);

        int state = goal.getState();
        // Both labels are read from the application context on each bind; the cancelled label
        // reuses the btn_cancel string.
        String complete = AppContext.getInstance().getString(R.string.complete);
        String giveUp = AppContext.getInstance().getString(R.string.btn_cancel);

        // Text color depends only on whether the goal is cancelled; achieved and on-going goals
        // share the blue color.
        if (state == Goal.STATE_CANCELLED) {//失败 (放弃）
            holder.progressText.setTextColor(AppContext.getInstance().getColor(R.color.color_goal_tree_progress_bg));
        } else {//  进行中 (进行中) 已完成 （进行中）
            holder.progressText.setTextColor(AppContext.getInstance().getColor(R.color.color_blue));
        }

        // STATE_ACHIEVED fills the bar, STATE_CANCELLED empties it, and STATE_ON_GOING shows days.
        // Any other state leaves the text and bar as the recycled row had them.
        if (state == Goal.STATE_ACHIEVED) {//已完成
            holder.progressText.setText(complete);
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(100);
        } else if (state == Goal.STATE_CANCELLED) {//失败 (放弃)
            holder.progressText.setText(giveUp);
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(0);
        } else if (state == Goal.STATE_ON_GOING) {//进行中
            // On-going goals show the days remaining until the end date. The bar's max and
            // progress come from the two day helpers; for example, if they return 4 and 10, the
            // bar shows progress 4 of max 10.
            String remaining = TextFormatUtils.formatDaysRemaining(activity, goal.getEndDate());
            holder.progressText.setText(remaining);
            long daysSince = TextFormatUtils.getDaysSince(goal.getStartDate(), goal.getEndDate());
            long daysBetween = TextFormatUtils.getDaysBetween(goal.getStartDate(), goal.getEndDate());
            // A zero-day span would give a max of 0, so both values are forced to 100 and the bar
            // shows full.
            if (daysBetween == 0) {
                daysSince = 100;
                daysBetween = 100;
            }
            holder.progressBar.setMax((int) daysBetween);
            holder.progressBar.setProgress((int) daysSince);
        }

        // Pictures fall into three cases. With none, the single image, grid and gif mask are
        // hidden. With one, the single image shows, plus the mask when its type ends in .gif. With
        // more, the grid shows.
        ArrayList<PictureResource> pictureResources = goal.getPictures();
        if (pictureResources == null || pictureResources.size() == 0) {
            holder.imagesContainer.setVisibility(View.VISIBLE);
            holder.singleImageView.setVisibility(View.GONE);
            holder.pictureGrid.setVisibility(View.GONE);
            holder.gifMaskView.setVisibility(View.GONE);
        } else if (pictureResources.size() == 1) {
            holder.imagesContainer.setVisibility(View.VISIBLE);
            holder.singleImageView.setVisibility(View.VISIBLE);
            holder.pictureGrid.setVisibility(View.GONE);
            if (pictureResources.get(0).getType().endsWith(".gif")) {
                holder.gifMaskView.setVisibility(View.VISIBLE);
            } else {
                holder.gifMaskView.setVisibility(View.GONE);
            }
            // The width is the screen width less 98dp in pixels; for example, a 1080-pixel screen
            // where 98dp is 294 pixels gives 786. It is passed to FixedWidthImageProcessor for the
            // loaded image.
            int singleImageWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) - PixelUtil.dip2px(98.0F);
            ImageLoader.getInstance().displayImage(holder.singleImageView, pictureResources.get(0).getResourceUrl(), ImageLoader.getInstance().getDisplayOptions(R.drawable.default_background), new FixedWidthImageProcessor(singleImageWidth), null);
        } else {
            holder.imagesContainer.setVisibility(View.VISIBLE);
            holder.singleImageView.setVisibility(View.GONE);
            holder.gifMaskView.setVisibility(View.GONE);
            holder.pictureGrid.setVisibility(View.VISIBLE);
            PictureGridAdapter pictureGridAdapter;
            // A new PictureGridAdapter of the same width is built on every bind, and the item
            // click listener gets the same picture list.
            if (null != activity) {
                int gridWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) - PixelUtil.dip2px(98.0F);
                pictureGridAdapter = new PictureGridAdapter(activity, pictureResources, gridWidth);
                holder.pictureGrid.setAdapter(pictureGridAdapter);
            }
            PictureItemClickListener listener = new PictureItemClickListener(activity, pictureResources);
            holder.pictureGrid.setOnItemClickListener(listener);
        }

        //set data
        holder.singleImageView.setTag(position);
        holder.shareView.setTag(position);
        holder.recommendCountView.setTag(position);
        holder.recommendContainer.setTag(position);
        holder.commentCountView.setTag(position);

        return convertView;
    }

    /**
     * Registers the adapter as click listener for four views, once per inflated row; onClick tells
     * them apart by view id.
     */
    private void bindListeners(GoalViewHolder holder) {
        holder.singleImageView.setOnClickListener(this);
        holder.shareView.setOnClickListener(this);
        holder.recommendContainer.setOnClickListener(this);
        holder.commentCountView.setOnClickListener(this);
    }

    /**
     * Looks up each row view once and caches it in the holder. The casts assume item_goal_tree
     * uses these widget types for these ids.
     */
    private void bindViews(View convertView, GoalViewHolder holder) {
        holder.treeContainer = (LinearLayout) convertView.findViewById(R.id.llGoalTree);
        holder.pictureGrid = (NestedLineGridView) convertView.findViewById(R.id.gvImageListItem);
        holder.singleImageView = (ImageView) convertView.findViewById(R.id.ivImageSingle);
        holder.gifMaskView = (ImageView) convertView.findViewById(R.id.ivGifMaskGoalTree);
        holder.imagesContainer = (LinearLayout) convertView.findViewById(R.id.llImagesContainer);
        holder.progressText = (TextView) convertView.findViewById(R.id.tvProgressDays);
        holder.progressBar = (ColorProgressBar) convertView.findViewById(R.id.color_progressbar);
        holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.tvDescription);
        holder.recommendCountView = (TextView) convertView.findViewById(R.id.tvRecommendCnt);
        holder.praiseIconView = (ImageView) convertView.findViewById(R.id.ivRecommendPraise);
        holder.notPraiseIconView = (ImageView) convertView.findViewById(R.id.ivRecommendNotPraise);
        holder.recommendContainer = (ViewGroup) convertView.findViewById(R.id.llRecommendCnt);
        holder.commentCountView = (TextView) convertView.findViewById(R.id.tvCommentCnt);
        holder.updatedTimeView = (TextView) convertView.findViewById(R.id.tvUpdatedTime);
        holder.shareView = (TextView) convertView.findViewById(R.id.tvShare);
        holder.bottomLineView = convertView.findViewById(R.id.viewLineBottom);
    }

    /**
     * Stores the given list without copying it and redraws. Passing null makes the list show no
     * rows.
     */
    public void setGoals(ArrayList<Goal> goals) {
        this.goals = goals;
        this.notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new value takes effect on the next getView.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * 追加更多的目标
     * NOT SORTED
     *
     * @param goals 要追加的目标集合
     */
    public void appendGoals(final ArrayList<Goal> goals) {
        // A null argument is ignored. With no list yet, the passed list itself is adopted;
        // otherwise the goals go after the existing ones.
        if (goals == null) {
            return;
        }
        if (this.goals == null) {
            this.goals = goals;
            this.notifyDataSetChanged(); //刷新界面
        } else {
            this.goals.addAll(goals);
            this.notifyDataSetChanged(); //刷新界面
        }
    }

    /**
     * 从列表中移除目标
     *
     * @param goal 要移除的目标
     */
    public void removeGoal(Goal goal) {
        if (goals == null) {
            return;
        }
        // Removal relies on Goal equality, and the list redraws only when an element was actually
        // removed.
        if (goals.remove(goal)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces every entry whose id matches the given goal and redraws after each replacement. A
     * null goal or list does nothing.
     */
    public void updateGoal(Goal goal) {
        if (goal == null || goals == null) {
            return;
        }

        for (int i = 0; i < goals.size(); i++) {
            if (goals.get(i).getId() == goal.getId()) {
                goals.set(i, goal);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every branch except default and the tourist and null-contact
        // early returns reads the row position from the tag set in getView.
        switch (v.getId()) {
            case R.id.ivImageSingle: {
                int position = (Integer) v.getTag();
                // open preview activity
                ArrayList<PictureResource> list = goals.get(position).getPictures();
                UiUtil.showPictureViewer(activity, list, 0);
                break;
            }
            case R.id.llRecommendCnt: {
                // Tourist users are sent to login instead of recommending.
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(activity);
                    return;
                }
                int position = (Integer) v.getTag();
                final Goal goal = goals.get(position);
                // The icons and count are looked up inside the tapped container, so the callbacks
                // update this row's views.
                final View ivRecommendPraise = v.findViewById(R.id.ivRecommendPraise);
                final View ivRecommendNotPraise = v.findViewById(R.id.ivRecommendNotPraise);
                final TextView tvRecommendCnt = (TextView) v.findViewById(R.id.tvRecommendCnt);

                String token = UserStore.getInstance().getToken();
                final long userId = UserStore.getInstance().getCurrentUser().getUserId();
                final EventsApiService service = RestClient.getEventsApiService(token);

                // The container is disabled before either request, so repeated taps send nothing
                // until the failure callback or the animation callback enables it again.
                if (goal.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId())) {
                    long cancelRecommendId = goal.getUserRecommendId(userId);
                    v.setEnabled(false);
                    // The icons are passed in swapped order compared with the recommend branch, so
                    // the same praise animation runs with their roles reversed.
                    service.deleteRecommend(String.valueOf(cancelRecommendId), new UnrecommendCallback(this, v, ivRecommendNotPraise, ivRecommendPraise, goal, tvRecommendCnt, userId));
                } else {
                    v.setEnabled(false);
                    service.postGoalRecommend(String.valueOf(goal.getId()), new RecommendCallback(this, v, ivRecommendPraise, ivRecommendNotPraise, goal, tvRecommendCnt));
                }
                break;
            }
            case R.id.tvCommentCnt: {
                // Without a contact, the comment screen is not opened.
                if (contact == null) {
                    return;
                }
                int position = (Integer) v.getTag();
                Goal goal = goals.get(position);
                Intent intent = new Intent(activity, GoalCommentActivity.class);
                // Goal and contact travel as extras under the keys param_goal and param_contact,
                // which the comment screen must read by those names.
                intent.putExtra("param_goal", goal);
                intent.putExtra("param_contact", contact);
                activity.startActivityForResult(intent, REQUEST_CODE_COMMENT);
                break;
            }
            case R.id.tvShare: {
                int position = (Integer) v.getTag();
                Goal goal = goals.get(position);
                StringBuffer sb = new StringBuffer();
                // The share text is the title, two spaces, then the description, or nothing when
                // the description is null. The title alone becomes the subject.
                sb.append(goal.getTitle()).append("  ").append(goal.getDescription() == null ? "" : goal.getDescription());
                String shareText = sb.toString();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, goal.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.share_chooser_title)));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    private static class GoalViewHolder {
        public LinearLayout treeContainer; //goal_tree_container
        private NestedLineGridView pictureGrid;
        private ImageView singleImageView; //single image
        private ImageView gifMaskView; //mask
        private LinearLayout imagesContainer; //images container
        private TextView progressText; //progress text
        private ColorProgressBar progressBar; //progress bar
        private TextView titleView;
        private TextView descriptionView;
        private TextView recommendCountView; // recommend cnt text
        private ImageView praiseIconView; // recommend praise image view
        private ImageView notPraiseIconView; // recommend not praise image view
        public ViewGroup recommendContainer; // recommends container
        private TextView commentCountView; // comments cnt text
        private TextView updatedTimeView; // updated time text view
        private TextView shareView; // share text view
        private View bottomLineView;//viewLineBottom
    }

}
