/*
 * Handles a row tap in the full-screen list from DialogUtil.showSimpleArrayDialog. It starts the
 * row's Intent, for result when its request code is above zero, then dismisses the dialog.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SimpleArrayItemClickListener implements AdapterView.OnItemClickListener {
	final DialogUtil.SimpleArrayAdapter adapter;
	final Activity activity;
	final Dialog dialog;
	
	SimpleArrayItemClickListener(
			DialogUtil.SimpleArrayAdapter adapter, Activity activity, Dialog dialog) {
		this.adapter = adapter;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DialogUtil.DialogItem item = (DialogUtil.DialogItem) adapter.getItem(position);
		// Any exception from starting the activity is printed and swallowed, so the dismiss below
		// still runs.
		try {
			if (item.getIntent() != null) {
				// The DialogItem default of -1 falls through to plain startActivity.
				if (item.getRequestCode() > 0) {
					activity.startActivityForResult(item.getIntent(), item.getRequestCode());
				} else {
					activity.startActivity(item.getIntent());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
