/*
 * Response body holding a list of per-category message counts; items is null until set.
 */
package com.lannovik.guamu.droid.rest.model;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息的分组数量
 *
 */
public class MessageCount extends BaseResponse implements Serializable{
	
	private ArrayList<ItemCategoryCount> items;

	public ArrayList<ItemCategoryCount> getItems() {
		return items;
	}

	public void setItems(ArrayList<ItemCategoryCount> items) {
		this.items = items;
	}
	
}
