/*
 * List UI contract extended with access to the comment adapter.
 */
package com.lannovik.guamu.droid.message.comment;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface ICommentUI extends IListUI {
    MessageCommentListAdapter getCommentAdapter();
}
