/*
 * Form for reporting a contact: the caller passes the contact id as PARAM_CONTACT_ID, the user
 * ticks one or more reason checkboxes and may type extra text, and the title bar's right text
 * submits. submitReport runs validateForm, which stores the reason fields, then posts a
 * RequestAccuse through the contact API service with ReportContactCallback handling the reply. The
 * two reason fields are written by validateForm and read right after by submitReport, so they hold
 * meaningful values only after a successful validation.
 */
package com.lannovik.guamu.droid.user.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestAccuse;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

public class ReportContactActivity extends BaseActivity {

    /**
     * Intent extra key carrying the reported contact's id as a long.
     */
    public static final String PARAM_CONTACT_ID = "param_contact_id";

    private long contactId;
    private TextView countText;
    private EditText reasonEdit;
    private CheckBox salesCheck;
    private CheckBox sexyCheck;
    private CheckBox illegalCheck;
    private CheckBox fakeCheck;
    /**
     * Comma-joined labels of the ticked boxes, set by validateForm.
     */
    private String reasonType;
    /**
     * Trimmed free text or an empty string, set by validateForm.
     */
    private String reasonText;

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when the extra is absent, and any negative id counts as invalid below.
        contactId = getIntent().getLongExtra(PARAM_CONTACT_ID, -1);

        setContentView(R.layout.activity_report);
        // With an invalid id only an error toast is shown; views are not bound and no listeners
        // are set.
        if (contactId < 0) {
            Toaster.showInfo(R.string.error_data_error);
        } else {
            bindViews(new ViewFinder(this));
            setupListeners();
        }
    }

    private void bindViews(final ViewFinder f) {
        reasonEdit = f.find(R.id.etOtherReason);
        salesCheck = f.find(R.id.cb_report_sales);
        sexyCheck = f.find(R.id.cb_report_sexy);
        illegalCheck = f.find(R.id.cb_report_illegal);
        fakeCheck = f.find(R.id.cb_report_fake);
        countText = f.find(R.id.tv_font_num);
        titleBar = f.find(R.id.reportTitlebar);
    }

    private void setupListeners() {
        reasonEdit.addTextChangedListener(new ReportCharCounter());
        titleBar.setOnTitleBarClickDelegate(new ReportContactTitleDelegate(this));
    }

    @Override
    public String getPageName() {
        return "ReportContactActivity";
    }

    private class ReportCharCounter implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against 500; for example, 37 typed characters show as
            // 37/500.
            countText.setText(s.length() + "/" + 500);
        }
    }

    /**
     * Appends the visible label of each ticked box plus a comma, in the fixed order sales, sexy,
     * illegal, fake; with the first and last ticked it returns those two labels joined by one
     * comma, and with none ticked an empty string.
     */
    private String buildReasonTypes() {
        StringBuilder reasons = new StringBuilder();
        if (salesCheck.isChecked()) {
            reasons.append(salesCheck.getText().toString()).append(",");
        }
        if (sexyCheck.isChecked()) {
            reasons.append(sexyCheck.getText().toString()).append(",");
        }
        if (illegalCheck.isChecked()) {
            reasons.append(illegalCheck.getText().toString()).append(",");
        }
        if (fakeCheck.isChecked()) {
            reasons.append(fakeCheck.getText().toString()).append(",");
        }
        // clear last ','
        return reasons.length() == 0 ? "" : reasons.toString().substring(0, reasons.length() - 1);
    }

    final void submitReport() {
        if (validateForm()) {
            showProgress();
            RequestAccuse accuse = new RequestAccuse();
            // The target id is sent as the decimal string of the long contact id.
            accuse.setTargetId(contactId + "");
            accuse.setReasonType(reasonType);
            accuse.setReason(reasonText);
            // The token is given when obtaining the service rather than per call as with the user
            // API.
            RestClient.getContactApiService(UserStore.getInstance().getToken()).accusesUser(
                    accuse, new ReportContactCallback(this));
        }
    }

    /**
     * Requires at least one ticked reason; the free text is optional. On success it stores both
     * values for submitReport.
     */
    public boolean validateForm() {
        String checkedReason = buildReasonTypes();
        String otherReason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(checkedReason)) {
            Toaster.showInfo(R.string.info_report_pick_reason);
            return false;
        }

        // checkedReason is non-empty at this point, so reasonType always receives it; blank text
        // becomes an empty string.
        reasonType = !TextUtils.isEmpty(checkedReason) ? checkedReason : "";
        reasonText = !TextUtils.isEmpty(otherReason) ? otherReason : "";

        return true;
    }
}
