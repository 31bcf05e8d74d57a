/*
 * Converts a nearby-POI result into a GMNearPoiDataModel. It copies the next-page token and builds
 * one GMNearPoiData per non-null point, keeping distance, key and properties, with a new GMLatLng
 * holding its coordinates.
 */
package com.bytedance.melbevia.unity.data.mapper;

import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiData;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.melbevia.unity.data.model.GMLatLng;
import com.bytedance.melbevia.unity.data.model.GMNearPoiData;
import com.bytedance.melbevia.unity.data.model.GMNearPoiDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口数据转换为模型的 mapper
 */

public class GMLocationMapper {

    /**
     * Private so the mapper is used only through convert.
     */
    private GMLocationMapper() {}

    /**
     * 将 NearPoiDataResult 转换为 {@link GMNearPoiDataModel}
     * @param nearPoiDataResult 接口返回数据
     * @return {@link GMNearPoiDataModel}
     */
    public static GMNearPoiDataModel convert(NearPoiDataResult nearPoiDataResult) {
        GMNearPoiDataModel nearPoiDataResultModel = new GMNearPoiDataModel();
        // Null input returns an empty model with no token and no points set.
        if (nearPoiDataResult == null) {
            return nearPoiDataResultModel;
        }
        nearPoiDataResultModel.setNextPageToken(nearPoiDataResult.getNextPageToken());

        List<NearPoiData> datas = nearPoiDataResult.getPoints();
        // Always assigned for non-null input, so a result without points gives an empty list, not
        // null.
        List<GMNearPoiData> items = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            for (NearPoiData data : datas) {
                // Null points are skipped, so the output can be shorter than the input list.
                if (data == null) {
                    continue;
                }
                GMNearPoiData item = new GMNearPoiData();
                item.setDistance(data.getDistance());
                item.setPrimaryKey(data.getPrimaryKey());
                item.setProperties(data.getProperties());
                // Latitude and longitude are copied into a fresh GMLatLng, so the model holds its
                // own coordinate object instead of the source's.
                GMLatLng latLng = new GMLatLng();
                latLng.setLatitude(data.getLatLng().getLatitude());
                latLng.setLongitude(data.getLatLng().getLongitude());
                item.setLatLng(latLng);

                items.add(item);
            }
        }
        nearPoiDataResultModel.setPoints(items);

        return nearPoiDataResultModel;
    }
}
