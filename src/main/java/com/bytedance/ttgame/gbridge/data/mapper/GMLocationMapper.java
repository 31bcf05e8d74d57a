/*
 * Converts a nearby-points lookup result from the location module into GMNearPoiDataModel, copying
 * the next-page token and creating one GMNearPoiData per point.
 */
package com.bytedance.ttgame.gbridge.data.mapper;

import com.bytedance.melbevia.unity.data.model.GMLatLng;
import com.bytedance.melbevia.unity.data.model.GMNearPoiData;
import com.bytedance.melbevia.unity.data.model.GMNearPoiDataModel;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiData;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;

import java.util.ArrayList;
import java.util.List;

public class GMLocationMapper {

    private GMLocationMapper() {

    }

    public static GMNearPoiDataModel convert(NearPoiDataResult nearPoiDataResult) {
        GMNearPoiDataModel nearPoiDataResultModel = new GMNearPoiDataModel();
        // A null result returns an empty model with no token and no point list set.
        if (null != nearPoiDataResult) {
            nearPoiDataResultModel.setNextPageToken(nearPoiDataResult.getNextPageToken());

            List<NearPoiData> data = nearPoiDataResult.getPoints();
            List<GMNearPoiData> points = new ArrayList<>();
            // When there is a result, the points list is set and is empty if the source list is
            // null or empty; null entries are dropped.
            if (null != data && !data.isEmpty()) {

                for (NearPoiData d : data) {
                    if (null == d) continue;
                    GMNearPoiData model = new GMNearPoiData();
                    model.setDistance(d.getDistance());
                    model.setPrimaryKey(d.getPrimaryKey());
                    model.setProperties(d.getProperties());

                    // Coordinates are copied into a new GMLatLng instead of sharing the source
                    // object.
                    GMLatLng latLng = new GMLatLng();
                    latLng.setLatitude(d.getLatLng().getLatitude());
                    latLng.setLongitude(d.getLatLng().getLongitude());
                    model.setLatLng(latLng);

                    points.add(model);
                }
            }

            nearPoiDataResultModel.setPoints(points);
        }

        return nearPoiDataResultModel;
    }

}
