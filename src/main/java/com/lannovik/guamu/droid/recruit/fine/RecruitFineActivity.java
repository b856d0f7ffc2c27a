/*
 * Shows recommended jobs as a deck of swipeable cards: a left swipe marks a job as not interesting
 * and a right swipe adds it to favorites. initView binds the views, hides the count, content and
 * empty areas, and asks RecruitFinePresenter for the first page. The IRecruitFineUI methods let
 * the presenter set the adapter and the count, and choose which area is visible. SwipeLayout
 * reports drags to the swipe and reset callbacks, which fade the two buttons and the current
 * card's overlay icons. onShowNextView forwards the outcome to the presenter, logs a statistic and
 * decrements the count. A mask overlay is hidden by tapping it or pressing back, and that choice
 * is stored in AppSettings.
 */
package com.lannovik.guamu.droid.recruit.fine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.widget.SwipeAdapter;
import com.lannovik.guamu.droid.widget.SwipeLayout;

public class RecruitFineActivity extends BaseMvpActivity implements View.OnClickListener,
        IRecruitFineUI, SwipeLayout.Callback {

    private ImageView backImage;
    private TextView countView;
    private View maskView;
    private Button addFavoriteButton;
    private Button notInterestButton;
    private SwipeLayout swipeLayout;
    private LinearLayout emptyContainer;
    private ViewGroup contentLayout;
    private RecruitFineEmptyViewManager emptyViewManager;
    private ViewFinder viewFinder;

    /**
     * Views inside the current card, looked up lazily by the getters below and cleared in
     * onShowNextView so the next card's views are fetched fresh.
     */
    private View containerView;
    private View addFavoriteIcon;
    private View notInterestIcon;
    // Set when a swipe was started by a button, so the swipe event is not counted again
    private boolean suppressStatistic = false;

    @Override
    protected IPresenter createPresenter() {
        // Delegates to newPresenter, so overriding that method changes the presenter; initView
        // casts the result to RecruitFinePresenter.
        return newPresenter();
    }

    /**
     * Binds and wires every view first and requests the first page last, because the UI methods
     * the presenter calls dereference these fields.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        // With no window background, only the layout's own background is drawn behind the content.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_recruit_fine);
        viewFinder = new ViewFinder(this);
        backImage = (ImageView) viewFinder.find(R.id.ivRecruitFineBack);
        backImage.setOnClickListener(this);

        countView = (TextView) viewFinder.find(R.id.tvRecruitFineCount);
        // The count, content and empty areas all start hidden. setCountText, showContent and the
        // empty-view methods reveal them once data or an error arrives.
        countView.setVisibility(View.GONE);

        maskView = viewFinder.find(R.id.ivRecruitFineMask);
        maskView.setOnClickListener(this);

        notInterestButton = (Button) viewFinder.find(R.id.btnRecruitFineNotInterest);
        notInterestButton.setOnClickListener(this);
        addFavoriteButton = (Button) viewFinder.find(R.id.btnRecruitFineAddFavorite);
        addFavoriteButton.setOnClickListener(this);
        swipeLayout = (SwipeLayout) viewFinder.find(R.id.slRecruitFindSwipeLayout);
        swipeLayout.setCallback(this);

        contentLayout = (ViewGroup) viewFinder.find(R.id.llRecruitFineLayout);
        contentLayout.setVisibility(View.GONE);

        emptyContainer = (LinearLayout) viewFinder.find(R.id.llRecruitFineEmptyContainer);
        // The empty-view manager's buttons report to a RecruitFineEmptyCallback that holds this
        // activity. Its container is added to fill emptyContainer.
        emptyViewManager = new RecruitFineEmptyViewManager(new RecruitFineEmptyCallback(this));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyContainer.addView(emptyViewManager.getContainer(RecruitFineActivity.this), lp);
        emptyContainer.setVisibility(View.GONE);

        ((RecruitFinePresenter) getPresenter()).loadFirstPage();
    }

    protected RecruitFinePresenter newPresenter() {
        return new RecruitFinePresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void onLeftSwipe(int position, float alpha) {
        notInterestButton.setPressed(false);
        notInterestButton.setAlpha(alpha * 3);
        if (swipeLayout.getCurrentView() != null) {
            float innerAlpha = 1 - 4 * alpha;
            if (innerAlpha >= 0.3f) {
                getContainerView().setAlpha(innerAlpha);
            }
            getAddFavoriteIcon().setAlpha(0f);
            getNotInterestIcon().setAlpha(4 * alpha);
        }
        addFavoriteButton.setPressed(false);
        addFavoriteButton.setAlpha(1);
        updateSwipeAlpha(alpha);
    }

    @Override
    public void onRightSwipe(int position, float alpha) {
        addFavoriteButton.setPressed(true);
        addFavoriteButton.setAlpha(alpha * 3);
        if (swipeLayout.getCurrentView() != null) {
            float innerAlpha = 1 - 3 * alpha;
            if (innerAlpha >= 0.3f) {
                getContainerView().setAlpha(innerAlpha);
            }
            getAddFavoriteIcon().setAlpha(4 * alpha);
            getNotInterestIcon().setAlpha(0f);
        }
        notInterestButton.setPressed(false);
        notInterestButton.setAlpha(1);
        updateSwipeAlpha(alpha);
    }

    /**
     * Near either end of the range (at most 0.05 or at least 0.95), both buttons return to
     * unpressed and fully opaque, overriding what the caller just set. Both buttons are then
     * redrawn in every case.
     */
    private void updateSwipeAlpha(float alpha){
        if (alpha <= 0.05 || alpha >= 0.95){
            addFavoriteButton.setPressed(false);
            addFavoriteButton.setAlpha(1);
            notInterestButton.setPressed(false);
            notInterestButton.setAlpha(1);
        }
        addFavoriteButton.postInvalidate();
        notInterestButton.postInvalidate();
    }

    @Override
    public void onResetFromLeft(int position, float alpha) {
        notInterestButton.setPressed(true);
        notInterestButton.setAlpha(1 - alpha);
        if (alpha >= 0.9) {
            notInterestButton.setPressed(false);
            notInterestButton.setAlpha(1);
            if (swipeLayout.getCurrentView() != null) {
                getContainerView().setAlpha(1f);
                getAddFavoriteIcon().setAlpha(0f);
                getNotInterestIcon().setAlpha(0f);
            }
        }
        updateSwipeAlpha(alpha);
    }

    @Override
    public void onResetFromRight(int position, float alpha) {
        addFavoriteButton.setPressed(true);
        addFavoriteButton.setAlpha(1 - alpha);
        if (alpha >= 0.9) {
            addFavoriteButton.setPressed(false);
            addFavoriteButton.setAlpha(1);
            if (swipeLayout.getCurrentView() != null) {
                getContainerView().setAlpha(1f);
                getAddFavoriteIcon().setAlpha(0f);
                getNotInterestIcon().setAlpha(0f);
            }
        }
        updateSwipeAlpha(alpha);
    }

    /**
     * Caches the container of the current card. Callers check swipeLayout.getCurrentView() for
     * null first, because this getter dereferences it whenever the cache is empty.
     */
    private View getContainerView() {
        if (containerView == null) {
            containerView = swipeLayout.getCurrentView()
                    .findViewById(R.id.llRecruitFineContainer);
        }
        return containerView;
    }

    private View getAddFavoriteIcon() {
        if (addFavoriteIcon == null) {
            addFavoriteIcon = swipeLayout.getCurrentView()
                    .findViewById(R.id.ivRecruitFindIconAddFavorite);
        }
        return addFavoriteIcon;
    }

    private View getNotInterestIcon() {
        if (notInterestIcon == null) {
            notInterestIcon = swipeLayout.getCurrentView()
                    .findViewById(R.id.ivRecruitFindIconNotInterest);
        }
        return notInterestIcon;
    }

    @Override
    public void onShowNextView(int position, int dir) {
        updateSwipeAlpha(1);
        // TO_LEFT: the card left to the left side (not interested)
        if (dir == SwipeLayout.TO_LEFT) {
            notInterestButton.setPressed(false);
            notInterestButton.setAlpha(1);
            if(getPresenter() != null) {
                ((RecruitFinePresenter) getPresenter()).cancelFavorite(swipeLayout.getCurrentPosition());
            }
            // Gesture swipes are logged here. A swipe started by a button was already logged in
            // onClick, so this path only clears the flag.
            if (!suppressStatistic) {
                StatisticManager.getInstance().onEvent("recommandleftdraw");
            }
            suppressStatistic = false;
        } else {
            // A tourist is sent to login instead of adding the favorite.
            if (UserStore.getInstance().isTourist()) {
                // For a tourist the favorite call and the statistic are skipped, but the cached
                // views are still cleared and the count is still decremented below.
                UiUtil.openLoginActivity(this);
            } else {
                addFavoriteButton.setPressed(false);
                addFavoriteButton.setAlpha(1);
                if(getPresenter() != null) {
                    ((RecruitFinePresenter) getPresenter()).favorite(swipeLayout.getCurrentPosition());
                }
                if (!suppressStatistic) {
                    StatisticManager.getInstance().onEvent("recommandrightdraw");
                }
                suppressStatistic = false;
            }
        }
        // Dropping the cached views makes the getters look them up again in the new current card.
        containerView = null;
        addFavoriteIcon = null;
        notInterestIcon = null;
        decrementCount();
    }

    /**
     * 更新积极性推荐列表界面中底部显示的条目数
     */
    private void decrementCount() {
        // The count is read back from the label: "3" becomes "2", and "1" becomes "0" and hides
        // the label. Text that does not parse, such as an empty label, throws and only hides it.
        try {
            int count = Integer.parseInt(countView.getText().toString());
            setCountText(String.valueOf(count - 1));
            if (count - 1 <= 0) {
                hideCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideCount();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRecruitFineBack:
                finish();
                break;
            case R.id.btnRecruitFineNotInterest:
                // The flag is raised before the swipe starts, so only the click event is logged
                // for this action.
                suppressStatistic = true;
                StatisticManager.getInstance().onEvent("clickignore");
                swipeLayout.toLeft();
                break;
            case R.id.btnRecruitFineAddFavorite:
                // A tourist is sent to login before any swipe starts, so the card stays in place.
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(RecruitFineActivity.this);
                } else {
                    suppressStatistic = true;
                    StatisticManager.getInstance().onEvent("clickcollect");
                    swipeLayout.toRight();
                }
                break;
            case R.id.ivRecruitFineMask:
                hideMask();
                break;
            default:
                break;
        }
    }

    private void hideMask() {
        maskView.setVisibility(View.GONE);
        // Storing false stops showContent from showing the mask again.
        AppSettings.getInstance().setRecruitFineMask(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible mask and consumes the key; otherwise the key is handled
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && maskView.getVisibility() == View.VISIBLE) {
            hideMask();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCountText(String count) {
        // countView is null before initView runs. Setting the text also makes the label visible.
        if (countView != null) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(count);
        }
    }

    @Override
    public void hideCount() {
        if (countView != null) {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public SwipeAdapter getAdapter() {
        return swipeLayout != null ? swipeLayout.getAdapter() : null;
    }

    @Override
    public void setAdapter(SwipeAdapter adapter) {
        if (swipeLayout != null) {
            swipeLayout.setAdapter(adapter);
        }
        // Each new adapter lowers the shown count by one through decrementCount, or hides the
        // count when no number is shown.
        decrementCount();
    }

    /**
     * Reaching the last card hands the position to the presenter's retry.
     */
    @Override
    public void onLastItemVisible(int position) {
        if (getPresenter() != null) {
            ((RecruitFinePresenter) getPresenter()).retry(position);
        }
    }

    @Override
    public void showEmptyView() {
        contentLayout.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);

        // With a connection, the no-data view with its review and favorite buttons is shown;
        // without one, the network error view is shown.
        if (NetworkUtils.isConnected(AppContext.getInstance().getContext())) {
            emptyViewManager.showContent(this);
        } else {
            emptyViewManager.showError(this);
        }
    }

    @Override
    public void showEmptyViewForPage(int page) {
        contentLayout.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);

        if (NetworkUtils.isConnected(AppContext.getInstance().getContext())) {
            emptyViewManager.showContent(this);
        } else {
            emptyViewManager.showError(this);
        }
    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        // The mask appears only while the stored flag is set; hideMask clears the flag.
        if (AppSettings.getInstance().isRecruitFineMask()) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return RecruitFineActivity.class.getSimpleName();
    }
}
