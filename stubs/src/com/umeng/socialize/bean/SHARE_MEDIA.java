/*
 * Stands in for Umeng share's SHARE_MEDIA. A plain stand-in, not the vendor's SDK: the platforms
 * the project names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
