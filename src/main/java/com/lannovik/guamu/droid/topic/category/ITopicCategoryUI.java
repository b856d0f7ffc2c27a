/*
 * Adds to the list UI contract a getter for the category-type string.
 */
package com.lannovik.guamu.droid.topic.category;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface ITopicCategoryUI extends IListUI {

    String getCategoryType();

}
