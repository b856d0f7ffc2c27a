/*
 * Screen for reporting a job posting, opened with the job id in EXTRA_JOB_ID. onCreate closes the
 * screen at once when the id is absent or empty; otherwise it binds the views and wires a live
 * character counter and the title bar delegate. Tapping the title bar's right text calls
 * submitComplaint, which needs at least one checked reason, joins the checked labels into one
 * comma-separated string, and adds the trimmed free text and the job id before sending through
 * RecruitModel. Success shows a toast and closes the screen; failure shows a network message
 * unless the activity is destroyed.
 */
package com.lannovik.guamu.droid.recruit.complaint;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.recruit.RecruitModel;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.RequestComplaint;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 *
 * 职位投诉Activity
 */
public class ComplaintActivity extends BaseActivity{

    public static final String EXTRA_JOB_ID = "key_job_id";
    private CheckBox fakeCheckBox;
    private CheckBox notOnShelfCheckBox;
    private CheckBox salaryCheckBox;
    private CheckBox otherReasonCheckBox;
    private EditText otherReasonInput;

    private TextView wordCountView;

    private TitleBar titleBar;
    private String jobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        // A missing intent and a missing id both finish here; the returns keep bindViews from
        // running on a closing screen.
        if (getIntent() != null) {
            jobId = getIntent().getStringExtra(EXTRA_JOB_ID);
            if (StringUtils.isNullOrEmpty(jobId)) {
                finish();
                return ;
            }
        } else {
            finish();
            return ;
        }
        bindViews(new ViewFinder(this));
        bindListeners();

    }

    private void bindViews(ViewFinder finder) {
        fakeCheckBox = (CheckBox) finder.find(R.id.cb_fake);
        notOnShelfCheckBox = (CheckBox) finder.find(R.id.cb_not_shelf);
        salaryCheckBox = (CheckBox) finder.find(R.id.cb_salary);
        otherReasonCheckBox = (CheckBox) finder.find(R.id.cb_other_reason);
        otherReasonInput = (EditText) finder.find(R.id.etOtherReason);
        wordCountView = (TextView) finder.find(R.id.tv_font_num);
        titleBar = (TitleBar) finder.find(R.id.complaintTitleBar);

    }

    private void bindListeners() {
        otherReasonInput.addTextChangedListener(new CharCountWatcher());
        titleBar.setOnTitleBarClickDelegate(new ComplaintTitleBarDelegate(this));
    }

    private class CharCountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length over a fixed 500, so 37 characters reads "37/500". It only
            // displays the count and does not limit input.
            wordCountView.setText(s.length() + "/500");
        }
    }

    /**
     * Package-private so ComplaintTitleBarDelegate in the same package can trigger it.
     */
    final void submitComplaint() {
        if (validateInput()) {
            RecruitModel model = new RecruitModel();
            RequestComplaint complaint = new RequestComplaint();
            complaint.setAccuse_type(getSelectedReasons());
            // The description is sent whether or not the other-reason box is checked, and it may
            // be empty.
            complaint.setDescription(otherReasonInput.getText().toString().trim());
            complaint.setJob_id(jobId);
            model.submitComplaint(complaint, new ComplaintCallback());
        }
    }

    /**
     * Labels are appended in the order fake, salary, not on shelf, other, which differs from the
     * field order. The checkbox's visible text is what gets sent.
     */
    private String getSelectedReasons() {
        StringBuilder sb = new StringBuilder();
        if (fakeCheckBox.isChecked()) {
            sb.append(fakeCheckBox.getText().toString()).append(",");
        }

        if (salaryCheckBox.isChecked()) {
            sb.append(salaryCheckBox.getText().toString()).append(",");
        }

        if (notOnShelfCheckBox.isChecked()) {
            sb.append(notOnShelfCheckBox.getText().toString()).append(",");
        }

        if (otherReasonCheckBox.isChecked()) {
            sb.append(otherReasonCheckBox.getText().toString()).append(",");
        }

        // Drops the trailing comma, so with two boxes checked "A,B," becomes "A,B". With none
        // checked it returns an empty string, a case that validateInput keeps from being
        // submitted.
        return sb.length() == 0 ? "" : sb.toString().substring(0, sb.length() - 1);
    }

    private boolean validateInput() {
        // Only the checkboxes are checked; the free-text field is not required.
        if (!fakeCheckBox.isChecked() && !notOnShelfCheckBox.isChecked()
                && !salaryCheckBox.isChecked() && !otherReasonCheckBox.isChecked()) {
            Toaster.showError(R.string.recruit_complaint_no_content);
            return false;
        }
        return true;
    }

    @Override
    public String getPageName() {
        return "ComplaintActivity";
    }

    private class ComplaintCallback extends CallbackAdapter<BaseResponse> {

        @Override
        public void onFailure(NetworkError error) {
            if (!isDestroyedFlag()) {
                Toaster.showNetworkInfo(error);
            }
        }

        @Override
        public void onSuccess(BaseResponse response) {
            Toaster.showInfo(R.string.recruit_complaint_commit_success);
            // On success the activity closes; on failure it stays open so the user can submit
            // again.
            finish();
        }
    }
}
