package com.bytedance.melbevia.module.pay.api;

/**
 * What a pay service is started with.
 */
public class PayConfig {
}
