/*
 * Stand-in for ttnet's RequestContext (com.bytedance.ttnet), which is not served: per-request
 * settings passed as an @ExtraInfo argument. SsRetrofitClient uses the time-outs (milliseconds)
 * that are above zero.
 */
package com.bytedance.ttnet.http;

public class RequestContext {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
}
