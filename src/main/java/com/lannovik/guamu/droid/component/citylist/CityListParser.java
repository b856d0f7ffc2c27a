/*
 * Parses an XML stream of city groups in one pass inside the constructor: each key element names a
 * group, the following array collects its string entries as City objects, and the array's end tag
 * files that group under the key. groupKeys keeps the keys in document order while citiesByKey
 * maps each key to its list; CityListActivity reads both right after construction.
 */
package com.lannovik.guamu.droid.component.citylist;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CityListParser {
    /**
     * 首字母集合
     * */
    public ArrayList<String> groupKeys = null;

    /**
     * 当前解析中的城市分组
     * */
    public ArrayList<City> currentGroup = null;

    /**
     * 首字母城市索引
     * */
    public HashMap<String, ArrayList<City>> citiesByKey = null;


    public CityListParser(InputStream inputStream)
    {
        City city;
        String key = null;

        groupKeys = null;
        currentGroup = null;
        citiesByKey = null;
        // On a parse or read failure the exception is only printed, so the fields may stay null or
        // hold a partial result and callers see no error.
        try
        {
            // 获得pull解析器对象
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();

            xmlPullParser.setInput(inputStream, "UTF-8");

            // 获得事件类型
            int eventType = xmlPullParser.getEventType();

            // getEventType starts at START_DOCUMENT, which creates the containers before any tag
            // is handled.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName is null for non-tag events; the literals are compared on the left so
                // that null simply matches nothing.
                String tagname = xmlPullParser.getName();
                switch (eventType)
                {

                    // 开始解析文档
                    case XmlPullParser.START_DOCUMENT:
                        groupKeys = new ArrayList<String>();
                        citiesByKey = new HashMap<String, ArrayList<City>>();
                        break;
                    // 开始解析节点
                    case XmlPullParser.START_TAG:

                        if ("key".equals(tagname))
                        {
                            // nextText reads the element's text and leaves the parser on its
                            // END_TAG, so the next() at the bottom moves past it and only array
                            // end tags reach the END_TAG case.
                            key = xmlPullParser.nextText();
                            groupKeys.add(key);
                        }
                        else
                        if ("array".equals(tagname))
                        {
                            currentGroup = new ArrayList<City>();
                        }
                        else
                        if ("string".equals(tagname))
                        {
                            //解析城市名
                            city = new City();
                            // Each entry must hold at least four colon-separated parts, in the
                            // order name, code, extra, pinyin.
                            String[] parts = xmlPullParser.nextText().split(":");
                            city.name = parts[0];
                            city.code = parts[1];
                            city.extra = parts[2];
                            city.pinyin = parts[3];
                            currentGroup.add(city);
                        }

                        break;
                    // 解析走到结束节点
                    case XmlPullParser.END_TAG:

                        if ("array".equals(tagname))
                        {
                            // Uses the most recent key, so every array must follow its key; a key
                            // repeated later replaces the earlier group in the map while groupKeys
                            // lists it twice.
                            citiesByKey.put(key, currentGroup);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
    }

}
