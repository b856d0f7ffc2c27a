/*
 * Runs the screen where a user composes a new goal: a title, a description with face input, a tag,
 * a finish date, alarms and up to nine pictures. bindViews finds the views, then initListeners
 * wires them. Clicks are routed through onClick, which opens helper screens; their results come
 * back through onActivityResult, which then refreshes the title bar icon from isFormValid.
 * picturePaths and pictureNames are kept as parallel lists, and their size decides which of the
 * nine image slots and three plus buttons are shown. submitGoal validates the form and hands the
 * rest to CreateGoalSubmitTask on a background thread, and scheduleAlarms stores and schedules the
 * chosen alarms for a created goal.
 */
package com.lannovik.guamu.droid.goal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.cache.ImageCache;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.alarm.AlarmHelper;
import com.lannovik.guamu.droid.component.alarm.SettingAlarmTimeActivity;
import com.lannovik.guamu.droid.component.album.PhotoItem;
import com.lannovik.guamu.droid.component.album.PreviewActivity;
import com.lannovik.guamu.droid.component.face.FaceBoard;
import com.lannovik.guamu.droid.component.image.get.PictureGetActivity;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.goal.tag.TagCategoryActivity;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.DisableEmojiEditText;
import com.lannovik.guamu.droid.widget.InterceptFrameLayout;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener. onClick tells the sources apart by view id, so each view
 * registered here needs a case there, or its clicks fall to default and are ignored.
 */
