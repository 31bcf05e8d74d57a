package com.bytedance.melbevia.channelapi;

/**
 * What a channel's pay gives back.
 */
public class ChannelPayResult {
}
