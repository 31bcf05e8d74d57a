package optional.udp;

import com.google.gson.annotations.SerializedName;

/**
 * How a strategy probes: while the time is between startTime and endTime (epoch milliseconds),
 * every pollIntervalMillis each target gets count packets, sendInterval milliseconds apart, each
 * carrying payload; finalDelay milliseconds after the last one the session closes.
 */
public class StrategyConfig {
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("poll_interval")
    private long pollInterval;
    @SerializedName("send_interval")
    private long sendInterval;
    @SerializedName("count")
    private int count;
    @SerializedName("payload")
    private String payload;
    @SerializedName("final_delay")
    private long finalDelay;

    public long startTime() {
        return startTime;
    }

    public long endTime() {
        return endTime;
    }

    public long pollIntervalMillis() {
        return pollInterval;
    }

    public long sendInterval() {
        return sendInterval;
    }

    public int count() {
        return count;
    }

    public String payload() {
        return payload;
    }

    public long finalDelay() {
        return finalDelay;
    }

    @Override
    public String toString() {
        return "StrategyConfig{startTime=" + startTime + ", endTime=" + endTime + ", pollInterval=" + pollInterval
                + ", sendInterval=" + sendInterval + ", count=" + count + ", payload='" + payload + "', finalDelay="
                + finalDelay + '}';
    }
}
