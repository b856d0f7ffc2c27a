/*
 * Collects free-text feedback plus a contact string and submits both to the user API. onCreate
 * binds the views and attaches a length watcher to the content field, which caps it at 500
 * characters and refreshes the counter label after every edit. The title bar's right text checks
 * that the content is not empty, shows progress and sends a RequestFeedback carrying the stored
 * session token. FeedbackCallback then hides progress and either finishes the activity or shows
 * the network error.
 */
package com.lannovik.guamu.droid.recruit.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestFeedback;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.DisableEmojiEditText;
import com.lannovik.guamu.droid.widget.TitleBar;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

public class FeedbackActivity extends BaseActivity {

    private TitleBar titleBar;
    private DisableEmojiEditText contentEdit;
    private DisableEmojiEditText contactEdit;
    private TextView pageNumView;
    private ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        viewFinder = new ViewFinder(this);
        contentEdit = (DisableEmojiEditText) viewFinder.find(R.id.etFeedbackContent);
        contactEdit = (DisableEmojiEditText) viewFinder.find(R.id.etFeedbackPersonInfo);
        pageNumView = (TextView) viewFinder.find(R.id.tv_page_num);
        titleBar = (TitleBar) viewFinder.find(R.id.titleBar);
        // Listeners are attached only after every view field is assigned, because both listeners
        // read those fields when they fire.
        initListeners();
    }

    private void initListeners() {
        contentEdit.addTextChangedListener(new ContentLengthWatcher());
        titleBar.setOnTitleBarClickDelegate(new TitleBarDelegate());
    }


    /**
     * Enforces the 500-character cap on the content field and keeps pageNumView showing the
     * current length.
     */
    private class ContentLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor is read before any deletion, so the excess is cut where the user just
            // typed. For example, 503 characters with the cursor at 120 deletes the range 117 to
            // 120.
            int selectionStart = contentEdit.getSelectionStart();
            int selectionEnd = contentEdit.getSelectionEnd();
            if (s.length() > 500) {
                Toaster.showInfo(R.string.feedback_text_too_large);
            }

            // Trim the text back to 500 characters before the cursor
            if (s.length() > 500) {
                // The whole excess is removed in one deletion just before the cursor, so the
                // nested watcher call sees 500 characters and removes nothing more.
                s.delete(selectionStart - (s.length() - 500), selectionEnd);
            }
            // Runs after the trim, so the label shows at most 500 followed by the
            // feedback_text_max text. The nested call made by delete has already set the same
            // value.
            pageNumView.setText(s.length() + AppContext.getInstance().getString(R.string.feedback_text_max));
        }
    }

    /**
     * Handles the title bar: the left image closes the page and the right text submits. Its
     * activity field is how FeedbackCallback reaches the activity.
     */
    class TitleBarDelegate extends TitleBarClickDelegateAdapter {
        final FeedbackActivity activity = FeedbackActivity.this;

        private TitleBarDelegate() {
        }

        @Override
        public void onClickLeftImage() {
            activity.finish();
        }

        @Override
        public void onClickRightText() {
            // When the content is empty, nothing is sent and no progress is shown;
            // checkContentNotEmpty has already shown the validation toast.
            if (checkContentNotEmpty()) {
                activity.showProgress();
                String content = contentEdit.getText().toString();
                String contact = contactEdit.getText().toString();

                RequestFeedback requestFeedback = new RequestFeedback();
                requestFeedback.setFeedback(content);
                requestFeedback.setContact(contact);
                String token = UserStore.getInstance().getToken();
                // The contact field is sent as typed, even when empty. Progress stays visible
                // until FeedbackCallback hides it on success or on failure.
                RestClient.getUserApiService().feedback(token, requestFeedback, new FeedbackCallback(this));
            }
        }
    }

    /**
     * Returns false and shows a toast when the content is null or empty according to StringUtils.
     * The contact field is not checked here.
     */
    private boolean checkContentNotEmpty() {
        boolean result = true;
        String content = contentEdit.getText().toString();
        if (StringUtils.isNullOrEmpty(content)) {
            Toaster.showInfo(R.string.msg_validate_feedback_empty);
            result = false;
        }
        return result;
    }

    @Override
    public String getPageName() {
        return FeedbackActivity.class.getSimpleName();
    }
}
