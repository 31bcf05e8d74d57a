/*
 * A plain holder for where the player is: each field is filled through its own setter, and the
 * country code is the only field with a getter, so the other fields leave the object only by
 * reading them directly. Nothing checks or links the fields, and a name and its ASCII form are set
 * separately.
 */
package com.bytedance.ttgame.sdk.module.location.model;

/**
 * Where the player is, as the SDK gives it to the game (as JSON): place names, their ASCII forms,
 * GeoName ids (filled only for whitelisted games), whether the area is disputed, and coordinates.
 */
public class Location {
    private String country;
    private String countryCode;
    private String province;
    private String city;
    private String district;
    /**
     * The field keeps the is prefix while its setter drops it, so anything that reads fields by
     * name sees isDisputed; it stays false unless set.
     */
    private boolean isDisputed;
    /**
     * Coordinates are primitives, so an unset one reads as 0.0 and cannot be told from a real
     * zero.
     */
    private double latitude;
    private double longitude;
    private String countryAsci;
    private String provinceAsci;
    private String cityAsci;
    private String districtAsci;
    /**
     * GeoName ids are kept as strings and stay null unless a setter fills them.
     */
    private String countryGeoNameId;
    private String administrativeAreaGeoNameId;
    private String cityGeoNameId;
    private String districtGeoNameId;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDisputed(boolean disputed) {
        isDisputed = disputed;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCountryAsci(String countryAsci) {
        this.countryAsci = countryAsci;
    }

    public void setProvinceAsci(String provinceAsci) {
        this.provinceAsci = provinceAsci;
    }

    public void setCityAsci(String cityAsci) {
        this.cityAsci = cityAsci;
    }

    public void setDistrictAsci(String districtAsci) {
        this.districtAsci = districtAsci;
    }

    public void setCountryGeoNameId(String countryGeoNameId) {
        this.countryGeoNameId = countryGeoNameId;
    }

    public void setAdministrativeAreaGeoNameId(String administrativeAreaGeoNameId) {
        this.administrativeAreaGeoNameId = administrativeAreaGeoNameId;
    }

    public void setCityGeoNameId(String cityGeoNameId) {
        this.cityGeoNameId = cityGeoNameId;
    }

    public void setDistrictGeoNameId(String districtGeoNameId) {
        this.districtGeoNameId = districtGeoNameId;
    }
}
