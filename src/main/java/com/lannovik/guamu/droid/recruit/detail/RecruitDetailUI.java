/*
 * Declares the callbacks the recruit detail screen receives: the loaded posting, the result of an
 * enroll request, and the posting's collect state as a string flag.
 */
package com.lannovik.guamu.droid.recruit.detail;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.rest.model.RecruitDetial;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollState;

public interface RecruitDetailUI extends IUI {
    /**
     * 显示招聘详情数据
     *
     * @param recruitDetail 要显示的招聘数据
     */
    void showRecruitDetail(RecruitDetial recruitDetail);

    void onEnrollResponse(ResponseEnrollState responseEnrollState);

    void showCollectState(String isCollect);
}
