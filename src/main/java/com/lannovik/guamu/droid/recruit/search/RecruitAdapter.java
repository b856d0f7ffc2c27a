/*
 * Renders job postings in the search result list. The presenter can replace, append to, clear or
 * remove from the backing list, and each change calls notifyDataSetChanged so the list redraws.
 * getView recycles rows through a holder kept in the view's tag. Per entry it chooses the logo,
 * the hot marker, the verification icon, the work time text and the salary colouring. Every visual
 * toggle is set on both branches, because a reused row still carries the previous entry's state.
 */
package com.lannovik.guamu.droid.recruit.search;

import android.annotation.SuppressLint;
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

/**
 * Silences the lint warning caused by inflating rows with a null parent in getView.
 */
@SuppressLint("InflateParams")
public class RecruitAdapter extends BaseAdapter {

    /**
     * Compared with equals on the constant, so a null hot value simply counts as not hot.
     */
    private static final String HOT_FLAG = "1";

    private Activity activity;
    private ArrayList<Recruit> recruits;
    /**
     * Loaded once and shared by all rows. Its bounds are set in the constructor because
     * setCompoundDrawables draws a drawable at the bounds it already has.
     */
    private Drawable authIcon;

    public RecruitAdapter(Activity activity) {
        this.activity = activity;
        recruits = new ArrayList<>();
        authIcon = activity.getResources().getDrawable(R.drawable.authentication);
        if (authIcon != null) {
            authIcon.setBounds(0, 0, authIcon.getMinimumWidth(), authIcon.getMinimumHeight());
        }
    }

    @Override
    public int getCount() {
        return recruits == null ? 0 : recruits.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null; an out-of-range position throws from
        // ArrayList.get.
        return recruits == null ? null : recruits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecruitViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_recruit_nearlist, null);
            holder = new RecruitViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.ivNearList);
            holder.jobType = (TextView) convertView.findViewById(R.id.tv_job_type_name);
            holder.settleAccount = (TextView) convertView.findViewById(R.id.tv_settle_acount);
            holder.companyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.workTime = (TextView) convertView.findViewById(R.id.tv_work_start_end);
            holder.area = (TextView) convertView.findViewById(R.id.tv_area_nearlist);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            convertView.setTag(holder);
        } else {
            holder = (RecruitViewHolder) convertView.getTag();
        }
        Recruit recruit = recruits.get(position);
        // Falls back to the job type icon when the company icon is null or empty.
        if (StringUtils.isNullOrEmpty(recruit.getCompany_icon())) {
            ImageLoader.getInstance().displayImage(holder.logo, recruit.getJob_type_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        } else {
            ImageLoader.getInstance().displayImage(holder.logo, recruit.getCompany_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        }
        if (HOT_FLAG.equals(recruit.getHot())) {
            holder.hotIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so row layout does not shift
            // between hot and normal postings.
            holder.hotIcon.setVisibility(View.INVISIBLE);
        }
        holder.jobType.setText(recruit.getJob_name());

        // Converts 10 dp to pixels for the gap between the job name and the verification icon.
        holder.jobType.setCompoundDrawablePadding(PixelUtil.dip2px(10.0F));
        // A cert state of "1" puts the shared icon at the right end. Any other value, including
        // null, removes drawables so a recycled row does not keep the icon.
        if ("1".equals(recruit.getCert_state())){
            holder.jobType.setCompoundDrawables(null, null, authIcon, null);//画在右边
        } else {
            holder.jobType.setCompoundDrawables(null, null, null, null);
        }

        holder.settleAccount.setTextColor(TextFormatUtils.colorForAccountType(recruit.getSettle_acount()));
        holder.settleAccount.setText(recruit.getSettle_acount());
        holder.companyName.setText(recruit.getCompany_name());
        // If either the start or the end time is null or empty, the publish time is shown instead.
        // Otherwise the text is the two times joined, such as "09:00 - 18:00".
        if (StringUtils.isNullOrEmpty(recruit.getStart_time()) || StringUtils.isNullOrEmpty(recruit.getEnd_time())) {
            holder.workTime.setText(recruit.getPub_time());
        } else {
            holder.workTime.setText(recruit.getStart_time() + " - " + recruit.getEnd_time());
        }
        holder.area.setText(recruit.getArea());
        // The salary must be non-null, since trim is called on it directly before the text before
        // the slash is coloured.
        holder.salary.setText(TextFormatUtils.colorBeforeSlash(recruit.getSalary().trim()));
        return convertView;
    }

    /**
     * Empties the current list object unless it is the caller's list, then keeps the caller's list
     * itself. Later clear, append
     * and remove calls change that caller list.
     */
    public void setRecruits(ArrayList<Recruit> recruits) {
        if (this.recruits == null) {
            this.recruits = new ArrayList<>();
        }
        // Passing the list already held skips the clear, which would otherwise empty the very data
        // being set.
        if (this.recruits != recruits) {
            this.recruits.clear();
        }
        this.recruits = recruits;
        notifyDataSetChanged();
    }

    /**
     * Recreates a missing list so a following appendRecruits has something to add to.
     */
    public void clear() {
        if (recruits == null) {
            recruits = new ArrayList<>();
        }

        recruits.clear();
        notifyDataSetChanged();
    }

    public void appendRecruits(ArrayList<Recruit> recruitList) {
        if (recruits == null) {
            recruits = new ArrayList<>();
        }
        // The argument must be non-null, since addAll is called on it directly.
        recruits.addAll(recruitList);
        notifyDataSetChanged();
    }

    public void removeRecruit(Recruit recruit) {
        if (recruits != null) {
            // Removes only the first element equal to the argument; if none matches, the list is
            // unchanged but a redraw still happens.
            recruits.remove(recruit);
            notifyDataSetChanged();
        }
    }

    private static class RecruitViewHolder {

        private ImageView logo;
        private ImageView hotIcon;
        private TextView jobType;
        private TextView settleAccount;
        private TextView companyName;
        private TextView workTime;
        private TextView area;
        private TextView salary;
    }
}
