/*
 * Implements all four ITitleBarClickDelegate click callbacks as empty methods, so subclasses
 * override only the ones they need.
 */
package com.lannovik.guamu.droid.widget;

public class TitleBarClickDelegateAdapter implements ITitleBarClickDelegate {

    @Override
    public void onClickLeftImage() {

    }

    @Override
    public void onClickCenterText() {

    }

    @Override
    public void onClickRightImage() {

    }

    @Override
    public void onClickRightText() {

    }

}
