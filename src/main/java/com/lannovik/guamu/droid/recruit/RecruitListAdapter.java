/*
 * Binds a list of Recruit records to item_recruit rows for a list view, using a view holder stored
 * in each row's tag so recycled rows skip the child view lookups. Data arrives through setRecruits
 * (replace), addRecruits (append) or clear, and each notifies the view. Every row field is
 * rewritten on each getView call.
 */
package com.lannovik.guamu.droid.recruit;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

import java.util.ArrayList;

/**
 * 描    述:   职位信息Adapter
 */
public class RecruitListAdapter extends BaseAdapter {

    /**
     * Both flag constants hold "1". This public one decides the hot marker, and FLAG_ON_ALT
     * decides the cert badge.
     */
    public static final String FLAG_ON_VALUE = "1";
    private static final String FLAG_ON_ALT = "1";
    private Activity activity;
    /**
     * Shared by all rows. The constructor gives it bounds from its minimum size, which
     * setCompoundDrawables needs in order to draw it.
     */
    private Drawable certBadge;

    //在招职位
    private ArrayList<Recruit> recruits;

    public RecruitListAdapter(Activity activity) {
        this.activity = activity;
        recruits = new ArrayList<>();

        certBadge = activity.getResources().getDrawable(R.drawable.authentication);
        certBadge.setBounds(0, 0, certBadge.getMinimumWidth(), certBadge.getMinimumHeight());
    }


    @Override
    public int getCount() {
        // A null list, which setRecruits(null) can leave, reports zero rows.
        return recruits == null ? 0 : recruits.size();
    }

    @Override
    public Object getItem(int position) {
        return recruits == null ? null : recruits.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so an id does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecruitListViewHolder holder;
        // Inflating with parent and false takes layout params from the parent without attaching
        // the row; the list attaches the returned view itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_recruit, parent, false);
            holder = new RecruitListViewHolder();
            //组件ID
            holder.logoView = ((ImageView) convertView.findViewById(R.id.iv_logo));
            holder.guessLoveView = (ImageView) convertView.findViewById(R.id.ivGuessLove);
            holder.jobNameView = (TextView) convertView.findViewById(R.id.tv_job_name);
            holder.companyNameView = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.companyAddressView = (TextView) convertView.findViewById(R.id.tv_company_address);
            holder.workTimeView = (TextView) convertView.findViewById(R.id.tv_work_start_end);
            holder.salaryView = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.settleAccountView = (TextView) convertView.findViewById(R.id.tv_settle_acount);
            convertView.setTag(holder);
        } else {
            holder = (RecruitListViewHolder) convertView.getTag();
        }

        // Fields are reassigned in every branch below so that a recycled row never keeps the
        // previous item's visibility, badge or text.
        Recruit recruit = recruits.get(position);

        //猜你喜欢
        if (FLAG_ON_VALUE.equals(recruit.getHot())){
            holder.guessLoveView.setVisibility(View.VISIBLE);
        }else{
            holder.guessLoveView.setVisibility(View.INVISIBLE);
        }

        // Falls back to the job type icon when the company icon is null or empty.
        if (StringUtils.isNullOrEmpty(recruit.getCompany_icon())) {
            ImageLoader.getInstance().displayImage(holder.logoView, recruit.getJob_type_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        } else {
            ImageLoader.getInstance().displayImage(holder.logoView, recruit.getCompany_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        }

        holder.jobNameView.setText(recruit.getJob_name());
        // 10 dp converted to pixels as the gap between the job name and its right-side badge.
        holder.jobNameView.setCompoundDrawablePadding(PixelUtil.dip2px(10));
        // Any cert state other than "1", null included, clears the badge.
        if (FLAG_ON_ALT.equals(recruit.getCert_state())) {
            holder.jobNameView.setCompoundDrawables(null, null, certBadge, null);
        } else {
            holder.jobNameView.setCompoundDrawables(null, null, null, null);
        }

        holder.companyNameView.setText(recruit.getCompany_name());

        // A null area removes the address view from the layout with GONE, while a non-null one,
        // even empty, makes it visible.
        if (recruit.getArea() != null) {
            holder.companyAddressView.setText(recruit.getArea());
            holder.companyAddressView.setVisibility(View.VISIBLE);
        } else {
            holder.companyAddressView.setVisibility(View.GONE);
        }

        //工作时间
        if (StringUtils.isNullOrEmpty(recruit.getStart_time()) || StringUtils.isNullOrEmpty(recruit.getEnd_time())) {
            // The publish time is shown unless both start and end are non-empty. For example,
            // "08:00" and "17:30" become "08:00 - 17:30".
            holder.workTimeView.setText(recruit.getPub_time());
        } else {
            holder.workTimeView.setText(recruit.getStart_time() + " - " + recruit.getEnd_time());
        }

        // Salary must not be null, since trim() is called on it.
        holder.salaryView.setText(TextFormatUtils.colorBeforeSlash(recruit.getSalary().trim()));


        holder.settleAccountView.setText(recruit.getSettle_acount());
        //计薪方式颜色
        holder.settleAccountView.setTextColor(TextFormatUtils.colorForAccountType(recruit.getSettle_acount()));
        return convertView;
    }


    private static class RecruitListViewHolder {

        private ImageView logoView;
        private ImageView guessLoveView;
        private TextView jobNameView;
        private TextView companyNameView;
        private TextView companyAddressView;
        private TextView workTimeView;
        private TextView salaryView;
        private TextView settleAccountView;
    }

    /**
     * Stores the given list object itself, so the caller's list and this adapter share later
     * appends and clears.
     */
    public void setRecruits(ArrayList<Recruit> recruits) {
        if (this.recruits == null) {
            this.recruits = new ArrayList<>();
        }
        this.recruits = recruits;
        notifyDataSetChanged();
    }

    /**
     * Adds to whichever list is current, creating an empty one first only when the field is null.
     */
    public void addRecruits(ArrayList<Recruit> recruits) {
        if (this.recruits == null) {
            this.recruits = new ArrayList<>();
        }
        this.recruits.addAll(recruits);
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the adapter unchanged and triggers no redraw.
     */
    public void clear() {
        if (this.recruits != null) {
            this.recruits.clear();
            notifyDataSetChanged();
        }
    }
}
