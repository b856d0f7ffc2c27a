package com.lannovik.guamu.droid.recruit.map;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * Title bar delegate, to handle the Title bar clicking events.
 */
class CompanyTitleBarDelegate extends TitleBarClickDelegateAdapter {

  final CompanyActivity companyActivity;

  CompanyTitleBarDelegate(CompanyActivity companyActivity) {
    this.companyActivity = companyActivity;
  }

  @Override
  public void onClickLeftImage() {
    // The base handling runs first, then the company screen closes.
    super.onClickLeftImage();
    companyActivity.finish();
  }

}
