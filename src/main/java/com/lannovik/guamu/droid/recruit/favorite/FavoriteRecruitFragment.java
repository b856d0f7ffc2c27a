/*
 * Hosts the favorited-recruit list screen and acts as the view for FavoriteRecruitPresenter.
 * createView builds a pull-to-refresh list with a footer and an empty view, attaches a
 * FavoriteRecruitAdapter, and starts the first load. Pulling down reloads from the first page, and
 * reaching the last item asks for the next page. A tap opens the job detail, and a long press asks
 * for confirmation before deleting. Returning from the detail screen reloads the list with the
 * progress indicator shown.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.MvpFragment;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

public class FavoriteRecruitFragment extends MvpFragment
        implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,

        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnPullEventListener<ListView>,
        PullToRefreshBase.OnRefreshListener2<ListView>,

        IFavoriteRecruitUI {
    /**
     * Request code for the detail screen; onActivityResult reloads only for this code, whatever
     * the result code is.
     */
    private static final int REQUEST_CODE_DETAIL = 500;
    private PullToRefreshListView listView;
    private FavoriteRecruitAdapter adapter;
    private FooterView listFooter;
    private FavoriteRecruitEmptyView emptyView;

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        return instantiatePresenter();
    }

    /**
     * An override must still return a FavoriteRecruitPresenter, because this fragment casts
     * getPresenter() to that type throughout.
     */
    protected FavoriteRecruitPresenter instantiatePresenter() {
        return new FavoriteRecruitPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_favorite_recruit, container, false);
        listView = (PullToRefreshListView) v.findViewById(R.id.jobListView);
        // The footer wraps the inner ListView and is added before setAdapter, which older Android
        // versions require for footer views.
        listFooter = new FooterView(getActivity(), listView.getRefreshableView());
        listView.getRefreshableView().addFooterView(listFooter.getView());

        emptyView = new FavoriteRecruitEmptyView(null);
        // The ListView shows this container only while the adapter reports zero items.
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(getActivity()));
        // Only pull-down is enabled, which is why onPullUpToRefresh is empty; further pages come
        // from onLastItemVisible instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new FavoriteRecruitAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        // The first refresh(true) below runs after the adapter, footer and listeners are all in
        // place, and it shows the progress indicator.
        if (listView.getRefreshableView() != null) {
            listView.getRefreshableView().setOnItemLongClickListener(this);
        }
        ((FavoriteRecruitPresenter) getPresenter()).refresh(true);
        return v;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((FavoriteRecruitPresenter) getPresenter()).refresh(false);
        // The label is formatted from the time stored under the class name by the previous pull,
        // and the current time is saved afterwards for the next pull.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(TextFormatUtils.formatLastRefresh(getClass().getName()));
        PreferenceHelper.getInstance().putLong(getClass().getName(), System.currentTimeMillis());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void stopRefreshing() {
        // The presenter calls this after each page reply, success or failure, to end the pull
        // animation.
        listView.onRefreshComplete();
    }


    @Override
    public void onLastItemVisible() {
        ((FavoriteRecruitPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so the header count is subtracted: with one
        // header, tapped position 3 becomes adapter index 2. Taps on the footer fall past the last
        // index and are ignored.
        int headerCount = listView.getRefreshableView().getHeaderViewsCount();
        position = position - headerCount;
        if (position < 0 || position > adapter.getCount() - 1) {
            return;
        }
        Recruit recruit = (Recruit) adapter.getItem(position);
        if (recruit != null) {
            // Only the job id goes to the detail screen; the result comes back through
            // onActivityResult.
            RecruitDetailActivity.startForResult(this, recruit.getJob_id(), REQUEST_CODE_DETAIL);
        }
    }

    @Override
    public FooterView getFooter() {
        return listFooter;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        final FavoriteRecruitFragment fragment = FavoriteRecruitFragment.this;
        final FavoriteRecruitAdapter adapter = fragment.adapter;
        int headerCount = listView.getRefreshableView().getHeaderViewsCount();
        position = position - headerCount;

        // This uses the same header correction as onItemClick. Header and footer rows return false
        // so the long press is not consumed; a real row returns true once the dialog is shown.
        if (adapter != null && position >= 0 && position <= adapter.getCount() - 1) {
            CharSequence dialogTitle = getText(R.string.popup_title_info);
            CharSequence deleteString = getText(R.string.msg_confirm_delete_notification);
            CharSequence deleteText = getText(R.string.btn_delete);
            CharSequence cancelText = getText(R.string.btn_cancel);

            // The delete and cancel items carry no listeners of their own. The
            // DeleteDialogListener given to showMessageBox captures the corrected position.
            DialogUtil.DialogItem deletion = new DialogUtil.DialogItem(deleteText, null);
            DialogUtil.DialogItem cancel = new DialogUtil.DialogItem(cancelText, null);

            DeleteDialogListener listener = new DeleteDialogListener(fragment, adapter, position);
            DialogUtil.showMessageBox(getActivity(), dialogTitle, deleteString,
                    deletion, cancel, listener, null);
            return true;
        }
        return false;
    }


    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Only a pull from the top that has reached the pull-to-refresh state updates the label,
        // and it also stores the current time under the class name.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START
                && state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    TextFormatUtils.formatLastRefresh(getClass().getName()));
            PreferenceHelper.getInstance().putLong(getClass().getName(), System.currentTimeMillis());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                ((FavoriteRecruitPresenter) getPresenter()).refresh(true);
                break;
            default:
                break;
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        return getRecruitAdapter();
    }

    @Override
    public String getPageName() {
        return "FavoriteRecruitFragment";
    }

    @Override
    public FavoriteRecruitAdapter getRecruitAdapter() {
        return adapter;
    }
}
