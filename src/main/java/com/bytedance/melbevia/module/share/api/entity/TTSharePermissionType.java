package com.bytedance.melbevia.module.share.api.entity;

/**
 * Kind of permission a share asked for, as passed to TTShareEventCallback.onPermissionGrantedEvent.
 */
public enum TTSharePermissionType {
}
