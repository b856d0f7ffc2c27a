/*
 * Shows the signed-in user's profile read-only and offers a way into the editor. On creation it
 * inflates the layout, binds the views and hands title-bar taps to a delegate, then asks the
 * presenter to load; the presenter answers through showProfile with a Contact. The title bar's
 * right image opens the edit screen for a result, and a RESULT_OK from that screen triggers
 * another load so the display picks up the saved edits.
 */
package com.lannovik.guamu.droid.user.info.display;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

public class DisplayMyProfileActivity extends BaseMvpActivity implements IDisplayMyProfileUI {
    /**
     * Request code for the edit screen; onActivityResult reloads the profile only when this code
     * returns with RESULT_OK.
     */
    private static final int REQUEST_EDIT_PROFILE = 1;
    private ImageView portraitView;
    private TextView  nameView;
    private TextView  signatureView;
    private TextView  birthdayView;
    private TextView  contactWayView;
    private TextView  schoolView;
    private TextView  majorView;
    private TextView  cityView;
    private TextView  briefView;
    private TextView  backgroundView;
    private ImageView genderView;

    @Override
    protected IPresenter createPresenter() {
        // The base class keeps this presenter, and later code casts getPresenter() back to
        // DisplayMyProfilePresenter, so an override of newPresenter has to keep returning that
        // type.
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_display_my_profile);
        // Views must be bound before loadProfile, because the response ends in showProfile, which
        // writes into these fields.
        initViews();
        ((DisplayMyProfilePresenter) getPresenter()).loadProfile();
    }

    private void initViews() {
        ViewFinder finder = new ViewFinder(this);
        TitleBar titleBar = (TitleBar) finder.find(R.id.displayProfileTitlebar);
        portraitView = (ImageView) finder.find(R.id.ivProfilePortrait);
        nameView = (TextView) finder.find(R.id.tvProfileUserName);
        signatureView = (TextView) finder.find(R.id.tvProfileUserSignature);
        birthdayView = (TextView) finder.find(R.id.tvProfileUserBirthday);
        contactWayView = (TextView) finder.find(R.id.tvProfileUserContactWay);
        schoolView = (TextView) finder.find(R.id.tvProfileSchoole);
        majorView = (TextView) finder.find(R.id.tvProfileMajor);
        cityView = (TextView) finder.find(R.id.tvProfileCity);
        briefView = (TextView) finder.find(R.id.tvProfileBrief);
        backgroundView = (TextView) finder.find(R.id.tvProfileBackground);
        genderView = (ImageView) finder.find(R.id.ivProfileGender);
        // The delegate holds this activity: its left image finishes the screen and its right image
        // calls openModifyProfile.
        titleBar.setOnTitleBarClickDelegate(new DisplayMyProfileTitleDelegate(this));
    }

    final void openModifyProfile(){
        // The edit screen's result comes back to onActivityResult under REQUEST_EDIT_PROFILE.
        startActivityForResult(new Intent(DisplayMyProfileActivity.this, ModifiedMyProfileActivity.class), REQUEST_EDIT_PROFILE);
    }

    protected DisplayMyProfilePresenter newPresenter() {
        return new DisplayMyProfilePresenter();
    }

    @Override
    protected IUI getUI() {
        // The activity is its own UI, so presenter callbacks such as showProfile land on this
        // instance.
        return this;
    }


    @Override
    public void showProfile(Contact contact) {
        // A null contact leaves every view showing whatever it had before; nothing is cleared.
        if (contact != null) {
            // The gender goes to the loader as text, e.g. 1 becomes "1", and the target size is
            // 60dp converted to pixels.
            UiUtil.loadPortraitSized(portraitView, contact.getPictureUrl(), String.valueOf(contact.getGender()), PixelUtil.dip2px(60.0F));

            nameView.setText(contact.getName());
            String birth = contact.getBirth();
            if (birth != null) {
                // Dashes become dots, so "1990-05-12" shows as "1990.05.12"; a null birth leaves
                // the previous birthday text in place.
                birth = birth.replaceAll("-", ".");
                birthdayView.setText(birth);
            }
            signatureView.setText(contact.getDescription());
            // A login_type of 0 shows contact_info; any other value shows the cellphone number.
            if (contact.getLogin_type() == 0) {
                contactWayView.setText(contact.getContact_info());
            } else {
                contactWayView.setText(contact.getCellphone());
            }
            schoolView.setText(contact.getSchool());
            majorView.setText(contact.getMajor());
            cityView.setText(contact.getCity());
            briefView.setText(contact.getIntroduce());
            backgroundView.setText(contact.getExperience());
            // Gender 0 picks the girl drawable; every other value, e.g. 1 or -1, picks the boy
            // drawable.
            if (contact.getGender() == 0) {
                genderView.setImageResource(R.drawable.profile_girl);
            } else {
                genderView.setImageResource(R.drawable.profile_boy);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_PROFILE:
                // A cancelled or other result from the editor leaves the current display as it is.
                if (resultCode == RESULT_OK) {
                    ((DisplayMyProfilePresenter) getPresenter()).loadProfile();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name, written as a literal, so it does not follow a rename of the class.
        return "DisplayMyProfileActivity";
    }
}
