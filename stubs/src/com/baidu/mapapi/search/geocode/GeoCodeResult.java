/*
 * Stands in for the Baidu map SDK's GeoCodeResult. A plain stand-in, not the vendor's SDK: the
 * project never searches by address, so it carries nothing.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
