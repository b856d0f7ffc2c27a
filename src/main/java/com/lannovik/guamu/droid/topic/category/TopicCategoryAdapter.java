/*
 * List adapter for topic items: getView fills a recycled row through a view holder, and the
 * adapter itself is the click listener for every clickable view in each row. Each row's position
 * is written as a string tag on those views, and onClick parses it back to find the item. A praise
 * click disables the row's vote container and sends a request through a lazily made
 * TopicCategoryModel; RecommendCallback and RecommendAnimationCallback later update the item and
 * re-enable it. The presenter replaces, appends or clears the items, and topicType decides whether
 * a category tag is shown.
 */
package com.lannovik.guamu.droid.topic.category;

import android.app.Activity;
import android.content.Intent;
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
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.topic.details.TopicDetailsActivity;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.widget.NestedLineGridView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 梦想记事(吐槽、青春、开心、青青校园)
 */
public class TopicCategoryAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Package-visible so RecommendCallback can check that it is still set before showing a failure
     * toast; also used here to inflate rows, load strings and start screens.
     */
    Activity                  activity;
    /**
     * Passed by RecommendAnimationCallback to TopicCategory.changeRecomment after a praise reply.
     */
    public static final int   VOTE_UP             = 1;
    public static final int   VOTE_DOWN           = -1;
    /**
     * Set through setTopicType; only "6" or "7" makes bindTypeTag show the category icon and text.
     */
    private             String topicType;
    private ArrayList<TopicCategory> categories;
    private TopicCategoryModel requester;

    public TopicCategoryAdapter(Activity activity) {
        this.activity = activity;
        categories = new ArrayList<>();
    }

    /**
     * Replaces only the first item whose id equals the new item's id and refreshes the list; a
     * null id or no match leaves the list as it was.
     */
    public void updateCategory(TopicCategory newItem) {
        if (categories == null || newItem == null) {
            return;
        }
        int count = categories.size();
        for (int i = 0; i < count; i++) {
            TopicCategory category = categories.get(i);
            if (newItem.getId() != null && newItem.getId().equals(category.getId())) {
                categories.set(i, newItem);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories == null ? null : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder = null;
        // Views are found and listeners attached only for a freshly inflated row, since neither
        // depends on the position; a recycled row reuses its holder from the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_topic_category, parent, false);
            viewHolder = new CategoryViewHolder();
            bindViews(convertView, viewHolder);

            setClickListeners(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled row may have shown another position,
        // and onClick relies on these tags to pick the item.
        setViewTags(position, viewHolder);

        TopicCategory item = categories.get(position);

        // 用户头像
        UiUtil.loadPortrait(viewHolder.userPicView, item.getUserPic(), item.getCreatorGender());

        // 用户名
        viewHolder.userNameView.setText(item.getUserName());
        // 匿名
        if ("1".equals(item.getAnonymous())) {
            viewHolder.userPicMaskView.setVisibility(View.VISIBLE);
            viewHolder.nameMaskView.setVisibility(View.VISIBLE);
            viewHolder.userNameView.setVisibility(View.GONE);
        } else {
            // Any value other than "1", null included, is treated as not anonymous.
            viewHolder.userPicMaskView.setVisibility(View.GONE);
            viewHolder.nameMaskView.setVisibility(View.GONE);
            viewHolder.userNameView.setVisibility(View.VISIBLE);
        }

        // The divider is shown only when there is a school name to separate.
        if (StringUtils.isNullOrEmpty(item.getSchool())) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // 学校
        viewHolder.schoolView.setText(item.getSchool());

        // 时间
        viewHolder.timeView.setText(item.getSysCreateDate());

        // 描述
        if (StringUtils.isNullOrEmpty(item.getDescription())) {
            viewHolder.descriptionView.setVisibility(View.GONE);
        } else {
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            // On IOException the stack trace is printed and no text is set.
            try {
                viewHolder.descriptionView
                        .setText(EmoticonUtils.buildSpannedWithSize(activity, item.getDescription(),
                                viewHolder.descriptionView.getTextSize()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        viewHolder.recommendCountView.setText(item.getRecommendCnt());
        viewHolder.commentCountView.setText(item.getCommentsCnt());

        // 已点赞
        if ("1".equals(item.getRecommenders())) {
            // "1" means the current user has already praised this item.
            viewHolder.praiseIconView.setVisibility(View.VISIBLE);
            viewHolder.notPraiseIconView.setVisibility(View.GONE);
        } else {
            viewHolder.praiseIconView.setVisibility(View.GONE);
            viewHolder.notPraiseIconView.setVisibility(View.VISIBLE);
        }

        // 照片
        bindPictures(item.getPictures(), viewHolder);

        // 分类
        bindTypeTag(item.getType(), viewHolder);

        return convertView;
    }

    // 绑定控件，取得各个控件的引用
    private void bindViews(View container, CategoryViewHolder viewHolder) {
        // 用户头像
        viewHolder.userPicView = (ImageView) container.findViewById(R.id.ivUserPicCategory);
        viewHolder.userPicMaskView = (ImageView) container.findViewById(R.id.ivMaskPicCategory);
        // 用户名字
        viewHolder.userNameView = (TextView) container.findViewById(R.id.tvUserNameCategory);
        viewHolder.nameMaskView = (ImageView) container.findViewById(R.id.ivMaskNameCategory);
        // 用户学校
        viewHolder.schoolView = (TextView) container.findViewById(R.id.tvSchoolCategory);
        // 横线
        viewHolder.dividerView = container.findViewById(R.id.line);
        // 创建时间
        viewHolder.timeView = (TextView) container.findViewById(R.id.tvSysCreateTimeCategory);
        // 描述
        viewHolder.descriptionView = (TextView) container.findViewById(R.id.tvDescriptionCategory);
        // 单张图片
        viewHolder.singleImageView = (ImageView) container.findViewById(R.id.ivImageSingleCategory);
        viewHolder.gifMaskView = (ImageView) container.findViewById(R.id.ivGifMaskCategory);
        // 九宫格图片
        viewHolder.pictureGrid = (NestedLineGridView) container.findViewById(R.id.gvCategory);
        viewHolder.picContainer = (LinearLayout) container.findViewById(R.id.llPicContainer);
        // 分类Icon
        viewHolder.typeIconView = (ImageView) container.findViewById(R.id.ivTypeCategory);
        viewHolder.typeTextView = (TextView) container.findViewById(R.id.tvTypeCategory);
        // 推荐
        viewHolder.recommendContainer = (LinearLayout) container.findViewById(R.id.llRecommendContaner);
        viewHolder.praiseIconView = (ImageView) container.findViewById(R.id.ivRecommendPraise);
        viewHolder.notPraiseIconView = (ImageView) container.findViewById(R.id.ivRecommendNotPraise);
        viewHolder.recommendCountView = (TextView) container.findViewById(R.id.tvRecommendCnt);
        viewHolder.commentCountView = (TextView) container.findViewById(R.id.tvCommentCnt);
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setCategories(ArrayList<TopicCategory> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void addCategories(ArrayList<TopicCategory> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void clearCategories() {
        if (this.categories != null) {
            categories.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the position string written by setViewTags; an empty or missing tag ends the
        // click.
        String tag = (String) view.getTag();
        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        }

        int position = Integer.parseInt(tag);
        TopicCategory item = categories.get(position);
        switch (view.getId()) {
            case R.id.ivUserPicCategory:
                // 判断是否为匿名用户
                if ("1".equals(item.getAnonymous())) {
                    break;
                }
                // 昵称、头像
                final User user = UserStore.getInstance().getCurrentUser();
                // The item's user id must be numeric text, or parseLong throws
                // NumberFormatException.
                long userId = Long.parseLong(item.getUserId());
                if (user != null && userId == user.getUserId()) {
                    // Tapping your own portrait opens main tab TAB_ME instead of the contact
                    // details screen.
                    UiUtil.openMainTab(activity, MainTabActivity.TAB_ME);
                } else {
                    // The contact is passed to the details screen under the "param_contact" extra.
                    Contact contact = item.toContact();
                    Intent contactDetailsIntent = new Intent(activity, ContactDetailsActivity.class);
                    contactDetailsIntent.putExtra("param_contact", contact);
                    activity.startActivity(contactDetailsIntent);
                }
                break;
            case R.id.ivImageSingleCategory:
                // 单张图片
                Logger.i("dev", "单张图片");
                ArrayList<PictureResource> pictures = item.getPictures();
                // The viewer opens at index 0, the only picture shown in single-image mode.
                UiUtil.showPictureViewer(activity, pictures, 0);
                break;
            case R.id.llRecommendContaner:
                // 设置推荐
                toggleRecommend(view, item);
                break;
            case R.id.tvCommentCnt:
                // 评论
                TopicDetailsActivity.start(activity, item, true);
                break;
        }
    }

    // 设置控件的监听器
    private void setClickListeners(CategoryViewHolder viewHolder) {
        viewHolder.userPicView.setOnClickListener(this);
        viewHolder.singleImageView.setOnClickListener(this);
        viewHolder.recommendContainer.setOnClickListener(this);
        viewHolder.commentCountView.setOnClickListener(this);
    }

    // 设置控件的Tag
    private void setViewTags(int position, CategoryViewHolder viewHolder) {
        String positionTag = String.valueOf(position);
        viewHolder.userPicView.setTag(positionTag);
        viewHolder.singleImageView.setTag(positionTag);
        viewHolder.recommendContainer.setTag(positionTag);
        viewHolder.commentCountView.setTag(positionTag);
    }

    // 设置推荐
    private void toggleRecommend(View rootView, TopicCategory item) {
        // Tourists are sent to login and no request is made.
        boolean isNeedLogin = UserStore.getInstance().isTourist();
        if (isNeedLogin) {
            UiUtil.openLoginActivity(activity);
        } else {
            // The icons and count are looked up inside the clicked container, so the callback
            // updates exactly the row that was tapped.
            View praiseIconView = rootView.findViewById(R.id.ivRecommendPraise);
            View notPraiseIconView = rootView.findViewById(R.id.ivRecommendNotPraise);
            TextView recommendCountView = (TextView) rootView.findViewById(R.id.tvRecommendCnt);
            // Disabled so repeat taps cannot send more requests; RecommendCallback re-enables it
            // on failure and RecommendAnimationCallback after the animation.
            rootView.setEnabled(false);
            getRequester()
                    .requestPraise(item.getType(), item.getId(), new RecommendCallback(this, rootView, praiseIconView,
                            notPraiseIconView, item, recommendCountView));
        }
    }

    /**
     * Three cases: no pictures hides both the single image and the grid, one picture shows a
     * width-fitted single image, and two or more show a grid; picContainer is always made visible.
     */
    private void bindPictures(ArrayList<PictureResource> pictures, CategoryViewHolder viewHolder) {
        if (pictures == null || pictures.size() == 0) {
            viewHolder.picContainer.setVisibility(View.VISIBLE);
            viewHolder.singleImageView.setVisibility(View.GONE);
            viewHolder.gifMaskView.setVisibility(View.GONE);
            viewHolder.pictureGrid.setVisibility(View.GONE);
        } else if (pictures.size() == 1) {
            viewHolder.picContainer.setVisibility(View.VISIBLE);
            viewHolder.singleImageView.setVisibility(View.VISIBLE);
            // A GIF is detected by the picture's type ending in ".gif", so that type must not be
            // null.
            if (pictures.get(0).getType().endsWith(".gif")) {
                viewHolder.gifMaskView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gifMaskView.setVisibility(View.GONE);
            }
            viewHolder.pictureGrid.setVisibility(View.GONE);
            // Width is screen width minus 13 dp margins on both sides, the portrait size and the
            // right offset; if dip2px(13) gave 39 and the dimens were 120 and 30, a 1080 px screen
            // yields 1080 - 78 - 120 - 30 = 852 px.
            int targetWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) -
                    2 * PixelUtil.dip2px(13.0F)
                    - AppContext.getInstance().getDimensionPixelOffset(R.dimen.portrait_size_in_dream_list)
                    - AppContext.getInstance().getDimensionPixelOffset(R.dimen.single_image_in_list_to_right);
            ImageLoader.getInstance()
                    .displayImage(viewHolder.singleImageView, pictures.get(0).getResourceUrl(),
                            ImageLoader.getInstance().getDisplayOptions(R.drawable.default_background), new
                            FixedWidthImageProcessor(targetWidth), null);
        } else {
            viewHolder.picContainer.setVisibility(View.VISIBLE);
            viewHolder.singleImageView.setVisibility(View.GONE);
            viewHolder.gifMaskView.setVisibility(View.GONE);
            viewHolder.pictureGrid.setVisibility(View.VISIBLE);
            // 九宫格适配器

            if (activity != null) {
                // The grid spans the screen width minus the two 13 dp margins, with no portrait
                // deduction.
                int widthForGridView = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) - 2 *
                        PixelUtil
                                .dip2px(13.0F);
                // A new grid adapter is built on each bind because a recycled row may show a
                // different picture list.
                viewHolder.pictureGrid.setAdapter(new PictureGridAdapter(activity, pictures, widthForGridView));
            }
            viewHolder.pictureGrid.setOnItemClickListener(new PictureItemClickListener(activity, pictures));
        }

    }

    // 绑定分类
    private void bindTypeTag(String type, CategoryViewHolder viewHolder) {
        // Only "6" or "7" show a tag; the presenter loads the collected list for "7" and the
        // current user's trends for "6", which mix types. Types "1" to "4" pick the icon and text.
        if ("6".equals(topicType) || "7".equals(topicType)) {
            viewHolder.typeIconView.setVisibility(View.VISIBLE);
            viewHolder.typeTextView.setVisibility(View.VISIBLE);
            viewHolder.typeIconView.setBackgroundResource(R.drawable.icon_tip_bg_red);
            if ("1".equals(type)) {
                viewHolder.typeIconView.setImageResource(R.drawable.topic_roast);
                viewHolder.typeTextView.setText(activity.getString(R.string.topic_roast));
            } else if ("2".equals(type)) {
                viewHolder.typeIconView.setImageResource(R.drawable.topic_younth);
                viewHolder.typeTextView.setText(activity.getString(R.string.topic_youth));
            } else if ("3".equals(type)) {
                viewHolder.typeIconView.setImageResource(R.drawable.topic_graduate);
                viewHolder.typeTextView.setText(activity.getString(R.string.topic_graduate));
            } else if ("4".equals(type)) {
                viewHolder.typeIconView.setImageResource(R.drawable.topic_recreation);
                viewHolder.typeTextView.setText(activity.getString(R.string.topic_recreation));
            }
        } else {
            // INVISIBLE rather than GONE keeps the tag's space so the row layout does not shift.
            viewHolder.typeIconView.setVisibility(View.INVISIBLE);
            viewHolder.typeTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Created on first praise click and then reused for every later praise request.
     */
    private TopicCategoryModel getRequester() {
        if (requester == null) {
            requester = new TopicCategoryModel();
        }
        return requester;
    }

    /**
     * Stored as the row's tag so a recycled row skips its findViewById lookups.
     */
    private static class CategoryViewHolder {
        private ImageView            userPicView;        // 用户头像
        private ImageView            userPicMaskView;    // 用户头像Mask
        private TextView             userNameView;       // 用户名称
        private ImageView            nameMaskView;       // 用户名称Mask
        private View                 dividerView;        // 分隔的横线
        private TextView             schoolView;         // 用户学校
        private TextView             timeView;           // 记事时间
        private TextView             descriptionView;    // 记事描述
        private LinearLayout         picContainer;
        private ImageView            singleImageView;    // 单张图片
        private ImageView            gifMaskView;        // gif 图片的Marker
        private NestedLineGridView   pictureGrid;        // 多张图片GridView
        private ImageView            typeIconView;       // 归属分类的icon
        private TextView             typeTextView;       // 归属分类的TextView
        private LinearLayout         recommendContainer; // 推荐的Layout
        private TextView             recommendCountView; // 推荐的数量
        private ImageView            praiseIconView;     // 已赞的icon
        private ImageView            notPraiseIconView;  // 未赞的icon
        private TextView             commentCountView;   // 评论数
    }
}
