package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * A condition on a POI property for the near-POI query: property key, value and the operator
 * that compares them. Sent to the server as it is.
 */
public class PoiFilter {
    public String key;
    public String value;
    public String op;

    public PoiFilter(String key, String value, String op) {
        this.key = key;
        this.value = value;
        this.op = op;
    }

    @Override
    public String toString() {
        return "PoiFilter{key='" + key + "', value='" + value + "', op='" + op + "'}";
    }
}
