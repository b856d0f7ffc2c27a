/*
 * Forwards a reply-button tap to the adapter's ReplyListener, with the row position that getView
 * stored in the button's tag.
 */
package com.lannovik.guamu.droid.message.comment;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

    final MessageCommentListAdapter adapter;

    ReplyClickListener(MessageCommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.replyListener.onReply(position);
    }
}
