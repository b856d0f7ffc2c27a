/*
 * Keeps FaceBoard's six indicator points in step with the pager. On each page selection it resets
 * all six to d1 and gives the selected page's point d2. Only selection is handled; the scroll
 * callbacks do nothing.
 */
package com.lannovik.guamu.droid.component.face;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;

class PageChangeListener implements ViewPager.OnPageChangeListener{
    final FaceBoard faceBoard;

    PageChangeListener(FaceBoard faceBoard){
        this.faceBoard = faceBoard;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int j = 0; j < 6; j++) {
            faceBoard.pointViews.get(j).setBackgroundResource(R.drawable.d1);
        }
        faceBoard.pointViews.get(position).setBackgroundResource(R.drawable.d2);
    }
}
