/*
 * View contract for the fine-recruit presenter: swap between swipe content and empty views, set
 * the card adapter, and show or hide the count.
 */
package com.lannovik.guamu.droid.recruit.fine;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.widget.SwipeAdapter;

public interface IRecruitFineUI extends IUI {

    void showEmptyViewForPage(int page);

    void setAdapter(SwipeAdapter adapter);

    void setCountText(String count);

    SwipeAdapter getAdapter();

    void hideCount();

    void showEmptyView();

    void showContent();
}
