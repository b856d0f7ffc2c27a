/*
 * Holds the user's city selection, which CityUtils stores as Gson JSON in preferences and reads
 * back; every field is a plain get/set property.
 */
package com.lannovik.guamu.droid.entry.splash;

public class CityInfo {
    /**
     * When CityUtils matches a located city, this is set to the matched dictionary item's id, the
     * same value it gives dictionaryId.
     */
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * CityUtils fills this and city with the same located city name, both in the match path and
     * when building a fresh CityInfo.
     */
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String dictionaryId;

    public String getDictionaryId() {
        return dictionaryId;
    }

    public void setDictionaryId(String dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    private String district;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * 纬度
     */
    private float latitude = 40.04148f;

    /**
     * 经度
     */
    private float longitude = 116.31807f;

    /**
     * The initializer coordinates stay when nothing sets them, e.g. a fresh CityInfo built by
     * loadCityInfo keeps 40.04148 and 116.31807.
     */
    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
