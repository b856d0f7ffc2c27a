/*
 * Screen listing the user's comment or praise messages, chosen by the "category" intent extra.
 * initView wires a pull-to-refresh list with footer, empty view and adapter, then starts the first
 * load through MessageCommentPresenter. Pulling down and reaching the last row both call the
 * presenter with the same category. A long press asks to delete a row, and the reply button opens
 * ReplyCommentActivity. The activity is also the presenter's UI, exposing the footer, empty view
 * and adapter that it updates.
 */
package com.lannovik.guamu.droid.message.comment;

import android.content.Intent;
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
import com.lannovik.guamu.droid.message.ReplyCommentActivity;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 * 我的评论列表
 */

public class MessageCommentActivity extends BaseMvpActivity implements AdapterView.OnItemLongClickListener,
    PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>, ICommentUI,
    MessageCommentListAdapter.ReplyListener {
    /**
     * Local category codes used only by the switch in initViews.
     */
    private final int CATEGORY_COMMENT = 0;
    private final int CATEGORY_PRAISE = 1;

    private int category;
    private PullToRefreshListView listView;
    private FooterView listHelper;
    private MessageCommentListAdapter adapter;
    private CommentEmptyView emptyView;

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected IPresenter createPresenter() {
        return createCommentPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_messagecomment);
        // Holds -1 when the extra is absent; then neither switch case below matches, so no title
        // is set and no first load starts.
        category = getIntent().getIntExtra("category", -1);
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnTitleBarClickDelegate(new TitleBarBackDelegate(this));

        listView = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
        listHelper = new FooterView(this, listView.getRefreshableView());
        // The footer is added before setAdapter, the order that older ListView versions require.
        listView.getRefreshableView().addFooterView(listHelper.getView());
        emptyView = new CommentEmptyView(category, null);
        // The empty view has no callback; its container is shown by the ListView while the adapter
        // has no rows.
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(this));
        // The activity passes itself as the ReplyListener, so reply taps reach onReply.
        adapter = new MessageCommentListAdapter(this, category, this);
        listView.setAdapter(adapter);

        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);

        switch (category) {
            case CATEGORY_COMMENT:
                titleBar.getTvCenter().setText(getResources().getString(R.string.message_mycomment));
                // Progress is shown here and hidden by stopRefreshing, which the presenter calls
                // when the load succeeds or fails.
                getUI().showProgress();
                ((MessageCommentPresenter) getPresenter()).refresh(category);
                break;
            case CATEGORY_PRAISE:
                titleBar.getTvCenter().setText(getResources().getString(R.string.message_mypraise));
                getUI().showProgress();
                ((MessageCommentPresenter) getPresenter()).refresh(category);
                break;
        }
    }

    @Override
    public void stopRefreshing() {
        // Ends the pull-to-refresh animation as well as the progress indicator.
        listView.onRefreshComplete();
        getUI().hideProgress();
    }

    @Override
    public FooterView getFooter() {
        return listHelper;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyView;
    }

    @Override
    public MessageCommentListAdapter getCommentAdapter() {
        return adapter;
    }

    @Override
    public String getPageName() {
        return "MessageCommentActivity";
    }

    /**
     * Extra key under which onReply passes the selected ItemMessage to ReplyCommentActivity.
     */
    public static final String EXTRA_OPEN_COMMENT_REPLY = "open_comment_reply";

    protected MessageCommentPresenter createCommentPresenter() {
        return new MessageCommentPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    /**
     * Paging is driven by reaching the last row; the presenter ignores the call while a load is
     * running or once every page has loaded.
     */
    @Override
    public void onLastItemVisible() {
        ((MessageCommentPresenter) getPresenter()).loadMore(category);
    }

    @Override
    public void onReply(int position) {
        ItemMessage item = (ItemMessage) adapter.getItem(position);
        // A missing item or a container id of -1 shows the network-exception toast instead of
        // opening the reply screen.
        if (item == null || item.getContainerId() == -1L) {
            Toaster.showInfo(R.string.net_exception);
            return;
        }

        Intent intent = new Intent(this, ReplyCommentActivity.class);
        intent.putExtra(EXTRA_OPEN_COMMENT_REPLY, item);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        ((MessageCommentPresenter) getPresenter()).refresh(category);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose root view has the llNotification id open the dialog.
        switch (view.getId()) {
            case R.id.llNotification:
                // Converts the ListView position to an adapter index; with one header view, list
                // position 3 becomes index 2. The range check also skips the footer row, which
                // lies past the adapter count.
                position = position - listView.getRefreshableView().getHeaderViewsCount();
                if (position >= 0 && position < adapter.getCount()) {
                    CharSequence title = getText(R.string.popup_title_info);
                    CharSequence msg = getText(R.string.msg_confirm_delete_notification);
                    CharSequence delete = getText(R.string.btn_delete);
                    CharSequence cancel = getText(R.string.btn_cancel);
                    DialogUtil.showMessageBox(this, title, msg, new DialogUtil.DialogItem(delete, null),
                        new DialogUtil.DialogItem(cancel, null), new DeleteConfirmListener(this, position), null);
                }
                break;
        }
        return false;
    }
}
