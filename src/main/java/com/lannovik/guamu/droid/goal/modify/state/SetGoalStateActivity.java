/*
 * Lets the user choose between achieving and giving up the goal passed in the intent, then submits
 * that choice from the title bar's right image. Tapping a row sets the achieved flag and which
 * check icon shows. submitGoalState either sends the achieve request at once or asks for
 * confirmation first. The package's callbacks and listeners use goal, hideProgress and
 * cancelGoalAlarms to end the screen with RESULT_OK and the new state. The back key and the left
 * title image show a quit confirmation instead of closing the screen.
 */
package com.lannovik.guamu.droid.goal.modify.state;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.alarm.AlarmHelper;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;
import com.lannovik.guamu.droid.rest.model.request.RequestChangeGoalState;
import com.lannovik.guamu.droid.rest.service.MeApiService;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;

/**
 * 
 * @ClassName: SetGoalStateActivity
 * @Description: 变更任务状态
 * 
 */
public class SetGoalStateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the Serializable Goal that onCreate reads.
	 */
	public static final String	GOAL_PARAM_KEY           = "param_goal";

	/**
	 * Result extra key; its value is Goal.STATE_ACHIEVED or Goal.STATE_CANCELLED.
	 */
	public static final String	RESULT_STATE_KEY         = "result_state";

	private ImageView achieveSelectedView;

	private ImageView cancelSelectedView;

	private TitleBar titleBar;

	/**
	 * True means achieve and false means give up. It starts false, so onCreate's
	 * updateStateView(true) call makes achieve the default choice.
	 */
	private boolean			   achieved;

	/**
	 * Package-private so the package's callbacks and listeners can read it; null when the extra is
	 * missing.
	 */
	Goal goal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goal = (Goal) getIntent().getSerializableExtra(GOAL_PARAM_KEY);
		// A missing goal only shows a toast; the screen still opens, and submitting later reads
		// goal.getId().
		if(goal == null) {
			Toaster.showInfo(R.string.error_data_error);
		}
		setContentView(R.layout.activity_set_goal_state);
		ViewFinder viewFinder = new ViewFinder(this);
		achieveSelectedView = viewFinder.find(R.id.ivAchieveSelected);
		cancelSelectedView = viewFinder.find(R.id.ivCancelSelected);
		// Must run after both icons are found. Because achieved starts false, this call passes the
		// change check and shows the achieve icon.
		updateStateView(true);

		titleBar = viewFinder.find(R.id.setGoalStateTitlebar);
		viewFinder.find(R.id.rlAchieveGoal).setOnClickListener(this);
		viewFinder.find(R.id.rlCancelGoal).setOnClickListener(this);

		titleBar.setOnTitleBarClickDelegate(new SetGoalStateTitleBarDelegate(this));

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rlAchieveGoal:
			updateStateView(true);
			break;
		case R.id.rlCancelGoal:
			updateStateView(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Achieve sends STATE_ACHIEVED at once. Give up first asks for confirmation and sends
	 * STATE_CANCELLED only from that dialog.
	 */
	final void submitGoalState() {
		// Achieve needs no confirmation; AchieveGoalCallback handles the reply.
		if(achieved){
			showProgress();
			MeApiService meApiService = RestClient.getMeApiService(UserStore.getInstance().getToken());
			RequestChangeGoalState request = new RequestChangeGoalState();
			request.setState(Goal.STATE_ACHIEVED);
			meApiService.changeGoalState(String.valueOf(goal.getId()), request,new AchieveGoalCallback(this));
		} else {
			CharSequence title = getText(R.string.popup_title_give_up_goal);
			CharSequence message = getText(R.string.msg_confirm_give_up_goal);
			CharSequence positive = getText(R.string.btn_give_up);
			CharSequence negative = getText(R.string.btn_carry_on);
			DialogUtil.DialogItem positiveBtn = new DialogUtil.DialogItem(positive, null);
			DialogUtil.DialogItem negativeBtn = new DialogUtil.DialogItem(negative, null);

			DialogUtil.OnClickListener clickListener = new GiveUpDialogListener(this);

			// No listener is given for the negative button, so only the give-up button sends a
			// request.
			DialogUtil.showMessageBox(this,title,message,positiveBtn,negativeBtn,clickListener,null);
		}
	}

	/**
	 * Cancels every alarm stored for the goal and then deletes those rows. A null list means
	 * nothing is cancelled or deleted.
	 */
	void cancelGoalAlarms(long goalId) {
		GoalDatabase database = GoalDatabase.getInstance(AppContext.getInstance().getContext());
		ArrayList<GoalAlarmEntity> list = database.getAlarmsByGoalId(goalId);
		if (list != null) {
			for (GoalAlarmEntity alarm : list) {
				AlarmHelper.cancelAlarm(this, alarm);
			}
			// Rows are deleted only after each alarm is cancelled with its entity.
			database.deleteAlarmsByGoalId(goalId);
		}
	}

	private void updateStateView(boolean achieve) {
		// Returns early when the choice is unchanged, so tapping the selected row does nothing.
		if (this.achieved != achieve) {
			this.achieved = achieve;
			if (achieved) {
				achieveSelectedView.setVisibility(View.VISIBLE);
				cancelSelectedView.setVisibility(View.GONE);
			} else {
				achieveSelectedView.setVisibility(View.GONE);
				cancelSelectedView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Consumes the back key with a quit confirmation, so the default handling never closes the
		// screen directly.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			DialogUtil.showQuitEditConfirm(this);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode,event);
		}
		return handled;
	}

	@Override
	public String getPageName() {
		return "SetGoalStateActivity";
	}
}
