package com.lannovik.guamu.droid.goal.choose;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.User;

public class ChooseGoalPresenter extends ListPresenter<IChooseGoalUI> {

    // the number of goals to load per page
    private int pageSize = 20;

    @Override
    protected void loadData(int nextPage, int requestedPageSize) {

        // With no attached UI, nothing is requested and isLoading is left unchanged.
        if (getUi() == null) {
            return;
        }
        if (getUi().getEmptyView() != null) {
            getUi().getEmptyView().hideAllViews();
        }
        getUi().showProgress();

        // Set before the request. GoalsCallback clears it once results are applied or the request
        // fails.
        isLoading = true;

        User currentUser = UserStore.getInstance().getCurrentUser();
        String accessToken = UserStore.getInstance().getToken();

        long userId = currentUser.getUserId();

        GoalsCallback callback = new GoalsCallback(this, nextPage);

        // The API takes user id, page and size as strings. The callback remembers which page was
        // requested.
        RestClient.getEventsApiService(accessToken).getUserGoals(userId + "", nextPage + "", requestedPageSize + "", callback);

    }

    @Override
    public void onRefresh() {
        // load the first page
        loadData(1, pageSize);
    }

    @Override
    protected int getPageSize() {
        return pageSize;
    }

}
