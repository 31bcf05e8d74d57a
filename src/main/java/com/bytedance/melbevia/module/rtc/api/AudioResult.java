/*
 * Immutable holder of a room id, user id and elapsed value that can be built only through the
 * static success factory, because the constructor is private.
 */
package com.bytedance.melbevia.module.rtc.api;

public class AudioResult {

    private String uid;
    private String roomId;
    private int elapsed;

    /**
     * Takes roomId before uid; swapping the two String arguments still compiles, so keep the order
     * in step with the constructor.
     */
    public static AudioResult success(String roomId, String uid, int elapsed) {
        return new AudioResult(roomId, uid, elapsed);
    }

    private AudioResult(String roomId, String uid, int elapsed) {
        this.roomId = roomId;
        this.uid = uid;
        this.elapsed = elapsed;
    }

    public String getUid() {
        return uid;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getElapsed() {
        return elapsed;
    }
}
