/*
 * Supplies SwipeLayout with one card view per recommended job in the given list. getView inflates
 * a new card on every call and hides the two overlay icons that RecruitFineActivity fades in
 * during a drag. It then binds the company image, the job name with an optional certification
 * badge, the company, salary, settlement, distance, tags and rating. A tap on the card body opens
 * the job's detail page, but only while the card is unrotated and its position is still inside the
 * list.
 */
package com.lannovik.guamu.droid.recruit.fine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.widget.FlowLayout;
import com.lannovik.guamu.droid.widget.SwipeAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class RecruitFineAdapter implements SwipeAdapter {

    /**
     * The list is kept by reference; getCount and getItem treat null as empty.
     */
    private ArrayList<Recruit> recruits = null;
    private LayoutInflater inflater = null;
    private Context context;
    private Drawable authenticationIcon;


    private DisplayImageOptions imageOptions;

    public RecruitFineAdapter(Context context, ArrayList<Recruit> recruits) {
        this.context = context;
        this.recruits = recruits;

        // setCompoundDrawables draws a drawable at its bounds, so the bounds are set here; without
        // them the badge would have zero size.
        authenticationIcon = context.getResources().getDrawable(R.drawable.authentication);
        if (authenticationIcon != null) {
            authenticationIcon.setBounds(0, 0, authenticationIcon.getMinimumWidth(),
                    authenticationIcon.getMinimumHeight());
        }

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This dimension is passed as the corner radius of the image options, and the same loading
        // drawable is given for all three drawable arguments.
        int cornerRadius = AppContext.getInstance().getResources()
                .getDimensionPixelOffset(R.dimen.recruit_fine_icon_size);
        imageOptions = ImageLoader.getInstance().createOptions(R.drawable.loading_recruit, R.drawable.loading_recruit,
                R.drawable.loading_recruit, cornerRadius);
    }


    @Override
    public int getCount() {
        return recruits != null ? recruits.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws from ArrayList.get.
        return recruits != null ? recruits.get(position) : null;
    }

    @Override
    public int getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(ViewGroup viewGroup, int position) {
        // A fresh card is inflated on each call with no view reuse, so state from a previous card
        // cannot carry over.
        View convertView = inflater.inflate(R.layout.item_recruit_fine, viewGroup, false);

        // recruits must be non-null here. A null entry returns the inflated card with nothing
        // bound.
        Recruit recruit = recruits.get(position);
        if (recruit != null) {

            ViewFinder viewFinder = new ViewFinder(convertView);

            LinearLayout containerLayout = (LinearLayout) viewFinder.find(R.id.llRecruitFineContainer);
            containerLayout.setOnClickListener(new ItemClickListener(convertView, position));

            View addFavoriteIcon = viewFinder.find(R.id.ivRecruitFindIconAddFavorite);
            // Overlay icons start transparent; the activity's swipe callbacks raise their alpha.
            addFavoriteIcon.setAlpha(0);
            View notInterestIcon = viewFinder.find(R.id.ivRecruitFindIconNotInterest);
            notInterestIcon.setAlpha(0);

            ImageView companyIcon = (ImageView) viewFinder.find(R.id.ivItemRecruitFineCompanyIcon);
            ImageLoader.getInstance().displayImage(companyIcon, recruit.getCompany_icon(), imageOptions);

            TextView jobNameText = (TextView) viewFinder.find(R.id.tvItemRecruitFineJobName);
            jobNameText.setText(recruit.getJob_name());
            jobNameText.setCompoundDrawablePadding(PixelUtil.dip2px(10f));
            // Only the exact string "1" shows the badge; null or any other value clears the
            // compound drawables.
            if ("1".equals(recruit.getCert_state())) {
                jobNameText.setCompoundDrawables(null, null, authenticationIcon, null);
            } else {
                jobNameText.setCompoundDrawables(null, null, null, null);
            }

            TextView companyNameText = (TextView) viewFinder.find(R.id.tvItemRecruitFineCompanyName);
            companyNameText.setText(recruit.getCompany_name());

            TextView salaryText = (TextView) viewFinder.find(R.id.tvRecruitFineSalary);
            salaryText.setText(recruit.getSalary());

            TextView settleAccountsText = (TextView) viewFinder.find(R.id.tvRecruitFineSettleAcount);
            settleAccountsText.setText(recruit.getSettle_acount());

            TextView distanceText = (TextView) viewFinder.find(R.id.tvRecruitFineDistance);
            distanceText.setText(recruit.getDistance());

            FlowLayout tagLayout = (FlowLayout) viewFinder.find(R.id.flRecruitFineTags);
            addTags(tagLayout, recruit.getTags());

            RatingBar ratingBar = (RatingBar) viewFinder.find(R.id.rbRecruitFineRatingBar);
            // Reliability arrives as a string. A null or non-numeric value throws, and the rating
            // falls back to 0.
            try {
                ratingBar.setRating(Float.parseFloat(recruit.getReliabilit()));
            } catch (Exception e) {
                e.printStackTrace();
                ratingBar.setRating(0);
            }
        }
        return convertView;
    }

    /**
     * Adds one TextView per non-empty tag; a null list or null layout adds nothing. Tags are
     * appended, so a freshly inflated card starts with none.
     */
    private void addTags(FlowLayout tagLayout, ArrayList<String> tags) {
        if (tags == null || tagLayout == null) {
            return;
        }
        int count = tags.size();

        // One LayoutParams with 5 dp margins on every side is shared by all tag views, so a change
        // to it affects every tag.
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = PixelUtil.dip2px(5f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;

        String tag;
        for (int i = 0; i < count; ++i) {
            tag = tags.get(i);
            if (StringUtils.isNullOrEmpty(tag)) {
                continue;
            }
            TextView textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(AppContext.getInstance().getColor(R.color.color_recruit_fine_tag));
            textView.setBackgroundResource(R.drawable.bg_recruit_fine_tag);
            textView.setText(tag);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);

            tagLayout.addView(textView);
        }
        tagLayout.invalidate();
    }

    private class ItemClickListener implements View.OnClickListener {

        /**
         * Holds the card root, whose rotation is read at click time, and the position the card was
         * bound for.
         */
        private View itemView;
        private int position;

        public ItemClickListener(View itemView, int position) {
            this.itemView = itemView;
            this.position = position;
        }

        /**
         * The range check from 0 to getCount() - 1 rejects positions that are no longer in the
         * list, such as after the list shrinks.
         */
        @Override
        public void onClick(View view) {
            // Only open the detail while the card is not being swiped
            if (itemView.getRotation() == 0 && recruits != null
                    && position >=0 && position <= getCount() -1) {
                Recruit recruit = recruits.get(position);
                RecruitDetailActivity.start(context, recruit.getJob_id());
            }
        }
    }
}
