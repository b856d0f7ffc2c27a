/*
 * Holds the nearby-jobs list as an in-memory list of Recruit rows and binds each one into
 * item_recruit_nearlist views. getView reuses recycled rows through a ViewHolder and sets every
 * field it binds in every case, so values from a reused row never carry over. setItems replaces
 * the list, addItems appends to it, and clear empties it; each then notifies the list view.
 */
package com.lannovik.guamu.droid.recruit.nearlist;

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
import com.lannovik.guamu.droid.recruit.RecruitImageOptions;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

import java.util.ArrayList;

public class NearListAdapter extends BaseAdapter {

    /**
     * The value that the hot and cert_state fields are compared with. Any other value, including
     * null, counts as off.
     */
    private static final String VALUE_TRUE = "1"; //招聘类型：1-代表热门、认证

    private ArrayList<Recruit> items;
    private Activity activity;
    /**
     * Certification badge. Its bounds are set once in the constructor because setCompoundDrawables
     * draws only drawables that have bounds.
     */
    private Drawable certDrawable;

    public NearListAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
        certDrawable = activity.getResources().getDrawable(R.drawable.authentication);
        certDrawable.setBounds(0, 0, certDrawable.getMinimumWidth(), certDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount, since ArrayList.get throws for any index out of
        // range. Callers such as onItemClick check the range first.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_recruit_nearlist, parent, false);
            holder = new ViewHolder();
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.ivHot = (ImageView) convertView.findViewById(R.id.ivNearList);
            holder.tvJobType = (TextView) convertView.findViewById(R.id.tv_job_type_name);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tvSettle = (TextView) convertView.findViewById(R.id.tv_settle_acount);
            holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area_nearlist);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tvWorkTime = (TextView) convertView.findViewById(R.id.tv_work_start_end);
            holder.tvSalary = (TextView) convertView.findViewById(R.id.tv_salary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Recruit recruit = items.get(position);

        // Both branches set visibility because a recycled row may still show another recruit's
        // icon. INVISIBLE keeps the icon's space in the layout.
        if (VALUE_TRUE.equals(recruit.getHot())) {
            holder.ivHot.setVisibility(View.VISIBLE);
        } else {
            holder.ivHot.setVisibility(View.INVISIBLE);
        }

        // Uses the job type icon when no company icon is given.
        if (StringUtils.isNullOrEmpty(recruit.getCompany_icon())) {
            ImageLoader.getInstance().displayImage(holder.ivLogo, recruit.getJob_type_icon(),
                    RecruitImageOptions.getInstance().getRecruitOptions());
        } else {
            ImageLoader.getInstance().displayImage(holder.ivLogo, recruit.getCompany_icon(),
                    RecruitImageOptions.getInstance().getRecruitOptions());
        }

        holder.tvJobType.setText(recruit.getJob_name());
        holder.tvJobType.setCompoundDrawablePadding(PixelUtil.dip2px(10.0F));
        // Shows the badge to the right of the job name, and clears it otherwise so recycled rows
        // lose it.
        if (VALUE_TRUE.equals(recruit.getCert_state())) { //1-认证
            holder.tvJobType.setCompoundDrawables(null, null, certDrawable, null);
        } else {
            holder.tvJobType.setCompoundDrawables(null, null, null, null);
        }
        holder.tvDistance.setText(recruit.getDistance());

        holder.tvSettle.setTextColor(TextFormatUtils.colorForAccountType(recruit.getSettle_acount()));
        holder.tvSettle.setText(recruit.getSettle_acount());

        holder.tvCompany.setText(recruit.getCompany_name());
        // Shows the start and end times joined by " - " only when both exist. Otherwise it shows
        // the publish time.
        if (StringUtils.isNullOrEmpty(recruit.getStart_time()) ||
                StringUtils.isNullOrEmpty(recruit.getEnd_time())) {
            holder.tvWorkTime.setText(recruit.getPub_time());
        } else {
            holder.tvWorkTime.setText(recruit.getStart_time() + " - " + recruit.getEnd_time());
        }

        holder.tvArea.setText(recruit.getArea());
        // The salary must be non-null because it is trimmed before colorBeforeSlash formats it.
        holder.tvSalary.setText(TextFormatUtils.colorBeforeSlash(recruit.getSalary().trim()));

        return convertView;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object rather than a copy. The old list is cleared first unless it
     * is that same object, and later changes to the caller's list appear after the next notify.
     */
    public void setItems(ArrayList<Recruit> items) {
        if (this.items == null) {
            this.items = new ArrayList<Recruit>();
        }
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. After setItems, that is the caller's own list, so the caller's
     * list grows as well.
     */
    public void addItems(ArrayList<Recruit> items) {
        if (this.items == null) {
            this.items = new ArrayList<Recruit>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private ImageView ivLogo;
        private ImageView ivHot;
        private TextView tvJobType;
        private TextView tvSettle;
        private TextView tvDistance;
        private TextView tvCompany;
        private TextView tvWorkTime;
        private TextView tvArea;
        private TextView tvSalary;

    }

}
