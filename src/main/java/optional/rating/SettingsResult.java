/*
 * Holds a channel and a market string, filled from JSON keys of the same names through Gson's
 * SerializedName mapping, with plain getters, setters and a debug string.
 */
package optional.rating;

import com.google.gson.annotations.SerializedName;

public class SettingsResult {
    @SerializedName("channel") private String channel;
    @SerializedName("market") private String market;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example channel='null'.
        return "SettingsResult{" +
                "channel='" + channel + '\'' +
                ", market='" + market + '\'' +
                '}';
    }
}
