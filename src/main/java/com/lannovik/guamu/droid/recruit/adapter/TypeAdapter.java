/*
 * Supplies the rows of the job type dropdown, after first prepending an "all types" entry to the
 * given list. Each row shows an icon and a name. A tap on the name reaches the constructor's
 * listener through a TypeItemClickListener, and the position it carries counts the prepended
 * entry.
 */
package com.lannovik.guamu.droid.recruit.adapter;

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
import com.lannovik.guamu.droid.rest.model.JobType;

import java.util.List;

/**
 * 兼职工作类型选择
 */
public class TypeAdapter extends BaseAdapter {

    private List<JobType> jobTypes;
    private LayoutInflater inflater;
    /**
     * Package-private so TypeItemClickListener can call it.
     */
    OnJobTypeListener listener;

    public TypeAdapter(Context context, List<JobType> jobTypes, OnJobTypeListener listener) {
        super();
        String allTypes = AppContext.getInstance().getString(R.string.recruit_all_types);
        JobType allType = new JobType();
        allType.setId("0");
        allType.setName(allTypes);
        allType.setJob_type_icon("drawable://" + R.drawable.recruit_all_type);
        // The entry is inserted into the caller's list, so the caller sees it too; three job types
        // become four rows, with all-types at position 0. A null list gets no entry, and the
        // adapter shows zero rows.
        if (jobTypes != null) jobTypes.add(0, allType);
        this.jobTypes = jobTypes;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return jobTypes == null ? 0 : jobTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return jobTypes == null ? null : jobTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeItemHolder holder;
        if (convertView == null) {
            holder = new TypeItemHolder();
            convertView = inflater.inflate(R.layout.item_spinner_job_type, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item);

            holder.iconView = (ImageView) convertView.findViewById(R.id.ivType);

            convertView.setTag(holder);
        } else {
            holder = (TypeItemHolder) convertView.getTag();
        }

        JobType type = jobTypes.get(position);
        if (type != null) {
            ImageLoader.getInstance().displayImage(holder.iconView, type.getJob_type_icon());
            holder.nameView.setText(type.getName());
            // Rebinding on each getView keeps a recycled row's position current.
            holder.nameView.setOnClickListener(new TypeItemClickListener(this, position));
        }

        return convertView;
    }

    //----------------inner-class-separator----------------------//

    private static class TypeItemHolder {
        TextView nameView; // 名称
        ImageView iconView; // 图标
    }

    public interface OnJobTypeListener {
        void onItemSelected(int position);
    }

}
