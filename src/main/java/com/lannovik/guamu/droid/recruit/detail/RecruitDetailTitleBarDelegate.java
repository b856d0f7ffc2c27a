/*
 * Handles title-bar taps on the recruitment detail screen. The left image closes the activity. The
 * right image shares the current job: it builds a share URL from the job ID and name, then passes
 * a description string resource, the job name and that URL to the presenter's shareRecruit.
 */
package com.lannovik.guamu.droid.recruit.detail;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengShare;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * 标题栏点击事件监听.
 */
class RecruitDetailTitleBarDelegate extends TitleBarClickDelegateAdapter {
    final RecruitDetailActivity activity;

    RecruitDetailTitleBarDelegate(RecruitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }

    @Override
    public void onClickRightImage() {
        super.onClickRightImage();
        // Reads activity.recruitDetail directly, so the detail must already be loaded when the
        // share icon is tapped.
        String url = UmengShare.getShareURL(
                activity.recruitDetail.getJob_id(),
                activity.recruitDetail.getJob_name()
        );
        String desc = activity.getResources().getString(R.string.share_description);
        ((RecruitDetailPresenter) activity.getPresenter()).shareRecruit(
                activity, desc, activity.recruitDetail.getJob_name(), url
        );
    }
}
