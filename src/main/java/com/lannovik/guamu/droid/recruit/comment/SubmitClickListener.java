/*
 * On click, sends the job id, the current grade and the trimmed comment text from CommentActivity
 * to a new RecruitModel. The activity's CommentCallback handles the reply.
 */
package com.lannovik.guamu.droid.recruit.comment;

import android.view.View;

import com.lannovik.guamu.droid.recruit.RecruitModel;

class SubmitClickListener implements View.OnClickListener {
    final CommentActivity activity;

    SubmitClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new RecruitModel().submitComment(activity.jobId, activity.grade,
            activity.commentEdit.getText().toString().trim(), activity.new CommentCallback());
    }

}
