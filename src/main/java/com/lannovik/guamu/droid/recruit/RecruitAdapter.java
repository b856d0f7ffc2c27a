/*
 * Turns a list of Recruit records into item_recruit rows for a list view. getView reuses recycled
 * rows through a view holder kept in the row's tag and rebinds every field for the current item.
 * The list changes only through setRecruits (replace), addRecruits (append) and clear. Each of
 * these calls notifyDataSetChanged so the view redraws.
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
 * 职位信息Adapter
 */
public class RecruitAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Loaded once and shared by every row. Its bounds are set in the constructor because
     * setCompoundDrawables draws a drawable at its existing bounds.
     */
    private Drawable certBadge;

    /**
     * Value that marks both the hot flag and the cert state as on.
     */
    private static final String FLAG_ON = "1";

    //在招职位
    private ArrayList<Recruit> recruits;

    public RecruitAdapter(Activity activity) {
        this.activity = activity;
        recruits = new ArrayList<>();

        certBadge = activity.getResources().getDrawable(R.drawable.authentication);
        certBadge.setBounds(0, 0, certBadge.getMinimumWidth(), certBadge.getMinimumHeight());
    }


    @Override
    public int getCount() {
        // A null list, which setRecruits(null) can leave, counts as empty.
        return recruits == null ? 0 : recruits.size();
    }

    @Override
    public Object getItem(int position) {
        return recruits == null ? null : recruits.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever items are added or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecruitViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row takes the holder
        // from its tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_recruit, parent, false);
            holder = new RecruitViewHolder();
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
            holder = (RecruitViewHolder) convertView.getTag();
        }

        // Each visual state below is set in both branches, because a recycled row still shows
        // whatever the previous item set.
        Recruit recruit = recruits.get(position);

        //猜你喜欢
        if (FLAG_ON.equals(recruit.getHot())){
            holder.guessLoveView.setVisibility(View.VISIBLE);
        }else{
            holder.guessLoveView.setVisibility(View.INVISIBLE);
        }

        // The company icon is used when present. A null or empty company icon falls back to the
        // job type icon.
        if (StringUtils.isNullOrEmpty(recruit.getCompany_icon())) {
            ImageLoader.getInstance().displayImage(holder.logoView, recruit.getJob_type_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        } else {
            ImageLoader.getInstance().displayImage(holder.logoView, recruit.getCompany_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        }

        holder.jobNameView.setText(recruit.getJob_name());
        // Converts 10 dp to pixels for the gap between the job name and the cert badge.
        holder.jobNameView.setCompoundDrawablePadding(PixelUtil.dip2px(10));
        if (FLAG_ON.equals(recruit.getCert_state())) {
            holder.jobNameView.setCompoundDrawables(null, null, certBadge, null);
        } else {
            holder.jobNameView.setCompoundDrawables(null, null, null, null);
        }

        holder.companyNameView.setText(recruit.getCompany_name());

        if (recruit.getArea() != null) {
            // Any non-null area is shown, even an empty one. A null area hides the view with GONE,
            // which collapses its space, while the hot marker uses INVISIBLE and keeps its space.
            holder.companyAddressView.setText(recruit.getArea());
            holder.companyAddressView.setVisibility(View.VISIBLE);
        } else {
            holder.companyAddressView.setVisibility(View.GONE);
        }

        //工作时间
        if (StringUtils.isNullOrEmpty(recruit.getStart_time()) || StringUtils.isNullOrEmpty(recruit.getEnd_time())) {
            // A range appears only when both start and end are non-empty, for example "09:00" and
            // "18:00" give "09:00 - 18:00". Otherwise the publish time is shown.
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


    private static class RecruitViewHolder {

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
     * Keeps a reference to the caller's list itself, so later addRecruits or clear calls change
     * that same list object.
     */
    public void setRecruits(ArrayList<Recruit> recruits) {
        if (this.recruits == null) {
            this.recruits = new ArrayList<>();
        }
        this.recruits = recruits;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which after setRecruits is the caller's list.
     */
    public void addRecruits(ArrayList<Recruit> recruits) {
        if (this.recruits == null) {
            this.recruits = new ArrayList<>();
        }
        this.recruits.addAll(recruits);
        notifyDataSetChanged();
    }

    /**
     * When the list is null, nothing changes and no redraw is requested.
     */
    public void clear() {
        if (this.recruits != null) {
            this.recruits.clear();
            notifyDataSetChanged();
        }
    }
}
