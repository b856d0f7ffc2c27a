/*
 * After every edit, redraws the title bar's right icon as OK or not OK, based on
 * activity.isFormValid().
 */
package com.lannovik.guamu.droid.goal;

import android.text.Editable;

import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.SimpleTextWatcher;

class CreateGoalTextWatcher extends SimpleTextWatcher {
	
	final CreateGoalActivity activity;
	
	CreateGoalTextWatcher(CreateGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAfterTextChanged(Editable s) {
		UiUtil.setOkIcon(activity.titleBar.getRightView(), activity.isFormValid());
	}

}
