/*
 * Keeps the comment screen's grade string and its label in step with the seek bar.
 */
package com.lannovik.guamu.droid.recruit.comment;

import android.widget.SeekBar;

/**
 * Score bar: the progress (0-100) becomes the grade that is shown and submitted.
 */
class GradeChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CommentActivity activity;

    GradeChangeListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so setting the bar's progress in code also updates the grade.
        activity.grade = String.valueOf(progress);
        activity.gradeView.setText(activity.grade);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
