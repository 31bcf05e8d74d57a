package optional.udp;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** A UDP probe strategy from the server: how to probe, and the targets to probe. */
public class StrategyData {
    @SerializedName("config")
    private StrategyConfig config;
    @SerializedName("targets")
    private List<UdpTarget> targets;

    public StrategyConfig config() {
        return config;
    }

    public List<UdpTarget> targets() {
        return targets != null ? targets : Collections.<UdpTarget>emptyList();
    }

    @Override
    public String toString() {
        return "StrategyData{config=" + config + ", targets=" + targets + '}';
    }
}
