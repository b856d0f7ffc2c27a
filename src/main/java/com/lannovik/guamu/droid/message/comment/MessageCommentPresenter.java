/*
 * Loads paged comment or praise messages and deletes single messages for an ICommentUI. refresh
 * resets paging and fetches page 1, and loadMore fetches currentPage; both go through
 * loadComments. loadComments blocks overlapping requests with the loading flag and stops once
 * allLoaded is set. CommentListCallback advances currentPage, replaces or appends adapter items,
 * and sets allLoaded when the adapter count reaches the server's total.
 */
package com.lannovik.guamu.droid.message.comment;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.message.MessageModel;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.rest.model.MessageComment;

import java.util.ArrayList;

/**
 * 我的评论presenter.
 */
public class MessageCommentPresenter extends BasePresenter<ICommentUI> {
    public static final int PAGE_SIZE = 20;
    public static final int FIRST_PAGE = 1;

    /**
     * Created on first use by getMessageService.
     */
    private MessageModel messageService;

    /**
     * Next page to request; set to page + 1 after each successful response.
     */
    private int currentPage;
    private boolean allLoaded = false;
    /**
     * Set before a request and cleared in both callbacks, so a loadMore during a running request
     * returns without sending anything.
     */
    private boolean loading = false;// 控制执行时间差的变量

    public MessageModel getMessageService() {
        if (messageService == null) {
            messageService = new MessageModel();
        }
        return messageService;
    }

    public void refresh(int category) {
        // Clearing allLoaded lets a refresh run after the last page was reached; otherwise
        // loadComments would return at once.
        allLoaded = false;
        currentPage = FIRST_PAGE;
        // Paging state is reset even when the UI is gone and no request is made.
        if (getUi() != null && getContext() != null && !getUi().isDestroyedState()) {
            loadComments(category, FIRST_PAGE, PAGE_SIZE);
        }
    }

    protected void loadMore(int category) {
        loadComments(category, currentPage, PAGE_SIZE);
    }

    protected void loadComments(int category, int pageNumber, int pageSize) {
        if (allLoaded) {
            getUi().getFooter().setNoMoreData(true);
            return;
        }
        if (loading) {
            return;
        }
        if (getUi() != null) {
            getUi().getFooter().setNoMoreData(false);
            loading = true;
            // Each callback keeps its own page number, which decides whether the result replaces
            // or extends the list.
            getMessageService().loadCategoryMessages(category, pageNumber, pageSize, new CommentListCallback(pageNumber));
        }
    }

    public void deleteComment(ItemMessage msg) {
        if (getUi() != null && getContext() != null) {
            getUi().showProgress();
            getMessageService().deleteMessage(msg, new DeleteCommentCallback(this, msg));
        }
    }

    private class CommentListCallback extends CallbackAdapter {
        private int page;

        public CommentListCallback(int pageNumber) {
            this.page = pageNumber;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            this.handleComments((MessageComment) response);
        }

        @Override
        public void onFailure(NetworkError error) {
            loading = false;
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

        public void handleComments(MessageComment comments) {
            // After page 1 succeeds, currentPage becomes 2, so the next loadMore asks for page 2;
            // this happens even when the page was empty.
            currentPage = page + 1;
            loading = false;
            if (getUi() != null) {
                getUi().stopRefreshing();
            }
            if (getUi() != null && comments != null) {
                ArrayList<ItemMessage> items = comments.getItems();
                if (getUi().getCommentAdapter() != null && items != null && items.size() > 0) {
                    if (page == FIRST_PAGE) {
                        getUi().getCommentAdapter().setItems(items);
                    } else {
                        getUi().getCommentAdapter().addItems(items);
                    }
                    // With a total of 45 and pages of 20, 20 and 5 items, the adapter reaches 45
                    // after page 3 and paging stops.
                    if (getUi().getCommentAdapter().getCount() == comments.getTotalItems()) {
                        allLoaded = true;
                        if (getUi().getFooter() != null) {
                            getUi().getFooter().setNoMoreData(true);
                        }
                    }
                } else if (getUi() != null && getUi().getCommentAdapter() != null) {
                    if (comments.getTotalItems() == 0) {
                        if (page == FIRST_PAGE) {
                            getUi().getCommentAdapter().setItems(new ArrayList<ItemMessage>());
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
