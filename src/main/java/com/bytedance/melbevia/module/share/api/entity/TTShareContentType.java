package com.bytedance.melbevia.module.share.api.entity;

/**
 * Kind of content a share carries; ALL lets the channel take whatever the model holds.
 */
public enum TTShareContentType {
    ALL,
    TEXT,
    IMAGE,
    VIDEO,
    H5
}
