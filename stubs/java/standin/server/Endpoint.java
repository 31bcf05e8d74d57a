/*
 * Part of the stand-in for the SDK's servers: the answer of one path. It returns the JSON to send:
 * a String as it is, anything else (a Gson JsonElement, a Map, an object) through Gson; or a
 * byte[], sent as it is (application/octet-stream), for a file.
 */
package standin.server;

public interface Endpoint {
    Object answer(StandInRequest request) throws Exception;
}
