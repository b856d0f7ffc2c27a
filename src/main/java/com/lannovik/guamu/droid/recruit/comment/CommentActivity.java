/*
 * Shows a screen where a user rates and comments on a job at a named company. onCreate reads the
 * company name and job id from the intent, then binds views before listeners, because the
 * listeners use commentEdit and seekBar, which bindViews sets. SubmitClickListener reads the
 * package-visible fields jobId, grade and commentEdit and sends them with a CommentCallback. A
 * successful send closes the screen and posts a MyEnrollEvent.
 */
package com.lannovik.guamu.droid.recruit.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.eventbus.MyEnrollEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

public class CommentActivity extends BaseActivity {
    /** 公司名称 */
    public static final String EXTRA_COMPANY_NAME = "company_name";
    public static final String EXTRA_JOB_ID = "job_id";
    private String companyName;
    private TextView contentView;
    private TextView fontNumView;
    /**
     * Package-visible so listeners in this package can read the entered text and the job id.
     */
    EditText commentEdit;
    String jobId;

    //评分相关
    TextView gradeView;
    private SeekBar seekBar;
    /**
     * Starts at "80", the same value bindViews gives the seek bar, so the shown grade and the sent
     * grade agree before any drag.
     */
    String grade = "80";
    @Override
    public String getPageName() {
        return "CommentActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        Intent intent = getIntent();
        // Without an intent, both extras stay null.
        if (intent != null) {
            companyName = intent.getStringExtra(EXTRA_COMPANY_NAME);
            jobId = intent.getStringExtra(EXTRA_JOB_ID);
        }
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.btnSubmit).setOnClickListener(new SubmitClickListener(this));
        findViewById(R.id.ivBack).setOnClickListener(new CloseClickListener(this));

        commentEdit.addTextChangedListener(new CommentTextWatcher());

        seekBar.setOnSeekBarChangeListener(new GradeChangeListener(this));
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_comment_content);
        String format = getString(R.string.comment_content);
        contentView.setText(String.format(format, companyName));

        commentEdit = (EditText) findViewById(R.id.et_comment_content);
        fontNumView = (TextView) findViewById(R.id.tv_font_num);

        //评分组件
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Range 0 to 100, with 80 preselected.
        seekBar.setMax(100);
        seekBar.setProgress(80);
        gradeView = (TextView) findViewById(R.id.tv_grade);
        gradeView.setText(grade);

    }

    private class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the typed length against 500, so 37 characters shows "37/500".
            fontNumView.setText(s.length() + "/500");
        }
    }

    class CommentCallback extends CallbackAdapter<BaseResponse> {
        @Override
        public void onFailure(NetworkError error) {
            Toaster.showError(R.string.recruit_comment_false);
        }

        @Override
        public void onSuccess(BaseResponse response) {
            Toaster.showError(R.string.recruit_comment_success);
            finish();
            // finish does not end this method, so the event is still posted on the default
            // EventBus afterwards.
            EventBus.getDefault().post(new MyEnrollEvent());
        }
    }
}
