/*
 * Drives the friend detail screen, loading contact details, one goal, follow changes and two paged
 * lists (goals and topic categories). Only the list chosen by type is shown. Requests go through
 * lazily created ContactGoalApi and TopicCategoryModel services. Their results come back to
 * callbacks that write into the IContactUI. nextPage serves whichever type is current, while
 * per-type loading and ended flags block duplicate requests and stop paging at the end. type
 * starts at 0, which matches neither constant, so loadPage sends nothing until switchType sets it;
 * switchType also bumps switchCount, so callbacks from earlier requests discard their results.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import android.widget.Toast;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.libs.widget.BottomToast;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetGoals;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicCategory;
import com.lannovik.guamu.droid.topic.category.TopicCategoryModel;
import com.lannovik.guamu.droid.util.PixelUtil;

import java.util.ArrayList;

public class FriendDetailPresenter extends BasePresenter<IContactUI> {

    /**
     * TYPE_GOALS and TYPE_CATEGORIES are the values for type, which decides what loadPage requests
     * and which callback results reach the UI.
     */
    public static final int TYPE_GOALS = 101;

    public static final int TYPE_CATEGORIES = 102;

    private int type;

    /**
     * This is the number of items requested per page. The end of a list is found by comparing the
     * adapter count with totalItems, not by spotting a short page.
     */
    public static final int PAGE_SIZE = 20;

    public static final int FIRST_PAGE = 1;

    /**
     * The field stays null until getContactService first runs, so callers go through the getter.
     */
    private ContactGoalApi contactService;

    /**
     * A callback sets this once the adapter holds totalItems entries. loadMore then only shows the
     * no-more-data footer and sends no request.
     */
    private boolean goalsEnded = false;

    private boolean categoriesEnded = false;

    /**
     * This is true while a goals page request is outstanding. loadMore skips any call while it is
     * set, and GoalsCallback clears it.
     */
    private boolean goalsLoading = false;

    private boolean categoriesLoading = false;

    /**
     * The field is package-visible so FollowCallback and UnfollowCallback can clear it. While it
     * is true, follow and unfollow send nothing, so at most one follow change is in flight.
     */
    boolean followUpdating = false;

    /**
     * Page to request on the next loadMore. It advances only when a page comes back with items, so
     * an empty page is asked for again. switchType resets it to FIRST_PAGE.
     */
    private int nextPage = FIRST_PAGE;

    /**
     * Counts type switches. A callback created before the latest switch is ignored.
     */
    private int switchCount = 0;

    private TopicCategoryModel topicCategoryService;

    public ContactGoalApi getContactService() {
        if (contactService == null) {
            contactService = new ContactGoalApi();
        }
        return contactService;
    }

    public TopicCategoryModel getTopicCategoryService() {
        if (topicCategoryService == null) {
            topicCategoryService = new TopicCategoryModel();
        }
        return topicCategoryService;
    }

    public int getType() {
        return type;
    }

    /**
     * Fetches one goal, with the id sent as a string. GoalCallback then hands the goal to the goal
     * adapter's updateGoal.
     */
    public void loadContact(long id) {
        getContactService().getTargetGoal(String.valueOf(id), new GoalCallback(this));
    }

    protected void loadMore(long id) {
        // Any type other than TYPE_GOALS takes the categories branch. Both branches send nothing
        // without a UI or while a request is running, and once a list has ended they only refresh
        // the footer.
        if (getType() == TYPE_GOALS) {
            if (getUi() != null && !goalsLoading) {
                if (goalsEnded) {
                    getUi().getFooter().setNoMoreData(true);
                } else {
                    goalsLoading = true;
                    getUi().getFooter().setNoMoreData(false);
                    // nextPage is shared by both types. switchType resets it on every type change,
                    // so it always counts pages of the current type.
                    loadPage(id, nextPage, PAGE_SIZE);
                }
            }
        } else {
            if (getUi() != null && !categoriesLoading) {
                if (categoriesEnded) {
                    getUi().getFooter().setNoMoreData(true);
                } else {
                    categoriesLoading = true;
                    getUi().getFooter().setNoMoreData(false);
                    loadPage(id, nextPage, PAGE_SIZE);
                }
            }
        }
    }

    /**
     * Clears both types' flags before loading page one, so a list that had reached its end can be
     * paged again. Responses still arriving from requests sent before the switch are dropped by
     * the callbacks.
     */
    public void switchType(long id, int type) {
        // This is incremented first, so every callback created before this call now sees a
        // different generation and returns early.
        switchCount++;
        nextPage = FIRST_PAGE;
        categoriesLoading = false;
        goalsLoading = false;
        categoriesEnded = false;
        goalsEnded = false;
        this.type = type;
        // Page one is requested directly rather than through loadMore, so the footer's
        // no-more-data state is not touched here.
        loadPage(id, FIRST_PAGE, PAGE_SIZE);
    }

    protected void loadPage(long id, final int page, int pageSize) {
        Logger.i("contact_detail", "type=" + type);
        if (TYPE_GOALS == type) {
            // The flag is also set here because switchType calls loadPage without going through
            // loadMore.
            goalsLoading = true;
            // The page travels with the callback so it can tell page one, which replaces the list,
            // from a later page, which appends to it.
            getContactService().getUserGoals(id, page, pageSize, new GoalsCallback(page));
        } else if (TYPE_CATEGORIES == type) {
            categoriesLoading = true;
            getTopicCategoryService().requestUserTrendsList(id, page, pageSize,
                    new CategoriesCallback(page));
        }
    }

    protected void loadDetails(long id) {
        getContactService().getContactDetails(id, new ContactDetailsCallback(this));
    }

    protected void follow(long id) {
        // The check and the flag together allow one follow change at a time, and repeated calls
        // while a request is out are ignored.
        if (!followUpdating) {
            followUpdating = true;
            getContactService().followContact(id, new FollowCallback(this));
        }
    }

    protected void unfollow(long id) {
        if (!followUpdating) {
            followUpdating = true;
            getContactService().unfollowContact(id, new UnfollowCallback(this));
        }
    }

    private class GoalsCallback extends CallbackAdapter {

        private int page;

        /**
         * This field initializer runs when loadPage creates the callback, so it captures the
         * switch count at send time. For example, a request sent at count 3 is dropped if a
         * switchType raises the count to 4 before the reply.
         */
        private final int generation = switchCount;

        public GoalsCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(BaseResponse response) {
			handleGoals((ResponseGetGoals) response);
        }

        public void handleGoals(ResponseGetGoals response) {
            if (generation != switchCount) {
                return;
            }
            // Cleared before the checks below, so a page dropped by them never leaves loadMore
            // blocked. Pages from before a switch return earlier; switchType has cleared the flag.
            goalsLoading = false;
            // With no context there is no screen to update, and a reply for a type that is no
            // longer shown changes no view.
            if (getContext() == null || getType() != TYPE_GOALS) {
                return;
            }
            getUi().stopRefreshing();
            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }
            ArrayList<Goal> goalList = response.getItems();
            // A non-empty page replaces the list on page one and appends on later pages. If no
            // adapter exists yet, showGoalList runs first and the page is set rather than
            // appended.
            if (goalList != null && goalList.size() > 0) {
                if (page == FIRST_PAGE) {
                    if (getUi().getGoalAdapter() != null) {
                        // The server's total count goes to the adapter with every page, not only
                        // the first.
                        getUi().getGoalAdapter().setItemCount(response.getTotalItems());
                        getUi().getGoalAdapter().setGoals(goalList);
                    } else {
                        getUi().showGoalList();
                        getUi().getGoalAdapter().setItemCount(response.getTotalItems());
                        getUi().getGoalAdapter().setGoals(goalList);
                    }
                } else {
                    if (getUi().getGoalAdapter() != null) {
                        getUi().getGoalAdapter().setItemCount(response.getTotalItems());
                        getUi().getGoalAdapter().appendGoals(goalList);
                    } else {
                        getUi().showGoalList();
                        getUi().getGoalAdapter().setItemCount(response.getTotalItems());
                        getUi().getGoalAdapter().setGoals(goalList);
                    }
                }
                getUi().checkEmptyState();
                // The page advances only after a non-empty page. For example, page 2 with items
                // makes the next loadMore ask for page 3.
                nextPage = page + 1;
            } else {
                // An empty first page still resets the adapter, so earlier goals are cleared and
                // the empty state can show. An empty later page changes no list.
                if (page == FIRST_PAGE) {
                    if (getUi().getGoalAdapter() != null) {
                        getUi().getGoalAdapter().setItemCount(response.getTotalItems());
                        getUi().getGoalAdapter().setGoals(goalList);
                    } else {
                        getUi().showGoalList();
                        getUi().getGoalAdapter().setItemCount(response.getTotalItems());
                        getUi().getGoalAdapter().setGoals(goalList);
                    }
                    getUi().checkEmptyState();
                }
            }
            // 设置base状态
            if (getUi() != null && getUi().getEmptyView() != null && getContext() != null) {
                // If the adapter is empty, the empty view shows an error when offline and its
                // content state when connected. Any listed goal hides it.
                if (getUi().getGoalAdapter() != null && getUi().getGoalAdapter().getCount() == 0) {
                    if (!NetworkUtils.isConnected(getContext())) {
                        getUi().getEmptyView().showError(getContext());
                    } else {
                        getUi().getEmptyView().showContent(
                                getContext());
                    }
                } else {
                    getUi().getEmptyView().hideAllViews();
                }
            }
            // 判断是否加载完毕了
            if (getUi().getGoalAdapter() != null) {
                int listCount = getUi().getGoalAdapter().getCount();
                // The list has ended when the adapter count equals totalItems. For example, 45
                // goals at 20 per page end after page 3 (counts 20, 40, 45). A count that never
                // equals the total leaves paging open.
                goalsEnded = listCount == response.getTotalItems();
                if (goalsEnded && getUi().getFooter() != null) {
                    getUi().getFooter().setNoMoreData(true);
                }
            }
        }

        @Override
        public void onFailure(NetworkError e) {
            if (generation != switchCount) {
                return;
            }
            goalsLoading = false;
            if(getContext() == null || getType() != TYPE_GOALS){
                return;
            }
            getUi().stopRefreshing();
            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }
            // Connectivity is checked with the application-wide context from AppContext, not the
            // presenter's context.
            if (!NetworkUtils.isConnected(AppContext.getInstance().getContext())) {
                // When offline, a short BottomToast shows the network error text, built with 60 dp
                // converted to pixels.
                BottomToast toast = new BottomToast(getContext(), AppContext.getInstance()
                        .getString(R.string.error_network), PixelUtil.dip2px(60.0F));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                // The empty view is used only when nothing is listed. Goals already shown stay
                // visible after a later page fails.
                if (getUi().getGoalAdapter() == null
                        || getUi().getGoalAdapter().getCount() == 0) {
                    getUi().showGoalList();
                    getUi().getEmptyView().showError(getContext());
                    getUi().checkEmptyState();
                }
            } else {
                if (getUi().getGoalAdapter() == null
                        || getUi().getGoalAdapter().getCount() == 0) {
                    getUi().showGoalList();
                    getUi().getEmptyView().showContent(getContext());
                    getUi().checkEmptyState();
                }
            }
        }
    }

    private class CategoriesCallback extends CallbackAdapter {

        private int page;

        /**
         * This works the same as in GoalsCallback: the switch count is captured at creation and
         * compared on every reply.
         */
        private final int generation = switchCount;

        public CategoriesCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            handleCategories((ResponseTopicCategory) response);
        }


        /**
         * Follows the same flow as handleGoals for the topic list, but the adapter is never given
         * totalItems. totalItems is still compared with the adapter count to detect the end.
         */
        public void handleCategories(ResponseTopicCategory categories) {
            if (generation != switchCount) {
                return;
            }
            categoriesLoading = false;
            if (getContext() == null || getType() != TYPE_CATEGORIES) {
                return;
            }
            getUi().stopRefreshing();
            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }
            ArrayList<TopicCategory> categoryList = categories.getItems();
            if (categoryList != null && categoryList.size() > 0) {
                if (page == FIRST_PAGE) {
                    if (getUi().getTopicAdapter() != null) {
                        getUi().getTopicAdapter()
                                .setCategories(categoryList);
                    } else {
                        getUi().showTopicList();
                        getUi().getTopicAdapter()
                                .setCategories(categoryList);
                    }
                } else {
                    if (getUi().getTopicAdapter() != null) {
                        getUi().getTopicAdapter()
                                .addCategories(categoryList);
                    } else {
                        getUi().showTopicList();
                        getUi().getTopicAdapter()
                                .setCategories(categoryList);
                    }
                }
                getUi().checkEmptyState();
                // The shared nextPage advances only after a non-empty categories page, the same
                // way as for goals.
                nextPage = page + 1;
            } else {
                // An empty later page leaves the list and nextPage unchanged, so the next loadMore
                // asks for that page again.
                if (page == FIRST_PAGE) {
                    if (getUi().getTopicAdapter() != null) {
                        getUi().getTopicAdapter()
                                .setCategories(categoryList);
                    } else {
                        getUi().showTopicList();
                        getUi().getTopicAdapter()
                                .setCategories(categoryList);
                    }
                    getUi().checkEmptyState();
                }
            }
            // 设置base状态
            if (getUi() != null && getUi().getEmptyView() != null && getContext() != null) {
                if (getUi().getTopicAdapter() != null && getUi().getTopicAdapter().getCount() == 0) {
                    if (!NetworkUtils.isConnected(getContext())) {
                        getUi().getEmptyView().showError(getContext());
                    } else {
                        getUi().getEmptyView().showContent(
                                getContext());
                    }
                } else {
                    getUi().getEmptyView().hideAllViews();
                }
            }
            // 判断是否加载完毕了
            if (getUi().getTopicAdapter() != null) {
                int listCount = getUi().getTopicAdapter().getCount();
                // As with goals, the list has ended once the topic adapter count equals totalItems
                // from this reply.
                categoriesEnded = listCount == categories.getTotalItems();
                if (categoriesEnded && getUi().getFooter() != null) {
                    getUi().getFooter().setNoMoreData(true);
                }
            }
        }

        @Override
        public void onFailure(NetworkError e) {
            if (generation != switchCount) {
                return;
            }
            // The flag is cleared before the context and type checks, so a dropped failure never
            // leaves loadMore blocked for categories.
            categoriesLoading = false;
            if(getContext() == null || getType() != TYPE_CATEGORIES){
                return;
            }
            getUi().stopRefreshing();
            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }
            if (!NetworkUtils.isConnected(AppContext.getInstance().getContext())) {
                BottomToast toast = new BottomToast(getContext(), AppContext.getInstance()
                        .getString(R.string.error_network), PixelUtil.dip2px(60.0F));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                // Mirrors the goals failure path: the empty view replaces the topic list only when
                // no categories are listed.
                if (getUi().getTopicAdapter() == null
                        || getUi().getTopicAdapter().getCount() == 0) {
                    getUi().showTopicList();
                    getUi().getEmptyView().showError(getContext());
                    getUi().checkEmptyState();
                }
            } else {
                if (getUi().getTopicAdapter() == null
                        || getUi().getTopicAdapter().getCount() == 0) {
                    getUi().showTopicList();
                    getUi().getEmptyView().showContent(getContext());
                    getUi().checkEmptyState();
                }
            }
        }
    }

}
