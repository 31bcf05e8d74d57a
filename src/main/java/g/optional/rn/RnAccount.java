package g.optional.rn;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

/** The player's account as the React Native pages know it. */
public final class RnAccount {
    private static final RnAccount INSTANCE = new RnAccount();

    private RnAccount() {
    }

    public static RnAccount getInstance() {
        return INSTANCE;
    }

    /** The player's sdk open id ("" before login). */
    public String getSdkOpenId() {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        String id = config != null ? config.getUniqueId() : null;
        return id != null ? id : "";
    }
}
