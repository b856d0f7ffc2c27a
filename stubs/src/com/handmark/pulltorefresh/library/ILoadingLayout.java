/*
 * Stand-in for the pull-to-refresh library's ILoadingLayout (the library is not served by any registry
 * here): the labels of the header that shows while a list is pulled.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    /** Whether the header with its labels shows at all while pulling. */
    void setNeedShowHeaderView(boolean show);
}
