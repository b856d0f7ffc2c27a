/*
 * Stands in for the Baidu location SDK's BDLocation. A plain stand-in, not the vendor's SDK: one
 * location as a LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    String province;
    String city;
    String district;

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres; 0 when unknown. */
    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
