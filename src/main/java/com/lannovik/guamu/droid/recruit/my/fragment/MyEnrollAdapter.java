/*
 * Lists the user's job enrollments through a BaseAdapter, one row per MyEnroll. Each row shows a
 * status icon, a cancel button and a comment button whose visibility depends on the enrollment and
 * comment states. The adapter is the click listener of both buttons: each button carries its row
 * position as a string tag, and onClick reads the tag back to either show a cancel confirmation or
 * open CommentActivity. Confirming calls cancelEnroll, which maps the current state to the state
 * to send, shows a waiting dialog and sends the request. CancelEnrollCallback later closes that
 * dialog and posts enrollEvent.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.eventbus.MyEnrollEvent;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.RecruitImageOptions;
import com.lannovik.guamu.droid.recruit.comment.CommentActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.CancelEnroll;
import com.lannovik.guamu.droid.rest.model.MyEnroll;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

import java.util.ArrayList;

public class MyEnrollAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * String value meaning yes in flag fields such as the certification state.
     */
    public static final String FLAG_YES = "1";

    /**
     * 入职状态
     */
    private static final int STATE_WAIT = 1;
    /**
     * Enrollment state codes, which arrive as numeric strings. getView shows one icon per code,
     * and codes 4 to 7 all share the cancel icon.
     */
    private static final int STATE_CHECKED = 2;
    private static final int STATE_HIRED = 3;
    private static final int STATE_CANCELLED_4 = 4;//取消
    private static final int STATE_CANCELLED_5 = 5;//取消
    private static final int STATE_CANCELLED_6 = 6;//取消
    private static final int STATE_CANCELLED_7 = 7;//取消
    private static final int STATE_NOT_PASSED = 8;
    /**
     * 评价状态
     */
    private static final int COMMENT_NONE = 1;
    /**
     * Comment state codes; only code 2 shows the comment button.
     */
    private static final int COMMENT_PENDING = 2;
    private static final int COMMENT_DONE = 3;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing rows; setEnrolls may replace this with the caller's list itself.
     */
    private ArrayList<MyEnroll> enrolls;

    /**
     * Waiting dialog of the current cancel request; null when no dialog is held.
     */
    public Dialog progressDialog = null;
    /**
     * Created once and posted by CancelEnrollCallback after each successful cancel; that class
     * reads it, so it cannot be private.
     */
    MyEnrollEvent enrollEvent;
    private Drawable authIcon;

    /**
     * 构造
     * @param context 传入上下文对象
     */
    public MyEnrollAdapter(Context context) {
        this.context = context;
        this.enrolls = new ArrayList<MyEnroll>();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        enrollEvent = new MyEnrollEvent();
        authIcon = context.getResources().getDrawable(R.drawable.authentication);
        // Bounds are required because setCompoundDrawables draws the drawable at its own bounds;
        // here they are its minimum width and height.
        authIcon.setBounds(0, 0, authIcon.getMinimumWidth(), authIcon.getMinimumHeight());
    }

    /**
     * Keeps the given list itself, not a copy; if it differs from the current list, the old list
     * is emptied first. Passing the current list again only refreshes the rows.
     */
    public void setEnrolls(ArrayList<MyEnroll> list) {
        if (this.enrolls == null) {
            this.enrolls = new ArrayList<MyEnroll>();
        }
        if (this.enrolls != list) {
            this.enrolls.clear();
        }
        this.enrolls = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current backing list, which may be a list handed to setEnrolls earlier, so
     * that caller's list grows too.
     */
    public void addEnrolls(ArrayList<MyEnroll> list) {
        if (this.enrolls == null) {
            this.enrolls = new ArrayList<MyEnroll>();
        }
        this.enrolls.addAll(list);
        notifyDataSetChanged();
    }

    public void clearEnrolls() {
        if (this.enrolls == null) {
            this.enrolls = new ArrayList<MyEnroll>();
        }
        this.enrolls.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return enrolls.size();
    }

    @Override
    public Object getItem(int position) {
        return enrolls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id follows the position rather than the
        // enrollment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyEnrollViewHolder viewHolder = null;
        // Rows are recycled. A row is inflated, its views are cached in a MyEnrollViewHolder tag,
        // and the adapter is set as the button listener, all only on first creation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_recruit, parent, false);
            viewHolder = new MyEnrollViewHolder();
            viewHolder.jobTypeIcon = (ImageView) convertView.findViewById(R.id.job_type_icon);
            viewHolder.jobNameView = (TextView) convertView.findViewById(R.id.job_name);
            viewHolder.startTimeView = (TextView) convertView.findViewById(R.id.start_time);
            viewHolder.createDateView = (TextView) convertView.findViewById(R.id.create_date);
            viewHolder.areaView = (TextView) convertView.findViewById(R.id.area);
            viewHolder.salaryView = (TextView) convertView.findViewById(R.id.salary);
            viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.state_progress);
            viewHolder.cancelButton = (TextView) convertView.findViewById(R.id.cancel);
            viewHolder.cancelButton.setOnClickListener(this);

            viewHolder.commentButton = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.commentButton.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyEnrollViewHolder) convertView.getTag();
        }
        // Positions are tagged again on every bind because a recycled row may now show a different
        // position; onClick reads these tags back.
        viewHolder.cancelButton.setTag(String.valueOf(position));
        viewHolder.commentButton.setTag(String.valueOf(position));
        MyEnroll enroll = enrolls.get(position);
        viewHolder.jobNameView.setText(enroll.getJob_name());
        viewHolder.jobNameView.setCompoundDrawablePadding(PixelUtil.dip2px(10.0F));
        // Only "1" shows the authentication icon. Other rows clear it explicitly, since a recycled
        // row may still carry it.
        if ("1".equals(enroll.getCert_state())) {
            viewHolder.jobNameView.setCompoundDrawables(null, null,
                    authIcon, null);
        } else {
            viewHolder.jobNameView.setCompoundDrawables(null, null, null, null);
        }
        viewHolder.startTimeView.setText(enroll.getStartTime());
        viewHolder.createDateView.setText(enroll.getCreateDate());
        viewHolder.areaView.setText(enroll.getArea());
        viewHolder.salaryView.setText(enroll.getSalary());

        // The company icon is preferred; the job type icon is used only when the company icon is
        // null or empty.
        if (StringUtils.isNullOrEmpty(enroll.getCompany_icon())) {
            ImageLoader.getInstance()
                .displayImage(viewHolder.jobTypeIcon, enroll.getJob_type_icon(),
                        RecruitImageOptions.getInstance().getRecruitOptions());
        } else {
            ImageLoader.getInstance()
                    .displayImage(viewHolder.jobTypeIcon, enroll.getCompany_icon(),
                            RecruitImageOptions.getInstance().getRecruitOptions());
        }

        // Each case sets both the icon and the cancel button's visibility, because a recycled row
        // may still show another state's. States 1 to 3 keep cancel available, and states 4 to 8
        // hide it.
        switch (Integer.parseInt(enroll.getState())) {
            case STATE_WAIT:
                ImageLoader.getInstance().displayResource(viewHolder.stateIcon, R.drawable.state_wait);
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
                break;
            case STATE_CHECKED:
                ImageLoader.getInstance().displayResource(viewHolder.stateIcon, R.drawable.state_checked);
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
                break;
            case STATE_HIRED:
                ImageLoader.getInstance().displayResource(viewHolder.stateIcon, R.drawable.state_hired);
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
                break;
            case STATE_CANCELLED_4:
            case STATE_CANCELLED_5:
            case STATE_CANCELLED_6:
            case STATE_CANCELLED_7:
                ImageLoader.getInstance().displayResource(viewHolder.stateIcon, R.drawable.state_cancel);
                viewHolder.cancelButton.setVisibility(View.GONE);
                break;
            case STATE_NOT_PASSED:
                ImageLoader.getInstance().displayResource(viewHolder.stateIcon, R.drawable.state_no_through);
                viewHolder.cancelButton.setVisibility(View.GONE);
                break;
        }

        // Only state 2 shows the comment button; states 1 and 3 hide it.
        switch (Integer.parseInt(enroll.getComment_state())) {
            case COMMENT_NONE:
                viewHolder.commentButton.setVisibility(View.GONE);
                break;
            case COMMENT_PENDING:
                viewHolder.commentButton.setVisibility(View.VISIBLE);
                break;
            case COMMENT_DONE:
                viewHolder.commentButton.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Holds one row's views, so findViewById runs only once per inflated row.
     */
    private static class MyEnrollViewHolder {
        private ImageView jobTypeIcon;
        private TextView jobNameView;
        private TextView startTimeView;
        private TextView createDateView;
        private TextView areaView;
        private TextView salaryView;
        private ImageView stateIcon;
        private TextView cancelButton;
        private TextView commentButton;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position as a string; a missing, empty or non-numeric tag makes the
        // click do nothing.
        int position;
        String tag = (String) v.getTag();
        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        } else {
            try {
                position = Integer.parseInt(tag);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        switch (v.getId()) {
            case R.id.cancel:
                // The box gets CancelConfirmListener, which dismisses and cancels this row, and
                // CancelDismissListener, which only dismisses.
                DialogUtil.showMessageBoxNoTitle(
                        context, AppContext.getInstance().getString(R.string.warn_msg_cancle_enroll),
                        null, null, new CancelConfirmListener(this, position), new CancelDismissListener(this));
                break;
            case R.id.comment:
                //确认评价
                Intent commentIntent = new Intent(context, CommentActivity.class);
                // Passes the row's job id, and passes its job name under the company_name key.
                commentIntent.putExtra("job_id", enrolls.get(position).getJob_id());
                commentIntent.putExtra("company_name", enrolls.get(position).getJob_name());
                context.startActivity(commentIntent);
                break;
        }
    }

    /**
     * 取消报名
     * @param position item索引
     */
    void cancelEnroll(int position) {
        // Maps the current state to the one to send: 3 becomes 8, 1 or 2 becomes 7, and any other
        // state returns without a request. For example, a row in state "2" sends "7".
        String oldState = enrolls.get(position).getState();
        String newState;
        if (oldState.equals(String.valueOf(STATE_HIRED))) {
            newState = String.valueOf(STATE_NOT_PASSED);
        } else if (oldState.equals(String.valueOf(STATE_WAIT))
                || oldState.equals(String.valueOf(STATE_CHECKED))) {
            newState = String.valueOf(STATE_CANCELLED_7);
        } else {
            return;
        }
        String job_id = enrolls.get(position).getJob_id();
        // The request is authorised with the stored user token.
        String token = UserStore.getInstance().getToken();
        CancelEnroll cancelEnroll = new CancelEnroll();
        cancelEnroll.setJob_id(job_id);
        cancelEnroll.setState(newState);
        // The waiting dialog is shown before the request is sent; CancelEnrollCallback dismisses
        // it on success and on failure.
        showProgress();
        RestClient.getRecruitApiService(token)
                .getCancelEnroll(cancelEnroll, new CancelEnrollCallback(this));
    }

    /**
     * 显示进度对话框
     */
    public void showProgress() {
        // Any dialog already showing is closed first, so the field refers to only one dialog.
        dismissProgress();
        progressDialog = DialogUtil.showWaitingDialog(context, null);
    }

    /**
     * 取消进度对话框
     */
    public void dismissProgress() {
        // Does nothing when no dialog is held or the held dialog is no longer showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
