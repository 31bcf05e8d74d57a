package com.bytedance.ttgame.module.deeplink.api;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.module.deeplink.api.callback.DeeplinkCallback;
import com.bytedance.ttgame.module.deeplink.api.callback.ProcessCustomParameter;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForCheckFission;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForInvitationCode;

/**
 * Deep links: the links and clipboard text that opened the game, install attribution, invitation
 * codes and fission (invited users), and share links that carry them.
 */
public interface IDeeplinkService extends IService {

    /** Where app links and clipboard text go when they arrive. */
    void initDeeplinkCallback(DeeplinkCallback callback);

    void doAttribution(ProcessCustomParameter callback);

    void obtainInvitationCode(ResultForInvitationCode callback);

    /** The share link for url that carries the invitation code and extra. */
    String processUrl(String url, String invitationCode, Object extra);

    void checkFission(ResultForCheckFission callback);

    void checkFission(String invitationCode, ResultForCheckFission callback);

    /** Looks at the clipboard and the launch link now; what it finds goes to the DeeplinkCallback. */
    void checkScheme();
}
