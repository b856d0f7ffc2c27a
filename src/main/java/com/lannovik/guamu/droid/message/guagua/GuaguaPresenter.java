/*
 * Drives paging and deletion for the message list. refresh and loadMore both go through fetchPage,
 * which allows one request at a time and asks the message model for a page of 20. The reply goes
 * to a ListCallback that remembers the requested page. That callback replaces the adapter's rows
 * for page 1 and appends them otherwise, advances currentPage, and sets allLoaded once the adapter
 * holds the server's total. deleteMessage shows progress and sends the delete with a
 * DeleteCallback.
 */
package com.lannovik.guamu.droid.message.guagua;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.message.MessageModel;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.rest.model.MessageComment;

import java.util.ArrayList;

public class GuaguaPresenter extends BasePresenter<IGuaguaUI> {

    public static final int PAGE_SIZE = 20;
    public static final int FIRST_PAGE = 1;
    private MessageModel messageModel;
    /**
     * Set when the adapter count reaches the server total and cleared only by refresh; while it is
     * set, loadMore just shows the no-more-data footer.
     */
    private boolean allLoaded = false;
    /**
     * True while a page request is in flight. Both callback paths clear it, and fetchPage drops
     * new requests until then.
     */
    private boolean loading = false;
    /**
     * The page loadMore asks for next; it holds 0 until the first non-empty reply, then becomes
     * the loaded page plus one.
     */
    private int currentPage;

    public GuaguaPresenter() {

    }

    public MessageModel getMessageModel() {
        // Created on first use and reused for all later requests.
        if (messageModel == null) {
            messageModel = new MessageModel();
        }
        return messageModel;
    }

    protected void loadMore(int category) {
        loadPage(category, currentPage);
    }

    public void refresh(int category) {
        // Clearing the flag lets fetchPage request page 1 even after the whole list had loaded.
        allLoaded = false; // Reset flag
        fetchPage(category, FIRST_PAGE, PAGE_SIZE);
    }

    public void loadPage(int category, int page) {
        fetchPage(category, page, PAGE_SIZE);
    }

    protected void fetchPage(int category, int page, int pageSize) {
        // A request already running wins; the new call is dropped without touching the footer.
        if (loading) {
            return;
        }
        else if (allLoaded) {
            // Precondition: the UI must be attached, since getUi is used on these paths without a
            // null check.
            getUi().getFooter().setNoMoreData(true);
        }
        else {
            getUi().getFooter().hideAll();
            // Set before the request is sent, so a second scroll event during the request is
            // dropped.
            loading = true;
            getMessageModel().loadCategoryMessages(category, page, pageSize,
                    new ListCallback(page));
        }

    }

    public void deleteMessage(ItemMessage message) {
        if (getUi() != null) {
            getUi().showProgress();
            getMessageModel().deleteMessage(message, new DeleteCallback(this, message));
        }
    }

    private class ListCallback extends CallbackAdapter {
        private int page;

        public ListCallback(int page) {
            this.page = page;
        }

        @Override
        public void onFailure(NetworkError error) {
            // Cleared before the UI check so a later request can still run when the screen is
            // gone.
            loading = false;
            if (getUi() != null) {
                getUi().hideProgress();
                getUi().stopRefreshing();
                // 加载异常处理，当加载失败时，显示加载失败界面；当网络链接有问题时，显示没有网络空布局
                if (NetworkUtils.isConnected(getContext())) {
                    getUi().getEmptyView().showContent(getContext());
                }
                else {
                    getUi().getEmptyView().showError(getContext());
                }
            }
        }

        @Override
        public void onSuccess(BaseResponse response) {
            // The reply is cast to MessageComment, so the model must deliver that type for a list
            // request.
            handleComment((MessageComment) response);
        }

        public void handleComment(MessageComment comment) {
            // Cleared before the UI check, as on failure.
            loading = false;
            if (getUi() != null) {
                getUi().stopRefreshing();
                getUi().hideProgress();
                ArrayList<ItemMessage> messages = comment.getItems();
                if (messages != null && messages.size() > 0) {

                    // Page 1 replaces the rows so a refresh does not duplicate them; other pages
                    // append.
                    if (page == FIRST_PAGE) {
                        if (getUi().getGuaguaAdapter() != null) {
                            getUi().getGuaguaAdapter().setItems(messages);
                        }
                    }
                    else {
                        getUi().getGuaguaAdapter().appendItems(messages);
                    }

                    // Example: once page 1 arrives, currentPage becomes 2, so the next loadMore
                    // asks for page 2.
                    currentPage = page + 1;
                    // Example: with a total of 45 and pages of 20, the count goes 20, 40, 45, and
                    // allLoaded is set on the third page.
                    if (getUi().getGuaguaAdapter().getCount() == comment.getTotalItems()) {
                        allLoaded = true;
                        if (getUi().getFooter() != null) {
                            getUi().getFooter().setNoMoreData(true);
                        }
                    }
                }
                else// 数据为空处理
                {
                    // An empty page with a nonzero total, such as a page past the end, changes
                    // nothing on screen.
                    if (getUi().getGuaguaAdapter() != null
                            && comment.getTotalItems() == 0) {
                        if (page == FIRST_PAGE) {
                            // On page 1 the old rows are cleared, so no stale rows stay behind the
                            // empty view.
                            getUi().getGuaguaAdapter().setItems(new ArrayList<ItemMessage>());
                        }
                        // 加载异常处理，当加载失败时，显示加载失败界面；当网络链接有问题时，显示没有网络空布局
                        if (!NetworkUtils.isConnected(getContext())) {
                            getUi().getEmptyView().showError(getContext());
                        }
                        else {
                            getUi().getEmptyView().showContent(getContext());
                        }
                    }
                }
            }
        }

    }
}
