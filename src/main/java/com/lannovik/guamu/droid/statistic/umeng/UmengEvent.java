/*
 * Five interface constants, implicitly public static final, each a lowercase event id string
 * naming one tracked click.
 */
package com.lannovik.guamu.droid.statistic.umeng;

/**
 * umeng自定义事件常量
 */
public interface UmengEvent {

    String CLICK_NUM_AND_BUTTON = "clicknumandbutton";

    // 点击搜索
    String CLICK_SEARCH = "clicksearch";

    // 点击附近
    String CLICK_NEARBY = "clicknearby";

    // 点击推荐
    String CLICK_RECOMMEND = "clickrecommend";

    // 点击全部职位
    String CLICK_ALL_JOB = "clickalljob";

}
