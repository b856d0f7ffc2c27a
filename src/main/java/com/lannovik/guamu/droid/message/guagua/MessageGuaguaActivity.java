/*
 * Hosts the message list screen and acts as the presenter's UI. initView builds the
 * pull-to-refresh list with its adapter, footer and empty view, then starts a page-1 refresh and
 * shows progress. Pulling down refreshes again, and reaching the last item loads the next page. A
 * long press on a row opens a delete confirmation whose listener deletes through the presenter,
 * and the title bar's left image or a view with id ivBack closes the screen.
 */
package com.lannovik.guamu.droid.message.guagua;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 * Implements the guagua message screen
 */
public class MessageGuaguaActivity extends BaseMvpActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, IGuaguaUI {
    private TitleBar titleBar;

    /**
     * The list base reads this adapter; it is the same instance the presenter fills through
     * getGuaguaAdapter.
     */
    @Override
    public BaseAdapter getAdapter() {

        return getGuaguaAdapter();
    }

    private GuaguaAdapter guaguaAdapter;

    /** 上拉方式--列表项的底部或顶部栏 */
    private FooterView listFooter;
    private PullToRefreshListView listView;
    private MessageEmptyView emptyView;

    @Override
    protected IPresenter createPresenter() {
        // newGuaguaPresenter is protected, so a subclass can return a different presenter.
        return newGuaguaPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_messageguagua);

        titleBar = (TitleBar) findViewById(R.id.tbGuagua);
        titleBar.setOnTitleBarClickDelegate(new TitleBarDelegate(this));

        listView = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
        // The adapter must exist before the refresh below, because the presenter's callbacks write
        // into it.
        guaguaAdapter = new GuaguaAdapter(this);
        listView.getRefreshableView().setAdapter(guaguaAdapter);
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);
        // The footer wraps the inner ListView and is added as a list footer; the presenter
        // switches its no-more-data state.
        listFooter = new FooterView(this, listView.getRefreshableView());
        listView.getRefreshableView().addFooterView(listFooter.getView());
        emptyView = new MessageEmptyView(new EmptyCallback(this));
        // The manager's container becomes the ListView's empty view, shown while the adapter has
        // no rows.
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(this));

        ((GuaguaPresenter) getPresenter()).refresh(NotificationActivity.CATEGORY_GUAGUA);
        // Progress is shown after the request is sent; the presenter's callbacks hide it.
        showProgress();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 增加HeaderView后，onItemLongClick position需要-1
        final int listPosition = position - listView.getRefreshableView().getHeaderViewsCount();

        // Example: with one header, a press at position 3 maps to row 2. Header rows give a
        // negative index and the footer gives one past the last row, so both are ignored.
        if (listPosition < 0 || listPosition >= guaguaAdapter.getCount()) {
            // Invalid index
            return false;
        }

        CharSequence title = getText(R.string.popup_title_info);
        CharSequence message = getText(R.string.msg_confirm_delete_notification);
        CharSequence delete = getText(R.string.btn_delete);
        CharSequence cancel = getText(R.string.btn_cancel);

        // The listener keeps the list position, not the message, so the message is read from the
        // adapter only when delete is tapped.
        DialogUtil.showMessageBox(this, title, message,
                new DialogUtil.DialogItem(delete, null), new DialogUtil.DialogItem(cancel, null),
                new DeleteDialogListener(this, listPosition), null);
        // Returning false leaves the long press unconsumed even though the dialog is shown.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only ivBack is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public GuaguaAdapter getGuaguaAdapter() {
        return guaguaAdapter;
    }

    protected GuaguaPresenter newGuaguaPresenter() {
        return new GuaguaPresenter();
    }

    @Override
    public String getPageName() {
        return "MessageGuaguaActivity";
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void stopRefreshing() {
        // Ends the pull-to-refresh animation; the presenter calls it when a page reply or failure
        // arrives.
        listView.onRefreshComplete();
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((GuaguaPresenter) getPresenter()).refresh(NotificationActivity.CATEGORY_GUAGUA);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Paging is driven by reaching the last row; the presenter drops this call while a request is
     * running.
     */
    @Override
    public void onLastItemVisible() {

        ((GuaguaPresenter) getPresenter()).loadMore(NotificationActivity.CATEGORY_GUAGUA);
    }

}
