/*
 * Builds a Gson JSON body for each server call and sends it as a blocking OkHttp POST through
 * post, which wraps and encodes the body. send turns a failed post into false for the reports, the
 * geocode and locate calls throw IOException, and the GIS call answers null. Each call blocks its
 * thread until the answer arrives or a 15 s timeout ends it.
 */
package app.optional.location;

import android.content.Context;

import com.bytedance.bdlocation.BaseLocate;
import com.bytedance.bdlocation.Util;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.redirect.StandInRedirect;

/**
 * The library's wire to the location server (HOST): each request body is {"data": the JSON sent,
 * encoded with Base64Xor}; the server's answers carry their payload the same way in "data", which
 * decode reads back. The encode* and requestRawResponse calls answer the server's raw JSON answer.
 */
public class PayloadCodec {
    static final String HOST = "https://location.primary.example/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single shared client, so every call reuses its interceptor, its 15 s connect and read
     * timeouts and its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new StandInRedirect())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /** A background upload: the payload (may be null) and the device status (may be null). */
    public static boolean sendUpload(UploadPayload payload, DeviceStatus deviceStatus) {
        JsonObject body = new JsonObject();
        // A missing part is left out of the body rather than sent as null; with both parts null,
        // an empty object is still posted.
        if (payload != null) {
            body.add("payload", Util.sGson.toJsonTree(payload));
        }
        if (deviceStatus != null) {
            body.add("device_status", Util.sGson.toJsonTree(deviceStatus));
        }
        return send("location/upload/", body);
    }

    public static boolean sendDeviceStatus(Context context) {
        JsonObject body = new JsonObject();
        // Posts to the same upload path as sendUpload, but the body carries only the device
        // status, with no payload.
        body.add("device_status", Util.sGson.toJsonTree(BaseLocate.getDeviceStatus(context)));
        return send("location/upload/", body);
    }

    public static boolean sendGnssReport(GnssReport report) {
        // The report's Gson tree is a JSON object, so getAsJsonObject does not throw here.
        return send("location/gnss/report/", Util.sGson.toJsonTree(report).getAsJsonObject());
    }

    public static String encodeGeocode(GpsInfo gpsInfo, GpsInfo ipInfo, String language, String worldView)
            throws IOException {
        JsonObject body = new JsonObject();
        body.add("gps_info", Util.sGson.toJsonTree(gpsInfo));
        body.add("ip_info", Util.sGson.toJsonTree(ipInfo));
        body.addProperty("language", language);
        body.addProperty("world_view", worldView);
        return post("location/geocode/", body);
    }

    public static String encodeLocate() throws IOException {
        return post("location/locate/", new JsonObject());
    }

    public static String encodeGis(double latitude, double longitude) {
        JsonObject body = new JsonObject();
        body.addProperty("latitude", latitude);
        body.addProperty("longitude", longitude);
        try {
            return post("location/gis/", body);
        } catch (IOException e) {
            LocationLogger.error("gis request error", e);
            // Only IOException is caught; a runtime failure during encoding still propagates to
            // the caller.
            return null;
        }
    }

    /** The GNSS settings, as the server answers them. */
    public static String requestRawResponse() throws IOException {
        Request request = new Request.Builder().url(HOST + "location/gnss/setting/").get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // Uses a plain GET with no encoded body, and the answer text is returned as it comes.
            return response.body() == null ? null : response.body().string();
        }
    }

    public static String decode(String data) {
        return Base64Xor.decode(data);
    }

    private static boolean send(String path, JsonObject body) {
        try {
            // The server's answer is discarded; only whether the post completed without
            // IOException matters.
            post(path, body);
            return true;
        } catch (IOException e) {
            LocationLogger.error("upload error " + path, e);
            return false;
        }
    }

    private static String post(String path, JsonObject body) throws IOException {
        LocationLogger.debug("PayloadCodec: " + path + " " + body);
        JsonObject wrapped = new JsonObject();
        // The caller's body is sent only inside the "data" field, already encoded as a string.
        wrapped.addProperty("data", Base64Xor.encodeJson(body));
        Request request = new Request.Builder()
                .url(HOST + path)
                .post(RequestBody.create(JSON, wrapped.toString()))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String answer = response.body() == null ? null : response.body().string();
            // A non-2xx status becomes an IOException that carries the code and the answer text,
            // so callers handle it the same way as a network failure.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + answer);
            }
            return answer;
        }
    }
}
