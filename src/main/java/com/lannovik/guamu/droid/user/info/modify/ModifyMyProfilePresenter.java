/*
 * Backs the edit screen: it fills the form from the contact cached in UserStore, builds the gender
 * and birthday dialogs whose listeners write back into the UI, decodes a picked image file for
 * preview, and uploads the edited fields. saveProfile wraps each field as a multipart part and
 * sends it with the session token and user id, showing progress before the call goes out.
 * ProfileRefreshCallback stores a fetched contact back into UserStore and hides progress.
 */
package com.lannovik.guamu.droid.user.info.modify;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.image.BitmapUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.io.File;
import java.util.Date;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class ModifyMyProfilePresenter extends BasePresenter<IModifiedMyProfileUI> {
    public void loadProfile() {
        Contact contact = UserStore.getInstance().getCurrentContact();
        // The text fields are filled first, then the portrait loads into the view the UI exposes,
        // at 60dp converted to pixels.
        getUi().showProfile(contact);
        UiUtil.loadPortraitSized(getUi().getPortraitView(), contact.getPictureUrl(), String.valueOf(contact.getGender()), PixelUtil.dip2px(60.0F));
    }

    public void showGenderDialog(TextView genderView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.hint_user_gender);
        // getGenderIndex maps the shown label to its row in the gender array; a negative result,
        // e.g. for an empty label, preselects row 0.
        int index = Contact.getGenderIndex(AppContext.getInstance().getContext(), genderView.getText().toString());
        builder.setSingleChoiceItems(R.array.gender, index < 0 ? 0 : index, new GenderChoiceListener(this));
        builder.create().show();
    }


    public void showBirthdayDialog(int[] datePart) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dateView = View.inflate(getContext(), R.layout.dialog_datepicker, null);
        DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.datePicker);
        // A null datePart leaves the picker on its default date.
        if (datePart != null) {
            // Picker months are zero-based, so a stored 5 becomes 4; BirthdayChoiceListener adds
            // the 1 back.
            datePicker.init(datePart[0], datePart[1] - 1, datePart[2], null);
        }
        // Dates after the moment the dialog opens cannot be chosen.
        datePicker.setMaxDate(new Date().getTime());
        builder.setView(dateView);
        builder.setTitle(R.string.hint_user_birth);
        // There is only a positive button; closing the dialog any other way leaves the birthday
        // unchanged.
        builder.setPositiveButton(R.string.btn_ok, new BirthdayChoiceListener(this, datePicker));
        builder.create().show();
    }

    public void saveProfile(Contact contact) {
        String token = UserStore.getInstance().getToken();
        long userId = UserStore.getInstance().getCurrentUser().getUserId();
        TypedFile bigFile = null;
        TypedFile smallFile = null;
        // submitProfile sets this field to a local file path, not a remote URL.
        String portraitPath = contact.getPortraitUrl();
        if (!StringUtils.isNullOrEmpty(portraitPath)) {
            File file = new File(portraitPath);
            // The same file is sent as both the large and the small image part; with no path, both
            // stay null.
            bigFile = new TypedFile("image/*", file);
            smallFile = new TypedFile("image/*", file);
        }
        TypedString nameTyped = new TypedString(contact.getName());
        // A null birthday becomes a null part rather than a part that wraps null.
        TypedString birthdayTyped = contact.getBirth() == null ? null : new TypedString(contact.getBirth());
        int gender = contact.getGender();
        // Only 0 and 1 are sent as digits; any other gender, e.g. -1 or 2, is sent as an empty
        // string.
        String genderText = gender < 0 || gender >= 2 ? "" : gender + "";
        TypedString genderTyped = new TypedString(genderText);
        TypedString schoolTyped = new TypedString(contact.getSchool());
        TypedString majorTyped = new TypedString(contact.getMajor());
        TypedString cityTyped = new TypedString(contact.getCity());
        TypedString signatureTyped = new TypedString(contact.getDescription());

        TypedString companyNameTyped = new TypedString(contact.getCompanyName());
        TypedString companyTitleTyped = new TypedString(contact.getCompanyTitle());
        TypedString introduceTyped = new TypedString(contact.getIntroduce());
        TypedString experienceTyped = new TypedString(contact.getExperience());
        TypedString contactInfoTyped = new TypedString(contact.getContact_info());
        // Progress is shown before the asynchronous call and is left to the callback to hide.
        getUi().showProgress();

        RestClient.getUserApiService().addUserInfo(token, String.valueOf(userId), nameTyped, birthdayTyped, genderTyped, schoolTyped, majorTyped,
                cityTyped, signatureTyped, bigFile, smallFile, companyNameTyped, companyTitleTyped, introduceTyped, experienceTyped, contactInfoTyped,
                new ContactSaveCallback(this, contact));
    }

    public void loadPortrait(String path) {
        // decodeFile returns null for a path it cannot decode, and the preview then stays as it
        // was.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            Bitmap resizeBmp = BitmapUtil.toPortraitBitmap(bitmap);
            getUi().showPortrait(resizeBmp);
        }
    }

    private class ProfileRefreshCallback extends CallbackAdapter {
        @Override
        public void onSuccess(BaseResponse response) {
            saveContactDetails((ResponseGetContactDetails) response);
        }

        @Override
        public void onFailure(NetworkError error) {
            // Progress is hidden only when a UI is present, but the toast is shown either way.
            if (getUi() != null) {
                getUi().hideProgress();
            }
            Toaster.showNetworkInfo(error);
        }

        public void saveContactDetails(ResponseGetContactDetails contactDetails) {
            Contact contact = contactDetails.getItem();
            // This replaces the cached contact that loadProfile reads.
            UserStore.getInstance().setCurrentContact(contact);
            if (getUi() != null) {
                getUi().hideProgress();
            }
        }
    }


}
