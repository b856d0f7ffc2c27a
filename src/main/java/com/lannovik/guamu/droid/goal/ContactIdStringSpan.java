/*
 * Works like ContactIdSpan, but takes the user id as text and parses it only when tapped. An id
 * matching the signed-in user opens the Me tab. Any other id opens contact details with an id-only
 * Contact. It is drawn in the same blue with no underline.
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
public class ContactIdStringSpan extends ClickableSpan {

    private Activity activity;
    private String userIdText;

    /**
     * The text is stored unchecked. Nothing reads it until the span is clicked.
     */
    public ContactIdStringSpan(Activity activity, String userIdText) {
        this.userIdText = userIdText;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Long.parseLong throws NumberFormatException if the text is null or not a decimal long.
        // That happens during onClick, not during construction.
        long userId = Long.parseLong(userIdText);
        // Tapping the current user's own id opens the Me tab instead of a contact page.
        if (userId == UserStore.getInstance().getCurrentUser().getUserId()) {
            UiUtil.openMainTab(activity, MainTabActivity.TAB_ME);
        } else {
            Intent intentProflie = new Intent(activity, ContactDetailsActivity.class);
            //可能只是用id，没有名字username
            Contact contact = new Contact();
            contact.setId(userId);
            // The contact is passed under "param_contact" and carries only the parsed id, the same
            // way ContactIdSpan does.
            intentProflie.putExtra("param_contact", contact);
            activity.startActivity(intentProflie);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#0676bf"));
        ds.setUnderlineText(false);
    }

}
