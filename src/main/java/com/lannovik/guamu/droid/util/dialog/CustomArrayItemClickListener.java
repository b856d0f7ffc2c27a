/*
 * Handles a row tap in the drop-down list from DialogUtil.showCustomArrayDialog. It looks up the
 * tapped DialogItem, starts its Intent if one is set, then closes the popup.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

final class CustomArrayItemClickListener implements AdapterView.OnItemClickListener {
	final DialogUtil.CustomArrayAdapter adapter;
	final Activity activity;
	final CustomDialog dialog;
	
	CustomArrayItemClickListener(
			DialogUtil.CustomArrayAdapter adapter, Activity activity, CustomDialog dialog) {
		this.adapter = adapter;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DialogUtil.DialogItem item = (DialogUtil.DialogItem) adapter.getItem(position);
		if (item.getIntent() != null) {
			// A request code above zero uses startActivityForResult, and the DialogItem default of
			// -1 uses plain startActivity.
			if (item.getRequestCode() > 0) {
				activity.startActivityForResult(item.getIntent(), item.getRequestCode());
			} else {
				activity.startActivity(item.getIntent());
			}
		}
			
		// Runs whether or not the item had an Intent, but is reached only if starting the activity
		// did not throw.
		dialog.dismissPopup();
	}

}
