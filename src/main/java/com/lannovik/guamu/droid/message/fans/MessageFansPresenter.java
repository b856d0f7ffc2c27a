/*
 * Pages fans messages from MessageModel into the UI and deletes single messages. refresh resets
 * paging and asks for the first page, and loadMore asks for currentPage. loadPage drops a request
 * while isLoading is set or after the last page. Each request gets its own PageCallback that
 * remembers the page number. The first page replaces the list and later pages append to it. The
 * callback then advances currentPage and marks the last page once the adapter holds the server's
 * total.
 */
package com.lannovik.guamu.droid.message.fans;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.message.MessageModel;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.rest.model.MessageComment;

import java.util.ArrayList;

public class MessageFansPresenter extends BasePresenter<IFansUI> {

    private MessageModel messageModel;

    /**
     * Created on first use and reused for later loads and deletions.
     */
    public MessageModel getMessageModel() {
        if (messageModel == null) {
            messageModel = new MessageModel();
        }
        return messageModel;
    }

    public static final int PAGE_SIZE = 20;
    public static final int FIRST_PAGE = 1;
    /**
     * Next page to request. refresh sets it to FIRST_PAGE, and each successful reply sets it to
     * the replied page plus one; it stays at its default of 0 until refresh runs.
     */
    private int currentPage;
    private boolean isLastPage = false;
    /**
     * Set before each request and cleared in both callback paths, so at most one page load runs at
     * a time.
     */
    private boolean isLoading = false;

    protected void loadMore(int category) {
        loadPage(category, currentPage, PAGE_SIZE);
    }

    public void refresh(int category) {
        // Paging is reset before the UI checks, so it is reset even when no request goes out.
        // isLoading is not reset, so a refresh during a running load is dropped by loadPage.
        isLastPage = false;
        currentPage = FIRST_PAGE;
        if (getUi() != null && getContext() != null) {
            if (getUi().isDestroyedState()) {
                return;
            }
            loadPage(category, FIRST_PAGE, PAGE_SIZE);
        }
    }

    protected void loadPage(int category, int page, int pageSize) {
        if (isLastPage) {
            getUi().getFooter().setNoMoreData(true);
            return;
        }
        // Checked after the last-page test, so the footer still shows no more data while a load is
        // running.
        if (isLoading) {
            return;
        }
        if (getUi() != null) {
            getUi().getFooter().setNoMoreData(false);
        } else {
            return;
        }
        isLoading = true;
        getMessageModel().loadCategoryMessages(category, page, pageSize, new PageCallback(page));
    }


    public void deleteMessage(ItemMessage comment) {
        getUi().showProgress();
        getMessageModel().deleteMessage(comment, new DeleteMessageCallback(this, comment));
    }

    /**
     * requestedPage records which page this reply belongs to, whatever currentPage has become in
     * the meantime.
     */
    private class PageCallback extends CallbackAdapter<MessageComment> {
        private int requestedPage;

        public PageCallback(int pageNum) {
            super();
            requestedPage = pageNum;
        }

        @Override
        public void onFailure(NetworkError error) {
            // Cleared first, so a later pull-down or scroll can retry after the failure.
            isLoading = false;
            if (getUi() != null) {
                getUi().stopRefreshing();
                getUi().getFooter().hideAll();
                if (!NetworkUtils.isConnected(getContext())) {
                    getUi().getEmptyView().showError(getContext());
                } else {
                    getUi().getEmptyView().showContent(getContext());
                }
            }

        }

        @Override
        public void onSuccess(MessageComment result) {
            handleResult(result);
        }

        public void handleResult(MessageComment result) {
            // Advanced even when the page holds no items.
            currentPage = requestedPage + 1;
            isLoading = false;
            if (getUi() != null) {
                getUi().stopRefreshing();
            }
            if (getUi() != null && result != null) {
                ArrayList<ItemMessage> comments = result.getItems();
                if (getUi().getFansAdapter() != null && comments != null && comments.size() > 0) {
                    if (requestedPage == FIRST_PAGE) {
                        getUi().getFansAdapter().setMessages(comments);
                    } else {
                        getUi().getFansAdapter().appendMessages(comments);
                    }
                    // With a total of 45 and pages of 20, the count goes 20, 40, 45, so only the
                    // third reply matches the total and ends paging.
                    if (getUi().getFansAdapter().getCount() == result.getTotalItems()) {
                        isLastPage = true;
                        if (getUi().getFooter() != null) {
                            getUi().getFooter().setNoMoreData(true);
                        }
                    }
                } else {
                    // An empty reply changes the list only when the server total is 0; an empty
                    // later page leaves the list as it is.
                    if (getUi() != null && getUi().getFansAdapter() != null && result.getTotalItems() == 0) {
                        if (requestedPage == FIRST_PAGE) {
                            getUi().getFansAdapter().setMessages(new ArrayList<ItemMessage>());
                        }
                        if (!NetworkUtils.isConnected(getContext())) {
                            getUi().getEmptyView().showError(getContext());
                        } else {
                            getUi().getEmptyView().showContent(getContext());
                        }
                    }
                }
            }
        }
    }

}
