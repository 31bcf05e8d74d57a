/*
 * Gson maps an IP location answer onto these fields through the SerializedName keys.
 * LocationCommonService reads code first and uses data only when code is 0, copying each Place
 * field into a Location.
 */
package com.bytedance.ttgame.module.loccom;

import com.google.gson.annotations.SerializedName;

/**
 * An IP location answer: code 0 is success, with the place.
 */
public class IpLocationResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    /**
     * Null when the answer has no "data" key.
     */
    @SerializedName("data")
    public Place data;

    public static class Place {
        @SerializedName("country")
        public String country;
        @SerializedName("country_code")
        public String countryCode;
        @SerializedName("province")
        public String province;
        @SerializedName("city")
        public String city;
        @SerializedName("district")
        public String district;
        /**
         * A Place field whose key is absent keeps its Java default: false here, 0 for the
         * coordinates, null for the strings.
         */
        @SerializedName("is_disputed")
        public boolean isDisputed;
        /**
         * 0 is also the default, so a missing coordinate looks the same as 0.
         */
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double longitude;
        @SerializedName("country_asci")
        public String countryAsci;
        @SerializedName("province_asci")
        public String provinceAsci;
        @SerializedName("city_asci")
        public String cityAsci;
        @SerializedName("district_asci")
        public String districtAsci;
        /**
         * These four ids are copied into the Location only when geoNameIdWhiteList() returns true.
         */
        @SerializedName("country_geoname_id")
        public String countryGeoNameId;
        @SerializedName("administrative_area_geoname_id")
        public String administrativeAreaGeoNameId;
        @SerializedName("city_geoname_id")
        public String cityGeoNameId;
        @SerializedName("district_geoname_id")
        public String districtGeoNameId;
    }
}
