/*
 * Event ids handed to StatisticManager.onEvent, which forwards them to the Umeng analytics agent
 * outside debug mode. Interface fields are implicitly public, static and final, so these are plain
 * string constants usable from anywhere.
 */
package com.lannovik.guamu.droid.statistic;

public interface StatisticEvent {
    /**
     * The string value, not the constant name, is what gets recorded, so renaming a constant is
     * harmless but editing a value changes the recorded event id.
     */
    static final String clickAllJob = "clickalljob";
    static final String clickNearby = "clicknearby";
    static final String clickRecommend = "clickrecommend";
    static final String clickSearch = "clicksearch";
    static final String clickNumAndButton = "clicknumandbutton";

    static final String clickPartTimeJob = "clickparttimejob";
    static final String clickTopic = "clicktopic";
    static final String clickPersonalCenter = "clickpersonalcenter";

    static final String clickWmx = "clickwmx";

    static final String clickJznds = "clickjznds";
    static final String clickShftcd = "clickshftcd";
    static final String clickKzsg = "clickkzsg";
    static final String clickBrjdxx = "clickbrjdxx";

    /**
     * The values spell recommand while the names say recommend; the value is what is sent, so keep
     * it when renaming.
     */
    static final String recommendRightDraw = "recommandrightdraw";
    static final String recommendLeftDraw = "recommandleftdraw";

    static final String clickCollect = "clickcollect";
    static final String clickIgnore = "clickignore";

    static final String publishDream = "publishdream";
    static final String publishDiary = "publishdiary";

    static final String publishJznds = "publishjznds";
    static final String publishShftcd = "publishshftcd";
    static final String publishKzsg = "publishkzsg";
    static final String publishBrjdxx = "publishbrjdxx";

}
