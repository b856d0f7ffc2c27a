/*
 * Lets the user report a topic by ticking one or more reason check boxes and optionally typing
 * extra text. onCreate reads the topic id and type from the intent, then binds views and attaches
 * listeners. The title bar's right text calls submitReport, which runs validateInput to fill the
 * reasonType and reason fields. It then sends a RequestComplaint, and ReportCallback handles the
 * result.
 */
package com.lannovik.guamu.droid.topic.report;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.request.RequestComplaint;
import com.lannovik.guamu.droid.topic.TopicRepository;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

public class ReportTopicActivity extends BaseActivity {

    /**
     * Intent extra keys: the id is read as a long, the type as a numeric string.
     */
    public static final String EXTRA_TOPIC_ID = "key_topic_id";
    public static final String EXTRA_TOPIC_TYPE = "key_topic_type";

    private EditText reasonEdit;

    private CheckBox salesCheckBox;
    private CheckBox sexyCheckBox;
    private CheckBox illegalCheckBox;
    private CheckBox fakeCheckBox;

    private TextView fontNumView;

    private long topicId;
    private String topicType;

    private String reason;
    private String reasonType;
    private TitleBar titleBar;

    @Override
    public String getPageName() {
        return "ReportTopicActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent, the negative default sends onCreate into the error branch
        // below, so views are never bound.
        topicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, -11);
        String type = getIntent().getStringExtra(EXTRA_TOPIC_TYPE);

        // A missing, empty or literal "null" type closes the screen before any layout is set.
        if (StringUtils.isNullOrEmpty(type) || "null".equals(type)) {
            finish();
            return;
        }

        // The type sent to the server is the intent value plus two, e.g. "1" becomes "3".
        topicType = String.valueOf(Integer.parseInt(type) + 2);
        setContentView(R.layout.activity_report);

        if (topicId < 0) {
            Toaster.showInfo(R.string.error_data_error);
        } else {
            // Listeners, including the title bar delegate, are attached only for a non-negative
            // id, so submitReport is reachable only on this path.
            bindViews(new ViewFinder(this));
            setupListeners();
        }
    }

    private void bindViews(ViewFinder v) {
        reasonEdit = v.find(R.id.etOtherReason);

        salesCheckBox = v.find(R.id.cb_report_sales);
        sexyCheckBox = v.find(R.id.cb_report_sexy);
        illegalCheckBox = v.find(R.id.cb_report_illegal);
        fakeCheckBox = v.find(R.id.cb_report_fake);

        // Store the reference of view as field
        fontNumView = v.find(R.id.tv_font_num);

        titleBar = v.find(R.id.reportTitlebar);
    }

    private void setupListeners() {
        reasonEdit.addTextChangedListener(new CharCountWatcher());
        titleBar.setOnTitleBarClickDelegate(new ReportTitleBarDelegate(this));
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
            // Shows the current character count against 500, e.g. "42/500"; the count only updates
            // this label.
            fontNumView.setText(s.length() + "/500");
        }
    }

    /**
     * Joins the labels of ticked boxes in the fixed order sales, sexy, illegal, fake. Each label
     * gets a trailing comma and the last comma is cut off, so ticking sales and fake gives
     * "salesLabel,fakeLabel".
     */
    private String buildReasonString() {
        StringBuilder sb = new StringBuilder();

        if (salesCheckBox.isChecked()) {
            sb.append(salesCheckBox.getText().toString())
                    .append(",");
        }

        if (sexyCheckBox.isChecked()) {
            sb.append(sexyCheckBox.getText().toString())
                    .append(",");
        }

        if (illegalCheckBox.isChecked()) {
            sb.append(illegalCheckBox.getText().toString())
                    .append(",");
        }

        if (fakeCheckBox.isChecked()) {
            sb.append(fakeCheckBox.getText().toString())
                    .append(",");
        }

        // Returning early avoids substring(0, -1), which would throw on an empty builder.
        if (sb.length() == 0) {
            return "";
        }

        return sb.toString().substring(0, sb.length() - 1);
    }

    /* package */final void submitReport() {
        // validateInput must run first because it sets the reasonType and reason fields read
        // below.
        if (validateInput()) {
            TopicRepository repo = new TopicRepository();
            RequestComplaint complaint = new RequestComplaint();
            complaint.setTargetId(topicId + "");
            complaint.setTargetType(topicType);
            complaint.setReasonType(reasonType);
            complaint.setReason(reason);

            // Progress stays visible until ReportCallback hides it on success or failure.
            showProgress();
            repo.submitComplaint(complaint, new ReportCallback(this));
        }
    }

    /**
     * 提交举报时，验证输入
     */
    public boolean validateInput() {

        // strType is empty when no box is ticked; the typed text is optional and trimmed.
        String strType = buildReasonString();
        String strReason = reasonEdit.getText().toString().trim();

        // At least one reason must be ticked; otherwise the user gets a prompt and nothing is
        // sent.
        if (TextUtils.isEmpty(strType)) {
            Toaster.showInfo(R.string.info_report_pick_reason);
            return false;
        }

        // ready submit
        if (!TextUtils.isEmpty(strType)) {
            reasonType = strType;
        } else {
            reasonType = "";
        }

        if (!TextUtils.isEmpty(strReason)) {
            reason = strReason;
        } else {
            reason = "";
        }

        return true;
    }

}
