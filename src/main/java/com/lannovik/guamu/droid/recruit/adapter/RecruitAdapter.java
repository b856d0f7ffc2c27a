/*
 * Binds a list of Recruit records to the rows of a ListView, using one recycled item_recruit
 * layout per row. The host changes the data through setRecruits, appendRecruits and clearRecruits,
 * and each of these notifies the list so it calls getCount and getView again. getView caches a
 * row's child views in a RecruitViewHolder kept as the row's tag. It then fills them from the
 * record at that position, choosing a logo source, the verified badge and the time text. The list
 * is held by reference, so appends and clears act on the list that was handed in.
 */
package com.lannovik.guamu.droid.recruit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.RecruitImageOptions;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.util.List;

/**
 * 兼职item视图
 */
public class RecruitAdapter extends BaseAdapter {

    /**
     * Compared with equals, so a null hot value counts as not hot and hides the marker.
     */
    private static final String YES_FLAG = "1";

    private List<Recruit> recruits;

    /**
     * Each constructor sets its bounds once, because setCompoundDrawables draws a drawable inside
     * its own bounds and zero bounds would show nothing.
     */
    private Drawable authDrawable;

    private LayoutInflater inflater;

    private RecruitViewHolder holder;

    /**
     * Leaves recruits null, so the list shows zero rows until data is set or appended.
     */
    public RecruitAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        authDrawable = context.getResources().getDrawable(R.drawable.authentication);
        authDrawable.setBounds(0,0, authDrawable.getMinimumWidth(), authDrawable.getMinimumHeight());
    }

    public RecruitAdapter(Context context, List<Recruit> recruits) {
        this.recruits = recruits;
        inflater = LayoutInflater.from(context);
        authDrawable = context.getResources().getDrawable(R.drawable.authentication);
        authDrawable.setBounds(0,0, authDrawable.getMinimumWidth(), authDrawable.getMinimumHeight());
    }

    /**
     * Keeps the list by reference and notifies. An empty non-null list also shows the "no content"
     * toast. A null list shows zero rows.
     */
    public void setRecruits(List<Recruit> recruits) {
        this.recruits = recruits;
        if (recruits != null && recruits.size() == 0) {
            Toaster.showInfo(R.string.no_content);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Null input is ignored and does not notify. With no list yet, the given list itself is kept,
     * so later appends add into the caller's list. Otherwise the elements are added to the end of
     * the current list.
     */
    public void appendRecruits(List<Recruit> elements) {
        if (elements != null) {
            if (recruits == null) {
                recruits = elements;
                this.notifyDataSetChanged();
            } else {
                recruits.addAll(elements);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the held list in place, which also empties it for a caller that still holds it. The
     * field stays non-null, so a later append adds to this list instead of replacing it.
     */
    public void clearRecruits() {
        if (recruits != null) {
            recruits.clear();
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView for a row of it.
        return recruits == null ? 0 : recruits.size();
    }

    @Override
    public Object getItem(int position) {
        return recruits == null ? null : recruits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // step1: 先获取所有列表项上面的UI控件
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent, which ListView requires.
            convertView = inflater.inflate(R.layout.item_recruit, parent, false);
            holder = new RecruitViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.hotView = (ImageView) convertView.findViewById(R.id.ivGuessLove);
            holder.jobNameView = (TextView) convertView.findViewById(R.id.tv_job_name);
            holder.companyNameView = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_company_address);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_work_start_end);
            holder.salaryView = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.settleView = (TextView) convertView.findViewById(R.id.tv_settle_acount);
            convertView.findViewById(R.id.allRecruitUse).setVisibility(View.VISIBLE);

            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (RecruitViewHolder) convertView.getTag();
        }


        // step2: 设置每一项的内容信息
        Recruit recruit = recruits.get(position);

        //热门
        if (YES_FLAG.equals(recruit.getHot())) {
            holder.hotView.setVisibility(View.VISIBLE);
        } else {
            holder.hotView.setVisibility(View.INVISIBLE);
        }

        // Prefers the company icon. If it is null or empty, the job type icon is loaded instead:
        // for example, company_icon "" loads the job type icon.
        if (StringUtils.isNullOrEmpty(recruit.getCompany_icon())) {
            ImageLoader.getInstance().displayImage(holder.logoView, recruit.getJob_type_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        } else {
            ImageLoader.getInstance().displayImage(holder.logoView, recruit.getCompany_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        }
        holder.jobNameView.setText(recruit.getJob_name());
        holder.jobNameView.setCompoundDrawablePadding(PixelUtil.dip2px(10.0F));
        // Both branches are needed because rows are recycled. Without clearing, a row that once
        // showed the badge would keep it for a record whose cert_state is not "1".
        if ("1".equals(recruit.getCert_state())) {
            holder.jobNameView.setCompoundDrawables(null, null, authDrawable, null);
        } else {
            holder.jobNameView.setCompoundDrawables(null, null, null, null);
        }

        holder.companyNameView.setText(recruit.getCompany_name());
        holder.addressView.setText(recruit.getArea());

        // A range is shown only when both ends are non-empty: start "09:00" and end "18:00" give
        // "09:00 - 18:00". If either is missing, the publish time is shown instead.
        if (!StringUtils.isNullOrEmpty(recruit.getStart_time()) && !StringUtils.isNullOrEmpty(recruit.getEnd_time())) {
            holder.timeView.setText(recruit.getStart_time() + " - " + recruit.getEnd_time());
        } else {
            holder.timeView.setText(recruit.getPub_time());
        }

        holder.salaryView.setText(TextFormatUtils.colorBeforeSlash(recruit.getSalary()));

        // The color is derived from the settle value itself and set on every bind, so a recycled
        // row never keeps a previous row's color.
        holder.settleView.setTextColor(TextFormatUtils.colorForAccountType(recruit.getSettle_acount()));
        holder.settleView.setText(recruit.getSettle_acount());
        return convertView;
    }

    //---------------inner-class-separator---------------------------//
    private static class RecruitViewHolder {
        private ImageView logoView;
        private ImageView hotView;
        private TextView jobNameView;
        private TextView companyNameView;
        private TextView addressView;
        private TextView timeView;
        private TextView salaryView;
        private TextView settleView;
    }

}
