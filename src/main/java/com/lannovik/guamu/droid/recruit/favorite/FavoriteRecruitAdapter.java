/*
 * Binds a list of favorited Recruit objects to ListView rows, reusing inflated rows through a
 * ViewHolder kept in each view's tag. The presenter fills the list with setRecruits for the first
 * page and with appendRecruits for later pages. It empties the list with clearRecruits when the
 * first page comes back empty, and removeRecruit drops a row after a delete. Each of these calls
 * notifies the list so that it redraws. Each row shows a logo, a certification badge, the publish
 * state, settlement, company, work period, area and salary.
 */
package com.lannovik.guamu.droid.recruit.favorite;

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

@SuppressLint("InflateParams")
public class FavoriteRecruitAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Recruit> recruits;
    /**
     * Created once and shared by every row. Its bounds are set in the constructor because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable certifiedDrawable;

    public FavoriteRecruitAdapter(Activity activity) {
        this.activity = activity;
        this.recruits = new ArrayList<>();
        this.certifiedDrawable = activity.getResources().getDrawable(R.drawable.authentication);
        certifiedDrawable.setBounds(0, 0, certifiedDrawable.getMinimumWidth(), certifiedDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        // recruits is null only after setRecruits(null); in that case the adapter reports zero
        // rows.
        return recruits == null ? 0 : recruits.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this does not check the index, so an index outside 0..size-1 makes
        // ArrayList.get throw IndexOutOfBoundsException.
        return recruits == null ? null : recruits.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so a row's id changes when a row above it is removed.
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (itemView == null) {
            // The row is inflated with a null parent, so the layout_ params on the XML root are
            // not applied; the SuppressLint on the class silences lint's warning about this.
            itemView = activity.getLayoutInflater().inflate(R.layout.item_recruit_favorate, null);
            holder = new ViewHolder();

            holder.logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            holder.publishState = (TextView) itemView.findViewById(R.id.tv_publish_state);
            holder.jobTypeName = (TextView) itemView.findViewById(R.id.tv_job_type_name);
            holder.settleAccount = (TextView) itemView.findViewById(R.id.tv_settle_acount);
            holder.companyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            holder.workPeriod = (TextView) itemView.findViewById(R.id.tv_work_start_end);
            holder.area = (TextView) itemView.findViewById(R.id.tv_area_nearlist);
            holder.salary = (TextView) itemView.findViewById(R.id.tv_salary);

            // Storing the holder in the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        Recruit recruit = recruits.get(i);

        // The company icon is used when present; the job type icon is the fallback when the
        // company icon is null or empty.
        if (StringUtils.isNullOrEmpty(recruit.getCompany_icon())) {
            ImageLoader.getInstance().displayImage(holder.logo, recruit.getJob_type_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        } else {
            ImageLoader.getInstance().displayImage(holder.logo, recruit.getCompany_icon(), RecruitImageOptions.getInstance().getRecruitOptions());
        }

        holder.jobTypeName.setText(recruit.getJob_name());
        holder.jobTypeName.setCompoundDrawablePadding(PixelUtil.dip2px(10.0F));
        // Only cert_state "1" shows the badge. Any other value, including null, clears it, which
        // matters because a reused row may still carry the badge from an earlier item.
        if ("1".equals(recruit.getCert_state())) {
            holder.jobTypeName.setCompoundDrawables(null, null, certifiedDrawable, null);
        } else {
            holder.jobTypeName.setCompoundDrawables(null, null, null, null);
        }

        // Publish states "2", "1" and "0" map to finished, ongoing and not started. Any other
        // value sets nothing, so a recycled row keeps the text and background of the item it
        // showed before.
        if ("2".equals(recruit.getPublish_state())) {
            holder.publishState.setBackgroundResource(R.drawable.shape_round_rect_gray_company_detail);
            holder.publishState.setText(R.string.recruit_finish);
        } else if ("1".equals(recruit.getPublish_state())) {
            holder.publishState.setBackgroundResource(R.drawable.shape_round_rect_orige_company_detail);
            holder.publishState.setText(R.string.recruit_ongoing);
        } else if ("0".equals(recruit.getPublish_state())) {
            holder.publishState.setBackgroundResource(R.drawable.shape_round_rect_blue_company_detail);
            holder.publishState.setText(R.string.recruit_no_start);
        }

        holder.settleAccount.setTextColor(TextFormatUtils.colorForAccountType(recruit.getSettle_acount()));
        holder.settleAccount.setText(recruit.getSettle_acount());
        holder.companyName.setText(recruit.getCompany_name());
        // If the start or the end time is missing, the publish time is shown instead; otherwise
        // start S and end E are shown as "S - E".
        if (StringUtils.isNullOrEmpty(recruit.getStart_time())
                || StringUtils.isNullOrEmpty(recruit.getEnd_time())) {
            holder.workPeriod.setText(recruit.getPub_time());
        } else {
            holder.workPeriod.setText(recruit.getStart_time() + " - " + recruit.getEnd_time());
        }

        holder.area.setText(recruit.getArea());
        // The trimmed salary passes through colorBeforeSlash, and the styled result becomes the
        // text.
        holder.salary.setText(TextFormatUtils.colorBeforeSlash(recruit.getSalary().trim()));

        return itemView;
    }

    /**
     * The passed list itself becomes the backing list, so later appends and removals change the
     * caller's list. The old list is emptied before it is dropped, unless it is the caller's list.
     */
    public void setRecruits(ArrayList<Recruit> recruits) {
        // This guard lets clear() run even after a null list was set earlier.
        if (this.recruits == null) {
            this.recruits = new ArrayList<>();
        }
        if (this.recruits != recruits) {
            this.recruits.clear();
        }
        this.recruits = recruits;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place. Because setRecruits keeps the caller's list, the list
     * last passed to setRecruits is emptied too.
     */
    public void clearRecruits() {
        if (recruits == null) {
            recruits = new ArrayList<>();
        }
        recruits.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the given items onto the end of the current list. The argument must not be null,
     * because ArrayList.addAll throws NullPointerException for a null collection.
     */
    public void appendRecruits(ArrayList<Recruit> recruits) {
        if (this.recruits == null) {
            this.recruits = new ArrayList<>();
        }
        this.recruits.addAll(recruits);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element that equals() recruit. If none matches, the list is unchanged but
     * is still notified.
     */
    public void removeRecruit(Recruit recruit) {
        if (this.recruits != null) {
            this.recruits.remove(recruit);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds a row's child views, looked up once for each inflated row.
     */
    private static class ViewHolder {
        private ImageView logo;
        private TextView publishState;
        private TextView jobTypeName;
        private TextView settleAccount;
        private TextView companyName;
        private TextView workPeriod;
        private TextView area;
        private TextView salary;
    }
}
