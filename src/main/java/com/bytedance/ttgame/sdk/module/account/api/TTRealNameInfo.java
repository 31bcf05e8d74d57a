package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

/** The answer to ITTAccountService.isVerify; no implementation in this SDK reports one. */
@Keep
public class TTRealNameInfo {
}
