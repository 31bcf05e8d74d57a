package com.bytedance.melbevia.sdk.module.core.internal;

/**
 * The base of ChannelConstants; its callers reach only ChannelConstants' own members.
 */
public class RocketConstants {
}
