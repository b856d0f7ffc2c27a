/*
 * Lets the user edit their profile and submit it. initView binds the views and listeners, then the
 * presenter fills the form from the cached contact. Taps on gender or birthday open presenter
 * dialogs whose listeners write back through showGender and showBirthday, while school, city and
 * portrait picks come back through onActivityResult. The title bar's right text calls
 * submitProfile, which validates the form, builds a new Contact from the current view text and
 * hands it to the presenter to upload. The form holds the birthday as dot-separated display text
 * and turns it into dash-separated text only when saving.
 */
package com.lannovik.guamu.droid.user.info.modify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.component.citylist.CityListActivity;
import com.lannovik.guamu.droid.component.image.get.PictureGetActivity;
import com.lannovik.guamu.droid.component.school.SchoolListActivity;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.School;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.DisableEmojiEditText;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.io.File;

public class ModifiedMyProfileActivity extends BaseMvpActivity implements View.OnClickListener, IModifiedMyProfileUI {

    /**
     * Display format with no zero padding, e.g. parts {1990, 5, 3} render as "1990.5.3".
     */
    private static final String DATE_FORMAT_DISPLAY = "%d.%d.%d";
    /**
     * Save format pads month and day, so {1990, 5, 3} becomes "1990-05-03".
     */
    private static final String DATE_FORMAT_SAVE    = "%d-%02d-%02d";
    private static final String DASH_REGEX          = "\\-";
    /**
     * Both are passed to splitDateParts as regex patterns; the dot is escaped because a bare . in
     * a regex matches any character.
     */
    private static final String DOT_REGEX           = "\\.";

    /**
     * Must differ from each other and from TYPE_TAKE_AVATAR and TYPE_PICK_AVATAR, which
     * onActivityResult treats as portrait results.
     */
    private static final int REQUEST_CITY   = 600;
    private static final int REQUEST_SCHOOL = 601;

