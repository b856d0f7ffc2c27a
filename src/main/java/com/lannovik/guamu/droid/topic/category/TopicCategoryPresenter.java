/*
 * Loads pages of topic items into the UI's TopicCategoryAdapter. loadData picks the request from
 * the UI's category type: "7" for the collected list, "6" for the current user's trends, anything
 * else for the category list of that type. Each request gets a CategoryListCallback that remembers
 * its page index; page 1 replaces the adapter's items and later pages append. After a page with
 * items currentPage moves on, and noMoreData is set once the adapter count equals the server's
 * total. isLoading, noMoreData and currentPage come from ListPresenter.
 */
package com.lannovik.guamu.droid.topic.category;

import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicCategory;

import java.util.ArrayList;

/**
 * 梦想记事(吐槽、青春、开心、青青校园)
 */
public class TopicCategoryPresenter extends ListPresenter<ITopicCategoryUI> {
	
    private TopicCategoryModel requester;
	
	/**
	 * Pages count from 1; a result for this page replaces the list instead of appending.
	 */
	private static int START_PAGE = 1;
	private static int PAGE_SIZE = 20;
	
	public TopicCategoryModel getRequester() {
		if (requester == null) {
			requester = new TopicCategoryModel();
		}
		return requester;
	}

	@Override
	protected void loadData(int pageIndex, int pageSize) {
		isLoading = true;
        String type = getUi().getCategoryType();
        if ("7".equals(type)) {
            getRequester().requestCollectedList(pageIndex, pageSize,
                    new CategoryListCallback(pageIndex));
        } else if ("6".equals(type)) {
            // Type "6" needs a logged-in current user, since getCurrentUser() is dereferenced
            // directly.
            long userId = UserStore.getInstance().getCurrentUser().getUserId();
            getRequester().requestUserTrendsList(userId, pageIndex, pageSize,
                    new CategoryListCallback(pageIndex));
        } else {
            getRequester().requestCategoryList(type, pageIndex, pageSize,
                    new CategoryListCallback(pageIndex));
        }
	}

	@Override
	protected int getPageSize() {
		return PAGE_SIZE;
	}
	
	@Override
	public void onRefresh() {
		// Refresh clears noMoreData first so paging can continue after reaching the end before.
		noMoreData = false;
		loadData(START_PAGE, PAGE_SIZE);
	}
    private class CategoryListCallback extends CallbackAdapter {

        private int pageIndex;

        public CategoryListCallback(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            handleResult((ResponseTopicCategory) response);
        }

        @Override
        public void onFailure(NetworkError networkError) {
            onLoadError(networkError, pageIndex);
        }

        public void handleResult(ResponseTopicCategory data) {
            int addedCount = 0;
            int totalCount = 0;
            // Cleared before the UI check so a result arriving after the UI is gone does not leave
            // loading stuck on.
            isLoading = false;

            if (getUi() == null) {
                return;
            }

            getUi().stopRefreshing();
            getUi().hideProgress();

            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }

            // A null response still stops the refresh and progress indicators above, but changes
            // no data.
            if (data == null) {
                return;
            }
            ArrayList<TopicCategory> categories = data.getItems();
            if (categories != null && categories.size() > 0) {
                if (getUi().getAdapter() != null) {
                    if (pageIndex == START_PAGE) {
                        ((TopicCategoryAdapter) getUi().getAdapter()).setCategories(categories);
                    } else {
                        ((TopicCategoryAdapter) getUi().getAdapter()).addCategories(categories);
                    }
                }
                // Advances only when the page had items; a full page 2 sets currentPage to 3.
                currentPage = pageIndex + 1;
            } else {
                // An empty first page clears old items so the list and empty state match the
                // server.
                if (pageIndex == START_PAGE) {
                    ((TopicCategoryAdapter) getUi().getAdapter()).clearCategories();
                }
            }
            updateEmptyState();
            if (getUi().getAdapter() != null) {
                addedCount = getUi().getAdapter().getCount();
                totalCount = data.getTotalItems();
                // Equality against the server total: with 45 items in all, pages of 20, 20 and 5
                // reach 45 and stop further loading.
                noMoreData = addedCount == totalCount;
                if (noMoreData && getUi().getFooter() != null) {
                    getUi().getFooter().setNoMoreData(true);
                }
            }
        }

    }
}
