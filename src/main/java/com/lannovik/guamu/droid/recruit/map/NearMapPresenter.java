package com.lannovik.guamu.droid.recruit.map;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;

public class NearMapPresenter extends BasePresenter<INearMapUI> {

  private int pageIndex = 1;
  private int pageSize = 100;

  private NearRecruitModel recruitModel = null;

  public NearRecruitModel getRecruitModel() {
    if (recruitModel == null)
      recruitModel = new NearRecruitModel();
    return recruitModel;
  }

  public void loadNearRecruits(String cityCode, float longitude, float latitude) {
    // Progress is shown before the request. The model is created on first use.
    getUi().showProgress();
    // It always asks for type "1", page 1 and at most 100 recruits, with no job type or sort.
    getRecruitModel().queryNearRecruits("1", cityCode, longitude, latitude, null, null, pageIndex, pageSize,
        new NearMapRecruitCallback(this));
  }

}