    private DisableEmojiEditText userNameEdit;
    private TextView             genderView;
    private TextView             birthdayView;
    private DisableEmojiEditText signatureEdit;
    private DisableEmojiEditText majorEdit;
    private DisableEmojiEditText introduceEdit;
    private DisableEmojiEditText experienceEdit;
    private TextView             schoolView;
    private TextView             cityView;
    private TitleBar             titleBar;
    private ImageView            portraitView;
    /**
     * Local file path of the latest portrait taken or picked; it stays null until one arrives and
     * is sent as the portrait on submit.
     */
    private String               portraitPath;
    private EditText             contactInfoEdit;
    /**
     * Both company fields are disabled in bindViews, so they only show the loaded values and send
     * them back on submit.
     */
    private EditText             companyNameEdit;
    private EditText             companyTitleEdit;

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    protected ModifyMyProfilePresenter newPresenter() {
        return new ModifyMyProfilePresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_profile);
        ViewFinder finder = new ViewFinder(this);
        // bindViews must run first, because bindClickListeners uses portraitView and titleBar,
        // which are assigned there.
        bindViews(finder);
        bindClickListeners(finder);
        ((ModifyMyProfilePresenter) getPresenter()).loadProfile();
    }

    private void bindClickListeners(ViewFinder finder) {
        finder.find(R.id.llGender).setOnClickListener(this);
        finder.find(R.id.llBirthday).setOnClickListener(this);
        finder.find(R.id.tvPortrait).setOnClickListener(this);
        finder.find(R.id.llCity).setOnClickListener(this);
        finder.find(R.id.llUserSchool).setOnClickListener(this);
        // The image and the tvPortrait label share one case in onClick, and both open the picture
        // dialog.
        portraitView.setOnClickListener(this);

        titleBar.setOnTitleBarClickDelegate(new ModifiedProfileTitleDelegate(this));
    }

    private void bindViews(ViewFinder finder) {
        titleBar = (TitleBar) finder.find(R.id.modifyProfileTitlebar);
        userNameEdit = (DisableEmojiEditText) finder.find(R.id.etUserName);
        genderView = (TextView) finder.find(R.id.tvUserGender);
        birthdayView = (TextView) finder.find(R.id.tvUserBirth);
        signatureEdit = (DisableEmojiEditText) finder.find(R.id.etUserSignature);
        schoolView = (TextView) finder.find(R.id.tv_school);
        majorEdit = (DisableEmojiEditText) finder.find(R.id.etUserMajor);
        companyNameEdit = (EditText) finder.find(R.id.etCompanyName);
        companyTitleEdit = (EditText) finder.find(R.id.etCompanyTitle);
        cityView = (TextView) finder.find(R.id.tvUserCity);
        introduceEdit = (DisableEmojiEditText) finder.find(R.id.etUserIntroduce);
        experienceEdit = (DisableEmojiEditText) finder.find(R.id.etUserExperience);
        contactInfoEdit = (EditText) finder.find(R.id.etUserContactInfo);
        portraitView = (ImageView) finder.find(R.id.ivUserImage);

        companyNameEdit.setEnabled(false);
        companyTitleEdit.setEnabled(false);
    }


    @Override
    public void showProfile(Contact contact) {
        userNameEdit.setText(contact.getName());
        genderView.setText(contact.getGenderString());
        // The stored birth is split on dashes into three ints and shown again in
        // DATE_FORMAT_DISPLAY, e.g. "1990-05-03" is displayed with dots.
        int[] birthParts = TextFormatUtils.splitDateParts(contact.getBirth(), DASH_REGEX);
        birthdayView.setText(TextFormatUtils.formatDateParts(birthParts, DATE_FORMAT_DISPLAY));
        schoolView.setText(contact.getSchool());
        signatureEdit.setText(contact.getDescription());
        majorEdit.setText(contact.getMajor());
        introduceEdit.setText(contact.getIntroduce());
        experienceEdit.setText(contact.getExperience());
        companyNameEdit.setText(contact.getCompanyName());
        companyTitleEdit.setText(contact.getCompanyTitle());
        cityView.setText(contact.getCity());

        // A cellphone on the signed-in user replaces the contact's stored info and locks the
        // field; without one, the contact info stays editable.
        String userPhone = UserStore.getInstance().getCurrentUser().getCellphone();
        if (!StringUtils.isNullOrEmpty(userPhone)) {
            contactInfoEdit.setText(userPhone);
            contactInfoEdit.setEnabled(false);
        } else {
            contactInfoEdit.setText(contact.getContact_info());
        }

        // A userType of 1 hides the school and major rows, and any other value hides the company
        // rows; validateInput checks llUserSchool's visibility, so hiding that row also drops the
        // school requirement.
        if (contact.getUserType() == 1) {
            findViewById(R.id.llUserSchool).setVisibility(View.GONE);
            findViewById(R.id.llUserMajor).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llCompanyName).setVisibility(View.GONE);
            findViewById(R.id.llCompanyTitle).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPortrait:
            case R.id.ivUserImage:
                // The chosen photo comes back through onActivityResult's avatar cases.
                DialogUtil.showPictureGetDialog(this, null);
                break;
            case R.id.llGender:
                ((ModifyMyProfilePresenter) getPresenter()).showGenderDialog(genderView);
                break;
            case R.id.llBirthday:
                ((ModifyMyProfilePresenter) getPresenter()).showBirthdayDialog(TextFormatUtils.splitDateParts(birthdayView.getText().toString(), DOT_REGEX));
                break;
            case R.id.llUserSchool:
                startActivityForResult(new Intent(this, SchoolListActivity.class), REQUEST_SCHOOL);
                break;
            case R.id.llCity:
                startActivityForResult(new Intent(this, CityListActivity.class), REQUEST_CITY);
                break;
        }
    }

    final void submitProfile() {
        if (validateInput()) {
            Contact contact = new Contact();
            contact.setName(userNameEdit.getText().toString());
            // The gender label maps to a number: text equal to the login_man string gives 1, and
            // any other label gives 0.
            int gender = genderView.getText().toString().equals(AppContext.getInstance().getString(R.string.login_man)) ? 1 : 0;
            contact.setGender(gender);
            contact.setSchool(schoolView.getText().toString());
            contact.setMajor(majorEdit.getText().toString());
            contact.setDescription(signatureEdit.getText().toString());
            // When no new photo was chosen this is null, and saveProfile then sends no image
            // parts.
            contact.setPortraitUrl(portraitPath);
            // The date makes a round trip: "1990.5.3" on screen becomes the parts {1990, 5, 3},
            // then "1990-05-03" for saving.
            contact.setBirth(TextFormatUtils.formatDateParts(TextFormatUtils.splitDateParts(birthdayView.getText().toString(), DOT_REGEX), DATE_FORMAT_SAVE));
            contact.setCity(cityView.getText().toString());
            contact.setCompanyName(companyNameEdit.getText().toString());
            contact.setCompanyTitle(companyTitleEdit.getText().toString());
            contact.setIntroduce(introduceEdit.getText().toString());
            contact.setExperience(experienceEdit.getText().toString());
            contact.setContact_info(contactInfoEdit.getText().toString());
            ((ModifyMyProfilePresenter) getPresenter()).saveProfile(contact);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted; the method returns true
     * only when every check passes.
     */
    private boolean validateInput() {
        boolean valid = false;
        String userName = userNameEdit.getText().toString();
        String gender = genderView.getText().toString();
        String school = schoolView.getText().toString();
        String city = cityView.getText().toString();
        // Contact info is trimmed before both the empty check and the phone-format check.
        String contactInfo = contactInfoEdit.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(userName)) {
            Toaster.showInfo(R.string.msg_validate_user_name_empty);
        } else if (StringUtils.isNullOrEmpty(gender)) {
            Toaster.showInfo(R.string.msg_validate_user_gender_empty);
        } else if (StringUtils.isNullOrEmpty(contactInfo)) {
            Toaster.showInfo(R.string.msg_validate_user_contact_info);
        } else if (!TextFormatUtils.isPhoneNumber(contactInfo)) {
            Toaster.showInfo(R.string.msg_validate_phone_wrong_format);
        } else if (findViewById(R.id.llUserSchool).getVisibility() == View.VISIBLE && StringUtils.isNullOrEmpty(school)) {
            Toaster.showInfo(R.string.msg_validate_user_school_empty);
        } else if (StringUtils.isNullOrEmpty(city)) {
            Toaster.showInfo(R.string.msg_validate_user_city_empty);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any request changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY:
                    // The key must match the extra that the city list puts in its result.
                    String city = data.getStringExtra("result_city_name");
                    cityView.setText(city);
                    break;
                case REQUEST_SCHOOL:
                    School school = (School) data.getSerializableExtra("school");
                    schoolView.setText(school.getName());
                    break;
                // portrait photo returned from the picture dialog
                case PictureGetActivity.TYPE_TAKE_AVATAR:
                case PictureGetActivity.TYPE_PICK_AVATAR:
                    // The file from the previous pick is deleted before it is replaced, so
                    // repeated picks on this screen don't leave earlier files behind.
                    if (portraitPath != null) {
                        File f = new File(portraitPath);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    // The new path is kept for submitProfile and decoded right away for the
                    // preview.
                    portraitPath = data.getStringExtra("result_saved_file_path");
                    ((ModifyMyProfilePresenter) getPresenter()).loadPortrait(portraitPath);
                    break;
            }
        }
    }

    @Override
    public void showGender(String gender) {
        genderView.setText(gender);
    }

    @Override
    public void showBirthday(int[] datePart) {
        birthdayView.setText(TextFormatUtils.formatDateParts(datePart, DATE_FORMAT_DISPLAY));
    }

    @Override
    public void finishWithResult(int resultCode) {
        // DisplayMyProfileActivity, which started this screen, reloads its profile only when this
        // code is RESULT_OK.
        setResult(resultCode);
        finish();
    }

    @Override
    public void showPortrait(Bitmap bitmap) {
        portraitView.setImageBitmap(bitmap);
    }

    @Override
    public ImageView getPortraitView() {
        // The presenter loads the remote portrait into this view.
        return portraitView;
    }

    @Override
    public String getPageName() {
        return "ModifiedMyProfileActivity";
    }
}
