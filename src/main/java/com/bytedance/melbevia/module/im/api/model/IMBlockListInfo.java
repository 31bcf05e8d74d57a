package com.bytedance.melbevia.module.im.api.model;

import java.util.List;

/**
 * One page of the block list; nextCursor is the cursor of the following page.
 */
public class IMBlockListInfo {

    public List<IMBlockUserInfo> userList;

    public long nextCursor;

    public boolean hasMore;
}
