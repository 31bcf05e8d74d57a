package com.bytedance.melbevia.module.share.api;

/**
 * Type of an item of the share panel; the share channels (TTShareItemType) are panel item types.
 */
public interface TTPanelItemType {
}
