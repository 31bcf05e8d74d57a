package com.bytedance.ttgame.main.internal.net;

/**
 * A network client that INetService hands out (newTTLogNetworkClient); its callers use none of its
 * members yet.
 */
public interface INetworkClient {
}
