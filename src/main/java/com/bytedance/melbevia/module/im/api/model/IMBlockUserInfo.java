package com.bytedance.melbevia.module.im.api.model;

/**
 * One user on the block list.
 */
public class IMBlockUserInfo {

    public long userId;

    public long createTime;
}
