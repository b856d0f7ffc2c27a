/*
 * Adapter for a company's job list; each row shows an icon, name, salary, work time, area, period
 * and a publish state label. setItems either replaces the list or appends to it. getView reuses
 * recycled rows through a ViewHolder stored in the row's tag. The state constants are compared
 * against each item's integer publish state.
 */
package com.lannovik.guamu.droid.recruit.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.RecruitImageOptions;
import com.lannovik.guamu.droid.rest.model.CompanyDetailInfo;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

import java.util.List;
import java.util.Locale;

public class CompanyDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private static final int STATE_NOT_STARTED = 0;
    private static final int STATE_ONGOING = 1;
    private static final int STATE_FINISHED = 2;

    /**
     * Null until the first non-null setItems. Until then getCount reports 0 and getItem returns
     * null.
     */
    private List<CompanyDetailInfo> items;

    public CompanyDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Null input is ignored. On a refresh, or on the first call, the given list object itself is
     * kept, so later appends add to the caller's list. Otherwise the new items go after the
     * current ones.
     */
    public void setItems(List<CompanyDetailInfo> items, boolean refresh) {
        if (items != null) {
            if (this.items == null || refresh) {
                this.items = items;
                notifyDataSetChanged();
            } else {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the list in place and keeps the same object for later appends.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        return (items == null) ? null : items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are just positions, so they change when rows are replaced.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows take them
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_company_recruit, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.jobName = (TextView) convertView.findViewById(R.id.tv_job_name);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.workTime = (TextView) convertView.findViewById(R.id.tv_work_time);
            holder.area = (TextView) convertView.findViewById(R.id.tv_company_area);
            holder.workPeriod = (TextView) convertView.findViewById(R.id.tv_work_start_end);
            holder.publishState = (TextView) convertView.findViewById(R.id.tv_publish_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CompanyDetailInfo item = items.get(pos);
        ImageLoader.getInstance().displayImage(holder.logo, item.getJob_type_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        holder.jobName.setText(item.getJob_name());

        // An empty salary shows nothing. Otherwise the salary, the space string and the salary
        // type (empty when null) are joined and passed to colorBeforeSlash. Example: salary "120"
        // with a null type gives "120" followed by the space string.
        holder.salary.setText(StringUtils.isNullOrEmpty(item.getSalary()) ? "" : TextFormatUtils.colorBeforeSlash(
                item.getSalary() + AppContext.getInstance().getString(R.string.space) + (item.getSalary_type() == null ? "" : item.getSalary_type())));

        String workTimeFormat = AppContext.getInstance().getString(R.string.format_work_time);
        // Formats with a fixed locale, so the result does not depend on the device's locale
        // setting.
        holder.workTime.setText(String.format(Locale.CANADA, workTimeFormat, item.getWork_time()));
        holder.area.setText(item.getArea());

        // 设置起止时间
        if (StringUtils.isNullOrEmpty(item.getStart_time()) || StringUtils.isNullOrEmpty(item.getEnd_time())) {

            // Unless both start and end times are present, the publish time is shown instead of
            // "start - end".
            holder.workPeriod.setText(item.getPublish_time());
        } else {
            holder.workPeriod.setText(item.getStart_time() + " - " + item.getEnd_time());
        }

        // 根据未开始、进行中、已完成设置标签颜色和文字
        switch (item.getPublish_state()) {
            // Each known state picks a colored background and a text. A value other than 0, 1 or 2
            // sets neither.
            case STATE_NOT_STARTED:
                holder.publishState.setBackgroundResource(R.drawable.shape_round_rect_blue_company_detail);
                holder.publishState.setText(R.string.recruit_no_start);
                break;
            case STATE_ONGOING:
                holder.publishState.setBackgroundResource(R.drawable.shape_round_rect_orige_company_detail);
                holder.publishState.setText(R.string.recruit_ongoing);
                break;
            case STATE_FINISHED:
                holder.publishState.setBackgroundResource(R.drawable.shape_round_rect_gray_company_detail);
                holder.publishState.setText(R.string.recruit_finish);
                break;
        }
        return convertView;
    }


    private static class ViewHolder {
        private ImageView logo;
        private TextView jobName;
        private TextView salary;
        private TextView workTime;
        private TextView area;
        private TextView workPeriod;
        private TextView publishState;
    }
}
