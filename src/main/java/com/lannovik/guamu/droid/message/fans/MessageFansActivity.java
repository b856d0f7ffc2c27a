/*
 * Fans notification screen: a pull-to-refresh list whose loading is driven by a
 * MessageFansPresenter. The activity builds the list, footer and empty view. It forwards pull-down
 * and last-row events to the presenter and turns a long-press into a delete dialog. It exposes its
 * adapter, footer and empty view so the presenter's callbacks can update them.
 */
package com.lannovik.guamu.droid.message.fans;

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
import com.lannovik.guamu.droid.emptyview.MessageFansEmptyViewManager;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

public class MessageFansActivity extends BaseMvpActivity
        implements View.OnClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, IFansUI {

    /**
     * The generic list UI sees the same adapter instance that the presenter fills through
     * getFansAdapter.
     */
    @Override
    public BaseAdapter getAdapter() {
        return getFansAdapter();
    }

    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private MessageFansAdapter adapter;
    private MessageFansEmptyViewManager emptyViewManager;
    /**
     * Category passed to every refresh and load-more request.
     */
    private final int messageType = NotificationActivity.CATEGORY_FANS;
    private FooterView footerManager;

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * All wiring must finish before the first load, because the presenter's callbacks reach the
     * adapter, footer and empty view through this activity.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_messagefans);
        titleBar = (TitleBar) findViewById(R.id.tbFans);
        titleBar.setOnTitleBarClickDelegate(new BackClickDelegate(this));
        listView = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
        adapter = new MessageFansAdapter(this);
        listView.setAdapter(adapter);

        footerManager = new FooterView(this, listView.getRefreshableView());
        listView.getRefreshableView().addFooterView(footerManager.getView());
        emptyViewManager = new MessageFansEmptyViewManager(new ContactsRedirectCallback(this));

        // The ListView shows this container only while the adapter is empty, so the presenter's
        // showError or showContent calls are visible only then.
        listView.getRefreshableView().setEmptyView(emptyViewManager.getContainer(this));
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);

        ((MessageFansPresenter) getPresenter()).refresh(messageType);
        // Hidden again by stopRefreshing when the page callback returns, whether the load
        // succeeded or failed.
        getUI().showProgress();
    }

    /**
     * Called by the presenter's page callback on every reply; it ends both the pull-to-refresh
     * animation and the progress indicator.
     */
    @Override
    public void stopRefreshing() {
        listView.onRefreshComplete();
        getUI().hideProgress();
    }

    @Override
    public FooterView getFooter() {
        return footerManager;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyViewManager;
    }


    @Override
    public MessageFansAdapter getFansAdapter() {
        return adapter;
    }

    protected MessageFansPresenter newPresenter() {
        return new MessageFansPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }

    }

    /**
     * The list position counts header rows, so they are subtracted to get the adapter index, and
     * the range check rejects headers and the footer. With one header and 5 messages, position 1
     * maps to index 0, while the footer at position 6 maps to 5 and is rejected. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int adapterPos = position - listView.getRefreshableView().getHeaderViewsCount();
        if (adapterPos >= 0 && adapterPos < getFansAdapter().getCount()) {
            CharSequence title = getText(R.string.popup_title_info);
            CharSequence msg = getText(R.string.msg_confirm_delete_notification);
            CharSequence confirm = getText(R.string.btn_delete);
            CharSequence cancel = getText(R.string.btn_cancel);

            DialogUtil.showMessageBox(this, title, msg,
                    new DialogUtil.DialogItem(confirm, null),
                    new DialogUtil.DialogItem(cancel, null),
                    new DeleteConfirmListener(this, adapterPos),
                    null
            );
        }
        return false;
    }

    /**
     * Requests the presenter's next page; the presenter drops the call while a load runs or after
     * the last page.
     */
    @Override
    public void onLastItemVisible() {
        ((MessageFansPresenter) getPresenter()).loadMore(messageType);
    }

    /**
     * Restarts from the first page, whose result replaces the list instead of appending to it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((MessageFansPresenter) getPresenter()).refresh(messageType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public String getPageName() {
        return "MessageFansActivity";
    }
}
