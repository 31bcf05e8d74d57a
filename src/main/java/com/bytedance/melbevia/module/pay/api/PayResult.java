package com.bytedance.melbevia.module.pay.api;

/**
 * How a payment ended.
 */
public class PayResult {
}
