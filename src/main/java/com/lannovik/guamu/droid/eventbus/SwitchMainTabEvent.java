/*
 * Carries one fixed tab index, set at construction and read through getIndex().
 */
package com.lannovik.guamu.droid.eventbus;

/**
 * 切换主界面的tab.
 */
public class SwitchMainTabEvent {

    private final int index;

    public SwitchMainTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
