/*
 * Makes a numeric user id inside text clickable and styles it as a blue link without an underline.
 * Tapping it opens the Me tab when the id is the signed-in user's own. Any other id starts the
 * contact details screen with a Contact that holds only that id.
 */
package com.lannovik.guamu.droid.goal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.UiUtil;

/**
 * 文字中Id的点击效果
 */
public class ContactIdSpan extends ClickableSpan {

    private Activity activity;
    private long userId;

    /**
     * The id is captured here and only compared when the span is clicked, so a change of signed-in
     * user in between is seen at click time.
     */
    public ContactIdSpan(Activity activity, long userId) {
        this.userId = userId;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Tapping the current user's own id opens the Me tab instead of a contact page.
        if (userId == UserStore.getInstance().getCurrentUser().getUserId()) {
            UiUtil.openMainTab(activity, MainTabActivity.TAB_ME);
        } else {
            Intent intentProflie = new Intent(activity, ContactDetailsActivity.class);
            //可能只是用id，没有名字username
            Contact contact = new Contact();
            contact.setId(userId);
            // The details screen reads the contact under the key "param_contact". Only the id is
            // set, so anything else it shows must come from that id.
            intentProflie.putExtra("param_contact", contact);
            activity.startActivity(intentProflie);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the default link styling: the text is drawn in a fixed blue, and the underline
        // that ClickableSpan draws by default is turned off.
        ds.setColor(Color.parseColor("#0676bf"));
        ds.setUnderlineText(false);
    }

}
