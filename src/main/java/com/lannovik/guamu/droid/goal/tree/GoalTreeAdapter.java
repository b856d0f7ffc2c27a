/*
 * Feeds a list view with goal rows. getView inflates or reuses a row through a ViewHolder and
 * fills it with the title and description, a recommend total, this user's praise state, a padded
 * comment count, a state-driven progress bar and one or many pictures. Each clickable view is
 * tagged with its row position, and the adapter itself is the single click listener that reads
 * that tag. Clicks open comments, show a picture, share the goal, or toggle the user's
 * recommendation through Post/DeleteRecommendCallback. The count used to hide the last row's
 * connector line is kept separately from the list size and must be set by the caller.
 */
package com.lannovik.guamu.droid.goal.tree;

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
     * May become null through setGoals(null). getCount and getGoals guard against that, but
     * getView and onClick do not.
     */
    private ArrayList<Goal> goals;
    /**
     * Request code for the comment screen, so the host activity can tell that result apart in its
     * result handling.
     */
    public static final int commentRequestCode = 500;
    private Activity activity;
    /**
     * Not derived from the goals list. It stays 0 until setTotalCount is called, and then no
     * position equals -1, so every row shows its bottom line.
     */
    private int totalCount = 0;

    public GoalTreeAdapter(Activity activity) {
        this.activity = activity;
        this.goals = new ArrayList<Goal>();
    }

    @Override
    public int getCount() {
        return (goals == null) ? 0 : goals.size();
    }

    @Override
    public Object getItem(int position) {
        // Any position outside the list still throws IndexOutOfBoundsException from ArrayList.get.
        return (goals == null) ? null : goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after a removal the goals below take new ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up and listeners attached only when a row is first inflated. Reused
        // rows keep both, which works because onClick finds the goal from the position tag set on
        // every bind.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_goal_tree, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            bindViews(convertView, viewHolder);
            bindClickListeners(viewHolder);
        }
        // Both the new-row and reused-row paths read the same holder back from the tag.
        viewHolder = (ViewHolder) convertView.getTag();
        // 设置内容
        Goal goal = goals.get(position);
        try {
            // Emoticon spans are sized to the view's current text size. On IOException the stack
            // trace is printed and binding continues.
            Spanned title = EmoticonUtils.buildSpannedWithSize(activity, goal.getTitle(), viewHolder.title.getTextSize());
            viewHolder.title.setText(title);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // For example, with totalCount 5 only position 4 hides its connector line.
        if (position == totalCount - 1) {   // 最后一级目标，无需显示底部连线
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty treats both null and "" as empty, and either hides the description.
        if (TextUtils.isEmpty(goal.getDescription())) {
            viewHolder.description.setVisibility(View.GONE);
        } else {
            try {
                Spanned description = EmoticonUtils.buildSpannedWithSize(activity, goal.getDescription(), viewHolder.description.getTextSize());
                viewHolder.description.setText(description);
            } catch (IOException e) {
                e.printStackTrace();
            }
            viewHolder.description.setVisibility(View.VISIBLE);
        }
        // The shown number is recommendations plus milestone count. For example, getRecommendCnt 3
        // and milestone "2" show "5". A milestone string that is not an integer makes parseInt
        // throw NumberFormatException.
        String goalRecommend = "" + (goal.getRecommendCnt() + Integer.parseInt(goal.getGoalMilestCount()));
        viewHolder.recommendCount.setText(goalRecommend);
        // Requires a current user in UserStore; exactly one of the two icons is made visible.
        if(goal.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId())) {
            viewHolder.praiseIcon.setVisibility(View.VISIBLE);
            viewHolder.notPraiseIcon.setVisibility(View.GONE);
        } else {
            viewHolder.praiseIcon.setVisibility(View.GONE);
            viewHolder.notPraiseIcon.setVisibility(View.VISIBLE);
        }
        // Pads with trailing spaces by size. For example, 7 becomes "7" plus two spaces, 42
        // becomes "42" plus one space, and 150 stays "150".
        String commentCount = "";
        if (goal.getCommentsCnt() < 10) { // 评论少于十个
            commentCount = goal.getCommentsCnt() + "  ";
        } else if(goal.getCommentsCnt() >= 10 && goal.getCommentsCnt() < 100) {  // 评论数大于十个，小于一百个
            commentCount = goal.getCommentsCnt() + " ";
        } else {
            commentCount = goal.getCommentsCnt() + "";
        }
        viewHolder.commentCount.setText(commentCount);
        String updateTime = TextFormatUtils.formatDate(activity, goal.getSysCreateDate());
        viewHolder.updatedTime.setText(updateTime);

        // 设置进度条
        int state = goal.getState();
        // Any state other than on going, achieved or cancelled changes neither the days text nor
        // the bar.
        if(state == Goal.STATE_ON_GOING) {  // 进行中
            String leftDays = TextFormatUtils.formatDaysRemaining(activity, goal.getEndDate());
            viewHolder.progressDays.setText(leftDays);
            // The bar's max is the whole span and its progress is the days elapsed. Both longs are
            // cast to int.
            long passedDays = TextFormatUtils.getDaysSince(goal.getStartDate(), goal.getEndDate());
            long daysTotal = TextFormatUtils.getDaysBetween(goal.getStartDate(), goal.getEndDate());
            // When both are 0 the bar would be 0 of 0, so it is set to 100 of 100 and shown full.
            if(passedDays == 0 && daysTotal == 0) {
                passedDays = 100;
                daysTotal = 100;
            }
            viewHolder.progressBar.setMax((int) daysTotal);
            viewHolder.progressBar.setProgress((int) passedDays);
        } else if(state == Goal.STATE_ACHIEVED){  // 已经完成
            // Achieved goals show a full bar (100 of 100) and cancelled goals an empty one (0 of
            // 100). Neither depends on dates.
            viewHolder.progressDays.setText(activity.getResources().getString(R.string.goal_state_achieved));
            viewHolder.progressBar.setMax(100);
            viewHolder.progressBar.setProgress(100);
        } else if(state == Goal.STATE_CANCELLED) {   // 已经放弃
            viewHolder.progressDays.setText(activity.getResources().getString(R.string.goal_state_gave_up));
            viewHolder.progressBar.setMax(100);
            viewHolder.progressBar.setProgress(0);
        }

        // 设置目标图片
        ArrayList<PictureResource> pictureResources = goal.getPictures();
        // With no pictures the container stays visible but all three picture views are gone.
        if (pictureResources == null || pictureResources.size() == 0) {
            viewHolder.imagesContainer.setVisibility(View.VISIBLE);
            viewHolder.singleImage.setVisibility(View.GONE);
            viewHolder.gifMask.setVisibility(View.GONE);
            viewHolder.imageGrid.setVisibility(View.GONE);
        } else if (pictureResources.size() == 1) {  // 只有一张图片
            viewHolder.imagesContainer.setVisibility(View.VISIBLE);
            viewHolder.singleImage.setVisibility(View.VISIBLE);
            viewHolder.imageGrid.setVisibility(View.GONE);
            // The gif overlay depends only on the picture type ending in ".gif".
            if(pictureResources.get(0).getType().endsWith(".gif")) {
                viewHolder.gifMask.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gifMask.setVisibility(View.GONE);
            }
            // The target width is the screen width minus 98 dp in pixels. For example, if 98 dp
            // converts to 294 px, a 1080 px screen gives 786.
            int cellWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) - PixelUtil.dip2px(98.0F);
            ImageLoader.getInstance().displayImage(viewHolder.singleImage, pictureResources.get(0).getResourceUrl(), 
                    ImageLoader.getInstance().getDisplayOptions(R.drawable.default_background),
                    new FixedWidthImageProcessor(cellWidth), null);
        } else {
            viewHolder.imagesContainer.setVisibility(View.VISIBLE);
            viewHolder.singleImage.setVisibility(View.GONE);
            viewHolder.gifMask.setVisibility(View.GONE);
            viewHolder.imageGrid.setVisibility(View.VISIBLE);
            // The grid adapter is set only when an activity is held, but the item click listener
            // is set in every case.
            if (activity != null) {
                int cellWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext())
                        - PixelUtil.dip2px(98.0F);
                viewHolder.imageGrid.setAdapter(new PictureGridAdapter(activity, pictureResources, cellWidth));
            }
            viewHolder.imageGrid.setOnItemClickListener(new PictureItemClickListener(activity, pictureResources));
        }
        // 记录位置，供点击事件使用
        viewHolder.singleImage.setTag(Integer.valueOf(position));
        viewHolder.recommendCount.setTag(Integer.valueOf(position));
        viewHolder.recommendLayout.setTag(Integer.valueOf(position));
        viewHolder.commentCount.setTag(Integer.valueOf(position));
        viewHolder.shareButton.setTag(Integer.valueOf(position));
        return convertView;
    }

    /**
     * One listener serves all four views; onClick tells them apart by view id.
     */
    private void bindClickListeners(ViewHolder viewHolder) {
        viewHolder.singleImage.setOnClickListener(this);
        viewHolder.shareButton.setOnClickListener(this);
        viewHolder.recommendLayout.setOnClickListener(this);
        viewHolder.commentCount.setOnClickListener(this);
    }

    private void bindViews(View parent, ViewHolder viewHolder) {
        viewHolder.imageGrid = (NestedLineGridView) parent.findViewById(R.id.gvImageListItem);
        viewHolder.singleImage = (ImageView) parent.findViewById(R.id.ivImageSingle);
        viewHolder.gifMask = (ImageView) parent.findViewById(R.id.ivGifMaskGoalTree);
        viewHolder.imagesContainer = (LinearLayout)parent.findViewById(R.id.llImagesContainer);
        viewHolder.progressDays = (TextView) parent.findViewById(R.id.tvProgressDays);
        viewHolder.progressBar = (ColorProgressBar) parent.findViewById(R.id.color_progressbar);
        viewHolder.title = (TextView) parent.findViewById(R.id.tvTitle);
        viewHolder.description = (TextView) parent.findViewById(R.id.tvDescription);
        viewHolder.recommendCount = (TextView) parent.findViewById(R.id.tvRecommendCnt);
        viewHolder.praiseIcon = (ImageView) parent.findViewById(R.id.ivRecommendPraise);
        viewHolder.notPraiseIcon = (ImageView) parent.findViewById(R.id.ivRecommendNotPraise);
        viewHolder.recommendLayout = (ViewGroup) parent.findViewById(R.id.llRecommendCnt);
        viewHolder.commentCount = (TextView) parent.findViewById(R.id.tvCommentCnt);
        viewHolder.updatedTime = (TextView) parent.findViewById(R.id.tvUpdatedTime);
        viewHolder.shareButton = (TextView) parent.findViewById(R.id.tvShare);
        viewHolder.bottomLine = parent.findViewById(R.id.viewLineBottom);
    }

    /**
     * Keeps the caller's list object itself, not a copy, and leaves totalCount as it was.
     */
    public void setGoals(ArrayList<Goal> goals) {
        this.goals = goals;
        notifyDataSetChanged();
    }
    
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A null argument is ignored. When the current list is null or empty, the caller's list is
     * adopted as the adapter's own, and later appends add to that same object.
     */
    public void appendGoals(ArrayList<Goal> goals) {
        if (goals != null) {
            if (this.goals == null || this.goals.size() == 0) {
                this.goals = goals;
                notifyDataSetChanged();
            } else {
                this.goals.addAll(goals);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the live list, so changes made by callers show after the next notifyDataSetChanged.
     */
    public ArrayList<Goal> getGoals() {
        if(goals == null) {
            goals = new ArrayList<Goal>();
        }
        return goals;
    }
    
    /**
     * Matching uses Goal.equals. The refresh happens only if something was removed, but totalCount
     * is decremented whenever the list is non-null.
     */
    public void removeGoal(Goal goal) {
        if (goals != null) {
            if (goals.remove(goal)) {
                notifyDataSetChanged();
            }
            totalCount--;
        }
    }

    /**
     * 更新某个Goal
     * @param goal  更新后的Goal对象
     */
    public void updateGoal(Goal goal) {
        // Compares ids with == and replaces every match, notifying once per replacement. Without a
        // match the list is left unchanged.
        if (goal != null && goals != null) {
            for (int i = 0; i < goals.size(); i++) {
                if (goals.get(i).getId() == goal.getId()) {
                    goals.set(i, goal);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCommentCnt:
                // Without a current contact or a goals list, the click does nothing.
                Contact contact = UserStore.getInstance().getCurrentContact();
                if (contact == null || goals == null) {
                    return;
                } else {
                    // The position comes from the tag set in getView, since the listener is shared
                    // by all rows.
                    int pos = (Integer) v.getTag();
                    Goal goal = goals.get(pos);
                    Intent intent = new Intent(activity, GoalCommentActivity.class);
                    intent.putExtra("param_goal", goal);
                    intent.putExtra("param_contact", contact);
                    activity.startActivityForResult(intent, commentRequestCode);
                }
                break;
            case R.id.ivImageSingle:
                int pos = (Integer) v.getTag();
                ArrayList<PictureResource> pictureResources = goals.get(pos).getPictures();
                // The viewer always opens at the first picture.
                UiUtil.showPictureViewer(activity, pictureResources, 0);
                break;
            case R.id.llRecommendCnt:
                // Tourists are sent to login instead of changing a recommendation.
                if(UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(activity);
                } else {
                    int position =  (Integer)v.getTag();
                    final Goal goal = goals.get(position);
                    final View praiseView = v;
                    // The icons and the count are looked up inside the clicked recommend layout,
                    // so the callbacks update that row's own views.
                    final View praiseIcon = v.findViewById(R.id.ivRecommendPraise);
                    final View notPraiseIcon = v.findViewById(R.id.ivRecommendNotPraise);
                    final TextView countView = (TextView)v.findViewById(R.id.tvRecommendCnt);
                    String token = UserStore.getInstance().getToken();
                    final long userId = UserStore.getInstance().getCurrentUser().getUserId();
                    EventsApiService recommendApiService = RestClient.getEventsApiService(token);
                    // If the user has already recommended the goal, their recommend id is deleted;
                    // otherwise a new recommendation is posted. In both branches the view is
                    // disabled first, so repeat taps are ignored until the callback re-enables it.
                    if(goal.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId())) {
                        long recommendId = goal.getUserRecommendId(userId);
                        v.setEnabled(false);
                        recommendApiService.deleteRecommend(String.valueOf(recommendId), 
                                new DeleteRecommendCallback(this, praiseView, notPraiseIcon, 
                                        praiseIcon, goal, countView, userId));
                    } else {
                        v.setEnabled(false);
                        recommendApiService.postGoalRecommend(String.valueOf(goal.getId()), 
                                new PostRecommendCallback(this, praiseView, praiseIcon, 
                                        notPraiseIcon, goal, countView));
                    }
                }
                break;
            case R.id.tvShare:
                int position = (Integer)v.getTag();
                Goal goal = goals.get(position);
                // Share text is the title, two spaces, then the description when it is not null.
                // The title also goes in the subject.
                StringBuffer sb = new StringBuffer();
                sb.append(goal.getTitle());
                sb.append("  ");
                if (goal.getDescription() != null) {
                    sb.append(goal.getDescription());
                }
                String share = sb.toString();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, goal.getTitle());
                sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.share_chooser_title)));
        }  
    }

    /**
     * Caches the row's child views so reuse skips findViewById. It is filled once in bindViews.
     */
    private static class ViewHolder {
        private TextView title;
        private TextView recommendCount;
        private TextView commentCount;
        private TextView description;
        public ViewGroup recommendLayout;
        private ImageView praiseIcon;
        private ImageView notPraiseIcon;
        private TextView progressDays;
        private ColorProgressBar progressBar;
        private TextView updatedTime;
        private TextView shareButton;
        private NestedLineGridView imageGrid;
        private ImageView singleImage;
        private ImageView gifMask;
        private LinearLayout imagesContainer;
        private View bottomLine;
    }
}
