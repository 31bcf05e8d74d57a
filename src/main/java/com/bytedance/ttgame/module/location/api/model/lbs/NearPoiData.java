package com.bytedance.ttgame.module.location.api.model.lbs;

import com.bytedance.melbevia.module.location.impl.LatLng;

import java.util.Map;

/**
 * One POI of the near-POI answer: its key, position, properties and distance from the centre.
 */
public class NearPoiData {
    private String primaryKey;
    private LatLng latLng;
    private Map<String, String> properties;
    private double distance;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public double getDistance() {
        return distance;
    }
}
