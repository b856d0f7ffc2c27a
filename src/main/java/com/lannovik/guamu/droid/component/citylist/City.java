/*
 * Plain data holder for one city entry, filled field by field by CityListParser.
 */
package com.lannovik.guamu.droid.component.citylist;

/**
 * 城市对象
 *
 */
public class City {
    /**
     * 城市名
     */
    public String name;
    public String code;
    public String extra;
    /**
     * 用于生成首字母索引
     */
    public String pinyin;
}
