/*
 * Supplies the pages of a ViewPager that shows recruits one per page, each built from the
 * item_recruit_nearmap layout. The adapter holds the recruit list, and setRecruits, addRecruits
 * and clearRecruits each change it and then call notifyDataSetChanged. instantiateItem inflates a
 * page, fills it from the recruit at that position, attaches a NearMapItemClickListener that
 * reports the position through clickCallback, and adds the page to the container. destroyItem
 * removes the page again. The authentication icon is loaded and sized once in the constructor and
 * shared by every page.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.RecruitImageOptions;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

import java.util.ArrayList;

public class NearMapPagerAdapter extends PagerAdapter {
    /**
     * A hot or certification flag equal to this string turns the matching indicator on; any other
     * value, including null, turns it off.
     */
    private static final String FLAG_YES = "1";
    private Context context;
    private LayoutInflater inflater;
    /**
     * The pager's rows in page order; the position handed to the click callback indexes this list.
     */
    private ArrayList<Recruit> recruits = null;

    private ImageView logoView;
    private ImageView hotView;
    private TextView jobTypeNameView;
    private TextView settleAccountView;
    private TextView companyNameView;
    private TextView salaryView;
    private TextView workTimeView;
    private TextView areaView;

    private Drawable authIcon;

    /**
     * Receives the page position when a page is tapped; NearMapItemClickListener reads it, so it
     * cannot be private.
     */
    NearActivity.ClickCallBack clickCallback;

    public NearMapPagerAdapter(Context context, NearActivity.ClickCallBack clickCallback) {
        this.context = context;
        this.recruits = new ArrayList<Recruit>();
        this.clickCallback = clickCallback;
        authIcon = context.getResources().getDrawable(R.drawable.authentication);
        // Bounds are required because setCompoundDrawables draws the drawable at its own bounds;
        // here they are its minimum width and height.
        authIcon.setBounds(0, 0, authIcon.getMinimumWidth(), authIcon.getMinimumHeight());
    }

    /**
     * Creates the inflater from the application context on the first call and returns the same
     * instance afterwards.
     */
    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = (LayoutInflater) AppContext.getInstance().getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    public Recruit getRecruit(int position) {
        return recruits.get(position);
    }

    /**
     * Keeps the given list itself as the backing list, not a copy; if it differs from the current
     * list, the old list is emptied first. Passing the current list again keeps its contents and
     * only refreshes the pager.
     */
    public void setRecruits(ArrayList<Recruit> list) {
        if (this.recruits == null) {
            this.recruits = new ArrayList<Recruit>();
        }
        if (this.recruits != list) {
            this.recruits.clear();
        }
        this.recruits = list;
        notifyDataSetChanged();
    }

    public void clearRecruits() {
        if (this.recruits == null) {
            this.recruits = new ArrayList<Recruit>();
        }
        this.recruits.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current backing list, which may be a list handed to setRecruits earlier, so
     * that caller's list grows too.
     */
    public void addRecruits(ArrayList<Recruit> list) {
        if (this.recruits == null) {
            this.recruits = new ArrayList<Recruit>();
        }
        this.recruits.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recruits.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Recruit recruit = recruits.get(position);

        // attachToRoot is false because this method adds the page to the container itself at the
        // end, as a PagerAdapter must.
        View view = getInflater().inflate(R.layout.item_recruit_nearmap, container, false);
        logoView = (ImageView) view.findViewById(R.id.iv_logo);
        hotView = (ImageView) view.findViewById(R.id.ivNearMap);
        jobTypeNameView = (TextView) view.findViewById(R.id.tv_job_type_name);
        settleAccountView = (TextView) view.findViewById(R.id.tv_settle_acount);
        companyNameView = (TextView) view.findViewById(R.id.tv_company_name);
        workTimeView = (TextView) view.findViewById(R.id.tv_work_start_end);
        areaView = (TextView) view.findViewById(R.id.tv_area_nearmap);
        salaryView = (TextView) view.findViewById(R.id.tv_salary);

        // The badge is set to invisible rather than gone, so it keeps its space whether it is
        // shown or not.
        if (FLAG_YES.equals(recruit.getHot())) {
            hotView.setVisibility(View.VISIBLE);
        } else {
            hotView.setVisibility(View.INVISIBLE);
        }

        // The company icon is preferred; the job type icon is used only when the company icon is
        // null or empty.
        if (StringUtils.isNullOrEmpty(recruit.getCompany_icon())) {
            ImageLoader.getInstance()
                .displayImage(logoView, recruit.getJob_type_icon(),
                        RecruitImageOptions.getInstance().getRecruitOptions());
        } else {
            ImageLoader.getInstance()
                    .displayImage(logoView, recruit.getCompany_icon(),
                            RecruitImageOptions.getInstance().getRecruitOptions());
        }

        jobTypeNameView.setText(recruit.getJob_name());
        // Leaves 10 dp, converted to pixels, between the job name and the authentication icon.
        jobTypeNameView.setCompoundDrawablePadding(PixelUtil.dip2px(10.0F));
        if (FLAG_YES.equals(recruit.getCert_state())) {
            jobTypeNameView.setCompoundDrawables(null, null, authIcon, null);
        } else {
            jobTypeNameView.setCompoundDrawables(null, null, null, null);
        }
        settleAccountView.setTextColor(
                TextFormatUtils.colorForAccountType(recruit.getSettle_acount()));
        settleAccountView.setText(recruit.getSettle_acount());
        companyNameView.setText(recruit.getCompany_name());
        salaryView.setText(TextFormatUtils.colorBeforeSlash(recruit.getSalary()));

        // A range is shown only when both start and end are non-empty: start "9" and end "18" give
        // "9 - 18". Otherwise the publish time is shown.
        if (!StringUtils.isNullOrEmpty(recruit.getStart_time()) && !StringUtils
                .isNullOrEmpty(recruit.getEnd_time())) {

            workTimeView.setText(recruit.getStart_time() + " - " + recruit.getEnd_time());
        } else {
            workTimeView.setText(recruit.getPub_time());
        }
        areaView.setText(recruit.getArea());
        // The listener keeps this page's position, so the callback receives the index into
        // recruits.
        view.setOnClickListener(new NearMapItemClickListener(this, position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
