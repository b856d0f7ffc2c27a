/*
 * Shows one page of contacts in a pull-to-refresh list and serves as the UI side of a
 * ContactListPresenter. Creating the view wires up the list, picks an empty view by category type,
 * shows progress and asks the presenter for the first load. After that, a pull-down, reaching the
 * last row, or a RESULT_OK return from the details or profile screen each send the presenter to
 * fetch again. The presenter reaches the list through getAdapter, getFooter, getEmptyView and
 * stopRefreshing.
 */
package com.lannovik.guamu.droid.user.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseFragment;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.MvpFragment;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.emptyview.MyContactEmptyViewManager;
import com.lannovik.guamu.droid.emptyview.RecommentContactEmptyViewManager;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;

/**
 * 单个Tab Fragment
 */
public class ContactListFragment extends MvpFragment implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>, IContactListUI {
    private PullToRefreshListView listView;
    private ContactAdapter contactAdapter;
    private FooterView listFooter;
    private BaseEmptyViewManager<? extends BaseCallback> emptyViewManager;

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_list, container, false);
        listView = (PullToRefreshListView) new ViewFinder(root).find(R.id.ptrContactListView);
        initListView();
        // initListView runs before this, so the adapter, footer and empty view already exist when
        // the first load is started.
        showProgress();
        ((ContactListPresenter) getPresenter()).onRefresh();
        return root;
    }

    private void initListView() {
        // Only pull-down refresh is enabled, so onPullUpToRefresh is not expected to fire. Further
        // pages come from onLastItemVisible instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        // The presenter must implement OnPullEventListener, or this cast fails at runtime.
        listView.setOnPullEventListener((PullToRefreshBase.OnPullEventListener) getPresenter());

        emptyViewManager = createEmptyViewManager();
        listView.setEmptyView(emptyViewManager.getContainer(getActivity()));
        contactAdapter = new ContactAdapter(getActivity());

        // When this fragment is nested in a BaseFragment, that parent becomes the adapter's owner
        // and starts the details screen.
        if (getParentFragment() != null && getParentFragment() instanceof BaseFragment) {
            contactAdapter.setOwnerFragment((BaseFragment) getParentFragment());
        }
        contactAdapter.setFragment(this);

        listFooter = new FooterView(getActivity(), listView.getRefreshableView());
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.getRefreshableView().addFooterView(listFooter.getView());
        listView.getRefreshableView().setAdapter(contactAdapter);
    }

    /**
     * Builds the empty view together with its click callback: RecommendEmptyCallback for the
     * recommended view, MyContactEmptyCallback for every other category type.
     */
    private BaseEmptyViewManager<? extends BaseCallback> createEmptyViewManager() {
        // 分类 2 为推荐联系人
        return ((ContactListPresenter) getPresenter()).getCategoryType() == 2 ?
                new RecommentContactEmptyViewManager(new RecommendEmptyCallback(this)) :
                new MyContactEmptyViewManager(new MyContactEmptyCallback(this));
    }

    @Override
    public BaseAdapter getAdapter() {
        return getContactAdapter();
    }

    @Override
    public FooterView getFooter() {
        return listFooter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the list on RESULT_OK. A cancelled details or profile screen
        // leaves the list as it is.
        switch (requestCode) {
            case ContactAdapter.REQUEST_CODE_DETAIL:
                if (resultCode == Activity.RESULT_OK) {
                    ((ContactListPresenter) getPresenter()).onRefresh();
                }
                break;
            case IContactListUI.REQUEST_CODE_PROFILE:
                //修改个人信息
                if (resultCode == Activity.RESULT_OK && getPresenter() != null) {
                    ((ContactListPresenter) getPresenter()).onRefresh();
                }
                break;
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return createContactPresenter();
    }

    /**
     * A subclass may override this, but it must still return a ContactListPresenter, because the
     * casts in this class depend on it.
     */
    protected ContactListPresenter createContactPresenter() {
        return new ContactListPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ContactListFragment";
    }

    /**
     * Reaching the last row asks the presenter for the next page.
     */
    @Override
    public void onLastItemVisible() {
        ((ContactListPresenter) getPresenter()).loadNextPage();
    }

    /**
     * A pull-down calls refresh, while view creation and activity results call onRefresh.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((ContactListPresenter) getPresenter()).refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void stopRefreshing() {
        listView.onRefreshComplete();
    }

    public ContactAdapter getContactAdapter() {
        return contactAdapter;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyViewManager;
    }
}
