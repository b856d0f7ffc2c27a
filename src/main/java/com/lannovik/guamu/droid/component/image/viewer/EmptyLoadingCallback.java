/*
 * A LoadingCallback whose three methods do nothing, for adapter users that need no load
 * notifications.
 */
package com.lannovik.guamu.droid.component.image.viewer;

public class EmptyLoadingCallback implements ImageViewerAdapter.LoadingCallback {
	@Override
	public void onItemLoaded(int position) {

	}

	@Override
	public void onItemCancelled(int position) {

	}

	@Override
	public void onItemFailed(int position) {

	}
}
