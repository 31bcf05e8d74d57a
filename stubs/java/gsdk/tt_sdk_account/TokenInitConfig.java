// Stand-in for the maker's passport and token SDKs, which are not in the repo: what the token SDK is set up with (refresh interval, signing, its hosts).
package gsdk.tt_sdk_account;

import java.util.ArrayList;
import java.util.List;

public class TokenInitConfig {
    long updateInterval;
    boolean tokenSign;
    final List<String> hostList = new ArrayList<>();

    public TokenInitConfig setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public TokenInitConfig setTokenSign(boolean tokenSign) {
        this.tokenSign = tokenSign;
        return this;
    }

    public TokenInitConfig addHostList(List<String> hosts) {
        hostList.addAll(hosts);
        return this;
    }
}