public class CreateGoalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. They
     * must stay distinct from each other and from PictureGetActivity.TYPE_TAKE_PHOTO and
     * TYPE_PICK_PICTURES, which are cases in the same switch.
     */
    private static final int REQUEST_CODE_TAG_CATEGORY = 100;
    private static final int REQUEST_CODE_ALARM_SETTING = 101;
    public static final int REQUEST_CODE_UNUSED_102 = 102;
    private static final int REQUEST_CODE_PICTURE_PREVIEW = 103;

    /**
     * Bundle keys for the five texts that onSaveInstanceState writes and onCreate reads back.
     */
    private static final String KEY_TITLE_NAME = "title_name";
    private static final String KEY_SELECTED_TAG = "selected_tag";
    private static final String KEY_ALARM_STATE = "alarm_state";
    private static final String KEY_FINISH_DATE = "finish_date";
    private static final String KEY_DESCRIPTION = "description";


    /**
     * Upper limit on pictures per goal, matching the nine image slots. The add dialog is not
     * opened once picturePaths holds this many.
     */
    public static final int MAX_PICTURE_COUNT = 9;
    /**
     * Extra names: the first carries the alarm list sent to SettingAlarmTimeActivity, and the
     * second carries how many more pictures the album picker may return.
     */
    public static final String EXTRA_ALARM_LIST = "alarmList";
    public static final String EXTRA_ADD_PICTURE_MAX_AMOUNT = "add_picture_max_amount";

    // 标题栏
    TitleBar titleBar;

    // 标题
    DisableEmojiEditText titleEdit;

    // 详情文字
    DisableEmojiEditText descriptionEdit;

    // 选中的标签，上面板
    TextView tagText;
    // 截止日期
    TextView finishDateText;
    // 闹铃设置
    private TextView alarmStateText;

    // 照片列表，最多9张
    private ImageView addedImage1;
    private ImageView addedImage2;
    private ImageView addedImage3;
    private ImageView addedImage4;
    private ImageView addedImage5;
    private ImageView addedImage6;
    private ImageView addedImage7;
    private ImageView addedImage8;
    private ImageView addedImage9;

    // 加号
    private ImageView moreImage1;
    private ImageView moreImage2;
    private ImageView moreImage3;

    // 照片列表
    LinearLayout addImageLayout;

    // 祖父容器，它是上下面板的父容器
    private LinearLayout contentContainer;

    // 表情输入面板
    LinearLayout faceInputBar;

    // 文字输入面板
    LinearLayout textInputBar;

    // 文字底面板
    private ScrollView scrollView;

    // 表情板
    FaceBoard faceBoard;

    // 拦截面板，拦截时 不能输入文字
    InterceptFrameLayout interceptLayout;

    // 占位符面板，和键盘一样高
    private View placeholderView;

    // 图片的路径
    ArrayList<String> picturePaths;
    /**
     * Parallel to picturePaths: index i holds the path shown in the slot for picture i, either a
     * thumbnail or a shrunk copy. The two lists must grow and clear together, because
     * buildPictureList reads both at the same index.
     */
    ArrayList<String> pictureNames;
    /**
     * Null until SettingAlarmTimeActivity returns OK. After that it holds the list that screen
     * sent back, which is passed in again on the next visit and later stored by scheduleAlarms.
     */
    private ArrayList<GoalAlarmEntity> alarmEntities; // 闹铃时间列表

    // 文本输入的监听
    private TextWatcher textWatcher;

    // 目标
    Goal goal;

    // 标题的完成日期，格式:yyyy-MM-dd
    String finishDate;

    // 标题的完成日期，界面上的原始格式
    private String finishDateString;

    // 标题的创建日期，格式:yyyy-MM-dd
    String createDate;

    // 能处理延迟的handle
    Handler handler = new Handler();

    /**
     * 0 ：表示焦点在标题上
     * 1：表示焦点在详情上
     */
    int focusTarget = 0;

    /**
     * setContentView must come before bindViews, and bindViews before initListeners, because the
     * listeners are attached to the fields that bindViews fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_goal);

        ViewFinder viewFinder = new ViewFinder(this);
        bindViews(viewFinder);
        initListeners();

        // These lists start empty even after a restore, because the saved bundle holds only texts.
        picturePaths = new ArrayList<>();
        pictureNames = new ArrayList<>();

        // The shared text watcher is already attached at this point, so these restoring setText
        // calls pass through it just as typing would.
        if(savedInstanceState != null){
            titleEdit.setText(savedInstanceState.getString(KEY_TITLE_NAME));
            tagText.setText(savedInstanceState.getString(KEY_SELECTED_TAG));
            alarmStateText.setText(savedInstanceState.getString(KEY_ALARM_STATE));
            finishDateText.setText(savedInstanceState.getString(KEY_FINISH_DATE));
            descriptionEdit.setText(savedInstanceState.getString(KEY_DESCRIPTION));
        }
    }

    /**
     * All rows, buttons and image slots share this activity as their click listener. Both edit
     * texts also share one text watcher, which onDestroy removes again.
     */
    private void initListeners() {
        textWatcher = new CreateGoalTextWatcher(this);

        titleBar.setOnTitleBarClickDelegate(new CreateGoalTitleBarListener(this));
        // 设置标签监听器
        findViewById(R.id.rlTagCategory).setOnClickListener(this);
        // 设置日期选择监听器
        findViewById(R.id.rlFinishDate).setOnClickListener(this);
        // 设置闹钟监听器
        findViewById(R.id.rlSettingTime).setOnClickListener(this);
        // 添加按钮监听器
        moreImage1.setOnClickListener(this);
        moreImage2.setOnClickListener(this); // 加号
        moreImage3.setOnClickListener(this);
        descriptionEdit.setOnClickListener(this);
        addedImage1.setOnClickListener(this);
        addedImage2.setOnClickListener(this);
        addedImage3.setOnClickListener(this);
        addedImage4.setOnClickListener(this);
        addedImage5.setOnClickListener(this);
        addedImage6.setOnClickListener(this);
        addedImage7.setOnClickListener(this);
        addedImage8.setOnClickListener(this);
        addedImage9.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        // 工具栏的事件来自【表情】按钮
        findViewById(R.id.iv_face_button).setOnClickListener(this);

        // 界面的点击事件
        findViewById(R.id.iv_cammer_button).setOnClickListener(this);
        findViewById(R.id.iv_keyboard_button).setOnClickListener(this);

        descriptionEdit.setOnTouchListener(new ShowKeyboardTouchListener(this));
        descriptionEdit.addTextChangedListener(textWatcher);
        titleEdit.setOnTouchListener(new HideKeyboardTouchListener(this));
        titleEdit.addTextChangedListener(textWatcher);

        // 监听输入面板，当面板显示或隐藏时要作相应处理
        this.textInputBar.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        // 容器的触摸监听
        contentContainer.setOnTouchListener(new TouchDismissListener(this));
    }

    @Override
    protected void onDestroy() {
        // The same watcher instance was added to both fields, so it is removed from both before
        // the activity goes away.
        titleEdit.removeTextChangedListener(textWatcher);
        descriptionEdit.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }

    /**
     * Fills every view field used later. The face board writes its output into descriptionEdit, so
     * faces can only go into the description, never the title.
     */
    private void bindViews(ViewFinder viewFinder) {
        titleBar = viewFinder.find(R.id.createGoalTitlebar);
        tagText = viewFinder.find(R.id.tvSelectedTag);
        finishDateText = viewFinder.find(R.id.tvSelectedFinishDate);
        alarmStateText = viewFinder.find(R.id.tv_alarm_state);

        titleEdit = viewFinder.find(R.id.etTitle);
        descriptionEdit = viewFinder.find(R.id.etDescription);

        // 更多
        moreImage1 = viewFinder.find(R.id.ivMoreImage1);
        moreImage2 = viewFinder.find(R.id.ivMoreImage2);
        moreImage3 = viewFinder.find(R.id.ivMoreImage3);

        // 照片
        addedImage1 = viewFinder.find(R.id.ivAddedImage1);
        addedImage2 = viewFinder.find(R.id.ivAddedImage2);
        addedImage3 = viewFinder.find(R.id.ivAddedImage3);
        addedImage4 = viewFinder.find(R.id.ivAddedImage4);
        addedImage5 = viewFinder.find(R.id.ivAddedImage5);
        addedImage6 = viewFinder.find(R.id.ivAddedImage6);
        addedImage7 = viewFinder.find(R.id.ivAddedImage7);
        addedImage8 = viewFinder.find(R.id.ivAddedImage8);
        addedImage9 = viewFinder.find(R.id.ivAddedImage9);


        addImageLayout = viewFinder.find(R.id.llAddImage);
        faceInputBar = viewFinder.find(R.id.llFaceInputBar);
        textInputBar = viewFinder.find(R.id.llTextInputBar);

        // 文字底板
        scrollView = (ScrollView) findViewById(R.id.svCreateGoal);
        // 祖父容器
        contentContainer = viewFinder.find(R.id.llContainer);

        // 表情板
        faceBoard = (FaceBoard) this.findViewById(R.id.face_board);
        faceBoard.setOutputTo(this.descriptionEdit);

        // 设置拦截器
        interceptLayout = viewFinder.find(R.id.interceptFrameLayoutCreateGoal);
        // Touches on the title container and the face board pass through. Intercepting stays on
        // until a result for REQUEST_CODE_TAG_CATEGORY arrives, and only there is it switched off.
        interceptLayout.addIgnoreViewId(R.id.llTitleContainer);
        interceptLayout.addIgnoreViewId(R.id.face_board);
        interceptLayout.setIntercept(true);
        interceptLayout.setInterceptCallback(new TagCategoryInterceptCallback(this));
    }

    // 隐藏所有的加图片
    private void hideAllAddedImages() {
        // Resets the grid to its empty look: all nine slots gone and only the first plus button
        // shown. This is the same state addPictureView expects for zero pictures.
        this.addedImage1.setVisibility(View.GONE);
        this.addedImage2.setVisibility(View.GONE);
        this.addedImage3.setVisibility(View.GONE);
        this.addedImage4.setVisibility(View.GONE);
        this.addedImage5.setVisibility(View.GONE);
        this.addedImage6.setVisibility(View.GONE);
        this.addedImage7.setVisibility(View.GONE);
        this.addedImage8.setVisibility(View.GONE);
        this.addedImage9.setVisibility(View.GONE);
        this.moreImage1.setVisibility(View.VISIBLE);
        this.moreImage2.setVisibility(View.GONE);
        this.moreImage3.setVisibility(View.GONE);
    }

    // 工具栏的各种功能的点击事件
    @Override
    public void onClick(View v) {
        // 预览时选中的图片位置
        int targetIndex = -1;
        // Each case acts on the clicked view's id. The image-slot cases rely on fall-through:
        // entering at the tapped slot's case sets its index, and each later case keeps that index
        // because its own id no longer matches. For example, a tap on ivAddedImage3 sets 2 and
        // carries it down to the preview launch.
        switch (v.getId()) {
            case R.id.rlTagCategory:
                // Each branch that opens another screen or dialog first closes the keyboard, the
                // text bar and the face board.
                hideAllInputs();
                Intent intent = new Intent(this, TagCategoryActivity.class);
                startActivityForResult(intent, REQUEST_CODE_TAG_CATEGORY);
                break;
            case R.id.rlFinishDate:
                hideAllInputs();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                @SuppressLint("InflateParams") View dialogView = View.inflate(this, R.layout.dialog_datepicker, null);
                DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker); // 日历
                // The dialog starts from the date already shown. If that text is empty or does not
                // parse as yyyy-MM-dd, parseDate gives null and today is used instead.
                Date finishDate = TextFormatUtils.parseDate(finishDateText.getText().toString(), "yyyy-MM-dd");
                if (finishDate == null) {
                    // 修改初始值 为系统时间
                    finishDate = new Date(System.currentTimeMillis());
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(finishDate);
                // Calendar.MONTH is zero-based, which is also what DatePicker.init expects, so no
                // shift is needed here. With a null change listener, the picked date is read only
                // when OK is pressed.
                datePicker.setCalendarViewShown(false);
                datePicker.init(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        null);

                builder.setView(dialogView);

                builder.setPositiveButton(R.string.btn_ok, new DatePickerConfirmListener(this, datePicker));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.rlSettingTime:
                hideAllInputs();
                Intent alarmIntent = new Intent(this, SettingAlarmTimeActivity.class);
                // Alarms returned earlier are sent back so the alarm screen can start from them.
                // On the first visit no extra is added.
                if(alarmEntities != null){
                    alarmIntent.putExtra(EXTRA_ALARM_LIST, alarmEntities);
                }
                startActivityForResult(alarmIntent, REQUEST_CODE_ALARM_SETTING);
                break;
            case R.id.etDescription:
                focusTarget = 1;
                showKeyboardAndTextBar(descriptionEdit);
                break;
            case R.id.iv_face_button:
                focusTarget = 1;
                // 改模式，同时显示表示面板
                showFaceBoard();
                break;
            // Tapping the title hides only the text bar and the face board; nothing here hides or
            // shows the keyboard.
            case R.id.etTitle:
                focusTarget = 0;
                hideTextInputBar();
                break;
            case R.id.iv_keyboard_button:
                focusTarget = 1;
                // 显示键盘与面板
                showKeyboardAndTextBar(descriptionEdit);
                break;
            case R.id.iv_cammer_button:
            case R.id.ivMoreImage1:
            case R.id.ivMoreImage2:
            case R.id.ivMoreImage3:
                // Nothing happens once nine pictures are held. Otherwise a two-item dialog offers
                // the camera or the album, and both ask for a 53dp target size converted to
                // pixels.
                if (this.picturePaths.size() != MAX_PICTURE_COUNT) {
                    hideAllInputs();

                    int cameraImageSize = PixelUtil.dip2px(53.0F);
                    ArrayList<DialogUtil.DialogItem> pictureSource = new ArrayList<>();

                    //照相
                    intent = new Intent(this, PictureGetActivity.class);
                    intent.putExtra("param_type", PictureGetActivity.TYPE_TAKE_PHOTO);
                    intent.putExtra("param_target_width", cameraImageSize);
                    intent.putExtra("param_target_height", cameraImageSize);
                    pictureSource.add(new DialogUtil.DialogItem(getText(R.string.option_get_image_camera), intent, PictureGetActivity.TYPE_TAKE_PHOTO));

                    //图片选择
                    intent = new Intent(this, PictureGetActivity.class);
                    intent.putExtra("param_type", PictureGetActivity.TYPE_PICK_PICTURES);
                    intent.putExtra("param_target_width", cameraImageSize);
                    intent.putExtra("param_target_height", cameraImageSize);
                    // The album may only fill the remaining room. For example, with 6 pictures
                    // held it may return up to 9 - 6 = 3.
                    intent.putExtra(EXTRA_ADD_PICTURE_MAX_AMOUNT, MAX_PICTURE_COUNT - this.picturePaths.size());
                    pictureSource.add(new DialogUtil.DialogItem(getText(R.string.option_get_image_pick), intent, PictureGetActivity.TYPE_PICK_PICTURES));

                    // Each item's third argument is the same TYPE constant that onActivityResult
                    // handles as a request code.
                    DialogUtil.showSimpleArrayDialog(this, pictureSource);
                }
                break;
            case R.id.ivAddedImage1:
                targetIndex = R.id.ivAddedImage1 == v.getId() ? 0 : targetIndex;
            case R.id.ivAddedImage2:
                targetIndex = R.id.ivAddedImage2 == v.getId() ? 1 : targetIndex;
            case R.id.ivAddedImage3:
                targetIndex = R.id.ivAddedImage3 == v.getId() ? 2 : targetIndex;
            case R.id.ivAddedImage4:
                targetIndex = R.id.ivAddedImage4 == v.getId() ? 3 : targetIndex;
            case R.id.ivAddedImage5:
                targetIndex = R.id.ivAddedImage5 == v.getId() ? 4 : targetIndex;
            case R.id.ivAddedImage6:
                targetIndex = R.id.ivAddedImage6 == v.getId() ? 5 : targetIndex;
            case R.id.ivAddedImage7:
                targetIndex = R.id.ivAddedImage7 == v.getId() ? 6 : targetIndex;
            case R.id.ivAddedImage8:
                targetIndex = R.id.ivAddedImage8 == v.getId() ? 7 : targetIndex;
            case R.id.ivAddedImage9:
                targetIndex = R.id.ivAddedImage9 == v.getId() ? 8 : targetIndex;
                // The preview receives the tapped picture's index under the key "picture total
                // size", together with the full list built from the two parallel lists.
                intent = new Intent(CreateGoalActivity.this, PreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("picture total size", targetIndex);
                bundle.putSerializable("picture list", buildPictureList());
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_PICTURE_PREVIEW);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps each held picture in a PhotoItem, taking the full path from picturePaths and the
     * thumbnail from pictureNames at the same index, with every item marked selected. IDs are the
     * current time plus the index, so they differ within one list: with 3 pictures at time t they
     * are t, t+1 and t+2.
     */
    private ArrayList<PhotoItem> buildPictureList() {
        ArrayList<PhotoItem> pictureList = new ArrayList<>();
        for (int index = 0; index < this.picturePaths.size(); index++) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.setImageId(System.currentTimeMillis() + index);
            photoItem.setImagePath(picturePaths.get(index));
            photoItem.setThumbnailPath(pictureNames.get(index));
            photoItem.setSelected(true);
            pictureList.add(photoItem);
        }
        return pictureList;
    }

    /**
     * Builds yyyy-MM-dd by hand. The +1 is there because Calendar.MONTH is zero-based, and %02d
     * pads to two digits, so month index 0 and day 5 become -01-05.
     */
    private String formatDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.format(Locale.getDefault(), "%d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 提交目标
     */
    final void submitGoal() {
        hideAllInputs();
        // Validation shows at most one toast and then stops. Only a valid form goes on to build
        // the Goal and its dates.
        if (validateInput()) {
            goal = new Goal();

            // 创建时间
            createDate = formatDate(new Date(System.currentTimeMillis()));

            // 日期，界面上的原始时间
            finishDateString = finishDateText.getText().toString();
            // validateInput has already checked that this text is not empty. this.finishDate holds
            // it re-formatted as yyyy-MM-dd, while finishDateString keeps the text exactly as
            // shown.
            Date finishDate = TextFormatUtils.parseDate(finishDateString, "yyyy-MM-dd");
            // 完成日期
            this.finishDate = formatDate(finishDate);

            // prevDay is yesterday at the current time of day. Calendar is lenient, so on day 1 of
            // a month, day 1 minus 1 rolls back to the last day of the previous month.
            Calendar prevDay = Calendar.getInstance();
            prevDay.set(prevDay.get(Calendar.YEAR), prevDay.get(Calendar.MONTH), prevDay.get(Calendar.DAY_OF_MONTH) - 1);
            // 如果当前日期比完成日期还大时
            if (finishDate.before(prevDay.getTime())) {
                Toaster.showInfo(R.string.msg_validate_goal_date_wrong);
            } else {
                showProgress();

                // The token and user id are read here on the main thread and passed to the task.
                String token = UserStore.getInstance().getToken();
                long userId = UserStore.getInstance().getCurrentUser().getUserId();

                @SuppressWarnings("resource")
				ExecutorService executorService = Executors.newSingleThreadExecutor();
                // The task runs on a new single-thread executor. shutdown accepts no further work
                // but lets this one task finish, after which the thread ends.
                executorService.execute(new CreateGoalSubmitTask(this, userId, token));
                executorService.shutdown();
            }
        }
    }

    // 隐藏输入面板
    final void hideTextInputBar() {
        // Hides only the text bar and the face board. The keyboard is left as it is, and the
        // placeholder is removed only through hideFaceBoard.
        if (textInputBar.getVisibility() == View.VISIBLE) {
            textInputBar.setVisibility(View.GONE);
        }
        if (faceBoard.getVisibility() == View.VISIBLE) {
            hideFaceBoard();
        }
    }

    /**
     * 用户设置了闹铃后调用此方法
     *
     * @param createdGoal
     */
    final void scheduleAlarms(Goal createdGoal) {
        // Does nothing if no alarm list ever came back from the alarm screen. Each alarm is linked
        // to the created goal and inserted first, so the returned row id is set on it before
        // AlarmHelper schedules it. Alarms that are not open are stored but not scheduled.
        if(this.alarmEntities != null){
            GoalDatabase database;
            for(GoalAlarmEntity goalAlarmEntity : alarmEntities){
                goalAlarmEntity.setGoal(createdGoal);

                // 闹铃存入数据库
                database = GoalDatabase.getInstance(AppContext.getInstance().getContext());
                long alarmId = database.insertGoalAlarm(goalAlarmEntity);
                goalAlarmEntity.setId(alarmId);
                if(goalAlarmEntity.isOpenAlarm()){
                    AlarmHelper.scheduleAlarm(this, goalAlarmEntity);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TAG_CATEGORY:
                // Intercepting is turned off on any return from the tag screen, including a
                // cancel. The tag text changes only on RESULT_OK.
                if (interceptLayout != null) {
                    interceptLayout.setIntercept(false);
                }
                // 设置 tag text
                if(resultCode == Activity.RESULT_OK){
                    String tag = data.getStringExtra("result_choosed_tag");
                    tagText.setText(tag);
                }
                break;
            case REQUEST_CODE_ALARM_SETTING:
                // 可能修改了时间
                if(resultCode == Activity.RESULT_OK){
                    //noinspection unchecked
                    alarmEntities = (ArrayList<GoalAlarmEntity>) data.getSerializableExtra("return_result_alarms_list");
                    // The state text follows the returned open flag, which is read as false when
                    // the extra is absent.
                    boolean alarmOpen = data.getBooleanExtra("result_alarm_open_state", false);
                    if(alarmOpen){
                        alarmStateText.setText(R.string.hint_time_alerm_open);
                    }else{
                        alarmStateText.setText(R.string.hint_time_alerm_close);
                    }
                }
                break;
            case REQUEST_CODE_PICTURE_PREVIEW:
                if (resultCode == PreviewActivity.RESULT_CONFIRM) {
                    //noinspection unchecked
                    ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getSerializableExtra("picture list response");
                    if (photoList != null) {
                        // The preview screen reports with RESULT_CONFIRM, not RESULT_OK. The
                        // lists and all slots are reset first, so addPictures refills from slot 1
                        // using only the items still marked selected.
                        picturePaths.clear();
                        pictureNames.clear();

                        hideAllAddedImages();

                        ArrayList<PhotoItem> freshPhotoList = new ArrayList<>();
                        for (PhotoItem photoItem : photoList) {
                            if (photoItem.isSelected()) {
                                freshPhotoList.add(photoItem);
                            }
                        }
                        addPictures(freshPhotoList);
                    } else {
                        // A confirm that carries no list returns early here, so the title bar icon
                        // is not refreshed for that result.
                        return;
                    }
                }
                break;
            // These request codes are the param_type values put into the picture dialog intents,
            // TYPE_TAKE_PHOTO for the camera and TYPE_PICK_PICTURES for the album.
            case PictureGetActivity.TYPE_TAKE_PHOTO://来自照相
                if (resultCode == Activity.RESULT_OK) {
                    String fileName = data.getStringExtra("result_saved_file_path");
                    String name;
                    try {
                        // This checks the count before the new photo is added. The decoded copy is
                        // made only when exactly one picture is already present; any other count
                        // uses the lossless shrink. If either call throws or gives no path, the
                        // original file path is used as the display name.
                        if (picturePaths.size() == 1) {
                            name = ImageCache.saveDecodedImage(AppContext.getInstance().getContext(), fileName);
                        } else {
                            name = ImageCache.shrinkImageFileLossless(AppContext.getInstance().getContext(), fileName);
                        }
                        if (name == null) {
                            name = fileName;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        name = fileName;
                    }

                    // The full path goes into picturePaths before addPictureView runs, because
                    // that method picks the slot from the list's size. The display name is added
                    // to pictureNames afterwards, which keeps both lists the same length.
                    if (fileName != null) {
                        this.picturePaths.add(fileName);
                        addPictureView(name);
                        pictureNames.add(name);
                    }
                }
                break;
            case PictureGetActivity.TYPE_PICK_PICTURES://来自相册
                if (resultCode == Activity.RESULT_OK) {

                    @SuppressWarnings("unchecked")
                    ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getSerializableExtra("result_selected_picture_list");
                    // Photos from the album are appended after any pictures already held, and each
                    // item's thumbnail path is used for display.
                    addPictures(photoList);
                }
                break;
            default:
                break;
        }

        // After each result, including cancels, the title bar's right view is updated to show
        // whether the form is now complete.
        UiUtil.setOkIcon(titleBar.getRightView(), isFormValid());
    }

    /**
     * A null list is ignored. For each item the path is added first, so that addPictureView's size
     * check lands on the right slot.
     */
    private void addPictures(ArrayList<PhotoItem> photoList) {
        if (photoList != null) {
            for (PhotoItem photoItem : photoList) {
                String file = photoItem.getImagePath();
                String thumbnailPath = photoItem.getThumbnailPath();

                this.picturePaths.add(file);
                addPictureView(thumbnailPath);
                pictureNames.add(thumbnailPath);
            }
        }
    }

    /**
     * The slot follows picturePaths.size(), so the third picture fills addedImage3. The plus
     * buttons step with the count: moreImage1 shows for up to 3 pictures, moreImage2 from 4 to 7,
     * moreImage3 at 8, and none at 9. An empty name leaves every view unchanged.
     */
    private void addPictureView(String fileName) {
        if (StringUtils.isNullOrEmpty(fileName)) {
            return;
        }

        if (picturePaths.size() == 1) {
            ImageLoader.getInstance().displayImage(this.addedImage1, new File(fileName));
            addedImage1.setVisibility(View.VISIBLE);
        } else if (picturePaths.size() == 2) {
            ImageLoader.getInstance().displayImage(this.addedImage2, new File(fileName));
            addedImage2.setVisibility(View.VISIBLE);
        } else if (picturePaths.size() == 3) {
            ImageLoader.getInstance().displayImage(this.addedImage3, new File(fileName));
            addedImage3.setVisibility(View.VISIBLE);
        } else if (picturePaths.size() == 4) {
            ImageLoader.getInstance().displayImage(this.addedImage4, new File(fileName));
            addedImage4.setVisibility(View.VISIBLE);
            moreImage1.setVisibility(View.GONE);
            moreImage2.setVisibility(View.VISIBLE);
        } else if (picturePaths.size() == 5) {
            ImageLoader.getInstance().displayImage(this.addedImage5, new File(fileName));
            addedImage5.setVisibility(View.VISIBLE);
        } else if (picturePaths.size() == 6) {
            ImageLoader.getInstance().displayImage(this.addedImage6, new File(fileName));
            addedImage6.setVisibility(View.VISIBLE);
        } else if (picturePaths.size() == 7) {
            ImageLoader.getInstance().displayImage(this.addedImage7, new File(fileName));
            addedImage7.setVisibility(View.VISIBLE);
        } else if (picturePaths.size() == 8) {
            ImageLoader.getInstance().displayImage(this.addedImage8, new File(fileName));
            addedImage8.setVisibility(View.VISIBLE);
            moreImage2.setVisibility(View.GONE);
            moreImage3.setVisibility(View.VISIBLE);
        } else if (picturePaths.size() == 9) {
            ImageLoader.getInstance().displayImage(this.addedImage9, new File(fileName));
            addedImage9.setVisibility(View.VISIBLE);
            moreImage3.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Back is always consumed. With no panel open it asks whether to quit without saving;
        // otherwise it only closes the panels, so a second press is needed to reach that dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (textInputBar.getVisibility() != View.VISIBLE
                    && faceBoard.getVisibility() != View.VISIBLE
                    && faceInputBar.getVisibility() != View.VISIBLE) {
                //　点击了返回键，提示不保存退出界面
                DialogUtil.showQuitEditConfirm(CreateGoalActivity.this);
            } else {
                hideAllInputs();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * 标题是否为空
     *
     * @return boolean
     */
    private boolean isTitleEmpty() {
        return StringUtils.isNullOrEmpty(titleEdit.getText().toString());
    }

    /**
     * 标签是否为空
     *
     * @return boolean
     */
    private boolean isTagEmpty() {
        return StringUtils.isNullOrEmpty(tagText.getText().toString());
    }

    /**
     * 目标日期是否为空
     *
     * @return boolean
     */
    private boolean isFinishDateEmpty() {
        return StringUtils.isNullOrEmpty(finishDateText.getText().toString());
    }

    /**
     * 描述是否为空
     *
     * @return boolean
     */
    private boolean isDescriptionEmpty() {
        return StringUtils.isNullOrEmpty(descriptionEdit.getText().toString());
    }

    /**
     * 是否含有照片
     *
     * @return boolean
     */
    private boolean hasPictures() {
        return this.picturePaths != null && this.picturePaths.size() > 0;
    }

    /**
     * 是否符合保存条件
     *
     * @return boolean
     */
    final boolean isFormValid() {
        // The form is complete when the title, tag and finish date are filled and there is either
        // description text or at least one picture. The description may therefore be empty as long
        // as a picture exists.
        return !(isTitleEmpty() || isTagEmpty() || isFinishDateEmpty() || (isDescriptionEmpty() && !hasPictures()));
    }

    /**
     * 提交时要做的相关验证
     *
     * @return boolean
     */
    public boolean validateInput() {
        // Checks run in a fixed order (title, date, tag, then content), and only the first failure
        // is reported. The set of forms accepted is the same as for isFormValid.
        if (isTitleEmpty()) {
            Toaster.showInfo(R.string.msg_validate_goal_title_empty);
        } else if (isFinishDateEmpty()) {
            Toaster.showInfo(R.string.msg_validate_goal_enddate_empty);
        } else if (isTagEmpty()) {
            Toaster.showInfo(R.string.msg_validate_goal_tag_empty);
        } else if (isDescriptionEmpty() && !hasPictures()) {
            Toaster.showInfo(R.string.msg_validate_goal_content_empty);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 显示表情板
     */
    private void showFaceBoard() {
        //　先隐藏键盘与文本面板，同时显示表情面板
        this.hideKeyboardAndTextBar(descriptionEdit);
        //　显示表情面板
        this.faceInputBar.setVisibility(View.VISIBLE);
        this.faceBoard.setVisibility(View.VISIBLE);

        // The scroll task is posted to the main handler rather than run now, so it runs on a later
        // pass, after the visibility changes above.
        AppContext.getInstance().getMainHandler().post(new ScrollToHeightTask(this));
    }

    /**
     * 隐藏表情板
     */
    private void hideFaceBoard() {
        //　隐藏表面板
        this.adjustPlaceholder(View.GONE, 0);
        this.faceInputBar.setVisibility(View.GONE);
        this.faceBoard.setVisibility(View.GONE);
    }

    // 隐藏键盘与文本面板
    private void hideKeyboardAndTextBar(EditText editText) {
        // 隐藏占位符
        this.adjustPlaceholder(View.GONE, 0);
        // 再隐藏软键盘
        KeyboardManager.hideKeyboard(AppContext.getInstance().getContext(), descriptionEdit);
        // 隐藏文本面板
        this.textInputBar.setVisibility(View.GONE);
    }

    // 显示键盘与文本面板
    final void showKeyboardAndTextBar(EditText editText) {
        // 如果表情板可见，则切换到文本模式
        if (this.faceBoard.getVisibility() == View.VISIBLE) {
            // Switching from faces to text removes the placeholder and the face panels before the
            // keyboard is requested.
            this.hideFaceBoard();
        }

        // 显示软键盘
        KeyboardManager.showKeyboard(AppContext.getInstance().getContext(), descriptionEdit);

        // 显示文本面板
        this.textInputBar.setVisibility(View.VISIBLE);

        // Posted for the same reason as in showFaceBoard: the scroll runs after the text bar has
        // become visible.
        AppContext.getInstance().getMainHandler().post(new ScrollToInputTask(this));
    }

    /**
     * Returns the full display height in pixels, read from the default display's metrics.
     */
    final int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * 隐藏输入面板
     */
    final void hideAllInputs() {
        // 隐藏输入
        this.hideKeyboardAndTextBar(descriptionEdit);
        this.hideKeyboardAndTextBar(titleEdit);
        // 隐藏表情
        this.hideFaceBoard();
        // 隐藏占位符
        if (placeholderView != null && placeholderView.getVisibility() == View.VISIBLE) {
            this.adjustPlaceholder(View.GONE, 0);
        }

    }

    /**
     * 调整占位符面板。占位面板就如键盘一样高，在键盘显示时将它显示，相反则隐藏 placeholderView有两种模式，显示键盘或隐藏占位符
     *
     * @param mode  int
     * @param height int
     */
    final void adjustPlaceholder(int mode, int height) {
        // GONE removes the placeholder from the container and drops the reference, so the next
        // VISIBLE call builds a fresh view at the new height. VISIBLE adds a placeholder only when
        // none is showing, then scrolls to the bottom.
        switch (mode) {
            case View.GONE:
                if (placeholderView != null && placeholderView.getVisibility() != View.GONE) {
                    if (placeholderView.getVisibility() == View.VISIBLE) {
                        // 移除占位符
                        int count = contentContainer.getChildCount();
                        // Removal is by position: this takes the container's last child to be the
                        // placeholder, which is where addView appended it.
                        contentContainer.removeViewAt(count - 1);
                        placeholderView = null;
                    }
                }
                break;
            case View.VISIBLE:
                if (placeholderView == null || placeholderView.getVisibility() != View.VISIBLE) {
                    // 不可见时才显示占位符
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    // A placeholder that exists but is hidden is only made visible again, so its
                    // height stays as first set.
                    if (placeholderView == null) {
                        placeholderView = new View(CreateGoalActivity.this);
                        placeholderView.setLayoutParams(layoutParams);
                        contentContainer.addView(placeholderView);
                    } else {
                        placeholderView.setVisibility(View.VISIBLE);
                    }
                    // Scrolling to the bottom after the space is added brings the end of the form
                    // into view above the placeholder.
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "CreateGoalActivity";
    }

    /**
     * 保存实例状态，Activity在此系统可中被杀，在这里保存我们想保存的
     * onCreate 和 onRestoreInstanceState中都回收到 Bundle savedInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these five texts are saved. The picture lists, the alarm list, focusTarget and the
        // panel states are not put into the bundle.
        outState.putString(KEY_TITLE_NAME, titleEdit.getText().toString());
        outState.putString(KEY_SELECTED_TAG, tagText.getText().toString());
        outState.putString(KEY_ALARM_STATE, alarmStateText.getText().toString());
        outState.putString(KEY_FINISH_DATE, finishDateText.getText().toString());
        outState.putString(KEY_DESCRIPTION, descriptionEdit.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
