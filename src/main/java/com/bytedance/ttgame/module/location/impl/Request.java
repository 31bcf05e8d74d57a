/*
 * Declares three POST endpoints for a Retrofit-style client. Each sends its request object as the
 * body and returns a Call that yields the server's Response wrapper.
 */
package com.bytedance.ttgame.module.location.impl;

import com.bytedance.melbevia.module.location.impl.DelDataRequest;
import com.bytedance.melbevia.module.location.impl.GetNearRequest;
import com.bytedance.melbevia.module.location.impl.ReportDataRequest;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;

/**
 * The gsdk server's POI calls (JSON bodies; code 0 is success).
 */
public interface Request {

    @POST("gsdk/lbs/poi/report")
    Call<Response<Object>> reportPOIData(@Body ReportDataRequest request);

    /**
     * Of the three calls, only this one's data is typed: a NearPoiDataResult holding this page's
     * points and a nextPageToken. Report and delete leave data as a plain Object.
     */
    @POST("gsdk/lbs/poi/near")
    Call<Response<NearPoiDataResult>> getPOIDataList(@Body GetNearRequest request);

    @POST("gsdk/lbs/poi/delete")
    Call<Response<Object>> deletePOIData(@Body DelDataRequest request);
}
