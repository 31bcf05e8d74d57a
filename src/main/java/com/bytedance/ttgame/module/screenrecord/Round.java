package com.bytedance.ttgame.module.screenrecord;

import com.bytedance.melbevia.module.download.api.IDownloadTask;
import com.bytedance.ttgame.module.screenrecord.api.ConvertResult;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK keeps of one recorded round (kept as JSON across starts, see ScreenRecordService):
 * its settings, its folder and recording, the key moments marked while it was recorded, the videos
 * its processing made, and what of it went to the server. The task fields hold its running jobs
 * (uploads, processing, creative videos): they can be paused, resumed and deleted by its roundId.
 */
class Round {
    static final class KeyMoment {
        /** Milliseconds from the start of the recording. */
        long timeMs;
        int level;

        KeyMoment(long timeMs, int level) {
            this.timeMs = timeMs;
            this.level = level;
        }
    }

    /** A video of the round on the server. */
    static final class Online {
        String aliasId;
        String shareId;

        Online(String aliasId, String shareId) {
            this.aliasId = aliasId;
            this.shareId = shareId;
        }
    }

    /** Thrown in a job at a checkpoint once its round was deleted. */
    static final class Deleted extends Exception {
        Deleted() {
            super("the round's task was deleted");
        }
    }

    String id;
    String quality;
    String cutMode;
    int serverId;
    String roleId;
    String audioEngineType;
    String audioFilePath;
    long audioOffset;
    long videoOffset;
    /** Bytes a second, 0 for no limit. */
    long uploadMaxSpeed;
    long downloadMaxSpeed;
    String dir;
    long startedAt;
    long durationMs;
    boolean stopped;
    boolean processed;
    String gameInfo;
    List<KeyMoment> moments = new ArrayList<>();
    /** The videos the processing made: the highlight clips, then their collection. */
    List<ConvertResult> videos = new ArrayList<>();
    /** The round's videos on the server, by the local path they were uploaded from. */
    Map<String, Online> online = new LinkedHashMap<>();

    /** The download the round's job waits for (a creative video kept locally), if any. */
    transient volatile IDownloadTask download;
    private transient int running;
    private transient boolean paused;
    private transient boolean deleted;

    File source() {
        return new File(dir, "source.mp4");
    }

    boolean sample() {
        return "SAMPLE".equals(cutMode);
    }

    synchronized void begin() {
        running++;
    }

    synchronized void end() {
        running--;
    }

    /** Pauses the running jobs at their next checkpoint; false when none runs or they are paused. */
    synchronized boolean pause() {
        if (running == 0 || paused) {
            return false;
        }
        paused = true;
        return true;
    }

    synchronized boolean resume() {
        if (!paused) {
            return false;
        }
        paused = false;
        notifyAll();
        return true;
    }

    synchronized void delete() {
        deleted = true;
        notifyAll();
    }

    synchronized boolean isPaused() {
        return paused;
    }

    /** A job's checkpoint: waits while the round is paused, and throws once it is deleted. */
    synchronized void checkpoint() throws Deleted {
        while (paused && !deleted) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new Deleted();
            }
        }
        if (deleted) {
            throw new Deleted();
        }
    }
}
