/*
 * Builds the placeholder views for the comment and praise lists when they have no data or the
 * network is down. The category stored at construction picks one of the no-data layouts in
 * createContentView, and createErrorView inflates the network-unavailable layout. The base manager
 * supplies the inflater and container that both methods use.
 */
package com.lannovik.guamu.droid.message.comment;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.message.NotificationActivity;

/**
 * 我的评论、我的赞空数据和无网络条图.
 */
public class CommentEmptyView extends BaseEmptyViewManager<BaseCallback> {
    /**
     * Category given at construction and compared against the NotificationActivity constants.
     */
    private int category = 0;

    public CommentEmptyView(int category, BaseCallback callback) {
        super(callback);
        this.category = category;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected View createContentView(Context context) {
        View contentView = null;
        switch (category) {
            case NotificationActivity.CATEGORY_COMMENT:
                contentView = getInflater().inflate(R.layout.empty_message_comment_no_data, getContainer(context), false);
                break;
            case NotificationActivity.CATEGORY_PRAISE:
                contentView = getInflater().inflate(R.layout.empty_message_praise_no_data, getContainer(context), false);
                break;
            // A category that matches neither constant gets this layout.
            default:
                contentView = getInflater().inflate(R.layout.empty_recruit_search_no_data, getContainer(context), false);
        }
        return contentView;
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }
}
