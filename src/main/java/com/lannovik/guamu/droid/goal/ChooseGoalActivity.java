/*
 * Lists the current user's goals fetched from the server and hands the chosen goal's title and id
 * back to the calling screen. onCreate wires the list, adapter, empty view, item-click and
 * title-bar delegates, then calls loadGoals. loadGoals shows a progress dialog and requests goals
 * for the stored user id, with a GoalsLoadCallback handling the reply. returnSelectedGoal then
 * reads the adapter's selected position against the goals list.
 */
package com.lannovik.guamu.droid.goal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.adapter.ChooseGoalAdapter;
import com.lannovik.guamu.droid.app.storage.sp.UserSpStore;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;

public class ChooseGoalActivity extends BaseActivity {

    /**
     * Compared in onActivityResult; an OK result carrying this code reloads the goals.
     */
    public static final int requestCodeChooseGoal = 101;
    public static final String resultGoalTitleExtra = "result_goal_title";
    public static final String resultGoalIdExtra = "result_goal_id";
    private ListView goalListView;
    ChooseGoalAdapter goalAdapter;
    ArrayList<Goal> goals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_goal);
        ViewFinder viewFinder = new ViewFinder(this);
        goalListView = (ListView)findViewById(R.id.lvGoalTitles);
        goalAdapter = new ChooseGoalAdapter(this);
        goalListView.setAdapter(goalAdapter);
        goalListView.setEmptyView(findViewById(R.id.tvEmpty));
        goalListView.setOnItemClickListener(new GoalItemClickListener(this));
        TitleBar goalTitleBar = (TitleBar) viewFinder.find(R.id.chooseGoalTitlebar);
        goalTitleBar.setOnTitleBarClickDelegate(new GoalTitleBarDelegate(this));
        loadGoals();
    }

    private void loadGoals() {
        showProgressDialog();
        // The stored user must be non-null, because its id is read straight away to build the
        // request path.
        User user = UserSpStore.getInstance().getUser(this);
        String serverUrl = UserSpStore.getInstance().getServerUrl();
        long userId = user.getUserId();
        RestClient.getEventsApiService(serverUrl).getUserGoals(String.valueOf(userId),
                new GoalsLoadCallback(this));
    }

    /**
     * Does nothing when the selected position is out of range, for example -1 or 5 in a five-row
     * list. Otherwise it sets an OK result with the title and id extras and finishes.
     */
    final void returnSelectedGoal() {
        int selectedPosition = goalAdapter.getSelectedPosition();
        if (selectedPosition >= 0 &&
                selectedPosition < goalAdapter.getCount()) {
            // Indexes goals with an adapter position, so goals must hold the adapter's items in
            // the same order and be at least as long.
            Goal goal = goals.get(selectedPosition);
            String title = goal.getTitle();
            long goalId = goal.getId();
            Intent data = new Intent();
            data.putExtra(resultGoalTitleExtra, title);
            data.putExtra(resultGoalIdExtra, goalId);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeChooseGoal:
                    loadGoals();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows an exit dialog instead of closing the screen, and returning true consumes the
        // key. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.showExitDialog(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
