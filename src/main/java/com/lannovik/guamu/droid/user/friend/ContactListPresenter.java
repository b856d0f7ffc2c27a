/*
 * Pages through a contact list, choosing between the user's own contacts and recommended contacts
 * based on the ContactCategory in the UI arguments. loadData clears the empty view, asks the
 * lazily made ContactListModel for one page, and sets the footer's end-of-list text for that
 * category. Each request carries a ContactPageCallback bound to its page number. Its response
 * replaces the adapter rows on page 1 or appends them otherwise, then updates the paging state
 * inherited from ListPresenter (currentPage, noMoreData, isLoading).
 */
package com.lannovik.guamu.droid.user.friend;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.ContactCategory;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContacts;

import java.util.ArrayList;

public class ContactListPresenter extends ListPresenter<IContactListUI> {
    private ContactListModel dataSource;
    private static final int PAGE_SIZE = 30;

    /**
     * Creates the model on first use and reuses it for every later page.
     */
    private ContactListModel getDataSource() {
        if (dataSource == null) {
            dataSource = new ContactListModel();
        }
        return dataSource;
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the callback replaces the adapter contents
        // instead of appending to them.
        loadData(1, PAGE_SIZE);
    }

    @Override
    protected void loadData(int page, int pageSize) {
        if (getUi() != null && getUi().getEmptyView() != null) {
            getUi().getEmptyView().hideAllViews();
        }
        // category 2 lists recommended contacts, anything else the user's own contacts
        if (getCategoryType() == 2) {
            loadRecommendContacts(page, pageSize);
            // The footer text is chosen per category, so the end-of-list message matches the list
            // being shown.
            getUi().getFooter().setNoMoreDataText(AppContext.getInstance().getString(R.string.footer_recomment_contact_no_more_data));
        } else {
            loadMyContacts(page, pageSize);
            getUi().getFooter().setNoMoreDataText(AppContext.getInstance().getString(R.string.footer_my_contact_no_more_data));
        }
    }

    /**
     * Reads the ContactCategory stored under keyContactCategory in the UI arguments. Falls back to
     * 1 (own contacts) when there are no arguments or no category.
     */
    public int getCategoryType() {
        if (getUi().getArguments() != null) {
            ContactCategory category = (ContactCategory) getUi().getArguments().getSerializable("keyContactCategory");
            if (category != null) {
                return category.getCategory();
            }
        }
        return 1;
    }

    @Override
    protected String getPageKey() {
        // Appends the category, for example "_2" for recommended contacts, so the two lists get
        // different page keys.
        return super.getPageKey() + "_" + getCategoryType();
    }

    private void loadMyContacts(int page, int pageSize) {
        getDataSource().fetchContacts(new ContactPageCallback(page), page, PAGE_SIZE);
    }

    private void loadRecommendContacts(int page, int pageSize) {
        getDataSource().fetchRecommendedContacts(new ContactPageCallback(page), page, PAGE_SIZE);
    }

    /**
     * Remembers the page it was issued for, so the response handler knows whether to replace or
     * append, and failures are reported with that page to onLoadError.
     */
    private class ContactPageCallback extends CallbackAdapter {
        private int pageIndex;

        public ContactPageCallback(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            // The cast assumes both fetch methods answer with a ResponseGetContacts.
            handleResponse((ResponseGetContacts) response);
        }

        @Override
        public void onFailure(NetworkError error) {
            onLoadError(error, pageIndex);
        }

        public void handleResponse(ResponseGetContacts response) {
            if (getUi() != null) {

                // Progress, pull-to-refresh and footer indicators are cleared first, before any
                // rows change.
                getUi().hideProgress();
                getUi().stopRefreshing();
                if (getUi().getFooter() != null) {
                    getUi().getFooter().hideAll();
                }

                ArrayList<Contact> contacts = response.getItems();
                if (contacts != null && contacts.size() > 0) {
                    // Page 1 replaces whatever the adapter held; later pages append to it.
                    if (pageIndex == 1) {
                        if (getUi().getAdapter() != null) {
                            ((ContactAdapter) getUi().getAdapter()).setContacts(contacts);
                        }
                    } else {
                        if (getUi().getAdapter() != null) {
                            ((ContactAdapter) getUi().getAdapter()).appendContacts(contacts);
                        }
                    }
                    // Only a non-empty page advances the counter: after page 1 succeeds
                    // currentPage becomes 2, while an empty page leaves it unchanged.
                    currentPage = pageIndex + 1;
                } else {
                    // When a first-page reload comes back empty while rows are still shown, the
                    // empty or null result is passed to setContacts rather than leaving the
                    // earlier rows untouched.
                    if (pageIndex == 1 && getUi().getAdapter() != null && getUi().getAdapter().getCount() > 0) {
                        ((ContactAdapter) getUi().getAdapter()).setContacts(contacts);
                    }
                }

                // The empty view is used only when the adapter has no rows: without a network
                // connection it shows the error state, otherwise showContent.
                if (getUi().getEmptyView() != null && getContext() != null && getUi().getAdapter() != null && getUi().getAdapter().getCount() == 0) {
                    if (!NetworkUtils.isConnected(getContext())) {
                        getUi().getEmptyView().showError(getContext());
                    } else {
                        getUi().getEmptyView().showContent(getContext());
                    }
                }

                if (getUi().getAdapter() != null) {
                    int count = getUi().getAdapter().getCount();
                    // The end is reached when the rows shown equal the server's total. For
                    // example, a total of 45 gives 30 rows after page 1 (more to load) and 45
                    // after page 2, which sets noMoreData and the footer's end message.
                    noMoreData = count == response.getTotalItems();
                    if (noMoreData && getUi().getFooter() != null) {
                        getUi().getFooter().setNoMoreData(true);
                    }
                }

                // isLoading is cleared only while a UI is attached.
                isLoading = false;
            }
        }
    }
}
