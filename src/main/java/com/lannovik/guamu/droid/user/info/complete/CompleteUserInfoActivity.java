/*
 * Screen where a user fills in name, gender, school, city, signature and avatar. Gender is chosen
 * from a dialog, while school and city come from list screens started for a result and are written
 * back in onActivityResult. The avatar's saved file path is kept in avatarPath. The input fields
 * and avatarPath are package-visible so CompleteTitleBarDelegate can validate and upload them and
 * SaveInfoCallback can copy them into the stored contact. Both exits depend on the AppSettings
 * go-to-main-tab flag.
 */
package com.lannovik.guamu.droid.user.info.complete;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.component.citylist.CityListActivity;
import com.lannovik.guamu.droid.component.image.get.PictureGetActivity;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.component.school.SchoolListActivity;
import com.lannovik.guamu.droid.eventbus.EventMainTab;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.School;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 用户信息完善页面
 */
public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ImageView avatarView;
    EditText nameInput;
    EditText genderInput;
    EditText schoolInput;
    EditText cityInput;
    EditText signatureInput;
    // 用户头像文件路径
    String avatarPath = null;
    private static final int REQUEST_CODE_MISC = 100;
    /**
     * Avatar results arrive as TYPE_TAKE_AVATAR and TYPE_PICK_AVATAR in onActivityResult. New
     * request codes must not reuse those values or 600 and 601.
     */
    private static final int REQUEST_CITY = 600;
    private static final int REQUEST_SCHOOL = 601;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_user_info);

        avatarView = (ImageView) findViewById(R.id.ivGetImage);
        nameInput = (EditText) findViewById(R.id.etUserName);
        genderInput = (EditText) findViewById(R.id.etUserGender);
        schoolInput = (EditText) findViewById(R.id.etUserSchool);
        cityInput = (EditText) findViewById(R.id.etUserCity);
        signatureInput = (EditText) findViewById(R.id.etUserSignature);
        TitleBar titleBar = (TitleBar) findViewById(R.id.mCompleteInfoTitleBar);

        avatarView.setOnClickListener(this);
        // The default avatar drawable is shown until a picture is chosen.
        ImageLoader.getInstance().displayResource(avatarView, R.drawable.login_face_set_normal);

        // These three fields open pickers on touch instead of taking typed text, and onTouch
        // decides which picker to open.
        genderInput.setOnTouchListener(this);
        cityInput.setOnTouchListener(this);
        schoolInput.setOnTouchListener(this);

        titleBar.setOnTitleBarClickDelegate(new CompleteTitleBarDelegate(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed by returning true, so the default finish never runs for
        // it. Other keys fall through to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppSettings.getInstance().isGotoMainTabActivity()) {
                logoutAndFinish();
            } else {
                backToMainTab();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Used when the go-to-main-tab flag is set. Clearing the flag first makes any later check take
     * the backToMainTab branch. The tab reset with no tab selected and the login success event are
     * both posted on the default EventBus before finish.
     */
    public void logoutAndFinish() {

        // 设置为false
        AppSettings.getInstance().setGotoMainTabActivity(false);
        EventBus.getDefault().post(EventMainTab.newInstance(EventMainTab.EVENT_RESET, MainTabActivity.NO_TAB));
        EventBus.getDefault().post(LoginEvent.LOGIN_SUCCESS);
        finish();
    }

    final void backToMainTab() {

        // Existing tab screens are told to finish, then MainTabActivity starts on tab index 0.
        // NEW_TASK with CLEAR_TASK clears the whole task, this screen included, so this method
        // needs no finish call.
        EventBus.getDefault().post(EventMainTab.newInstance(EventMainTab.EVENT_FINISH, MainTabActivity.TAB_RECRUIT));
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(MainTabActivity.EXTRA_INIT_TAB, 0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 图像信息
            case R.id.ivGetImage:
                // Avatar results are handled in onActivityResult under the PictureGetActivity take
                // and pick codes.
                DialogUtil.showPictureGetDialog(this, avatarView);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean result = false;
        // Only ACTION_DOWN is acted on and consumed, so the field's own handling of that press is
        // skipped. Every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            result = true;

            // The touch is reported as a click, which the platform expects from views with custom
            // touch handling.
            v.performClick();
            AlertDialog.Builder dialog;
            switch (v.getId()) {
                // 性别
                case R.id.etUserGender:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dialog = new AlertDialog.Builder(this);
                        dialog.setTitle(R.string.hint_user_gender);
                        // The current text preselects its gender entry, and a negative index falls
                        // back to the first entry.
                        int genderIndex = Contact.getGenderIndex(this, genderInput.getText().toString());
                        if (genderIndex < 0) {
                            genderIndex = 0;
                        }
                        dialog.setSingleChoiceItems(R.array.gender, genderIndex,
                                new GenderDialogListener(this));
                        dialog.create().show();
                    }
                    break;
                // 学校
                case R.id.etUserSchool:
                    Intent schoolIntent = new Intent(this, SchoolListActivity.class);
                    // School and city results come back under REQUEST_SCHOOL and REQUEST_CITY and
                    // fill their fields in onActivityResult.
                    startActivityForResult(schoolIntent, REQUEST_SCHOOL);
                    break;
                // 城市
                case R.id.etUserCity:
                    Intent intent = new Intent(this, CityListActivity.class);
                    startActivityForResult(intent, REQUEST_CITY);
                    break;
            }
        }

        return result;
    }

    /**
     * 校验用户填写的信息
     *
     * @return true: 校验通过
     */
    final boolean validateInput() {

        // 校验结果
        boolean result = false;
        // Checks run in the order name, gender, school, city. Only the first empty field is
        // reported in a toast, and the signature is not checked.
        String name = nameInput.getText().toString();
        String gender = genderInput.getText().toString();
        String school = schoolInput.getText().toString();
        String city = cityInput.getText().toString();

        // 用户名为空
        if (TextUtils.isEmpty(name)) {
            Toaster.showInfo(R.string.msg_validate_user_name_empty);
            // 如果用户的性别为空
        } else if (TextUtils.isEmpty(gender)) {
            Toaster.showInfo(R.string.msg_validate_user_gender_empty);
            // 如果用户的学校为空
        } else if (TextUtils.isEmpty(school)) {
            Toaster.showInfo(R.string.msg_validate_user_school_empty);
            // 如果用户的居住城市为空
        } else if (TextUtils.isEmpty(city)) {
            Toaster.showInfo(R.string.msg_validate_user_city_empty);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results change nothing, including avatarPath and the file it names.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 头像
                case PictureGetActivity.TYPE_TAKE_AVATAR:
                case PictureGetActivity.TYPE_PICK_AVATAR:
                    // The previous avatar file is deleted before the new path is stored, so files
                    // from earlier picks are removed as new ones arrive.
                    if (avatarPath != null) {
                        File old = new File(avatarPath);
                        if (old.exists()) {
                            old.delete();
                        }
                    }
                    avatarPath = data.getStringExtra("result_saved_file_path");
                    // The image is shown only if the returned path names an existing file, but the
                    // path is stored either way.
                    if (!StringUtils.isNullOrEmpty(avatarPath) && new File(avatarPath).exists()) {
                        DisplayImageOptions options = ImageLoader.getInstance()
                                .createOptions(R.drawable.input_user_detail_camera,
                                        PixelUtil.dip2px(100.0F));
                        String uri = "file://" + new File(avatarPath).getAbsolutePath();
                        ImageLoader.getInstance().displayImage(avatarView, uri, options);
                    }
                    break;
                // 城市
                case REQUEST_CITY:
                    String city = data.getStringExtra("result_city_name");
                    cityInput.setText(city);
                    break;
                // 学校
                case REQUEST_SCHOOL:
                    School school = (School) data.getSerializableExtra("school");
                    // The school list returns a serialized School under the "school" extra. Only
                    // its name is shown here, and that name is later uploaded as text.
                    schoolInput.setText(school.getName());
                    break;
            }
        }
    }

    @Override
    public String getPageName() {
        return "CompleteUserInfoActivity";
    }
}
