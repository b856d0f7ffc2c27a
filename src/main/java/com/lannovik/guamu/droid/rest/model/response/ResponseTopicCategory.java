/*
 * Base response for one page of topics: the item list, a total item count and a header image
 * string. totalItems is set separately and never derived from items, so it can differ from the
 * list size; it is 0 until set.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.TopicCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseTopicCategory extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<TopicCategory> items;
    private int totalItems;
    private String headImg;

    public ArrayList<TopicCategory> getItems() {
        return items;
    }

    public void setItems(ArrayList<TopicCategory> items) {
        this.items = items;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
