/*
 * Lets the user type a tag name and append it to the custom tags kept by UserStore. The title bar
 * delegate calls saveTag from its right button. An empty name is ignored; otherwise the stored
 * array is replaced by a copy one slot longer, and the activity finishes with RESULT_OK so the
 * caller can reload its list. Both the back key and the title bar's left button ask for
 * confirmation rather than closing at once.
 */
package com.lannovik.guamu.droid.goal.tag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

public class AddTagActivity extends BaseActivity {

    private TextView nameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);

        nameEditText = (TextView) findViewById(R.id.etTagName);
        TitleBar titleBar = new ViewFinder(this).find(R.id.tagTitlebar);
        titleBar.setOnTitleBarClickDelegate(new AddTagTitleBarDelegate(this));
    }

    /**
     * Package-private so that AddTagTitleBarDelegate can call it. Names are not checked for
     * duplicates, so saving the same name twice stores it twice.
     */
    final void saveTag() {
        String tagName = nameEditText.getText().toString();
        if (TextUtils.isEmpty(tagName)) {
            return;
        }

        String[] tags = UserStore.getInstance().getTags();
        String[] newTags;
        // With no stored tags the result is a one-element array. With three stored tags the copy
        // has length 4 and the new name lands at index 3.
        if (tags == null) {
            newTags = new String[] { tagName };
        } else {
            newTags = new String[tags.length + 1];
            System.arraycopy(tags, 0, newTags, 0, tags.length);
            newTags[tags.length] = tagName;
        }
        UserStore.getInstance().setTags(newTags);
        setResult(RESULT_OK);
        finish();
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the activity open until the user answers the quit
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.showQuitEditConfirm(AddTagActivity.this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public String getPageName() {
        return AddTagActivity.class.getSimpleName();
    }

}
