package com.bytedance.melbevia.module.share.api.panel;

import com.bytedance.melbevia.module.share.api.TTPanelItemType;

/**
 * An item of the share panel, as handed to OnTTPanelActionCallback.onPanelClick.
 */
public interface ITTPanelItem {

    TTPanelItemType getItemType();
}
